/*
 * Drives the goods detail screen end to end against the stub server. Each test logs in, starts
 * Act_GoodsDetail from the front activity with an item number in a bundle, and checks the views'
 * texts, the server's cart and collect data, and the screens that taps open. The helpers look
 * views up by id name through Phone, and rowTexts and tapRow walk the promotion rows, which carry
 * no id. Quantities, prices and promotions come from the account and item data the stub server
 * holds.
 */
package com.bradavia.cywl.goodsdetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradavia.cywl.AppTestCase;
import com.bradavia.cywl.ui.bigpicture.Act_BigPicture;
import com.bradavia.cywl.ui.goodsdetail.Act_GoodsDetail;
import com.bradavia.cywl.ui.main.MainAct;
import com.bradavia.cywl.view.MyWebView;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "h2000dp")
public class GoodsDetailTest extends AppTestCase {

    /** Logs in, then opens the detail as the home page's route does: bundle "itemNo". */
    private void open(String itemNo) {
        login("13800000001", "888888");
        show(itemNo);
    }

    private void show(String itemNo) {
        Bundle bundle = new Bundle();
        // With a null itemNo the key is left out, which is the not-found case checked near the
        // end.
        if (itemNo != null) {
            bundle.putString("itemNo", itemNo);
        }
        Activity front = phone.front();
        // The detail is started from whatever screen is in front, with the item number inside the
        // "bundle" extra and not as an extra of its own.
        front.startActivity(new Intent(front, Act_GoodsDetail.class).putExtra("bundle", bundle));
        // Settling lets the detail's loading and layout finish before the test reads its views.
        phone.settle();
    }

    private String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    private boolean shown(String id) {
        // A null result and an IllegalArgumentException from find both count as not shown.
        try {
            return phone.find(id) != null;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** Taps the promotion row (added without an id) whose text starts with start. */
    private void tapRow(String start) {
        ViewGroup rows = (ViewGroup) phone.find("ll_promotionContent");
        // Every row whose text starts with start is clicked, not only the first one, and the phone
        // settles once after all of them.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i)).getText().toString().startsWith(start)) {
                rows.getChildAt(i).performClick();
            }
        }
        phone.settle();
    }

    /** The account's quantity of an item in the server's cart, 0 when it has no line. */
    private int serverCart(String itemNo) {
        // Reads the stub server's own JSON data, so this checks what reached the server and not
        // what the app shows; the first line with the itemNo wins.
        for (JsonElement line : server.data.getAsJsonObject("carts").getAsJsonArray("13800000001")) {
            if (line.getAsJsonObject().get("itemNo").getAsString().equals(itemNo)) {
                return line.getAsJsonObject().get("realQty").getAsInt();
            }
        }
        return 0;
    }

    @Test
    public void showsTheItemByNumberWithItsStockSalesAndCartQuantity() {
        open("6901001");
        assertEquals("矿泉水 550ml", text("tv_name"));
        assertEquals("24.0/箱", text("tv_price"));
        assertEquals("买满赠", text("tv_promotion"));
        assertEquals("单品   买 5 送 1  (赠品: 矿泉水 550ml)\n同类别商品买 20 送 2  (赠品: 购物袋)", rowTexts());
        assertEquals("商品满赠：满200.0送2  (赠品: 纸杯)\n", text("tvAct_BFpromotion") + text("tv_bfText"));
        assertEquals("类别满赠：满300.0送1  (赠品: 购物袋)\n", text("tvAct_BFpromotion1") + text("tv_bfText1"));
        assertEquals("满100.0减10.0\n", ((TextView) ((ViewGroup) phone.find("ll_MJpromotionContent")).getChildAt(1)).getText().toString());
        assertEquals("¥36.0", text("tv_retailPrice"));
        assertEquals("生产日期：2026-10-01-2026-11-20", text("tv_PD"));
        assertEquals("5", text("tv_goodsSales"));
        assertEquals("200.0", text("tv_stockQty"));
        // 登录时取回的购物车数量
        assertEquals("4", text("tv_count"));
        // 96.0 = 4 × 24.0.
        assertEquals("96.0", text("tv_countPrice"));
        phone.back();
        show("6904001");
        // For 6904001 the tv_replenishing view is there and ll_changeGoodsNo is not.
        assertTrue(shown("tv_replenishing"));
        assertFalse(shown("ll_changeGoodsNo"));
        // 下过单的账户没有首单特价
        assertFalse(shown("tv_promotion"));
    }

