/*
 * Tests the home tab, whose content is a WebView page that calls back into the app through a
 * JavaScript interface named "jsObj". js finds an interface method by name and argument count and
 * runs it on a separate "JavaBridge" HandlerThread, as a real WebView does. It then settles the
 * phone so whatever the call posted to the main thread runs, and the @After method quits that
 * thread. Other tests check the loaded URL, tab switching, the load-error page with
 * pull-to-refresh, and the draggable common-goods button.
 */
package com.bradavia.cywl.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bradavia.cywl.AppTestCase;
import com.bradavia.cywl.constant.Constant;
import com.bradavia.cywl.request.OpickLoader;
import com.bradavia.cywl.ui.activity.Act_Activity;
import com.bradavia.cywl.ui.activitydealer.Act_ActivityDealer;
import com.bradavia.cywl.ui.bundlegoods.BundleGoodsActivity;
import com.bradavia.cywl.ui.commongoods.Act_CommonGoods;
import com.bradavia.cywl.ui.goodsdetail.Act_GoodsDetail;
import com.bradavia.cywl.ui.login.LoginAct;
import com.bradavia.cywl.ui.main.MainAct;
import com.bradavia.cywl.ui.notice.Act_Notice;
import com.bradavia.cywl.ui.page.Act_ExternalLinking;
import com.bradavia.cywl.ui.page.Act_GetCoupon;
import com.bradavia.cywl.ui.page.Act_IntegralExchange;
import com.bradavia.cywl.ui.page.Act_Seckill;
import com.bradavia.cywl.ui.searchgoods.Act_SearchGoods;
import com.bradavia.cywl.ui.special.Act_Special;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.FutureTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestCase {
    /**
     * Set by home() after login, from the view with id "webview".
     */
    private WebView webView;
    /**
     * Created on the first js call and reused by the later calls in the same test.
     */
    private Handler bridge;

    @After
    public void quitBridge() {
        if (bridge != null) {
            // quitSafely lets tasks that are already due finish before the thread's looper stops.
            bridge.getLooper().quitSafely();
        }
    }

    private void home() {
        login("13800000001", "888888");
        webView = (WebView) phone.find("webview");
    }

    private String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    /** Calls the page's "jsObj" on a thread of its own, as the WebView's JavaBridge thread does. */
    private void js(String name, final Object... args) throws Exception {
        final Object jsObj = shadowOf(webView).getJavascriptInterface("jsObj");
        Method method = null;
        for (Method m : jsObj.getClass().getMethods()) {
            // Overloads are told apart by argument count, as with the three- and four-argument
            // toActivity; with no break, the last match wins.
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                method = m;
            }
        }
        final Method call = method;
        // setAccessible lets invoke reach a public method declared on a class that is not itself
        // public.
        call.setAccessible(true);
        if (bridge == null) {
            HandlerThread thread = new HandlerThread("JavaBridge");
            thread.start();
            bridge = new Handler(thread.getLooper());
        }
        // The FutureTask carries the call to the bridge thread, and get waits for it and rethrows
        // any failure as an ExecutionException, so a throwing interface method fails the test.
        FutureTask<Object> task = new FutureTask<>(() -> call.invoke(jsObj, args));
        bridge.post(task);
        task.get();
        // Settling runs what the call posted to the main thread, such as starting a screen or
        // showing a dialog.
        phone.settle();
    }

    private void opens(Class<?> screen, String title, String content) {
        Activity front = phone.front();
        assertEquals(screen, front.getClass());
        assertEquals(title, text("tv_title"));
        if (content != null) {
            assertEquals(content, text("tv_content"));
        }
        // Going back after each check returns to the home screen for the next link.
        phone.back();
    }

    @Test
    public void homeShowsTheAccountsPageAndItsNoticeCount() {
        home();
        // The expected URL carries the first user's token from the server data and the picture URL
        // from the setting loaded at login.
        String url = server.baseUrl() + "supplyapp/b2bIndex/index.html?branchNo=0001&token="
                + server.data.getAsJsonArray("users").get(0).getAsJsonObject().get("token").getAsString()
                + "&dbranchNo=DB001&username=13800000001&platform=1&requestImgUrl=" + Constant.getCommonSetting().getPicUrl();
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertEquals("2", text("tv_msgCount"));
    }

    @Test
    public void tabsSwitchTheHomeAwayAndBack() {
        home();
        String url = shadowOf(webView).getLastLoadedUrl();
        phone.tap("tv_tabOrder");
        assertFalse(webView.isShown());
        phone.tap("tv_tabHome");
        // The WebView is looked up again after the tab switch and still shows the URL it loaded
        // before.
        assertEquals(url, shadowOf((WebView) phone.find("webview")).getLastLoadedUrl());
        assertEquals("2", text("tv_msgCount"));
    }

    @Test
    public void pageLinksOpenTheirScreensWithTheirData() throws Exception {
        home();
        // For type 1 the data value, 1, 2 or 3, picks the screen; type 9 needs no data.
        js("toActivity", 1, "1", "");
        opens(Act_GetCoupon.class, "领券中心", null);
        js("toActivity", 1, "2", "");
        opens(Act_IntegralExchange.class, "积分兑换", null);
        js("toActivity", 1, "3", "");
        opens(Act_Special.class, "特价专区", null);
        js("toActivity", 9, "", "");
        opens(Act_Seckill.class, "秒杀", null);
        // 服务器按它的数据给页面的链接 (页面用地址上的账号去要), 每种点开一个
        String query = Uri.parse(shadowOf(webView).getLastLoadedUrl()).getEncodedQuery();
        // Asks the stub server's links endpoint directly, using the page URL's query so the same
        // account's links come back, and posts no form fields.
        JsonArray links = JsonParser.parseString(OpickLoader.post(server.baseUrl() + "supplyapp/b2bIndex/links?" + query,
                new HashMap<String, String>())).getAsJsonObject().getAsJsonArray("data");
        Set<Integer> types = new HashSet<>();
        for (JsonElement e : links) {
            JsonObject link = e.getAsJsonObject();
            int type = link.get("type").getAsInt();
            String data = link.get("data").getAsString(), title = link.get("title").getAsString();
            // Only the first link of each type is opened.
            if (!types.add(type)) {
                continue;
            }
            if (type == 10) {
                // Type 10 uses the four-argument toActivity and passes the link's shipperNo as
                // well.
                js("toActivity", type, data, title, link.get("shipperNo").getAsString());
                opens(Act_ActivityDealer.class, title, "活动编号：" + data + "\n供应商编号：" + link.get("shipperNo").getAsString());
            } else if (type == 3) {
                js("toActivity", type, data, title);
                opens(Act_Activity.class, title, "活动编号：" + data);
            } else if (type == 7) {
                js("toActivity", type, data, title);
                // An external link loads its data as the URL of wv_external.
                assertEquals(data, shadowOf((WebView) phone.find("wv_external")).getLastLoadedUrl());
                opens(Act_ExternalLinking.class, title, null);
            } else if (type == 2) {
                js("toActivity", type, data, title);
                assertEquals(title, text("tv_name"));
                // A goods link opens the detail of the item number in data, and the shown name
                // equals the link's title.
                assertEquals("货号:" + data, text("tv_itemNo"));
                opens(Act_GoodsDetail.class, "商品详情", null);
            } else if (type == 8) {
                js("toActivity", type, data, title);
                opens(BundleGoodsActivity.class, "组合促销", "促销单号：" + data);
            }
        }
        // The server data must hold all five of these types, or the loop above would leave some of
        // them unchecked.
        assertEquals(new HashSet<>(Arrays.asList(2, 3, 7, 8, 10)), types);
        assertTrue(phone.front() instanceof MainAct);
    }

    @Test
    public void searchAndMessageEntries() {
        home();
        phone.tap("tv_searchGoods");
        opens(Act_SearchGoods.class, "搜索商品", null);
        phone.tap("rl_message");
        opens(Act_Notice.class, "消息通知", null);
    }

    @Test
    public void pageShowsLoadingAndAlerts() throws Exception {
        home();
        // showLoding is the interface's own spelling: true shows a ProgressDialog and false hides
        // it.
        js("showLoding", true);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
        js("showLoding", false);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // After an alert of type "1", its button just closes it and the home screen stays; after
        // type "2", the button sends the user to the login screen.
        js("alert", "1", "本店今日 18:00 截单");
        // 弹窗属于主线程，不属于 JavaBridge 线程
        assertEquals(Looper.getMainLooper(), ShadowDialog.getLatestDialog().getWindow().getDecorView().getHandler().getLooper());
        assertEquals("确定", text("tv_dialogOk"));
        phone.tap("tv_dialogOk");
        assertTrue(phone.front() instanceof MainAct);
        js("alert", "2", "登录已失效，请重新登录");
        assertEquals("登录已失效，请重新登录", text("tv_dialogMsg"));
        phone.tap("tv_dialogOk");
        assertTrue(phone.front() instanceof LoginAct);
    }

    @Test
    public void loadErrorShowsNoWifiAndPullingReloads() throws Exception {
        home();
        String url = shadowOf(webView).getLastLoadedUrl();
        // -2 is the value of WebViewClient.ERROR_HOST_LOOKUP, and the app answers this error by
        // loading its local no-Wi-Fi page.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "net::ERR_CONNECTION_REFUSED", url);
        assertEquals("file:///android_asset/html/no_wifi.html", shadowOf(webView).getLastLoadedUrl());
        // 下拉: 松手后动画结束时控件调用的监听 (Robolectric 不跑视图动画)
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) phone.find("swipe_container");
        // mListener is the private field where SwipeRefreshLayout keeps the listener given to
        // setOnRefreshListener.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The refresh reloads the URL from before the error, not the error page, and leaves the
        // layout not refreshing.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertFalse(swipe.isRefreshing());
    }

    private void touch(View view, int action, int x, int y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void commonGoodsButtonDragsAndTaps() {
        home();
        View button = phone.find("btn_commonGoods");
        int left = button.getLeft();
        // 只沿一个方向拖动也是拖动, 不是点击
        touch(button, MotionEvent.ACTION_DOWN, 300, 300);
        touch(button, MotionEvent.ACTION_MOVE, 250, 300);
        touch(button, MotionEvent.ACTION_MOVE, 200, 300);
        touch(button, MotionEvent.ACTION_UP, 200, 300);
        phone.settle();
        // The button's left edge moves by the full 200 − 300 = −100, and no screen opens.
        assertEquals(left - 100, button.getLeft());
        assertTrue(phone.front() instanceof MainAct);
        // 点一下: 常购商品
        touch(button, MotionEvent.ACTION_DOWN, 200, 300);
        touch(button, MotionEvent.ACTION_UP, 200, 300);
        phone.settle();
        opens(Act_CommonGoods.class, "常购商品", null);
    }
}
