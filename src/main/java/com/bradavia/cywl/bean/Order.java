/*
 * Read-only order summary with a sheet number, a creation date string, an item count and a paid
 * amount. It also has four state flags, for supply, approval, source and replenishment, kept as
 * strings that this class does not interpret.
 */
package com.bradavia.cywl.bean;

public class Order {
    private String sheetNo;
    private String createDate;
    private int sheetQty;
    private double realPayAmt;
    private String supplyFlag;
    private String approveFlag;
    private String sheetSource;
    private String replenishFlag;

    public String getSheetNo() {
        return sheetNo;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getSheetQty() {
        return sheetQty;
    }

    public double getRealPayAmt() {
        return realPayAmt;
    }

    public String getSupplyFlag() {
        return supplyFlag;
    }

    public String getApproveFlag() {
        return approveFlag;
    }

    public String getSheetSource() {
        return sheetSource;
    }

    public String getReplenishFlag() {
        return replenishFlag;
    }
}
