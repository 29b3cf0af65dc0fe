/*
 * LitePal-stored settings record with a picture URL, update and coupon switches, display flags,
 * and payment options with their optional rates. Every switch is a String rather than a boolean,
 * and nothing in this class interprets those values, so callers must compare them with the literal
 * values the server sends. Only getters exist, so the fields are filled reflectively.
 */
package com.bradavia.cywl.bean;

import org.litepal.crud.DataSupport;

public class CommonSetting extends DataSupport {
    private String picUrl;
    private String autoUpdate;
    private String autoCoupons;
    private String branchSaleFlag;
    private String isShowStock;
    private String productionDateFlag;
    private String referencePriceFlag;
    private String isInvoice;
    private String defaultPayWay;
    /**
     * codPay has two extra String flags of its own, codPayMjFlag and codPayMzFlag, read
     * separately.
     */
    private String codPay;
    private String codPayMjFlag;
    private String codPayMzFlag;
    private String czPay;
    private String fastPay;
    private String wxPay;
    /**
     * wxPayRateOpen and wxPayRate form a pair, a String switch plus a double rate; zfbPayRateOpen
     * and zfbPayRate follow the same pattern.
     */
    private String wxPayRateOpen;
    private double wxPayRate;
    private String zfbPay;
    private String zfbPayRateOpen;
    private double zfbPayRate;

    public String getPicUrl() {
        return picUrl;
    }

    public String getAutoUpdate() {
        return autoUpdate;
    }

    public String getAutoCoupons() {
        return autoCoupons;
    }

    public String getBranchSaleFlag() {
        return branchSaleFlag;
    }

    public String getIsShowStock() {
        return isShowStock;
    }

    public String getProductionDateFlag() {
        return productionDateFlag;
    }

    public String getReferencePriceFlag() {
        return referencePriceFlag;
    }

    public String getIsInvoice() {
        return isInvoice;
    }

    public String getDefaultPayWay() {
        return defaultPayWay;
    }

    public String getCodPay() {
        return codPay;
    }

    public String getCodPayMjFlag() {
        return codPayMjFlag;
    }

    public String getCodPayMzFlag() {
        return codPayMzFlag;
    }

    public String getCzPay() {
        return czPay;
    }

    public String getFastPay() {
        return fastPay;
    }

    public String getWxPay() {
        return wxPay;
    }

    public String getWxPayRateOpen() {
        return wxPayRateOpen;
    }

    public double getWxPayRate() {
        return wxPayRate;
    }

    public String getZfbPay() {
        return zfbPay;
    }

    public String getZfbPayRateOpen() {
        return zfbPayRateOpen;
    }

    public double getZfbPayRate() {
        return zfbPayRate;
    }
}
