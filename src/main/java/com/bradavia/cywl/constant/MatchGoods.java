/*
 * Matches goods against the promotion rules held by Promotion and writes the results onto each
 * Goods object in place. The rules cover full-reduction, full-gift, special price, fixed price,
 * discount, buy-gift, brand and bundle promotions, and the matches set flags and a priority score.
 * Lists are then sorted by that score, with out-of-stock goods moved to the end. Purchase
 * quantities are copied between goods lists and the per-source cart lists kept in Constant's cart
 * map, and setBuyGoodses writes new quantities back into that map. Every method returns the same
 * list or object it was given, except getBDGoodsForCls, which fills and returns the shared static
 * bdGoodses list.
 */
package com.bradavia.cywl.constant;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bradavia.cywl.bean.BFGoods;
import com.bradavia.cywl.bean.BGGoods;
import com.bradavia.cywl.bean.FSGoods;
import com.bradavia.cywl.bean.Goods;
import com.bradavia.cywl.bean.MJGoods;
import com.bradavia.cywl.bean.SDGoods;
import com.bradavia.cywl.bean.ZK;
import com.bradavia.cywl.utils.system.DateUtils;
import com.bradavia.cywl.utils.text.ArrayUtil;
import com.bradavia.cywl.utils.text.MathUtil;
import com.bradavia.cywl.utils.text.StringUtil;
import com.bradavia.cywl.utils.view.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 促销计算类
 */

public class MatchGoods {

    /**
     * Shared by every call to getBDGoodsForCls, which clears and refills it, so a list returned
     * earlier has its contents replaced by the next call.
     */
    private static List<Goods> bdGoodses;

    /**
     * 计算商品的促销策略
     */
    public static List<Goods> setPromotion(List<Goods> goodses) {
        // Only the first element's source type is checked; if it is "1", the whole list is
        // returned with no promotion matching at all.
        if (goodses != null && goodses.size() > 0 && "1".equals(goodses.get(0).getSourceType())) {
            return goodses;
        }

        for (int i = 0; i < goodses.size(); i++) {
            Goods goods = goodses.get(i);
            // The single-goods overload mutates and returns the same object, so this set keeps the
            // list unchanged in identity.
            goodses.set(i, setPromotion(goods));
        }
        return goodses;
    }

