/*
 * Keeps app-wide shared state in static fields: the cart lists grouped by key, per-class goods
 * lists, an item-number list, a String-to-Long time map, the current source number and the pop-up
 * beans. The collection getters create an empty container on first use, so callers that go through
 * them never receive null. getAdmin and getCommonSetting load the first stored row through
 * LitePal, then keep returning that cached object until a setter replaces it.
 */
package com.bradavia.cywl.constant;

import com.bradavia.cywl.bean.Admin;
import com.bradavia.cywl.bean.CartPopBean;
import com.bradavia.cywl.bean.CommonSetting;
import com.bradavia.cywl.bean.Goods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 全局用到的静态变量
 *
 */
public class Constant {

    private static Admin admin;
    private static CommonSetting commonSetting;

    public static List<String> collectItemNo;

    public static Map<String, List<Goods>>  clsGoodsMap;

    public static Map<String, List<Goods>>  cartGoodsesMap;

    public static Map<String,Long> clickTimeMap;

    private static String sourceNo;

    private static int goodsNum;

    public static List<CartPopBean> cartPopBeans;

    /**
     * Counts list entries per key, not the realQty sum that CountUtil.getBuyCount returns. An
     * empty cart counts 0.
     */
    public static int getGoodsNum() {
        // goodsNum is a static field that is reset here on each call, so repeated calls recompute
        // the count rather than add to an earlier result.
        goodsNum=0;
        // getCartGoodsesMap() runs first, so the direct cartGoodsesMap reads inside the loop
        // always see a non-null map.
        for (String curStr : getCartGoodsesMap().keySet()) {
            goodsNum = goodsNum+cartGoodsesMap.get(curStr).size();
        }

        return goodsNum;

    }
    public static String getSourceNo(){
        return sourceNo;
    }
    public static void setSourceNo(String sourceNo){
        Constant.sourceNo=sourceNo;
    }

    public static List<String> getCollectItemNo(){
        if(collectItemNo==null)
            collectItemNo= new ArrayList<>();
        return collectItemNo;
    }
    public static Map<String, List<Goods>> getClsGoodsMap(){
        if(clsGoodsMap==null)
            clsGoodsMap= new HashMap<>();
        return clsGoodsMap;
    }

    public static Map<String, List<Goods>> getCartGoodsesMap(){
        if(cartGoodsesMap==null)
            cartGoodsesMap= new HashMap<>();
        return cartGoodsesMap;
    }

    public static Map<String, Long> getClickTimeMap(){
        if(clickTimeMap==null)
            clickTimeMap= new HashMap<>();
        return clickTimeMap;
    }

    public static synchronized Admin getAdmin() {

        // While no Admin row is stored and setAdmin has not been called, the cached value stays
        // null, so each call repeats the findFirst query.
        if (admin == null) {
            admin = DataSupport.findFirst(Admin.class);
        }
        return admin;
    }

    public static void setAdmin(Admin admin) {
        Constant.admin = admin;
    }

    public static synchronized CommonSetting getCommonSetting() {
        if (commonSetting == null) {
            commonSetting = DataSupport.findFirst(CommonSetting.class);
        }
        return commonSetting;
    }

    public static void setCommonSetting(CommonSetting commonSetting) {
        Constant.commonSetting = commonSetting;
    }

    public static void setCartPopBeans(List<CartPopBean> cartPopBeans) {
        Constant.cartPopBeans = cartPopBeans;
    }

    public static synchronized List<CartPopBean> getCartPopBeans() {
        if(cartPopBeans==null)
            cartPopBeans = new ArrayList<>();
        return cartPopBeans;
    }
}
