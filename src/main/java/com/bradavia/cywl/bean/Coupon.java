/*
 * Read-only coupon row with a coupon number and two double amounts, limitAmt and subAmt.
 */
package com.bradavia.cywl.bean;

public class Coupon {
    private String couponsNo;
    private double limitAmt;
    private double subAmt;

    public String getCouponsNo() {
        return couponsNo;
    }

    public double getLimitAmt() {
        return limitAmt;
    }

    public double getSubAmt() {
        return subAmt;
    }
}