    /**
     * 计算商品的促销策略
     */
    public static Goods setPromotion(Goods goods) {
        // Goods with promotion type MS or source type "1" are returned untouched, so flags set by
        // earlier calls stay as they were.
        if ((!StringUtil.isEmpty(goods.getPromotionType()) && "MS".equals(goods.getPromotionType()))
                || "1".equals(goods.getSourceType())) {
            return goods;
        }
        //匹配满减赠
        ArrayList<MJGoods> mjResultGoods = new ArrayList<>();
        // Both rule lists are read once here; the BF list is used further down, after the MJ
        // results are stored.
        ArrayList<MJGoods> mjGoodsList = Promotion.getMjMap();
        ArrayList<BFGoods> bfList = Promotion.getBfMap();
        long timestamp;
        long startDate;
        long endDate;
        if (mjGoodsList != null) {
            for (int j = 0; j < mjGoodsList.size(); j++) {
                MJGoods mjGoods = mjGoodsList.get(j);
                //先计算是否在促销活动内
                timestamp = System.currentTimeMillis();
                startDate = DateUtils.getDateTimestamp(mjGoods.getStartDate());
                endDate = DateUtils.getDateTimestamp(mjGoods.getEndDate());
                if (timestamp >= startDate && timestamp <= endDate) {
                    //再计算是否是商品的促销
                    switch (mjGoods.getFilterType()) {
                        //全场商品
                        case "0":
                            mjResultGoods.add(mjGoods);
                            break;
                        //商品种类
                        case "1"://商品种类
                            // The filter value is a comma-separated list; the first equal entry
                            // adds the rule once and stops, and filter types other than 0 to 3
                            // match nothing.
                            String[] filterValues = mjGoods.getFilterValue().split(",");
                            for (int z = 0; z < filterValues.length; z++) {
                                if (!TextUtils.isEmpty(goods.getItemClsno()) && goods.getItemClsno().equals(filterValues[z])) {
                                    mjResultGoods.add(mjGoods);
                                    break;
                                }
                            }
                            break;

                        case "2"://商品品牌
                            filterValues = mjGoods.getFilterValue().split(",");
                            for (int z = 0; z < filterValues.length; z++) {
                                if (goods.getItemBrandno() != null && filterValues[z] != null && goods.getItemBrandno().equals(filterValues[z])) {
                                    mjResultGoods.add(mjGoods);
                                    break;
                                }
                            }
                            break;

                        case "3"://商品编码
                            filterValues = mjGoods.getFilterValue().split(",");
                            for (int z = 0; z < filterValues.length; z++) {
                                if (goods.getItemNo() != null && filterValues[z] != null && goods.getItemNo().equals(filterValues[z])) {
                                    mjResultGoods.add(mjGoods);
                                    break;
                                }
                            }
                            break;
                    }
                }

            }
        }

        // isMj is only ever raised to 1 here, never cleared, so a goods object that matched on an
        // earlier call keeps the flag.
        if (mjResultGoods != null && mjResultGoods.size() > 0) {
            goods.setIsMj(1);
        }

        // Set even when empty, so a previous MJ list is always replaced.
        goods.setMjGoodsList(mjResultGoods);

        //匹配满赠
        if (bfList != null && bfList.size() > 0) {
            // Rules matched by item code (filter 3) go to itemBfGoodses; store-wide, class and
            // brand matches (filters 0 to 2) go to otherBfGoodses.
            ArrayList<BFGoods> itemBfGoodses = new ArrayList<>();
            ArrayList<BFGoods> otherBfGoodses = new ArrayList<>();
            for (int j = 0; j < bfList.size(); j++) {
                BFGoods bfGoods = bfList.get(j);
                //先计算是否在促销活动内
                timestamp = System.currentTimeMillis();
                startDate = DateUtils.getDateTimestamp(bfGoods.getStartDate());
                endDate = DateUtils.getDateTimestamp(bfGoods.getEndDate());
                if (timestamp >= startDate && timestamp <= endDate) {
                    //再计算是否是商品的促销
                    switch (bfGoods.getFilterType()) {
                        //全场商品
                        case "0":
                            otherBfGoodses.add(bfGoods);
                            goods.setIsBF(1);
                            break;
                        //商品种类
                        case "1"://商品种类
                            String[] filterValues = bfGoods.getFilterValue().split(",");
                            for (int z = 0; z < filterValues.length; z++) {
                                if (!TextUtils.isEmpty(goods.getItemClsno()) && goods.getItemClsno().equals(filterValues[z])) {
                                    otherBfGoodses.add(bfGoods);
                                    goods.setIsBF(1);
                                    break;
                                }
                            }
                            break;

                        case "2"://商品品牌
                            filterValues = bfGoods.getFilterValue().split(",");
                            for (int z = 0; z < filterValues.length; z++) {
                                if (goods.getItemBrandno() != null && filterValues[z] != null && goods.getItemBrandno().equals(filterValues[z])) {
                                    otherBfGoodses.add(bfGoods);
                                    goods.setIsBF(1);
                                    break;
                                }
                            }
                            break;

                        case "3"://商品编码
                            filterValues = bfGoods.getFilterValue().split(",");
                            for (int z = 0; z < filterValues.length; z++) {
                                if (goods.getItemNo() != null && filterValues[z] != null && goods.getItemNo().equals(filterValues[z])) {
                                    itemBfGoodses.add(bfGoods);
                                    goods.setIsBF(1);
                                    break;
                                }
                            }
                            break;
                    }
                }
            }
            // Both lists are stored only when the BF rule list is non-empty; otherwise the values
            // from an earlier call remain.
            goods.setBfGoods(itemBfGoodses);
            goods.setBfGoodsOther(otherBfGoodses);
        }

        //匹配是否是商品是否是特价商品
        SDGoods sdGoods = Promotion.getSDMap().get(goods.getItemNo());
        if (sdGoods != null) {
            timestamp = System.currentTimeMillis();
            startDate = DateUtils.getDateTimestamp(sdGoods.getStartDate());
            endDate = DateUtils.getDateTimestamp(sdGoods.getEndDate());
            // The remaining quota is limited minus ordered, e.g. limited 10 and ordered 10 gives
            // 0, so the special price is not applied.
            int limitedQty = sdGoods.getLimitedQty() - sdGoods.getOrderedQty();
            if (limitedQty > 0 && timestamp >= startDate && timestamp <= endDate) {
                goods.setStartDate(sdGoods.getStartDate());
                goods.setEndDate(sdGoods.getEndDate());
                goods.setPromotionSheetNo(sdGoods.getSheetNo());
                goods.setLimitedQty(limitedQty);
                goods.setPromotionPrice(sdGoods.getPrice());
                goods.setPromotionType("SD");
            }
        }

        //匹配是否是商品是否是固定变价
        FSGoods fsGoods = Promotion.getFSMap().get(goods.getItemNo());
        // Runs after the special-price step, so when both are active the fixed-price dates, sheet
        // number, quantity, price and type FS overwrite the SD values.
        if (fsGoods != null) {
            timestamp = System.currentTimeMillis();
            startDate = DateUtils.getDateTimestamp(fsGoods.getStartDate());
            endDate = DateUtils.getDateTimestamp(fsGoods.getEndDate());
            // Unlike the special price, the quota here is the limited quantity itself, with no
            // ordered quantity subtracted.
            if (fsGoods.getLimitedQty() > 0 && timestamp >= startDate && timestamp <= endDate) {
                goods.setStartDate(fsGoods.getStartDate());
                goods.setEndDate(fsGoods.getEndDate());
                goods.setPromotionSheetNo(fsGoods.getSheetNo());
                goods.setLimitedQty(fsGoods.getLimitedQty());
                goods.setPromotionPrice(fsGoods.getPrice());
                goods.setPromotionType("FS");
            }
        }

        //匹配折扣
        boolean hasZK = false;
        ZK zk = null;
        List<ZK> zks = Promotion.getZks();
        if (!ArrayUtil.isEmpty(zks)) {
            // 找到匹配的折扣后停止，使 zk 指向该折扣
            for (int j = 0; j < zks.size() && !hasZK; j++) {
                zk = zks.get(j);
                //先计算是否在促销活动内
                timestamp = System.currentTimeMillis();
                // Discount dates are parsed with an explicit millisecond pattern, unlike the other
                // rule types, which use getDateTimestamp.
                startDate = DateUtils.getTimestamp(zk.getStartDate(), "yyyy-MM-dd HH:mm:ss.SSS");
                endDate = DateUtils.getTimestamp(zk.getEndDate(), "yyyy-MM-dd HH:mm:ss.SSS");
                if (timestamp >= startDate && timestamp <= endDate) {
                    //再计算是否是商品的促销
                    switch (zk.getFilterType()) {
                        //全场商品
                        case "0":
                            hasZK = true;
                            break;
                        //商品种类
                        case "1"://商品种类
                            String[] filterValues = zk.getFilterValue().split(",");
                            for (int z = 0; z < filterValues.length; z++) {
                                if (!TextUtils.isEmpty(goods.getItemClsno()) && goods.getItemClsno().equals(filterValues[z])) {
                                    hasZK = true;
                                    break;
                                }
                            }
                            break;

                        case "2"://商品品牌
                            filterValues = zk.getFilterValue().split(",");
                            for (int z = 0; z < filterValues.length; z++) {
                                if (goods.getItemBrandno() != null && filterValues[z] != null && goods.getItemBrandno().equals(filterValues[z])) {
                                    hasZK = true;
                                    break;
                                }
                            }
                            break;

                        case "3"://商品编码
                            filterValues = zk.getFilterValue().split(",");
                            for (int z = 0; z < filterValues.length; z++) {
                                if (goods.getItemNo() != null && filterValues[z] != null && goods.getItemNo().equals(filterValues[z])) {
                                    hasZK = true;
                                    break;
                                }
                            }
                            break;
                    }
                }
            }
        }

        // A matched discount overrides any SD or FS values set above, but not a BD type; e.g.
        // price 20.00 with discount 0.85 gives a promotion price of 17.00 after rounding through
        // MathUtil.getDouble2.
        if (!"BD".equals(goods.getPromotionType()) && zk != null && hasZK) {
            goods.setStartDate(zk.getStartDate());
            goods.setEndDate(zk.getEndDate());
            goods.setPromotionSheetNo(zk.getSheetNo());
            goods.setDiscount(zk.getDiscount());
            goods.setZkText(zk.getZkText());
            goods.setZkFilterType(zk.getFilterType());
            goods.setPromotionPrice(MathUtil.getDouble2(goods.getPrice() * zk.getDiscount()));
            goods.setPromotionType("ZK");
        }

        //匹配买赠
        List<BGGoods> bgGoodses = Promotion.getMzMap().get(goods.getItemNo());
        // Buy-gift rules are keyed by item number; the first rule whose window covers the current
        // time supplies the dates and sets isBG, and the loop stops.
        if (!ArrayUtil.isEmpty(bgGoodses)) {
            //先计算是否在促销活动内
            timestamp = System.currentTimeMillis();
            for (BGGoods bg : bgGoodses) {
                startDate = DateUtils.getDateTimestamp(bg.getStartDate());
                endDate = DateUtils.getDateTimestamp(bg.getEndDate());
                if (timestamp >= startDate && timestamp <= endDate) {
                    goods.setBgEndDate(bg.getEndDate());
                    goods.setBgStartDate(bg.getStartDate());
                    //是买赠商品
                    goods.setIsBG(1);
                    break;
                }
            }
        }

        //品牌
        List<BGGoods> ppPromotionGoods = Promotion.getPpMap().get(goods.getItemBrandno());
        if (!ArrayUtil.isEmpty(ppPromotionGoods)) {
            timestamp = System.currentTimeMillis();
            for (BGGoods bg : ppPromotionGoods) {
                startDate = DateUtils.getDateTimestamp(bg.getStartDate());
                endDate = DateUtils.getDateTimestamp(bg.getEndDate());
                if (timestamp >= startDate && timestamp <= endDate) {
                    goods.setBrandType(1);
                    break;
                }
            }
        }


        // A goods item with no promotion type and none of the BG, bind, BF or MJ flags gets score
        // 0.
        if (StringUtil.isEmpty(goods.getPromotionType())
                && goods.getIsBG() != 1
                && goods.getIsBind() != 2
                && goods.getIsBF() != 1
                && goods.getIsMj() != 1) {
            goods.setValidPromotion(0);
        } else {
            // The weights are type 11, BG 4, bind 3, MJ 2 and BF 1; e.g. a ZK item that also has
            // MJ and BF scores 11+2+1 = 14. Any promotion type alone outranks all four flags
            // together (10).
            int valid = 0;
            if (!StringUtil.isEmpty(goods.getPromotionType())) {
                valid = valid + 11;
            }
            if (goods.getIsBG() == 1) {
                valid = valid + 4;
            }
            if (goods.getIsBind() == 2) {
                valid = valid + 3;
            }
            if (goods.getIsMj() == 1) {
                valid = valid + 2;
            }
            if (goods.getIsBF() == 1) {
                valid = valid + 1;
            }

            goods.setValidPromotion(valid);
        }

        return goods;
    }

