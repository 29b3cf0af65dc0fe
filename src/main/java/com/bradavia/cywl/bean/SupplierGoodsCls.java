/*
 * Carries one goods classification as four strings: a display flag, a name, a number and a sort
 * order. They are set either all at once through the four-argument constructor or one by one
 * through the setters after the no-argument constructor, which leaves all four null.
 */
package com.bradavia.cywl.bean;

public class SupplierGoodsCls {

    private String isDisPlay;
    private String itemClsname;
    private String itemClsno;
    /**
     * sortNo is a String, so ordering by it is lexical: "10" sorts before "9" unless a caller
     * parses it as a number first.
     */
    private String sortNo;

    public SupplierGoodsCls() {

    }

    public SupplierGoodsCls(String isDisPlay, String itemClsname, String itemClsno, String sortNo) {
        this.isDisPlay = isDisPlay;
        this.itemClsname = itemClsname;
        this.itemClsno = itemClsno;
        this.sortNo = sortNo;
    }


    public String getIsDisPlay() {
        return isDisPlay;
    }

    public void setIsDisPlay(String isDisPlay) {
        this.isDisPlay = isDisPlay;
    }

    public String getItemClsname() {
        return itemClsname;
    }

    public void setItemClsname(String itemClsname) {
        this.itemClsname = itemClsname;
    }

    public String getItemClsno() {
        return itemClsno;
    }

    public void setItemClsno(String itemClsno) {
        this.itemClsno = itemClsno;
    }

    public String getSortNo() {
        return sortNo;
    }

    public void setSortNo(String sortNo) {
        this.sortNo = sortNo;
    }

}
