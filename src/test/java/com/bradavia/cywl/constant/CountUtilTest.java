/*
 * Checks CountUtil's item counts and money totals over Constant's cart map. The supplier variants
 * read the list stored under "ZC" plus the supplier code, and when given a comma-separated code
 * list they count only the lines whose itemNo is in it.
 */
package com.bradavia.cywl.constant;

import static com.bradavia.cywl.constant.MatchGoodsTest.*;
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CountUtilTest {

    @Before
    public void reset() {
        Constant.cartGoodsesMap = null;
    }

    @Test
    public void countsSumQuantitiesPerKeyAndSupplier() {
        assertEquals(0, CountUtil.getBuyCount());
        Constant.getCartGoodsesMap().put("S", list(g("itemNo:A,realQty:2"), g("itemNo:B,realQty:3")));
        Constant.getCartGoodsesMap().put("ZCT", list(g("itemNo:C,realQty:4"), g("itemNo:D,realQty:1")));
        // 2 + 3 + 4 + 1 = 10: the plain count adds up every list in the map.
        assertEquals(10, CountUtil.getBuyCount());
        assertEquals(5, CountUtil.getBuyCount("S"));
        // Supplier T reads the "ZCT" list, 4 + 1 = 5; there is no "ZCS" list, so S gives 0.
        assertEquals(5, CountUtil.getSupplierBuyCount("T"));
        assertEquals(0, CountUtil.getSupplierBuyCount("S"));
        // Only C is both listed and in the cart, so 4; an empty code list matches nothing.
        assertEquals(4, CountUtil.getSupplierBuyCount("T", "C,X"));
        assertEquals(0, CountUtil.getSupplierBuyCount("T", ""));
    }

    @Test
    public void moneyUsesSdFsPriceOnlyInsideWindowAndRoundsTheTotal() {
        for (String key : new String[]{"S", "ZCS"}) {
            // A is SD inside its window, 8 × 2 = 16; B's FS window has ended, so its price 5
            // counts; C's ZK price is not used, so 12 counts.
            Constant.getCartGoodsesMap().put(key, list(g("itemNo:A,promotionType:SD,price:10,promotionPrice:8,realQty:2" + IN),
                    g("itemNo:B,promotionType:FS,price:5,promotionPrice:1,realQty:1" + win(-H, -1000, S)),
                    g("itemNo:C,promotionType:ZK,price:12,promotionPrice:10.8,realQty:1" + IN),
                    g("itemNo:D,price:0.333,realQty:1"), g("itemNo:E,price:0.333,realQty:1")));
        }
        // 16 + 5 + 12 + 0.666，只在合计时四舍五入
        assertEquals(33.67, CountUtil.getBuyMoney("S"), 0);
        assertEquals(33.67, CountUtil.getSupplierBuyMoney("S"), 0);
        assertEquals(0, CountUtil.getBuyMoney("T"), 0);
        // 重复的编码计两次
        assertEquals(32 + 5, CountUtil.getSupplierBuyMoney("S", "A,A,B"), 0);
    }
}