    /**
     * 加载商品时排序
     * 第一根据serialNo
     */
    public static List<Goods> getSortGoods(List<Goods> goodses){
        // Empty serial numbers count as 0; Integer.valueOf throws NumberFormatException for a
        // non-numeric one, which aborts the sort.
        Collections.sort(goodses, new Comparator<Goods>() {
            @Override
            public int compare(Goods o1, Goods o2) {
                int serialNo1 = Integer.valueOf(StringUtil.isEmpty(o1.getSerialNo()) ? "0" : o1.getSerialNo());
                int serialNo2 = Integer.valueOf(StringUtil.isEmpty(o2.getSerialNo()) ? "0" : o2.getSerialNo());

                return serialNo1 - serialNo2;
            }
        });

        // Collections.sort is stable, so the score sort in sortGoods keeps this serial order among
        // goods with equal scores.
        return sortGoods(goodses);
    }

    /**
     * 根据有无促销排序
     * @param goodses
     * @return
     */
    @NonNull
    public static List<Goods> sortGoods(List<Goods> goodses) {
        Collections.sort(goodses, new Comparator<Goods>() {
            @Override
            public int compare(Goods o1, Goods o2) {
                // Descending by score, so the highest validPromotion comes first.
                return o2.getValidPromotion() - o1.getValidPromotion();
            }
        });

        //判断是否缺货
        List<Goods> outOfStockGoodses = new ArrayList<Goods>();
        // A goods item counts as out of stock when stock is 0 or less, below the minimum supply
        // quantity, or its fill state is "1".
        for (int i=0;i<goodses.size();i++){
            Goods goods = goodses.get(i);
            //首先判断是否断货
            if (goods.getStockQty() <=0
                    ||goods.getStockQty() < goods.getMinSupplyQty()//判断起订量
                    || "1".equals(goods.getFillState())) {
                outOfStockGoodses.add(goods);
                goodses.remove(i);
                // Removing shifts the later elements left, so the index is stepped back to avoid
                // skipping the next one.
                i--;
            }
        }
        // Out-of-stock goods are appended in the order they had after sorting, so they also stay
        // grouped by score.
        goodses.addAll(outOfStockGoodses);
        return goodses;
    }

