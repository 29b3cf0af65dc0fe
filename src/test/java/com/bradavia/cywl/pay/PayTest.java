/*
 * Covers the cart tab and the checkout screen against the test server. It checks how the cart
 * groups and totals its lines, and how coupons, reduction rules, full gifts, point exchange,
 * balance and payment fees change the amount due. It also checks what each payment way writes into
 * the submitted order and what refusals leave behind. Most tests call checkout(), dismiss or
 * answer the full-gift picker that opens on its own, adjust the screen and tap pay.
 * Cash-on-delivery tests also decline the follow-up dialog. Each test then compares screen text
 * from texts() and the last server order from order() and details().
 */
package com.bradavia.cywl.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradavia.cywl.AppTestCase;
import com.bradavia.cywl.start.Phone;
import com.bradavia.cywl.ui.goodsdetail.Act_GoodsDetail;
import com.bradavia.cywl.ui.invoice.Act_Invoice;
import com.bradavia.cywl.ui.main.MainAct;
import com.bradavia.cywl.ui.orderok.Act_OrderOk;
import com.bradavia.cywl.ui.pay.Act_Pay;
import com.bradavia.cywl.wxapi.WXPayEntryActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The cart tab and the checkout, from 13800000001 whose cart holds 矿泉水 ×4 (24) and 雪碧 ×2 (46): 188 in all. */
public class PayTest extends AppTestCase {

    private Phone cart() {
        // Logs in as the account whose cart the class comment describes and opens the cart tab.
        return login("13800000001", "888888").tap("tv_tabCart");
    }

