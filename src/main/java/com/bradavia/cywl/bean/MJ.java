/*
 * Read-only record of a reachAmt, a bonousAmt and an onlinePayFlag string.
 */
package com.bradavia.cywl.bean;

public class MJ {
    private double reachAmt;
    private double bonousAmt;
    private String onlinePayFlag;

    public double getReachAmt() {
        return reachAmt;
    }

    public double getBonousAmt() {
        return bonousAmt;
    }

    public String getOnlinePayFlag() {
        return onlinePayFlag;
    }
}