    /**
     * 给商品列表加载采购数量
     * @param goodses
     */
    public static List<Goods> setBuyCount(String sourceNo, List<Goods> goodses) {
        // Lists whose first goods item has source type "1" use the cart key prefixed with "ZC".
        if (!ArrayUtil.isEmpty(goodses) && "1".equals(goodses.get(0).getSourceType())) {
            sourceNo = "ZC" + sourceNo;
        }
        List<Goods> cartGoodses = Constant.getCartGoodsesMap().get(sourceNo);
        // With no cart for this source, every quantity is reset to 0.
        if (ArrayUtil.isEmpty(cartGoodses)) {
            for (int i = 0; i < goodses.size(); i++) {
                goodses.get(i).setRealQty(0);
            }
        } else {
            for (int i = 0; i < goodses.size(); i++) {
                // Whether an item is in the cart depends on Goods.equals; items not found are
                // reset to 0 before quantities are copied from the cart.
                if (!cartGoodses.contains(goodses.get(i))) {
                    goodses.get(i).setRealQty(0);
                }
            }

            for (int j = 0; j < cartGoodses.size(); j++) {
                Goods buyGoods = cartGoodses.get(j);
                String buyGoodsSourceNo;
                // An empty cart source number is read as "", while the list item's source number
                // at the comparison below is used as it stands.
                if (StringUtil.isEmpty(buyGoods.getSourceNo())) {
                    buyGoodsSourceNo = "";
                } else {
                    buyGoodsSourceNo = buyGoods.getSourceNo();
                }
                for (int i = 0; i < goodses.size(); i++) {
                    Goods goods = goodses.get(i);
                    // A cart entry matches on equal item number and source number; the first match
                    // copies quantity and submit state, then the search moves to the next cart
                    // entry.
                    if (buyGoods.getItemNo().equals(goods.getItemNo())) {
                        if (buyGoodsSourceNo.equals(goods.getSourceNo())) {
                            goods.setRealQty(buyGoods.getRealQty());
                            goods.setSubmitState(buyGoods.getSubmitState());
                            break;
                        }
                    }
                }
            }
        }

        return goodses;
    }

