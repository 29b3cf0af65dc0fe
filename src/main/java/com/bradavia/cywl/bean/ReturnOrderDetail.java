/*
 * Serializable line of a return order with item number, name, size, realQty and avgPrice;
 * ReturnOrderList holds these, and Serializable lets the whole list be put into a Bundle.
 */
package com.bradavia.cywl.bean;

import java.io.Serializable;

public class ReturnOrderDetail implements Serializable {
    private String itemNo;
    private String itemName;
    private String itemSize;
    private int realQty;
    private double avgPrice;

    public String getItemNo() {
        return itemNo;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemSize() {
        return itemSize;
    }

    public int getRealQty() {
        return realQty;
    }

    public double getAvgPrice() {
        return avgPrice;
    }
}
