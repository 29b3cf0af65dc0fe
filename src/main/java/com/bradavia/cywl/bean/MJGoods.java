/*
 * Serializable, read-only row with a filter type and value, reachVal, subMoney, and dates as
 * strings. Goods keeps a list of these and Promotion caches one list; Serializable lets a Goods
 * holding them be serialized.
 */
package com.bradavia.cywl.bean;

import java.io.Serializable;

public class MJGoods implements Serializable {
    private String filterType;
    private String filterValue;
    private double reachVal;
    private double subMoney;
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

    public double getSubMoney() {
        return subMoney;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }
}