    /**
     * 给一个商品加载采购数量
     * @param goods
     */
    public static Goods setBuyCount(String sourceNo, Goods goods) {
        // Same "ZC" key rule as the list overload, but driven by this goods item's own source
        // type.
        if ("1".equals(goods.getSourceType())) {
            sourceNo = "ZC" + sourceNo;
        }
        List<Goods> cartGoodses = Constant.getCartGoodsesMap().get(sourceNo);
        // With no cart or no matching entry the goods item is returned unchanged; its quantity is
        // not reset to 0 as in the list overload.
        if (!ArrayUtil.isEmpty(cartGoodses)) {
            for (int j = 0; j < cartGoodses.size(); j++) {
                Goods buyGoods = cartGoodses.get(j);
                String buyGoodsSourceNo;
                if (StringUtil.isEmpty(buyGoods.getSourceNo())) {
                    buyGoodsSourceNo = "";
                } else {
                    buyGoodsSourceNo = buyGoods.getSourceNo();
                }
                String goodsSourceNo;
                if (StringUtil.isEmpty(goods.getSourceNo())) {
                    goodsSourceNo = "";
                } else {
                    goodsSourceNo = goods.getSourceNo();
                }

                // Both source numbers are read as "" when empty, so an item with no source number
                // matches a cart entry with none.
                if (buyGoods.getItemNo().equals(goods.getItemNo())) {
                    if (buyGoodsSourceNo.equals(goodsSourceNo)) {
                        goods.setRealQty(buyGoods.getRealQty());
                        goods.setSubmitState(buyGoods.getSubmitState());
                        return goods;
                    }
                }
            }
        }
        return goods;
    }


