/*
 * Stores six strings and one double through paired getters and setters with no checks. Nothing
 * here relates the fields to one another, so the start and end dates are never compared and the
 * discount is never range-checked.
 */
package com.bradavia.cywl.bean;

public class ZK {
    /**
     * All six String fields are declared on this one line and start as null.
     */
    private String filterValue,zkText,filterType,sheetNo,startDate,endDate;
    /**
     * discount reads 0.0 until it is set, the same value as an explicit zero.
     */
    private double discount;

    public String getFilterValue() {
        return filterValue;
    }

    public void setFilterValue(String filterValue) {
        this.filterValue = filterValue;
    }

    public String getZkText() {
        return zkText;
    }

    public void setZkText(String zkText) {
        this.zkText = zkText;
    }

    public String getFilterType() {
        return filterType;
    }

    public void setFilterType(String filterType) {
        this.filterType = filterType;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public String getSheetNo() {
        return sheetNo;
    }

    public void setSheetNo(String sheetNo) {
        this.sheetNo = sheetNo;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