    /**
     * Returns the server's own goods object, so properties added to it change what the server
     * returns afterwards. An unknown item number throws instead of returning null.
     */
    private JsonObject goods(String itemNo) {
        for (JsonElement g : server.list("goods")) {
            if (itemNo.equals(g.getAsJsonObject().get("itemNo").getAsString())) {
                return g.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException(itemNo);
    }

    /** Settles the cart's group; the full-gift picker opens on its own. */
    private Phone checkout() {
        return cart().tap("tv_settle");
    }

    private void setting(String key, String value) {
        // Overwrites one key of the server's settings object; tests do this before checkout so the
        // app loads the changed value.
        server.data.getAsJsonObject("settings").addProperty(key, value);
    }

    private String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    /** Every text under view id, one a line. */
    private String texts(String id) {
        // Lines come out in depth-first view order, which is how the expected strings list the
        // group header, name, price and count.
        StringBuilder out = new StringBuilder();
        texts(phone.find(id), out);
        return out.toString();
    }

    private static void texts(View v, StringBuilder out) {
        // Hidden and empty TextViews are skipped, so GONE sections and blank labels add no line.
        if (v instanceof TextView && v.isShown() && ((TextView) v).length() > 0) {
            out.append(((TextView) v).getText()).append('\n');
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Taps the text shown in the front-most window that has it. */
    private Phone tapText(String text) {
        // Dialogs and popups are separate windows; scanning from the last one finds a match on the
        // window on top before the activity underneath.
        List<View> windows = phone.windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View v = find(windows.get(i), text);
            if (v != null) {
                v.performClick();
                // settle() runs the work the click queued before the test's next step.
                phone.settle();
                return phone;
            }
        }
        throw new IllegalArgumentException("no text on screen: " + text);
    }

    private static View find(View v, String text) {
        // The whole text must match exactly, newlines included, which is why gift rules are passed
        // as several lines.
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private JsonObject order() {
        // New orders are appended, so the last entry is the one just submitted; if nothing was
        // submitted, it is the last order the server already held.
        JsonArray orders = server.list("orders");
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    private String details() {
        StringBuilder out = new StringBuilder();
        for (JsonElement d : order().getAsJsonArray("details")) {
            // Builds space-separated "name×qty" entries, appending realQty through its JSON form.
            out.append(d.getAsJsonObject().get("itemName").getAsString()).append('×').append(d.getAsJsonObject().get("realQty")).append(' ');
        }
        return out.toString().trim();
    }

    /**
     * 4 × 24 + 2 × 46 = 96 + 92 = 188 over six pieces, and the tab badge shows the same count of
     * six.
     */
    @Test
    public void cartTabShowsEachLineWithCountsAndMoney() {
        cart();
        assertEquals("供应商 0001\n矿泉水 550ml\n¥24.0\n×4箱\n雪碧330ml\n¥46.0\n×2箱\n共6件  ¥188.0\n去结算\n", texts("ll_cart"));
        assertEquals("6", text("tv_cartCount"));
    }

    @Test
    public void goodsAddedInTheDetailAreSettledAtTheCartsPricesWithTheirBuyGifts() {
        // The extra cart line adds one 可口可乐, and the detail's add button raises 矿泉水 to five. That
        // gives 5 × 24 + 2 × 46 + 42 = 254 over 8 pieces, and settling charges the same 254 along
        // with a free line of one.
        server.data.getAsJsonObject("carts").getAsJsonArray("13800000001").add(JsonParser.parseString("{itemNo:'6902001',sourceNo:'0001',realQty:1}"));
        login("13800000001", "888888");
        Bundle bundle = new Bundle();
        bundle.putString("itemNo", "6901001");
        phone.front().startActivity(new Intent(phone.front(), Act_GoodsDetail.class).putExtra("bundle", bundle));
        phone.settle();
        phone.tap("iv_add").tap("tv_toCart");
        // 可口可乐特价 42（原价 48）
        assertTrue(texts("ll_cart").endsWith("矿泉水 550ml\n¥24.0\n×5箱\n雪碧330ml\n¥46.0\n×2箱\n可口可乐330ml\n¥42.0\n×1箱\n共8件  ¥254.0\n去结算\n"));
        phone.tap("tv_settle").tap("tv_cancel");
        assertEquals("¥254.0", text("tv_payGoodsMoney"));
        // 买 5 箱矿泉水送 1 箱
        assertTrue(texts("lv_goods").contains("[买赠]\n矿泉水 550ml\n6901001\n¥0.0\n×\n1\n¥0.00\n"));
        assertEquals("1", text("tv_giftCount"));
    }

    @Test
    public void codOrderIsSavedShownAndLeavesTheCart() {
        checkout();
        assertEquals("订单结算", text("tv_title"));
        phone.tap("tv_cancel");
        // 默认货到付款：优惠券 5，满减只算不限在线支付的 8
        assertEquals("货到付款", text("tv_payWay"));
        assertEquals("¥13.0", text("tv_discountsMoney"));
        assertEquals("175.0", text("tv_payMoney"));
        assertEquals("6", text("tv_goodsCount"));
        phone.tap("tv_pay");
        phone.tap("tv_dialogCancel");
        assertTrue(phone.front() instanceof Act_OrderOk);
        assertEquals(order().get("sheetNo").getAsString(), text("tv_sheetNo"));
        assertEquals("¥175.0", text("tv_payMoney"));
        assertEquals("订单已提交，货到付款", text("tv_orderState"));
        assertEquals("2", order().get("supplyFlag").getAsString());
        assertEquals("YHQ0001", order().get("couponsNo").getAsString());
        assertEquals("矿泉水 550ml×4 雪碧330ml×2", details());
        assertEquals(0, server.data.getAsJsonObject("carts").getAsJsonArray("13800000001").size());
        phone.tap("tv_ok");
        assertTrue(phone.front() instanceof MainAct);
        assertEquals("0", text("tv_cartCount"));
        assertEquals("购物车还是空的", text("tv_noGoods"));
    }

    /**
     * Marking both goods as sourceType 1 turns the group into 包销, where lines are ticked one by
     * one. Ticking only 雪碧 gives 2 × 46 = 92 with no coupon row. The order uses transNo ZC and
     * carries only that line, while the unticked 矿泉水 stays in the server cart.
     */
    @Test
    public void aBaoXiaoGroupSettlesOnlyItsTickedLines() {
        goods("6901001").addProperty("sourceType", "1");
        goods("6902002").addProperty("sourceType", "1");
        cart().tap("cb_choose");
        assertEquals("包销 0001\n矿泉水 550ml\n¥24.0\n×4箱\n雪碧330ml\n¥46.0\n×2箱\n共2件  ¥92.0\n去结算\n", texts("ll_cart"));
        phone.tap("tv_settle");
        assertEquals("雪碧330ml", text("tv_name"));
        assertEquals(View.GONE, phone.find("lv_goods").findViewById(com.bradavia.cywl.R.id.rl_coupon).getVisibility());
        assertEquals("92.0", text("tv_payMoney"));
        phone.tap("tv_pay");
        assertEquals("ZC", order().get("transNo").getAsString());
        assertEquals("雪碧330ml×2", details());
        assertEquals(1, server.data.getAsJsonObject("carts").getAsJsonArray("13800000001").size());
    }

    @Test
    public void fullGiftsChosenAreOrderedAsGifts() {
        checkout();
        tapText("满¥120.0 赠:\n纸巾 ×2\n10元优惠券 ×1").tap("tv_sure");
        assertTrue(texts("lv_goods").contains("[满赠]\n纸巾\nZP002\n¥0.0\n×\n2\n¥0.00\n"));
        assertEquals("10元优惠券\n", text("tv_coupon"));
        assertEquals("3", text("tv_giftCount"));
        assertEquals("已选择 >", text("tv_checkFullGift"));
        phone.tap("tv_pay");
        assertEquals("矿泉水 550ml×4 雪碧330ml×2 纸巾×2 10元优惠券×1", details());
    }

    @Test
    public void invoiceIsChosenShownAndSent() {
        checkout().tap("tv_cancel").tap("tv_invoice");
        assertTrue(phone.front() instanceof Act_Invoice);
        phone.tap("tv_vat").type("et_name", "兴旺商行").tap("tv_sure");
        assertEquals("请填写纳税人识别号", ShadowToast.getTextOfLatestToast());
        phone.type("et_number", "91330100MA2").tap("tv_sure");
        assertEquals("增值税普通发票    >", text("tv_invoice"));
        assertEquals("兴旺商行", text("tv_invoiceName"));
        assertEquals("91330100MA2", text("tv_invoiceNumber"));
        phone.tap("tv_pay");
        phone.tap("tv_dialogCancel");
        assertEquals("2", order().get("ticketType").getAsString());
    }

    @Test
    public void memoIsKeptOnSureAndRestoredOnCancel() {
        checkout().tap("tv_cancel").tap("tv_memo").type("et_memo", "下午送货").tap("tv_sure");
        assertEquals("下午送货", text("tv_memo"));
        phone.tap("tv_memo").type("et_memo", "不送了").tap("tv_cancel");
        assertEquals("下午送货", text("tv_memo"));
        phone.tap("tv_pay");
        phone.tap("tv_dialogCancel");
        assertEquals("下午送货", order().get("memo").getAsString());
    }

    @Test
    public void couponCanBeChangedOrLeftOut() {
        checkout().tap("tv_cancel").tap("tv_checkCoupon");
        assertFalse(find(phone.windows().get(phone.windows().size() - 1), "满¥500.0减¥40.0").isEnabled());
        tapText("不使用优惠券");
        assertEquals("¥8.0", text("tv_discountsMoney"));
        assertEquals("180.0", text("tv_payMoney"));
        phone.tap("tv_pay");
        phone.tap("tv_dialogCancel");
        assertEquals("", order().get("couponsNo").getAsString());
        assertEquals(2, server.data.getAsJsonObject("coupons").getAsJsonArray("13800000001").size());
    }

    @Test
    public void exchangedUnitsArePaidWithPoints() {
        checkout().tap("tv_cancel").tap("tv_checkExchange").tap("tv_plus").tap("tv_plus").tap("tv_plus");
        assertEquals("2", text("tv_count"));
        phone.tap("tv_sure");
        // 雪碧两箱全用积分兑换：付款的行里没有它，兑换行 0 元
        assertTrue(texts("lv_goods").endsWith("4箱\n¥96.0\n[兑换]\n雪碧330ml\n6902002\n330ml*24\n¥46.0\n×\n2箱\n¥0.00\n备注\n"));
        assertEquals("2", text("tv_exchangeCount"));
        assertEquals("83.0", text("tv_payMoney"));
    }

    @Test
    public void mjPopupListsTheRulesOfThePayWay() {
        checkout().tap("tv_cancel").tap("rl_mj");
        assertEquals("满¥100.0减¥8.0\n", texts("ll_content"));
        phone.tap("tv_cancel").tap("rl_wxpay");
        assertEquals("减13.0满减套餐 >", text("tv_mjAmt"));
        phone.tap("rl_mj");
        assertEquals("满¥100.0减¥8.0\n满¥150.0减¥5.0（仅限在线支付）\n", texts("ll_content"));
    }

    @Test
    public void unionPayAsksWhichWayAndTheOrderAwaitsPayment() {
        checkout();
        tapText("满¥100.0 赠:\n围裙 ×1").tap("tv_sure").tap("rl_cup").tap("tv_pay");
        tapText("银联微信");
        assertEquals("UMS", order().get("onlinePayway").getAsString());
        assertEquals("WX", order().get("umsMsgType").getAsString());
        assertEquals("1", order().get("supplyFlag").getAsString());
        assertEquals("订单已提交，待付款", text("tv_orderState"));
        assertEquals("银联微信", text("tv_payWay"));
    }

    @Test
    public void alipayShowsItsFeeAndAddsIt() {
        checkout();
        tapText("满¥100.0 赠:\n围裙 ×1").tap("tv_sure").tap("rl_alipay");
        assertEquals("收取0.6%的手续费", text("tv_alipayPoundage"));
        phone.tap("tv_pay");
        assertEquals("手续费:1.03", text("tv_dialogMsg"));
        phone.tap("tv_dialogOk");
        assertEquals("¥171.03", text("tv_payMoney"));
        assertEquals(171.03, order().get("realPayAmt").getAsDouble(), 0);
    }

    @Test
    public void weChatFeeCanBeCancelledAndTheOrderStaysUnpaid() {
        checkout().tap("tv_cancel").tap("rl_wxpay").tap("tv_pay");
        // 不要满赠后手续费提示的取消（也是 0）不再把提示带回来
        phone.tap("tv_dialogCancel").tap("tv_dialogCancel");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        phone.tap("tv_pay");
        assertEquals("手续费:1.03", text("tv_dialogMsg"));
        phone.tap("tv_dialogOk");
        assertTrue(phone.front() instanceof WXPayEntryActivity);
        assertEquals("未能打开微信，订单未支付", text("tv_orderState"));
        assertEquals("¥171.03", text("tv_payMoney"));
        assertEquals("1", order().get("supplyFlag").getAsString());
        assertEquals("WX", order().get("onlinePayway").getAsString());
    }

    @Test
    public void feeCancelledThenCodSendsNoFee() {
        checkout().tap("tv_cancel").tap("rl_wxpay").tap("tv_pay");
        phone.tap("tv_dialogCancel").tap("tv_dialogCancel");
        phone.tap("rl_arrivalpay").tap("tv_pay").tap("tv_dialogCancel");
        assertEquals("¥175.0", text("tv_payMoney"));
        assertFalse(order().has("poundage"));
    }

    @Test
    public void mixedBalanceFeeIsOnTheOnlinePartOnly() {
        server.data.getAsJsonObject("balances").getAsJsonObject("13800000001").addProperty("balance", 100);
        checkout().tap("tv_cancel").tap("rl_wxpay").tap("ll_useBalance").tap("tv_pay").tap("tv_dialogCancel");
        // 余额 100 之外在线支付 75：75 / 0.994 - 75
        assertEquals("手续费:0.45", text("tv_dialogMsg"));
    }

    @Test
    public void shortBalanceRefusesBalancePayButCanBeMixedIn() {
        server.data.getAsJsonObject("balances").getAsJsonObject("13800000001").addProperty("balance", 100);
        checkout().tap("tv_cancel").tap("rl_balancePay");
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertEquals("货到付款", text("tv_payWay"));
        phone.tap("ll_useBalance");
        assertEquals("混合货到付款", text("tv_payWay"));
        assertEquals("75.0", text("tv_payMoney"));
        // 混合之后余额也不够全额支付
        phone.tap("rl_balancePay");
        assertEquals("混合货到付款", text("tv_payWay"));
        phone.tap("tv_pay");
        phone.tap("tv_dialogCancel");
        assertEquals("4", order().get("payWay").getAsString());
        assertEquals(0, server.data.getAsJsonObject("balances").getAsJsonObject("13800000001").get("balance").getAsDouble(), 0);
    }

    @Test
    public void nothingToPayAllowsOnlyBalanceOrCod() {
        server.data.add("mjs", new JsonArray());
        server.data.getAsJsonObject("coupons").getAsJsonArray("13800000001").add(JsonParser.parseString("{couponsNo:'YHQ0003',limitAmt:0,subAmt:200}"));
        server.data.getAsJsonObject("balances").getAsJsonObject("13800000001").addProperty("balance", 100);
        checkout().tap("tv_cancel");
        assertEquals("0.0", text("tv_payMoney"));
        phone.tap("rl_wxpay");
        assertEquals("金额为0时只能选择余额支付或货到付款", ShadowToast.getTextOfLatestToast());
        // 使用余额也被拒绝，不留下混合支付
        phone.tap("ll_useBalance").tap("rl_arrivalpay");
        assertEquals("货到付款", text("tv_payWay"));
        phone.tap("rl_balancePay").tap("tv_pay");
        phone.tap("tv_dialogCancel");
        assertEquals("2", order().get("payWay").getAsString());
        assertEquals("188.0", order().get("couponsAmt").getAsString());
    }

    @Test
    public void noPayWayChosenIsNotSubmitted() {
        setting("defaultPayWay", "");
        checkout().tap("tv_cancel").tap("tv_pay");
        phone.tap("tv_dialogCancel");
        assertEquals("您还没有选择支付方式...", ShadowToast.getTextOfLatestToast());
        assertEquals(5, server.list("orders").size());
    }

    @Test
    public void codLeavesOutCouponsMjAndFullGiftsWhenTheSettingsSaySo() {
        setting("autoCoupons", "0");
        setting("codPayMjFlag", "0");
        setting("codPayMzFlag", "0");
        checkout();
        assertEquals("货到付款不能使用优惠券", text("tv_couponMsg"));
        assertEquals(View.GONE, phone.find("lv_goods").findViewById(com.bradavia.cywl.R.id.rl_mj).getVisibility());
        assertEquals("此活动不支持货到付款", text("tv_fullGiftMsg"));
        assertEquals("188.0", text("tv_payMoney"));
        phone.tap("tv_pay");
        assertFalse(order().has("couponsNo"));
        assertEquals("矿泉水 550ml×4 雪碧330ml×2", details());
    }

    @Test
    public void emptySettlementGoesBackToTheCart() {
        cart();
        server.data.getAsJsonObject("carts").add("13800000001", new JsonArray());
        phone.tap("tv_settle");
        assertEquals("获取结算商品失败，请返回购物车重试。", text("tv_dialogMsg"));
        phone.tap("tv_dialogOk");
        assertTrue(phone.front() instanceof MainAct);
    }

    @Test
    public void refusedOrderShowsTheServersMessage() {
        checkout().tap("tv_cancel");
        server.data.getAsJsonObject("coupons").add("13800000001", new JsonArray());
        phone.tap("tv_pay");
        phone.tap("tv_dialogCancel");
        assertEquals("优惠券已使用或不存在", text("tv_dialogMsg"));
        phone.tap("tv_dialogOk");
        assertTrue(phone.front() instanceof Act_Pay);
        assertEquals(5, server.list("orders").size());
    }
}
