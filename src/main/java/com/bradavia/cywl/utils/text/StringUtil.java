/*
 * Small string helpers: emptiness checks, trimming dates and decimals, and text for buy-and-get
 * promotions.
 */
package com.bradavia.cywl.utils.text;

import com.bradavia.cywl.bean.BFGoods;

import java.util.List;

public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    //只保留日期部分："2020-01-02 00:00:00" -> "2020-01-02"
    public static String splitTime(String time) {
        // Keeps everything before the first space. A string with no space comes back whole, and
        // time must not be null.
        return time.split(" ")[0];
    }

    //去掉小数部分："12.0" -> "12"
    public static String splitNumber(String number) {
        int i = number.indexOf('.');
        // Truncates without rounding: "12.9" becomes "12".
        return i < 0 ? number : number.substring(0, i);
    }

    //满赠范围标题
    public static String setClsBfText(String filterType) {
        if ("0".equals(filterType)) {
            return "全场满赠：";
        } else if ("1".equals(filterType)) {
            return "类别满赠：";
        } else if ("2".equals(filterType)) {
            return "品牌满赠：";
        } else if ("3".equals(filterType)) {
            return "商品满赠：";
        }
        // Any other filter type gives an empty title.
        return "";
    }

    //满赠规则，每条一行
    public static StringBuilder setClsBfPromotion(List<BFGoods> bfGoodses) {
        StringBuilder sb = new StringBuilder();
        for (BFGoods bfGoods : bfGoodses) {
            // A rule with reachVal 100, giftQty 1 and giftName X gives the line "满100送1  (赠品: X)".
            sb.append("满" + bfGoods.getReachVal() + "送" + bfGoods.getGiftQty() + "  (赠品: " + bfGoods.getGiftName() + ")").append("\n");
        }
        return sb;
    }
}