    @Test
    public void eachPromotionKindShowsItsLabelAndPrice() {
        open("6902001");
        assertEquals("特价限购+买赠", text("tv_promotion"));
        assertEquals("42.0/箱", text("tv_price"));
        // The limit label and its value are two separate views.
        assertEquals("今日限购:10", text("tv_maxSupplyType") + text("tv_maxSupplyQty"));
        assertEquals("购买享受特价优惠\n合购   买 10 送 1  (赠品: 可乐杯)\n同品牌商品买 30 送 1  (赠品: 冰箱贴)", rowTexts());
        phone.back();
        show("6902002");
        assertEquals("9折优惠+买赠", text("tv_promotion"));
        assertEquals("41.4/箱", text("tv_price"));
        assertEquals("品牌折扣：9折优惠", text("tvAct_ZKpromotion") + text("tv_zkText"));
        phone.back();
        show("6905001");
        assertEquals("组合促销", text("tv_promotion"));
        assertEquals("90.0/箱 ¥118.0", text("tv_price") + " " + text("tv_oldPrice"));
    }

    @Test
    public void theFirstOrderPriceIsForAnAccountWithoutOrders() {
        // This second account has placed no orders, unlike 13800000001.
        login("13800000002", "123456");
        show("6904001");
        assertEquals("首单特价", text("tv_promotion"));
        assertEquals("50.0/箱", text("tv_price"));
    }

