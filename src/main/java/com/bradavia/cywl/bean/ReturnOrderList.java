/*
 * Serializable return-order header with a sheet number, creation date string, quantity, amount and
 * operation type. Its detail lines can be replaced through the setter.
 */
package com.bradavia.cywl.bean;

import java.io.Serializable;
import java.util.List;

public class ReturnOrderList implements Serializable {
    private String sheetNo;
    private String createDate;
    private int sheetQty;
    private double sheetAmt;
    private String operType;
    private List<ReturnOrderDetail> returnOrderDetails;

    public String getSheetNo() {
        return sheetNo;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getSheetQty() {
        return sheetQty;
    }

    public double getSheetAmt() {
        return sheetAmt;
    }

    public String getOperType() {
        return operType;
    }

    public List<ReturnOrderDetail> getReturnOrderDetails() {
        return returnOrderDetails;
    }

    /**
     * Replaces the list reference without copying; the object still serializes only if the list
     * passed is Serializable, as ArrayList is.
     */
    public void setReturnOrderDetails(List<ReturnOrderDetail> returnOrderDetails) {
        this.returnOrderDetails = returnOrderDetails;
    }
}