    /**
     * 记录商品
     * @param sourceNo
     * @param goods
     */
    public static boolean setBuyGoodses(String sourceNo, Goods goods) {
        // Uses the same "ZC" key rule as setBuyCount, so both read the same cart list.
        if ("1".equals(goods.getSourceType())) {
            sourceNo = "ZC" + sourceNo;
        }
        List<Goods> cartGoodses = Constant.getCartGoodsesMap().get(sourceNo);
        // The cart list for a new source is created and registered in the map before anything is
        // added.
        if (cartGoodses == null) {
            cartGoodses = new ArrayList<Goods>();
            Constant.getCartGoodsesMap().put(sourceNo, cartGoodses);
        }

        // 购物车为空时直接添加
        if(goods.getRealQty() > 0 && cartGoodses.size() == 0){
            goods.setSubmitState(1);
            cartGoodses.add(goods);
            return true;
        }

        boolean isContains = false;
        for (int i = 0;i < cartGoodses.size();i++){
            Goods buyGoods = cartGoodses.get(i);
            String buyGoodsSourceNo;
            if (StringUtil.isEmpty(buyGoods.getSourceNo())) {
                buyGoodsSourceNo = "";
            } else {
                buyGoodsSourceNo = buyGoods.getSourceNo();
            }
            String goodsSourceNo;
            if (StringUtil.isEmpty(goods.getSourceNo())) {
                goodsSourceNo = "";
            } else {
                goodsSourceNo = goods.getSourceNo();
            }

            // An existing entry gets the new quantity even when it is 0, and it stays in the cart.
            if (buyGoods.getItemNo().equals(goods.getItemNo())) {
                if (goodsSourceNo.equals(buyGoodsSourceNo)) {
                    //如果存在在购物车汇总则替换购物车中的数量
                    isContains = true;
                    buyGoods.setSubmitState(1);
                    buyGoods.setRealQty(goods.getRealQty());
                    break;
                }
            }
        }
        // A new goods item is refused with a toast and false once Constant.getGoodsNum() reaches
        // AppSetting.MAX_NUM_GOODS; otherwise it is added only if its quantity is above 0, and
        // true is returned either way.
        if(!isContains){
            if(Constant.getGoodsNum() >= AppSetting.MAX_NUM_GOODS){
                ToastUtils.showToast("您购物车中的商品已达到最大购买种类");
                return false;
            }else if(goods.getRealQty() > 0){
                //如果不存在则添加到购物车中
                goods.setSubmitState(1);
                cartGoodses.add(goods);
            }
        }
        return true;
    }


