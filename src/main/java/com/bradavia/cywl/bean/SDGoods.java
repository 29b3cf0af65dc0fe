/*
 * Read-only per-item price record like FSGoods, plus orderedQty. Promotion caches these in a
 * String-keyed map, so a second record under the same key replaces the first.
 */
package com.bradavia.cywl.bean;

public class SDGoods {
    private String sheetNo;
    private double price;
    private int limitedQty;
    private int orderedQty;
    private String startDate;
    private String endDate;

    public String getSheetNo() {
        return sheetNo;
    }

    public double getPrice() {
        return price;
    }

    public int getLimitedQty() {
        return limitedQty;
    }

    public int getOrderedQty() {
        return orderedQty;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }
}
