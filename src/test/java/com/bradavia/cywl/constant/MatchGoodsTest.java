/*
 * Exercises MatchGoods, which reads promotion rules from Promotion's static tables, writes type,
 * price, quota, flag and score fields onto Goods, and also fills Constant's cart. The helpers
 * build goods and rule beans through Gson from short JSON fragments. They append a
 * startDate/endDate window placed relative to the current time, so the in-window and expired cases
 * hold whenever the suite runs. All these tables are static, so each test starts from emptied
 * ones.
 */
package com.bradavia.cywl.constant;

import static org.junit.Assert.*;

import com.bradavia.cywl.bean.*;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class MatchGoodsTest {
    /**
     * One hour in milliseconds, the unit of the window offsets.
     */
    static final long H = 3600000;
    /**
     * S is the seconds-precision date form and MS adds milliseconds; IN is a window from an hour
     * ago to an hour ahead, written in the S form.
     */
    static final String S = "yyyy-MM-dd HH:mm:ss", MS = S + ".SSS", IN = win(-H, H, S);

    // 与服务器回答一样由 Gson 填充
    static <T> T of(Class<T> c, String json) {
        // Gson parses leniently, which lets the fragments leave names and most values unquoted.
        return new Gson().fromJson("{" + json + "}", c);
    }

    static Goods g(String json) {
        return of(Goods.class, json);
    }

    static Goods p(String json) {
        return MatchGoods.setPromotion(g(json));
    }

    static ZK zk(String json) {
        // ZK windows are always written with milliseconds, because windowsQuotasAndDateForms shows
        // that a ZK rule with a seconds-only window is ignored.
        return of(ZK.class, json + win(-H, H, MS));
    }

    // 以现在为准的促销期
    static String win(long start, long end, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.CHINA);
        long now = System.currentTimeMillis();
        // The result starts with a comma so it can be appended to a fragment; where the window is
        // the whole fragment, the caller drops that comma with substring(1).
        return ",startDate:'" + f.format(new Date(now + start)) + "',endDate:'" + f.format(new Date(now + end)) + "'";
    }

    // 还没有界面读取、因而没有 getter 的字段
    static Object f(Object o, String name) {
        try {
            // getDeclaredField looks only at the object's runtime class itself, not at its
            // superclasses.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            // Wrapping the reflection failure in an AssertionError fails the test at the lookup.
            throw new AssertionError(e);
        }
    }

    static List<MJGoods> mj(Goods goods) {
        return (List<MJGoods>) f(goods, "mjGoodsList");
    }

    static <T> ArrayList<T> list(T... items) {
        // The items are copied into an ArrayList because Arrays.asList gives a fixed-size list,
        // and these lists are added to later, as the cart test does.
        return new ArrayList<>(Arrays.asList(items));
    }

    @Before
    public void reset() {
        // Nulling each table makes its getter hand out a fresh empty one, which the getSDMap().put
        // and getFSMap().put calls in the tests rely on.
        Promotion.setMjMap(null);
        Promotion.setBfMap(null);
        Promotion.setSDMap(null);
        Promotion.setFSMap(null);
        Promotion.setZks(null);
        Promotion.setMzMap(null);
        Promotion.setPpMap(null);
        Promotion.setBDGoodses(null);
        Constant.cartGoodsesMap = null;
    }

    @Test
    public void specialFirstOrderAndDiscountPrices() {
        for (String no : new String[]{"A", "B", "C"}) {
            // Each item gets an SD price of 8, with 10 allowed and 7 already ordered.
            Promotion.getSDMap().put(no, of(SDGoods.class, "price:8,limitedQty:10,orderedQty:7" + IN));
        }
        // Only B also gets a first-order price, and only C gets a discount.
        Promotion.getFSMap().put("B", of(FSGoods.class, "price:7,limitedQty:5" + IN));
        Promotion.setZks(list(zk("filterType:'3',filterValue:C,discount:0.9,sheetNo:Z1")));
        List<Goods> goodses = MatchGoods.setPromotion(list(g("itemNo:A,price:10"), g("itemNo:B,price:10"), g("itemNo:C,price:12")));
        Goods a = goodses.get(0), b = goodses.get(1), c = goodses.get(2);
        assertEquals("SD", a.getPromotionType());
        assertEquals(8, a.getPromotionPrice(), 0);
        // The quota left is 10 − 7 = 3.
        assertEquals(3, a.getLimitedQty());
        assertEquals(11, a.getValidPromotion());
        // 首单特价在特价之后匹配，覆盖之
        assertEquals("FS", b.getPromotionType());
        assertEquals(7, b.getPromotionPrice(), 0);
        assertEquals(5, b.getLimitedQty());
        // 折扣最后匹配，按原价打折，覆盖特价
        assertEquals("ZK", c.getPromotionType());
        // 12 × 0.9 = 10.8, taken from the price 12 and not from the SD price 8.
        assertEquals(10.8, c.getPromotionPrice(), 0);
        assertEquals(0.9, f(c, "discount"));
        assertEquals("Z1", c.getPromotionSheetNo());
        assertEquals(11, c.getValidPromotion());
    }

    @Test
    public void giftAndReductionFlagsListsAndScore() {
        // filterType '0' applies to every goods; the rules below show '3' matching the itemNo and
        // '1' matching the itemClsno.
        Promotion.setMjMap(list(of(MJGoods.class, "filterType:'0',reachVal:100" + IN)));
        Promotion.setBfMap(list(of(BFGoods.class, "filterType:'3',filterValue:A" + IN),
                of(BFGoods.class, "filterType:'1',filterValue:C1" + IN)));
        // The first A rule has ended, so the second, in-window rule is the one matched.
        Promotion.getMzMap().put("A", list(of(BGGoods.class, "itemNo:A" + win(-H, -1000, S)), of(BGGoods.class, "itemNo:A" + IN)));
        // The brand rule carries only a window, so substring(1) drops IN's leading comma.
        Promotion.getPpMap().put("B1", list(of(BGGoods.class, IN.substring(1))));
        Goods a = p("itemNo:A,itemClsno:C1,itemBrandno:B1,price:10");
        assertEquals(1, a.getIsMj());
        assertEquals(100, mj(a).get(0).getReachVal(), 0);
        assertEquals(1, a.getIsBF());
        // The itemNo rule lands in getBfGoods and the class rule lands in getBfGoodsOther.
        assertEquals("3", a.getBfGoods().get(0).getFilterType());
        assertEquals("1", a.getBfGoodsOther().get(0).getFilterType());
        // 第一条在期内的买赠规则给出日期
        assertEquals(1, a.getIsBG());
        assertEquals(Promotion.getMzMap().get("A").get(1).getEndDate(), f(a, "bgEndDate"));
        assertEquals(1, f(a, "brandType"));
        assertEquals(4 + 2 + 1, a.getValidPromotion());
        // 赠品按父商品找规则: "赠送数:已订数"
        Promotion.getMzMap().put("P", list(of(BGGoods.class, "itemNo:G,giftQty:1,orderedQty:5")));
        assertEquals("1:5", f(MatchGoods.matchBuyGift(g("itemNo:G,parentItemNo:P")), "parentItemQty"));
    }

    @Test
    public void bundleKeepsItsPriceUnderDiscount() {
        // Of the three bundle entries only A has this itemNo and a live window; Z is in class K
        // but has expired, and Y is in class J.
        Promotion.setBDGoodses(list(g("itemNo:A,itemClsno:K,price:30,promotionSheetNo:BD1" + IN),
                g("itemNo:Z,itemClsno:K" + win(-H, -1000, S)), g("itemNo:Y,itemClsno:J" + IN)));
        Promotion.setZks(list(zk("filterType:'0',discount:0.5")));
        // setBDGoods runs first, so the discount pass sees a goods already typed BD and leaves
        // promotionPrice at 0 instead of applying the 0.5 discount.
        Goods a = MatchGoods.setPromotion(MatchGoods.setBDGoods(list(g("itemNo:A,price:40"))).get(0));
        assertEquals("BD", a.getPromotionType());
        assertEquals(2, a.getIsBind());
        // The bundle's price 30 replaces the goods' own price of 40.
        assertEquals(30, a.getPrice(), 0);
        assertEquals("BD1", a.getPromotionSheetNo());
        assertEquals(0, a.getPromotionPrice(), 0);
        assertEquals(11 + 3, a.getValidPromotion());
        // 种类下的组合商品: 只取期内的
        List<Goods> k = MatchGoods.getBDGoodsForCls("K");
        assertEquals(1, k.size());
        assertEquals("A", k.get(0).getItemNo());
    }

    @Test
    public void windowsQuotasAndDateForms() {
        Map<String, SDGoods> sd = Promotion.getSDMap();
        // orderedQty equals limitedQty, so no quota is left and the SD rule is not applied.
        sd.put("used", of(SDGoods.class, "price:1,limitedQty:5,orderedQty:5" + IN));
        sd.put("ended", of(SDGoods.class, "price:1,limitedQty:5" + win(-H, -1000, S)));
        sd.put("later", of(SDGoods.class, "price:1,limitedQty:5" + win(H, 2 * H, S)));
        // The formatted start drops the current milliseconds, so it falls at or just before now
        // and the window has already begun.
        sd.put("now", of(SDGoods.class, "price:1,limitedQty:5" + win(0, H, S)));
        // Date-only values are accepted, and this range spans the present.
        sd.put("day", of(SDGoods.class, "price:1,limitedQty:5,startDate:'2000-01-01',endDate:'2999-01-01'"));
        // A first-order rule with a quota of 0 gives no FS.
        Promotion.getFSMap().put("none", of(FSGoods.class, "price:1,limitedQty:0" + IN));
        for (String no : new String[]{"used", "ended", "later", "none"}) {
            assertNull(no, p("itemNo:" + no).getPromotionType());
        }
        assertEquals("SD", p("itemNo:now").getPromotionType());
        assertEquals("SD", p("itemNo:day").getPromotionType());
        // 折扣日期须带毫秒，不带的不生效
        Promotion.setZks(list(of(ZK.class, "filterType:'0'" + IN)));
        // IN is in the seconds form, which a ZK rule does not accept.
        assertNull(p("itemNo:X").getPromotionType());
        Promotion.setZks(list(of(ZK.class, "filterType:'0'" + win(0, H, MS))));
        assertEquals("ZK", p("itemNo:X").getPromotionType());
    }

    @Test
    public void filterTypesMatchExactCommaSeparatedValues() {
        // Class rules hold comma-separated values: the first rule lists C1 exactly, the second
        // only with a leading space, and the fourth rule's 'X,A' contains the goods' itemNo.
        Promotion.setMjMap(list(of(MJGoods.class, "filterType:'1',filterValue:'C9,C1',reachVal:1" + IN),
                of(MJGoods.class, "filterType:'1',filterValue:'C9, C1',reachVal:2" + IN),
                of(MJGoods.class, "filterType:'2',filterValue:'B1',reachVal:3" + IN),
                of(MJGoods.class, "filterType:'3',filterValue:'X,A',reachVal:5" + IN)));
        Promotion.setBfMap(list(of(BFGoods.class, "filterType:'0'" + IN), of(BFGoods.class, "filterType:'2',filterValue:B1" + IN)));
        Promotion.setZks(list(zk("filterType:'1',filterValue:C9,discount:0.5"), zk("filterType:'2',filterValue:B1,discount:0.8"),
                zk("filterType:'0',discount:0.7")));
        // The C9 class discount misses C1, the B1 brand discount gives 10 × 0.8 = 8, and the
        // whole-store 0.7 after it is never reached.
        Goods a = p("itemNo:A,itemClsno:C1,itemBrandno:B1,price:10");
        // "C9, C1" 带空格，不匹配 C1
        assertEquals(3, mj(a).size());
        // Matches keep rule order (reachVal 1, 3, 5), so index 1 is the brand rule.
        assertEquals(3, mj(a).get(1).getReachVal(), 0);
        // Both BF rules, whole-store and brand, go to getBfGoodsOther, and the itemNo list is left
        // empty but not null.
        assertEquals(0, a.getBfGoods().size());
        assertEquals(2, a.getBfGoodsOther().size());
        // 第一条匹配的折扣生效
        assertEquals(8, a.getPromotionPrice(), 0);
        // 无类别、无品牌的商品只匹配全场
        Goods y = p("itemNo:Y,price:10");
        // With no class and no brand only the whole-store rules apply: no MJ rule, one BF rule,
        // and 10 × 0.7 = 7.
        assertEquals(0, mj(y).size());
        assertEquals(1, y.getBfGoodsOther().size());
        assertEquals(7, y.getPromotionPrice(), 0);
    }

    @Test
    public void skippedGoodsAndEmptyRules() {
        Promotion.setZks(list(zk("filterType:'3',filterValue:Q")));
        // The ZK rule is for item Q, so nothing matches and the incoming validPromotion of 9 is
        // reset to 0.
        Goods plain = p("itemNo:A,validPromotion:9");
        assertEquals(0, plain.getValidPromotion());
        assertEquals(0, mj(plain).size());
        // With no BF rules at all the list stays null, whereas rules that miss it leave an empty
        // list, as in the test above.
        assertNull(plain.getBfGoods());
        Promotion.setZks(list(zk("filterType:'0',discount:0.5")));
        // A goods already typed MS keeps its promotionPrice of 3 instead of the discount's 10 ×
        // 0.5 = 5.
        assertEquals(3, p("price:10,promotionType:MS,promotionPrice:3").getPromotionPrice(), 0);
        // 只看第一个商品的 sourceType
        List<Goods> zc = MatchGoods.setPromotion(list(g("itemNo:A,sourceType:'1'"), g("itemNo:B")));
        assertNull(zc.get(1).getPromotionType());
        // The same B, alone and with no sourceType '1' goods in front of it, does get the
        // discount.
        assertEquals("ZK", MatchGoods.setPromotion(list(g("itemNo:B"))).get(0).getPromotionType());
        // An empty list comes back empty.
        assertTrue(MatchGoods.setPromotion(new ArrayList<Goods>()).isEmpty());
    }

    @Test
    public void sortPutsPromotedFirstAndOutOfStockLast() {
        // The expected order is ebacdf. e is promoted and in stock; b and a follow by serialNo 1
        // and 3 with no promotion. c has no stock, d's stock of 5 is below its minSupplyQty of 10,
        // and f carries fillState '1', so these three go last.
        List<Goods> sorted = MatchGoods.getSortGoods(list(g("itemNo:a,serialNo:3,stockQty:5"),
                g("itemNo:b,serialNo:1,stockQty:5"), g("itemNo:c,serialNo:2,validPromotion:11"),
                g("itemNo:d,serialNo:'',validPromotion:2,stockQty:5,minSupplyQty:10"),
                g("itemNo:e,serialNo:5,validPromotion:13,stockQty:9"), g("itemNo:f,serialNo:4,stockQty:9,fillState:'1'")));
        String order = "";
        for (Goods goods : sorted) {
            order += goods.getItemNo();
        }
        assertEquals("ebacdf", order);
    }

    @Test
    public void cartAddsReplacesAndRefusesNewKindsPast500() {
        assertEquals(0, Constant.getGoodsNum());
        Goods a = g("itemNo:A,sourceNo:S,realQty:2");
        // This is the first add of A from source S.
        assertTrue(MatchGoods.setBuyGoodses("S", a));
        // The same itemNo and sourceNo update the existing line, so a itself now holds 5.
        assertTrue(MatchGoods.setBuyGoodses("S", g("itemNo:A,sourceNo:S,realQty:5")));
        // The same itemNo from source T becomes a line of its own.
        assertTrue(MatchGoods.setBuyGoodses("S", g("itemNo:A,sourceNo:T,realQty:1")));
        // A quantity of 0 is accepted but adds no line, so the S list keeps two lines.
        assertTrue(MatchGoods.setBuyGoodses("S", g("itemNo:B,sourceNo:S,realQty:0")));
        // sourceType '1' sends C to the "ZCS" list instead.
        assertTrue(MatchGoods.setBuyGoodses("S", g("itemNo:C,sourceType:'1',realQty:1")));
        List<Goods> cart = Constant.getCartGoodsesMap().get("S");
        assertEquals(2, cart.size());
        assertEquals(5, a.getRealQty());
        assertEquals(1, Constant.getCartGoodsesMap().get("ZCS").size());
        // 2 lines in S, 1 in ZCS and these 496 make 499 kinds, so N500 is the 500th kind and NEW
        // would be the 501st.
        for (int i = 4; i <= 499; i++) {
            cart.add(g("itemNo:N" + i));
        }
        assertTrue(MatchGoods.setBuyGoodses("S", g("itemNo:N500,realQty:1")));
        assertFalse(MatchGoods.setBuyGoodses("S", g("itemNo:NEW,realQty:1")));
        // A refusal shows this toast and returns false.
        assertEquals("您购物车中的商品已达到最大购买种类", ShadowToast.getTextOfLatestToast());
        assertEquals(500, Constant.getGoodsNum());
        // At the limit, a goods already in the cart can still be updated.
        assertTrue(MatchGoods.setBuyGoodses("S", g("itemNo:A,sourceNo:S,realQty:7")));
        assertEquals(7, a.getRealQty());
        // 空购物车直接添加，不查上限
        assertTrue(MatchGoods.setBuyGoodses("U", g("itemNo:NEW,realQty:1")));
        assertEquals(501, Constant.getGoodsNum());
    }

    @Test
    public void setBuyCountCopiesCartQuantities() {
        // The S list holds A from S with submitState 1 and A from T; the ZCS list holds A from S
        // with a quantity of 4.
        Constant.getCartGoodsesMap().put("S", list(g("itemNo:A,sourceNo:S,realQty:3,submitState:1"), g("itemNo:A,sourceNo:T,realQty:6")));
        Constant.getCartGoodsesMap().put("ZCS", list(g("itemNo:A,sourceNo:S,realQty:4")));
        // Each shown goods takes the quantity of the cart line with the same itemNo and sourceNo,
        // overwriting the quantity it carried.
        List<Goods> shown = MatchGoods.setBuyCount("S", list(g("itemNo:A,sourceNo:S,realQty:9"),
                g("itemNo:B,sourceNo:S,realQty:9"), g("itemNo:A,sourceNo:T")));
        assertEquals(3, shown.get(0).getRealQty());
        assertEquals(1, shown.get(0).getSubmitState());
        // B has no cart line, so its 9 is overwritten with 0.
        assertEquals(0, shown.get(1).getRealQty());
        assertEquals(6, shown.get(2).getRealQty());
        // sourceType '1' looks in "ZCS" and finds 4, while a key V with no list gives 0.
        assertEquals(4, MatchGoods.setBuyCount("S", list(g("itemNo:A,sourceNo:S,sourceType:'1'"))).get(0).getRealQty());
        assertEquals(0, MatchGoods.setBuyCount("V", list(g("itemNo:A,realQty:9"))).get(0).getRealQty());
        // 单个商品: 同样按商品编码和来源匹配
        assertEquals(6, MatchGoods.setBuyCount("S", g("itemNo:A,sourceNo:T")).getRealQty());
        assertEquals(4, MatchGoods.setBuyCount("S", g("itemNo:A,sourceNo:S,sourceType:'1'")).getRealQty());
    }
}
