/*
 * Computes cart totals from Constant.getCartGoodsesMap(). Each method works either across all
 * keys, for one key, or for the key formed by prefixing "ZC" to a supplier's source number, and
 * some are limited to a comma-separated list of item numbers. Quantity totals add up getRealQty().
 * Money totals add realQty times a unit price chosen per goods, then pass the sum through
 * MathUtil.getDouble2.
 */
package com.bradavia.cywl.constant;

import com.bradavia.cywl.bean.Goods;
import com.bradavia.cywl.utils.system.DateUtils;
import com.bradavia.cywl.utils.text.ArrayUtil;
import com.bradavia.cywl.utils.text.MathUtil;
import com.bradavia.cywl.utils.text.StringUtil;

import java.util.List;

public class CountUtil{
    //计算购物车全部商品数量
    public static int getBuyCount(){
        int count=0;
        if (!ArrayUtil.isEmpty(Constant.getCartGoodsesMap())){
            for (List<Goods> goodses : Constant.getCartGoodsesMap().values()) {
                if (!ArrayUtil.isEmpty(goodses)) {
                    for (int i = 0; i < goodses.size(); i++) {
                        Goods goods = goodses.get(i);
                        // An entry with realQty 3 adds 3, so the result is the total number of
                        // units across every key.
                        count = count + goods.getRealQty();
                    }
                }
            }
        }
        return count;
    }
    //计算每个订单商品数量
    public static int getBuyCount(String sourceNo){
        int count=0;
        // sourceNo is used as the map key unchanged, unlike the supplier methods, which look up
        // "ZC"+sourceNo.
        List<Goods>goodses = Constant.getCartGoodsesMap().get(sourceNo);
        if(!ArrayUtil.isEmpty(goodses)){
            for(int i = 0; i < goodses.size(); i++) {
                Goods goods = goodses.get(i);
                count = count+goods.getRealQty();
            }
        }
        return  count;
    }
    //计算多供应商单个供应商数量
    public static int getSupplierBuyCount(String sourceNo){
        int count=0;
        // For example, sourceNo "123" reads the list stored under "ZC123", and a null sourceNo
        // reads "ZCnull".
        List<Goods>goodses = Constant.getCartGoodsesMap().get("ZC"+sourceNo);
        if(!ArrayUtil.isEmpty(goodses)){
            for(int i = 0; i < goodses.size(); i++) {
                Goods goods = goodses.get(i);
                count = count+goods.getRealQty();
            }
        }
        return  count;
    }
    //计算多供应商单个供应商数量 itemNos 以逗号分隔
    public static int getSupplierBuyCount(String sourceNo,String itemNos){
        int count=0;
        if(StringUtil.isEmpty(itemNos)){
            return 0;
        }
        // split keeps surrounding spaces, so "A, B" yields " B" and that item never matches. A
        // number listed twice counts its goods twice: "A,A" with realQty 2 adds 4.
        String[] itemNosArr=itemNos.split(",");
        List<Goods>goodses = Constant.getCartGoodsesMap().get("ZC"+sourceNo);
        if(!ArrayUtil.isEmpty(goodses)){
            for(int i = 0; i < goodses.size(); i++) {
                Goods goods = goodses.get(i);
                for(int j=0;j<itemNosArr.length;j++) {
                    if (goods.getItemNo().equals(itemNosArr[j])) {
                        count = count + goods.getRealQty();
                    }
                }
            }
        }
        return  count;
    }


