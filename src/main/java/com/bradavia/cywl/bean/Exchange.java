/*
 * Read-only pair of an item number and an int exchange quantity.
 */
package com.bradavia.cywl.bean;

public class Exchange {
    private String itemNo;
    private int exchangeQty;

    public String getItemNo() {
        return itemNo;
    }

    public int getExchangeQty() {
        return exchangeQty;
    }
}
