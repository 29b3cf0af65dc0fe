package com.bradavia.cywl.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bradavia.cywl.AppTestCase;
import com.bradavia.cywl.bean.Admin;
import com.bradavia.cywl.constant.Constant;
import com.bradavia.cywl.start.Phone;
import com.bradavia.cywl.ui.order.Act_Order;
import com.bradavia.cywl.ui.orderdetail.Act_OrderDetail;
import com.bradavia.cywl.ui.returnOrder.Act_ReturnOrder;
import com.bradavia.cywl.utils.system.Tools;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@Config(qualifiers = "h2000dp")
public class OrderTest extends AppTestCase {

    // TODO: 登录合入后改为 login(..) 再点订单页
    private Phone open(String user, String supplyFlag) throws Exception {
        JsonObject u = new JsonObject();
        u.addProperty("username", user);
        u.addProperty("token", "t");
        u.addProperty("branchNo", "0001");
        u.addProperty("dbBranchNo", "DB001");
        server.list("users").add(u);
        Constant.setAdmin(Tools.getGson().fromJson(u, Admin.class));
        Bundle bundle = new Bundle();
        bundle.putString("supplyFlag", supplyFlag);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Act_Order.class).putExtra("bundle", bundle);
        Method start = Phone.class.getDeclaredMethod("start", Intent.class, int.class);
        start.setAccessible(true);
        start.invoke(phone, intent, -1);
        phone.settle();
        return phone;
    }

    private String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    /** The text of view id in each row of the list. */
    private List<String> rows(String list, String id) {
        RecyclerView rcv = (RecyclerView) phone.find(list);
        int tv = rcv.getResources().getIdentifier(id, "id", "com.bradavia.cywl");
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rcv.getChildCount(); i++) {
            texts.add(((TextView) rcv.getChildAt(i).findViewById(tv)).getText().toString());
        }
        return texts;
    }

    @Test
    public void eachSupplyFlagListsItsOrdersUnderItsTitle() throws Exception {
        open("13800000001", "0");
        assertEquals("全部订单", text("tv_title"));
        assertEquals(Arrays.asList("XS20240315005", "BH20240312004", "XS20240310003", "XS20240305002", "XS20240301001"), rows("rcv_order", "tv_orderNo"));
        assertEquals(Arrays.asList("已取消", "已完成", "发货中", "已提交", "未提交"), rows("rcv_order", "tv_orderState"));
        assertEquals("(货主业务员)", rows("rcv_order", "tv_salesman").get(2));
    }

    @Test
    public void typingASheetNumberFiltersOrders() throws Exception {
        open("13800000001", "0").type("et_orderNo", "0310");
        assertEquals(Arrays.asList("XS20240310003"), rows("rcv_order", "tv_orderNo"));
        phone.type("et_orderNo", " ");
        assertEquals(5, rows("rcv_order", "tv_orderNo").size());
    }

    @Test
    public void typingASheetNumberFiltersReturnOrders() throws Exception {
        open("13800000001", "5").type("et_orderNo", "0325");
        assertEquals(Arrays.asList("TH20240325002"), rows("rcv_order", "tv_orderNo"));
        // 回到列表重新加载后仍按输入的单号筛选
        phone.tap("ll_item").back();
        assertEquals(Arrays.asList("TH20240325002"), rows("rcv_order", "tv_orderNo"));
    }

    @Test
    public void anOrderOpensItsDetailFromTheServer() throws Exception {
        open("13800000001", "2").tap("ll_item");
        assertTrue(phone.front() instanceof Act_OrderDetail);
        assertEquals("XS20240310003", text("tv_orderNo"));
        assertEquals("2024-03-10 10:30:00", text("tv_createDate"));
        assertEquals("¥84.0", text("tv_money"));
        assertEquals(Arrays.asList("矿泉水 550ml", "绿茶 500ml"), rows("rcv_goods", "tv_goodsName"));
        assertEquals(Arrays.asList("x2", "x3"), rows("rcv_goods", "tv_goodsNum"));
    }

    @Test
    public void aReturnOrderOpensWithItsLines() throws Exception {
        open("13800000001", "5");
        assertEquals("退货单", text("tv_title"));
        assertEquals(Arrays.asList("已提交申请", "退货完成"), rows("rcv_order", "tv_orderState"));
        phone.tap("ll_item");
        assertTrue(phone.front() instanceof Act_ReturnOrder);
        assertEquals("TH20240320001", text("tv_orderNo"));
        assertEquals("46.0", text("tv_returnMoney"));
        assertEquals(Arrays.asList("￥23.0", "￥23.0"), rows("rcy_returnOrder", "tv_goodsPrice"));
    }

    @Test
    public void anAccountWithoutOrdersSeesTheEmptyPage() throws Exception {
        open("13800000002", "0");
        assertEquals(View.VISIBLE, phone.find("ll_noFind").getVisibility());
    }

    @Test
    public void aRefusingServerShowsItsMessageAndTheEmptyPage() throws Exception {
        open("13800000001", "0");
        server.data.add("orders", new JsonArray());
        phone.tap("ll_item");
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
        // 登录失效：回到列表重新加载时服务器拒绝
        server.list("users").get(0).getAsJsonObject().addProperty("token", "other");
        phone.back();
        assertEquals(View.VISIBLE, phone.find("ll_noFind").getVisibility());
    }

    @Test
    public void anUnreachableServerShowsTheEmptyPage() throws Exception {
        server.stop();
        open("13800000001", "5");
        assertEquals(View.VISIBLE, phone.find("ll_noFind").getVisibility());
    }
}