    /**
     * 获取种类下的组合商品
     * @param clsNo
     * @return
     */
    public static List<Goods> getBDGoodsForCls(String clsNo) {
        // Created on first use, then cleared, so the result holds only this call's matches.
        if (bdGoodses == null) {
            bdGoodses = new ArrayList<>();
        }
        bdGoodses.clear();
        long timestamp = System.currentTimeMillis();
        long startDate, endDate;
        // Keeps bundle goods of the given class whose window covers now; the Promotion objects
        // themselves are marked BD with isBind 2 and added, so the marks persist on them.
        for (int i = 0; i < Promotion.getBDGoodses().size(); i++) {
            Goods goods = Promotion.getBDGoodses().get(i);
            startDate = DateUtils.getDateTimestamp(goods.getStartDate());
            endDate = DateUtils.getDateTimestamp(goods.getEndDate());
            if (clsNo.equals(goods.getItemClsno()) && timestamp >= startDate && timestamp <= endDate) {
                //满足条件,则添加到促销结果集
                goods.setPromotionType("BD");
                goods.setIsBind(2);
                bdGoodses.add(goods);
            }
        }
        return bdGoodses;
    }

    /**
     * 给商品设置组合商品
     * @param goodses
     * @return
     */
    public static List<Goods> setBDGoods(List<Goods> goodses) {
        // This local hides the static bdGoodses field and reads the bundle list straight from
        // Promotion; unlike getBDGoodsForCls, no date window is checked.
        List<Goods> bdGoodses = Promotion.getBDGoodses();
        if (!ArrayUtil.isEmpty(goodses) && !ArrayUtil.isEmpty(bdGoodses)) {
            //比对
            Goods goods, bdGoods;
            for (int i = 0; i < goodses.size(); i++) {
                goods = goodses.get(i);
                for (int j = 0; j < bdGoodses.size(); j++) {
                    bdGoods = bdGoodses.get(j);
                    // The first bundle entry with the same item number supplies sheet number,
                    // dates, class, brand, details and prices. Type BD stops setPromotion's
                    // discount step from overriding it, though its SD and FS steps have no such
                    // check, and isBind 2 adds 3 to the score.
                    if (goods.getItemNo().equals(bdGoods.getItemNo())) {
                        //满足条件,则添加到促销结果集
                        goods.setPromotionSheetNo(bdGoods.getPromotionSheetNo());
                        goods.setStartDate(bdGoods.getStartDate());
                        goods.setEndDate(bdGoods.getEndDate());
                        goods.setItemClsno(bdGoods.getItemClsno());
                        goods.setItemBrandno(bdGoods.getItemBrandno());
                        goods.setPromotionType("BD");
                        goods.setItemDetails(bdGoods.getItemDetails());
                        goods.setIsBind(2);
                        goods.setSalePrice(bdGoods.getSalePrice());
                        goods.setPrice(bdGoods.getPrice());
                        break;
                    }
                }
            }
        }
        return goodses;
    }


    /**
     * 为商品匹配对应的买赠商品
     * @param goods
     * @return
     */
    public static Goods matchBuyGift(Goods goods) {
        // Gift rules are looked up by the parent item number; the rule whose item number equals
        // this goods item's supplies parentItemQty as "giftQty:orderedQty", e.g. gift 1 and
        // ordered 3 gives "1:3".
        List<BGGoods> bgGoodses = Promotion.getMzMap().get(goods.getParentItemNo());
        if (!ArrayUtil.isEmpty(bgGoodses)) {
            for (int i = 0; i < bgGoodses.size(); i++) {
                BGGoods bgGoods = bgGoodses.get(i);
                if (goods.getItemNo().equals(bgGoods.getItemNo())) {
                    goods.setParentItemQty(bgGoods.getGiftQty() + ":" + bgGoods.getOrderedQty());
                    break;
                }
            }
        }
        return goods;
    }


}
