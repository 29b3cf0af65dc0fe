/*
 * Read-only row with an item number, buy and gift quantities, a gift name, an already-ordered
 * quantity, explanation text and a date range as strings. Promotion caches lists of these in three
 * String-keyed maps, so one key can hold several rows.
 */
package com.bradavia.cywl.bean;

public class BGGoods {
    private String itemNo;
    private int buyQty;
    private int giftQty;
    private String giftName;
    private int orderedQty;
    private String explain;
    private String startDate;
    private String endDate;

    public String getItemNo() {
        return itemNo;
    }

    public int getBuyQty() {
        return buyQty;
    }

    public int getGiftQty() {
        return giftQty;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getOrderedQty() {
        return orderedQty;
    }

    public String getExplain() {
        return explain;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }
}
