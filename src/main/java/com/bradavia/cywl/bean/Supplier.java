/*
 * Holds one supplier's record as a plain mutable value object. Every field is private and is
 * reached only through a getter and setter pair that store or return it unchanged, with no
 * validation, defaults or derived values. Because the class implements Serializable and no field
 * is transient, Java serialization writes out every field listed here.
 */
package com.bradavia.cywl.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field changes that value, and instances serialized before the change then fail to
 * deserialize with InvalidClassException.
 */
public class Supplier implements Serializable {

    private String id;
    /**
     * createDate and modifyDate are kept as raw strings. Nothing here parses or checks their
     * format, so every reader and writer must agree on it.
     */
    private String createDate;
    private String modifyDate;
    private String address;
    private String businessLicenseNo;
    private String dcBranchNo;
    private String distributionAddress;
    private String email;
    private String fax;
    private String landLineNo;
    private String legalMan;
    private String linkMan;
    private String managementType;
    /**
     * This is the only floating-point field. When it is never set it reads 0.0, which cannot be
     * told apart from an explicit zero.
     */
    private double minDeliveryMomey;
    private String mnemonicCode;
    private String organizationCode;
    private String password;
    private String picUrl;
    private String regionNo;
    private String registerAddr;
    /**
     * status is a free string, and no set of allowed values is enforced here.
     */
    private String status;
    private String supplierName;
    private String supplierNo;
    private String supplierTel;
    private String supplyToCustomer;
    private String yeePayAccountNo;
    private String zipCode;
    private String itemClsName;
    /**
     * supcustNo, supcustName and supTel are independent of supplierNo, supplierName and
     * supplierTel. Setting one never updates its counterpart, so code that reads both must fill
     * both.
     */
    private String supcustNo;
    private String supcustName;
    private String supTel;
    /**
     * sortNum is a primitive int, so a supplier that was never given one reads 0 and sorts with
     * any supplier explicitly set to 0.
     */
    private int sortNum;

    public int getSortNum() {
        return sortNum;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }

    /**
     * Setters accept null and empty strings alike. Getters return exactly what was last set, or
     * null for a String field that was never set.
     */
    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCreateDate() {
        return this.createDate;
    }

    public void setModifyDate(String modifyDate) {
        this.modifyDate = modifyDate;
    }

    public String getModifyDate() {
        return this.modifyDate;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return this.address;
    }

    public void setBusinessLicenseNo(String businessLicenseNo) {
        this.businessLicenseNo = businessLicenseNo;
    }

    public String getBusinessLicenseNo() {
        return this.businessLicenseNo;
    }

    public void setDcBranchNo(String dcBranchNo) {
        this.dcBranchNo = dcBranchNo;
    }

    public String getDcBranchNo() {
        return this.dcBranchNo;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return this.email;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getFax() {
        return this.fax;
    }

    public void setLandLineNo(String landLineNo) {
        this.landLineNo = landLineNo;
    }

    public String getLandLineNo() {
        return this.landLineNo;
    }

    public void setLegalMan(String legalMan) {
        this.legalMan = legalMan;
    }

    public String getLegalMan() {
        return this.legalMan;
    }

    public void setLinkMan(String linkMan) {
        this.linkMan = linkMan;
    }

    public String getLinkMan() {
        return this.linkMan;
    }

    public void setManagementType(String managementType) {
        this.managementType = managementType;
    }

    public String getManagementType() {
        return this.managementType;
    }

    /**
     * Any double is stored as given, including negative, NaN or infinite values, because no range
     * is checked.
     */
    public void setMinDeliveryMomey(double minDeliveryMomey) {
        this.minDeliveryMomey = minDeliveryMomey;
    }

    public double getMinDeliveryMomey() {
        return this.minDeliveryMomey;
    }

    public void setMnemonicCode(String mnemonicCode) {
        this.mnemonicCode = mnemonicCode;
    }

    public String getMnemonicCode() {
        return this.mnemonicCode;
    }

    public void setOrganizationCode(String organizationCode) {
        this.organizationCode = organizationCode;
    }

    public String getOrganizationCode() {
        return this.organizationCode;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return this.password;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPicUrl() {
        return this.picUrl;
    }

    public void setRegionNo(String regionNo) {
        this.regionNo = regionNo;
    }

    public String getRegionNo() {
        return this.regionNo;
    }

    public void setRegisterAddr(String registerAddr) {
        this.registerAddr = registerAddr;
    }

    public String getRegisterAddr() {
        return this.registerAddr;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return this.status;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public String getSupplierName() {
        return this.supplierName;
    }

    public void setSupplierNo(String supplierNo) {
        this.supplierNo = supplierNo;
    }

    public String getSupplierNo() {
        return this.supplierNo;
    }

    public void setSupplierTel(String supplierTel) {
        this.supplierTel = supplierTel;
    }

    public String getSupplierTel() {
        return this.supplierTel;
    }

    public void setSupplyToCustomer(String supplyToCustomer) {
        this.supplyToCustomer = supplyToCustomer;
    }

    public String getSupplyToCustomer() {
        return this.supplyToCustomer;
    }

    public void setYeePayAccountNo(String yeePayAccountNo) {
        this.yeePayAccountNo = yeePayAccountNo;
    }

    public String getYeePayAccountNo() {
        return this.yeePayAccountNo;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getZipCode() {
        return this.zipCode;
    }


    /**
     * distributionAddress, registerAddr and address are three separate strings. Nothing here
     * copies one into another when one of them is blank.
     */
    public void setDistributionAddress(String distributionAddress) {
        this.distributionAddress = distributionAddress;
    }

    public String getDistributionAddress() {
        return this.distributionAddress;
    }


    /**
     * itemClsName is a plain string with no link to SupplierGoodsCls.itemClsname, and the two are
     * set independently.
     */
    public void setItemClsName(String itemClsName) {
        this.itemClsName = itemClsName;
    }

    public String getItemClsName() {
        return this.itemClsName;
    }


    public void setSupcustNo(String supcustNo) {
        this.supcustNo = supcustNo;
    }

    public String getSupcustNo() {
        return this.supcustNo;
    }


    public void setSupcustName(String supcustName) {
        this.supcustName = supcustName;
    }

    public String getSupcustName() {
        return this.supcustName;
    }


    public void setSupTel(String supTel) {
        this.supTel = supTel;
    }

    public String getSupTel() {
        return this.supTel;
    }

}
