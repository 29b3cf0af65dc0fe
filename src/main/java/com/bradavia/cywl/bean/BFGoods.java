/*
 * Serializable, read-only row with a filter type and value, a reachVal amount, a gift name and
 * quantity, and start and end dates kept as strings. Goods holds two lists of these and Promotion
 * caches one list; Serializable lets a Goods carrying them be serialized too.
 */
package com.bradavia.cywl.bean;

import java.io.Serializable;

public class BFGoods implements Serializable {
    private String filterType;
    private String filterValue;
    private double reachVal;
    private String giftName;
    private int giftQty;
    private String startDate;
    private String endDate;

    public String getFilterType() {
        return filterType;
    }

    public String getFilterValue() {
        return filterValue;
    }

    public double getReachVal() {
        return reachVal;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getGiftQty() {
        return giftQty;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }
}
