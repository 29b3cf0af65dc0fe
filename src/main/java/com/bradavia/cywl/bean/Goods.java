package com.bradavia.cywl.bean;

import java.io.Serializable;
import java.util.List;

public class Goods implements Serializable {
    private String itemNo;
    private String itemName;
    private String itemSubno;
    private String itemSize;
    private String itemClsno;
    private String itemBrandno;
    private String itemBrandname;
    private String unit;
    private String smallestUnit;
    private String deliveryUnit;
    private String supplySpec;
    private String attachInfo;
    private String picUrl;
    private String serialNo;
    private String sourceNo;
    private String sourceType;
    private String specType;
    private String stockType;
    private String fillState;
    private String enReturnGoods;
    private String validDay;
    private String productionDate;
    private String newProductionDate;
    private String parentItemNo;
    private String parentItemQty;
    private String itemDetails;
    private String giftType;
    private int giftFlag;
    private int exchangeCount;
    private double price;
    private double salePrice;
    private double promotionPrice;
    private double discount;
    private double stockQty;
    private int minSupplyQty;
    private int maxSupplyQty;
    private int realQty;
    private int submitState;
    private int limitedQty;
    private String promotionType;
    private String promotionSheetNo;
    private String startDate;
    private String endDate;
    private String bgStartDate;
    private String bgEndDate;
    private String zkText;
    private String zkFilterType;
    private int isMj;
    private int isBF;
    private int isBG;
    private int isBind;
    private int brandType;
    private int validPromotion;
    private List<MJGoods> mjGoodsList;
    private List<BFGoods> bfGoods;
    private List<BFGoods> bfGoodsOther;

    public String getItemNo() {
        return itemNo;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemSubno() {
        return itemSubno;
    }

    public String getItemSize() {
        return itemSize;
    }

    public String getItemClsno() {
        return itemClsno;
    }

    public void setItemClsno(String itemClsno) {
        this.itemClsno = itemClsno;
    }

    public String getItemBrandno() {
        return itemBrandno;
    }

    public void setItemBrandno(String itemBrandno) {
        this.itemBrandno = itemBrandno;
    }

    public String getItemBrandname() {
        return itemBrandname;
    }

    public String getUnit() {
        return unit;
    }

    public String getSmallestUnit() {
        return smallestUnit;
    }

    public String getDeliveryUnit() {
        return deliveryUnit;
    }

    public String getSupplySpec() {
        return supplySpec;
    }

    public String getAttachInfo() {
        return attachInfo;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public String getSourceNo() {
        return sourceNo;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getSpecType() {
        return specType;
    }

    public String getStockType() {
        return stockType;
    }

    public String getFillState() {
        return fillState;
    }

    public String getEnReturnGoods() {
        return enReturnGoods;
    }

    public String getValidDay() {
        return validDay;
    }

    public String getProductionDate() {
        return productionDate;
    }

    public String getNewProductionDate() {
        return newProductionDate;
    }

    public String getParentItemNo() {
        return parentItemNo;
    }

    public void setParentItemQty(String parentItemQty) {
        this.parentItemQty = parentItemQty;
    }

    public String getItemDetails() {
        return itemDetails;
    }

    public void setItemDetails(String itemDetails) {
        this.itemDetails = itemDetails;
    }

    public String getGiftType() {
        return giftType;
    }

    public int getGiftFlag() {
        return giftFlag;
    }

    public int getExchangeCount() {
        return exchangeCount;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(double salePrice) {
        this.salePrice = salePrice;
    }

    public double getPromotionPrice() {
        return promotionPrice;
    }

    public void setPromotionPrice(double promotionPrice) {
        this.promotionPrice = promotionPrice;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public double getStockQty() {
        return stockQty;
    }

    public int getMinSupplyQty() {
        return minSupplyQty;
    }

    public int getMaxSupplyQty() {
        return maxSupplyQty;
    }

    public int getRealQty() {
        return realQty;
    }

    public void setRealQty(int realQty) {
        this.realQty = realQty;
    }

    public int getSubmitState() {
        return submitState;
    }

    public void setSubmitState(int submitState) {
        this.submitState = submitState;
    }

    public int getLimitedQty() {
        return limitedQty;
    }

    public void setLimitedQty(int limitedQty) {
        this.limitedQty = limitedQty;
    }

    public String getPromotionType() {
        return promotionType;
    }

    public void setPromotionType(String promotionType) {
        this.promotionType = promotionType;
    }

    public String getPromotionSheetNo() {
        return promotionSheetNo;
    }

    public void setPromotionSheetNo(String promotionSheetNo) {
        this.promotionSheetNo = promotionSheetNo;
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

    public void setBgStartDate(String bgStartDate) {
        this.bgStartDate = bgStartDate;
    }

    public void setBgEndDate(String bgEndDate) {
        this.bgEndDate = bgEndDate;
    }

    public String getZkText() {
        return zkText;
    }

    public void setZkText(String zkText) {
        this.zkText = zkText;
    }

    public String getZkFilterType() {
        return zkFilterType;
    }

    public void setZkFilterType(String zkFilterType) {
        this.zkFilterType = zkFilterType;
    }

    public int getIsMj() {
        return isMj;
    }

    public void setIsMj(int isMj) {
        this.isMj = isMj;
    }

    public int getIsBF() {
        return isBF;
    }

    public void setIsBF(int isBF) {
        this.isBF = isBF;
    }

    public int getIsBG() {
        return isBG;
    }

    public void setIsBG(int isBG) {
        this.isBG = isBG;
    }

    public int getIsBind() {
        return isBind;
    }

    public void setIsBind(int isBind) {
        this.isBind = isBind;
    }

    public void setBrandType(int brandType) {
        this.brandType = brandType;
    }

    public int getValidPromotion() {
        return validPromotion;
    }

    public void setValidPromotion(int validPromotion) {
        this.validPromotion = validPromotion;
    }

    public List<MJGoods> getMjGoodsList() {
        return mjGoodsList;
    }

    public void setMjGoodsList(List<MJGoods> mjGoodsList) {
        this.mjGoodsList = mjGoodsList;
    }

    public List<BFGoods> getBfGoods() {
        return bfGoods;
    }

    public void setBfGoods(List<BFGoods> bfGoods) {
        this.bfGoods = bfGoods;
    }

    public List<BFGoods> getBfGoodsOther() {
        return bfGoodsOther;
    }

    public void setBfGoodsOther(List<BFGoods> bfGoodsOther) {
        this.bfGoodsOther = bfGoodsOther;
    }
}