    //促销期内 SD/FS 类型按促销价计算，其余按原价
    public static double getBuyMoney(String sourceNo){
        double money=0;
        List<Goods>goodses = Constant.getCartGoodsesMap().get(sourceNo);
        if(!ArrayUtil.isEmpty(goodses)){
            // The clock is read once before the loop, so every goods in one call is judged against
            // the same instant.
            long time =  System.currentTimeMillis();
            for(int i = 0; i < goodses.size(); i++) {
                Goods goods = goodses.get(i);
                long timeS =DateUtils.getDateTimestamp(goods.getStartDate());
                long timeE =DateUtils.getDateTimestamp(goods.getEndDate());
                // Both bounds are inclusive. A current time exactly equal to the end timestamp
                // still falls inside the promotion window.
                if (!StringUtil.isEmpty(goods.getPromotionType())&&time>=timeS&&time<=timeE){
                    // Example: with realQty 3, price 10 and promotion price 8, type SD within its
                    // dates gives 24. Any other type, or a time outside the dates, gives 30.
                    if ("SD".equals(goods.getPromotionType())||"FS".equals(goods.getPromotionType())) {
                        money = money + goods.getRealQty() * goods.getPromotionPrice();
                    }else {
                        money = money + goods.getRealQty() *  goods.getPrice();
                    }
                }else {
                    money = money + goods.getRealQty() *  goods.getPrice();
                }
            }
            // getDouble2 is applied once to the whole sum, not to each line, and only when the
            // list is non-empty. An empty list returns the plain 0.
            money= MathUtil.getDouble2(money);
        }
        return  money;
    }

        /**
         * This uses the same pricing as getBuyMoney(String), applied to the list stored under
         * "ZC"+sourceNo.
         */
        public static double getSupplierBuyMoney(String sourceNo){
        double money=0;
        List<Goods>goodses = Constant.getCartGoodsesMap().get("ZC"+sourceNo);
        if (!ArrayUtil.isEmpty(goodses)){
            long time =  System.currentTimeMillis();
            for(int i = 0; i < goodses.size(); i++) {
                Goods goods = goodses.get(i);
                long timeS =DateUtils.getDateTimestamp(goods.getStartDate());
                long timeE =DateUtils.getDateTimestamp(goods.getEndDate());
                if (!StringUtil.isEmpty(goods.getPromotionType())&&time>=timeS&&time<=timeE) {
                    if ("SD".equals(goods.getPromotionType()) || "FS".equals(goods.getPromotionType())) {
                        money = money + goods.getRealQty() * goods.getPromotionPrice();
                    } else {
                        money = money + goods.getRealQty() * goods.getPrice();
                    }
                }else {
                    money = money + goods.getRealQty() *  goods.getPrice();
                }
            }
            money= MathUtil.getDouble2(money);
        }
        return  money;
    }
    /**
     * This combines the item filter of getSupplierBuyCount(String,String) with the pricing of
     * getSupplierBuyMoney. Matching is repeated for each listed number, so a duplicate entry bills
     * that goods twice.
     */
    public static double getSupplierBuyMoney(String sourceNo,String itemNos){
        double money=0;
        if(StringUtil.isEmpty(itemNos)){
            return 0;
        }
        String[] itemNosArr=itemNos.split(",");

        List<Goods>goodses = Constant.getCartGoodsesMap().get("ZC"+sourceNo);
        if (!ArrayUtil.isEmpty(goodses)){
            long time =  System.currentTimeMillis();
            for(int i = 0; i < goodses.size(); i++) {
                Goods goods = goodses.get(i);
                for(int j=0;j<itemNosArr.length;j++) {
                    if(goods.getItemNo().equals(itemNosArr[j])){
                        long timeS = DateUtils.getDateTimestamp(goods.getStartDate());
                        long timeE = DateUtils.getDateTimestamp(goods.getEndDate());
                        if (!StringUtil.isEmpty(goods.getPromotionType()) && time >= timeS && time <= timeE) {
                            if ("SD".equals(goods.getPromotionType()) || "FS".equals(goods.getPromotionType())) {
                                money = money + goods.getRealQty() * goods.getPromotionPrice();
                            } else {
                                money = money + goods.getRealQty() * goods.getPrice();
                            }
                        } else {
                            money = money + goods.getRealQty() * goods.getPrice();
                        }
                    }
                }
            }

            money= MathUtil.getDouble2(money);
        }
        return  money;
    }

}
