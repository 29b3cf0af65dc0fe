/*
 * Checks the order screens reached from the orders tab. It covers each entry's title, sheet
 * numbers and states, filtering by a typed sheet number, and the order and return-order details
 * loaded from the test server. It also covers the empty page shown when the server has no orders,
 * refuses or cannot be reached. Rows are read through rows(), which sees only the rows the
 * RecyclerView has laid out. The tall screen set by Config keeps every row of these lists laid
 * out.
 */
package com.bradavia.cywl.order;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bradavia.cywl.AppTestCase;
import com.bradavia.cywl.start.Phone;
import com.bradavia.cywl.ui.orderdetail.Act_OrderDetail;
import com.bradavia.cywl.ui.returnOrder.Act_ReturnOrder;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@Config(qualifiers = "h2000dp")
public class OrderTest extends AppTestCase {

    /** Logs in and taps the orders tab, then the entry row. */
    private Phone orders(String user, String pass, String row) {
        // Returns the Phone so a test can keep chaining taps or typing on the opened list.
        return login(user, pass).tap("tv_tabOrder").tap(row);
    }

    private String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    /** The text of view id in each row of the list. */
    private List<String> rows(String list, String id) {
        RecyclerView rcv = (RecyclerView) phone.find(list);
        // Resolves the row's view id by name in the app's package, so ids are passed as strings,
        // just as phone.find takes them.
        int tv = rcv.getResources().getIdentifier(id, "id", "com.bradavia.cywl");
        List<String> texts = new ArrayList<>();
        // Walks only the attached child rows, in layout order, which is the order the list shows
        // them.
        for (int i = 0; i < rcv.getChildCount(); i++) {
            texts.add(((TextView) rcv.getChildAt(i).findViewById(tv)).getText().toString());
        }
        return texts;
    }

    /**
     * Each entry holds the id to tap, the expected title, then the sheet numbers and the states in
     * list order. The all-orders list holds five orders, newest first, and each other entry holds
     * the subset in its state. Return orders are in their own list. Back returns to the tab before
     * the next entry.
     */
    @Test
    public void eachEntryListsItsOrdersUnderItsTitle() {
        login("13800000001", "888888").tap("tv_tabOrder");
        String[][] entries = {
                {"tv_allOrder", "全部订单", "XS20240315005 BH20240312004 XS20240310003 XS20240305002 XS20240301001", "已取消 已完成 发货中 已提交 未提交"},
                {"tv_waitPay", "待付款", "XS20240305002 XS20240301001", "已提交 未提交"},
                {"tv_waitReceive", "待收货", "XS20240310003", "发货中"},
                {"tv_finished", "已完成", "BH20240312004", "已完成"},
                {"tv_cancelled", "已取消", "XS20240315005", "已取消"},
                {"tv_returnOrder", "退货单", "TH20240320001 TH20240325002", "已提交申请 退货完成"}};
        for (String[] entry : entries) {
            phone.tap(entry[0]);
            assertEquals(entry[1], text("tv_title"));
            assertEquals(entry[2], String.join(" ", rows("rcv_order", "tv_orderNo")));
            assertEquals(entry[3], String.join(" ", rows("rcv_order", "tv_orderState")));
            phone.back();
        }
    }

    /**
     * Typing 0310 keeps only XS20240310003, and a single space brings back all five, so a blank
     * filter lists everything.
     */
    @Test
    public void typingASheetNumberFiltersOrders() {
        orders("13800000001", "888888", "tv_allOrder").type("et_orderNo", "0310");
        assertEquals(Arrays.asList("XS20240310003"), rows("rcv_order", "tv_orderNo"));
        phone.type("et_orderNo", " ");
        assertEquals(5, rows("rcv_order", "tv_orderNo").size());
    }

    @Test
    public void typingASheetNumberFiltersReturnOrders() {
        // Of the two return orders, only TH20240325002 contains 0325.
        orders("13800000001", "888888", "tv_returnOrder").type("et_orderNo", "0325");
        assertEquals(Arrays.asList("TH20240325002"), rows("rcv_order", "tv_orderNo"));
        // 回到列表重新加载后仍按输入的单号筛选
        phone.tap("ll_item").back();
        assertEquals(Arrays.asList("TH20240325002"), rows("rcv_order", "tv_orderNo"));
    }

    @Test
    public void anOrderOpensItsDetailFromTheServer() {
        // The waiting-delivery order's detail is fetched from the server and shows its date,
        // total, and each goods line with its count.
        orders("13800000001", "888888", "tv_waitReceive").tap("ll_item");
        assertTrue(phone.front() instanceof Act_OrderDetail);
        assertEquals("XS20240310003", text("tv_orderNo"));
        assertEquals("2024-03-10 10:30:00", text("tv_createDate"));
        assertEquals("¥84.0", text("tv_money"));
        assertEquals(Arrays.asList("矿泉水 550ml", "绿茶 500ml"), rows("rcv_goods", "tv_goodsName"));
        assertEquals(Arrays.asList("x2", "x3"), rows("rcv_goods", "tv_goodsNum"));
    }

    @Test
    public void aReturnOrderOpensWithItsLines() {
        // The first return order shows a refund of 46.0, made up of two lines at ￥23.0 each.
        orders("13800000001", "888888", "tv_returnOrder");
        phone.tap("ll_item");
        assertTrue(phone.front() instanceof Act_ReturnOrder);
        assertEquals("TH20240320001", text("tv_orderNo"));
        assertEquals("46.0", text("tv_returnMoney"));
        assertEquals("已提交申请", text("tv_returnState"));
        assertEquals(Arrays.asList("￥23.0", "￥23.0"), rows("rcy_returnOrder", "tv_goodsPrice"));
    }

    @Test
    public void anAccountWithoutOrdersSeesTheEmptyPage() {
        // The second account has no orders, so the no-result layout is shown.
        orders("13800000002", "123456", "tv_allOrder");
        assertEquals(View.VISIBLE, phone.find("ll_noFind").getVisibility());
    }

    @Test
    public void aRefusingServerShowsItsMessageAndTheEmptyPage() {
        // Emptying the server's orders makes the detail request fail with the server's message.
        // Changing the user's token then makes the reload on back fail too, so the list falls back
        // to the empty page.
        orders("13800000001", "888888", "tv_allOrder");
        server.data.add("orders", new JsonArray());
        phone.tap("ll_item");
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
        // 登录失效：回到列表重新加载时服务器拒绝
        server.list("users").get(0).getAsJsonObject().addProperty("token", "other");
        phone.back();
        assertEquals(View.VISIBLE, phone.find("ll_noFind").getVisibility());
    }

    @Test
    public void anUnreachableServerShowsItsMessageAndTheEmptyPage() {
        // After the server stops, the detail request fails with its toast, and the reload on back
        // leaves the empty page.
        orders("13800000001", "888888", "tv_allOrder");
        server.stop();
        phone.tap("ll_item");
        assertEquals("获取订单详情失败", ShadowToast.getTextOfLatestToast());
        phone.back();
        assertEquals(View.VISIBLE, phone.find("ll_noFind").getVisibility());
    }
}