    private String rowTexts() {
        ViewGroup rows = (ViewGroup) phone.find("ll_promotionContent");
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            texts.append(i > 0 ? "\n" : "").append(((TextView) rows.getChildAt(i)).getText());
        }
        return texts.toString();
    }

    @Test
    public void addAndMinusWithinTheMinimumReachTheServerCart() {
        open("6901001");
        phone.tap("iv_add");
        // Starting from the 4 loaded at login, one add gives 5, and 5 × 24.0 = 120.0.
        assertEquals("5", text("tv_count"));
        assertEquals("120.0", text("tv_countPrice"));
        phone.tap("iv_minus").tap("iv_minus").tap("iv_minus");
        // 5 − 3 = 2, which is the minimum order quantity.
        assertEquals("2", text("tv_count"));
        // 低于起订量 2 即移出
        phone.tap("iv_minus");
        assertFalse(shown("tv_count"));
        // Adding from nothing starts at that minimum of 2, not at 1.
        phone.tap("iv_add");
        assertEquals("2", text("tv_count"));
        phone.back();
        // The server cart is read after leaving the page and settling.
        assertEquals(2, serverCart("6901001"));
    }

    @Test
    public void aTypedQuantityGoesIntoTheCart() {
        open("6902002");
        // Tapping tv_count opens an input, and the typed 7 replaces the quantity when tv_sure is
        // tapped.
        phone.tap("tv_count").type("et_count", "7").tap("tv_sure");
        assertEquals("7", text("tv_count"));
        // 322.0 is 7 × 46.0.
        assertEquals("322.0", text("tv_countPrice"));
        phone.back();
        assertEquals(7, serverCart("6902002"));
    }

    @Test
    public void aMultiSpecItemTakesEachSizeInTheDialog() {
        open("6903001");
        assertEquals("多规格", text("tv_promotion"));
        phone.tap("iv_add");
        // The first add on this multi-spec item shows the size dialog, with the bag size at ¥2.5.
        assertEquals("袋装  ¥2.5", text("tv_size"));
        phone.tap("iv_add").tap("iv_add").tap("tv_sure");
        TextView count = phone.front().findViewById(com.bradavia.cywl.R.id.tv_count);
        assertEquals("2", count.getText().toString());
        // 特价商品的合计按特价
        assertEquals("4.0", text("tv_countPrice"));
        phone.back();
        // The cart line is stored under the size's own number, 690300101, not under the item's
        // 6903001.
        assertEquals(2, serverCart("690300101"));
    }

    @Test
    public void collectAndUncollect() {
        open("6902002");
        // 6902002 is already in this account's collects in the server data.
        assertEquals("已收藏", text("tv_collectGoods"));
        phone.tap("tv_collectGoods");
        assertEquals("收藏", text("tv_collectGoods"));
        // Uncollecting empties the account's list on the server, and collecting again puts the
        // item number back.
        assertEquals(0, server.data.getAsJsonObject("collects").getAsJsonArray("13800000001").size());
        phone.tap("tv_collectGoods");
        assertEquals("已收藏", text("tv_collectGoods"));
        assertEquals("6902002", server.data.getAsJsonObject("collects").getAsJsonArray("13800000001").get(0).getAsString());
    }

    @Test
    public void picturesOpenLarge() {
        open("6901001");
        phone.tap("iv_goodsPic");
        assertTrue(phone.front() instanceof Act_BigPicture);
        // The main picture opens the b-2 image and the banner's first page opens the a-2 image,
        // both under the item's folder on the server.
        assertEquals(server.baseUrl() + "upload/images/bdItemInfo/6901001/6901001b-2.jpg", phone.front().getIntent().getStringExtra("picUrl"));
        phone.back();
        // The banner's first child is its pager, and the pager's first child is the first page.
        ViewGroup pager = (ViewGroup) ((ViewGroup) phone.find("banner_goodsPic")).getChildAt(0);
        pager.getChildAt(0).performClick();
        phone.settle();
        assertEquals(server.baseUrl() + "upload/images/bdItemInfo/6901001/6901001a-2.jpg", phone.front().getIntent().getStringExtra("picUrl"));
    }

    @Test
    public void thePictureAndTextDetailLoadsOnRequest() {
        open("6901001");
        MyWebView web = (MyWebView) phone.front().findViewById(com.bradavia.cywl.R.id.wv_goodsDetail);
        // Robolectric loads no pages, so the client callbacks for a successful load are run by
        // hand before the tap.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        phone.tap("tv_loadDetail");
        assertFalse(shown("tv_loadDetail"));
        assertTrue(shown("wv_goodsDetail"));
        // The page URL is loaded only after the tap, with platform=1 and the login token in it.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("supplyapp/b2bGoodsDetails/index.html?platform=1&token="));
    }

    @Test
    public void aCombinedPurchaseRowOffersItsOtherItems() {
        open("6902001");
        // The combined-purchase row opens a list of its other items, and tapping one opens that
        // item's own detail.
        tapRow("合购");
        assertEquals("雪碧330ml  ¥46.0/箱", text("tv_buyGoods"));
        phone.tap("tv_buyGoods");
        assertEquals("雪碧330ml", text("tv_name"));
        assertEquals("9折优惠+买赠", text("tv_promotion"));
    }

    @Test
    public void toCartShowsTheCartTab() {
        open("6901001");
        phone.tap("tv_toCart");
        assertTrue(phone.front() instanceof MainAct);
        // MainAct is in front with its cart tab selected.
        assertTrue(phone.find("tv_tabCart").isSelected());
    }

    @Test
    public void noSuchItemAndNoItemNumberShowNotFound() {
        open("000000");
        // An unknown number shows ll_noFind and hides layout_bottom.
        assertTrue(shown("ll_noFind"));
        assertFalse(shown("layout_bottom"));
        phone.back();
        show(null);
        assertTrue(shown("ll_noFind"));
    }

    @Test
    public void addsBeyondTheLimitOrStockAreRefused() {
        open("6902001");
        // The count is raised to the limit of 10 by typing, then one add past it is refused with
        // the limit toast and the count stays 10.
        phone.tap("iv_add").tap("tv_count").type("et_count", "10").tap("tv_sure").tap("iv_add");
        assertEquals("今日限购10", ShadowToast.getTextOfLatestToast());
        assertEquals("10", text("tv_count"));
        // Typing 11 is refused the same way, and tv_cancel then closes the input.
        phone.tap("tv_count").type("et_count", "11").tap("tv_sure");
        assertEquals("今日限购10", ShadowToast.getTextOfLatestToast());
        phone.tap("tv_cancel").back();
        show("6902002");
        // 库存 80
        phone.tap("iv_add").tap("tv_count").type("et_count", "81").tap("tv_sure");
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
    }
}
