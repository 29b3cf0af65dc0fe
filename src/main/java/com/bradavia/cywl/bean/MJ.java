package com.bradavia.cywl.bean;

public class MJ {
    private double bonousAmt;
    private String onlinePayFlag;

    public double getBonousAmt() {
        return bonousAmt;
    }

    public String getOnlinePayFlag() {
        return onlinePayFlag;
    }
}
