package com.bradavia.cywl.bean;

public class BFSheet {
    private String promotionType;

    public String getPromotionType() {
        return promotionType;
    }
}
