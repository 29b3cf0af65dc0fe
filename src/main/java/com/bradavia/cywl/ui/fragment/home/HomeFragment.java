/*
 * Hosts the home screen: a web page in a pull-to-refresh WebView, a message count badge and a
 * draggable button. init builds the page address from the logged-in account and common settings,
 * loads it, and registers a JavaScript bridge. Through the bridge the page opens native screens,
 * toggles the loading indicator and raises dialogs. Bridge calls go through goActivity, which maps
 * a numeric type to a target screen and its extras, and a re-login dialog reaches LoginAct through
 * onDismiss. The draggable button shares the touch fields below across down, move and up events,
 * and a short, still touch counts as a tap.
 */
package com.bradavia.cywl.ui.fragment.home;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.bradavia.cywl.R;
import com.bradavia.cywl.base.BaseMVPFragment;
import com.bradavia.cywl.constant.Constant;
import com.bradavia.cywl.dialog.Dialog_Custom;
import com.bradavia.cywl.request.RequestsURL;
import com.bradavia.cywl.ui.activity.Act_Activity;
import com.bradavia.cywl.ui.activitydealer.Act_ActivityDealer;
import com.bradavia.cywl.ui.bundlegoods.BundleGoodsActivity;
import com.bradavia.cywl.ui.commongoods.Act_CommonGoods;
import com.bradavia.cywl.ui.goodsdetail.Act_GoodsDetail;
import com.bradavia.cywl.ui.login.LoginAct;
import com.bradavia.cywl.ui.notice.Act_Notice;
import com.bradavia.cywl.ui.page.Act_ExternalLinking;
import com.bradavia.cywl.ui.page.Act_GetCoupon;
import com.bradavia.cywl.ui.page.Act_IntegralExchange;
import com.bradavia.cywl.ui.page.Act_Seckill;
import com.bradavia.cywl.ui.searchgoods.Act_SearchGoods;
import com.bradavia.cywl.ui.special.Act_Special;
import com.bradavia.cywl.utils.system.LogUtils;
import com.bradavia.cywl.view.MySwipeRefreshLayout;
import com.bradavia.cywl.view.MyWebView;

/**
 * @Description: 首页
 */
public class HomeFragment extends BaseMVPFragment<IHomeView, HomePresenter> implements IHomeView, Dialog_Custom.ICustomDialog {

    /**
     * Root layout inflated by initView; init looks up every child control in it, so initView must
     * have run first.
     */
    private View view;

    //============================控件===========================
    private ImageView iv_homeLogo;
    private TextView tv_msgCount;
    private Button btn_commonGoods;
    private RelativeLayout rl_content;
    private MyWebView webView;
    private MySwipeRefreshLayout swipe;


    private int screenHeight = 0;//可拖动区域高度
    private int screenWidth = 0;//可拖动区域宽度

    /**
     * Raw screen coordinates of the previous touch event; each move shifts the button by the
     * difference and then overwrites them.
     */
    private int lastX = 0;
    private int lastY = 0;
    /**
     * Raw coordinates of the initial press, compared with the last position on release to tell a
     * tap from a drag.
     */
    private int startX = 0;
    private int startY = 0;
    private long touchTime = 0;//按住控件时间

    /**
     * Clamped bounds for the button, computed on each move and passed straight to layout.
     */
    private int left = 0;
    private int top = 0;
    private int right = 0;
    private int bottom = 0;

    /**
     * Full home page address with its account query values, kept so that pull-to-refresh reloads
     * the same page.
     */
    private String url;

    @Override
    protected View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.fra_home, null);
        return view;
    }

    @Override
    public HomePresenter initPresenter() {
        return new HomePresenter(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        iv_homeLogo = view.findViewById(R.id.iv_homeLogo);
        tv_msgCount = view.findViewById(R.id.tv_msgCount);
        rl_content = view.findViewById(R.id.rl_content);
        btn_commonGoods = view.findViewById(R.id.btn_commonGoods);
        webView = view.findViewById(R.id.webview);
        swipe = view.findViewById(R.id.swipe_container);

        btn_commonGoods.setOnTouchListener(myOnTouchListener);

        // Values come from the current admin account and common settings held in Constant,
        // appended in this fixed order after the page path.
        url = RequestsURL.getBaseUrl()
                + "supplyapp/b2bIndex/index.html?branchNo="
                + Constant.getAdmin().getBranchNo()
                + "&token="
                + Constant.getAdmin().getToken()
                + "&dbranchNo="
                + Constant.getAdmin().getDbBranchNo()
                + "&username="
                + Constant.getAdmin().getUsername()
                + "&platform=1"
                + "&requestImgUrl="
                + Constant.getCommonSetting().getPicUrl();

        // Logs only the page path, leaving out the token and the other query values.
        LogUtils.i("FragmentHome", "首页地址：" + RequestsURL.getBaseUrl() + "supplyapp/b2bIndex/index.html");

        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // History is cleared before reloading so the back stack does not grow with each
                // refresh; the spinner is dismissed at once rather than when the page finishes.
                webView.clearHistory();
                webView.loadUrl(url);
                swipe.setRefreshing(false);
                LogUtils.i("FragmentHome", "首页地址：" + RequestsURL.getBaseUrl() + "supplyapp/b2bIndex/index.html");
            }
        });
        swipe.setColorSchemeColors(Color.BLUE, Color.WHITE, Color.BLUE, Color.WHITE);
        swipe.setRefreshing(false);


        webView.getSettings().setDefaultTextEncodingName("utf-8");//设置文本编码
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        webView.setBackgroundColor(Color.TRANSPARENT);
        // Exposes JavaScriptObject to page scripts as the global jsObj; only its
        // @JavascriptInterface methods can be called from the page.
        webView.addJavascriptInterface(new JavaScriptObject(), "jsObj");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView webView, int errorCode, String description,
                                        String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                LogUtils.i("错误码：" + errorCode);
                // Replaces the failed page with a bundled offline page; the outer field is named
                // explicitly because the parameter shadows it.
                HomeFragment.this.webView.loadUrl("file:///android_asset/html/no_wifi.html");
            }

            //拦截页面内跳转，只隐藏页脚广告
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning true cancels navigation to the requested url, so the WebView stays on
                // the current page and only runs this script.
                webView.loadUrl("javascript:function setTop(){document.querySelector('.ad-footer').style.display=\"none\";}setTop();");
                return true;
            }
        });
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing true also removes the on-disk cache, not just memory; together with
        // LOAD_NO_CACHE, the next visit fetches everything fresh.
        webView.clearCache(true);
        webView.clearHistory();
    }

    /**
     * Bridge object whose methods the page calls through jsObj; each one forwards to fragment
     * methods.
     */
    class JavaScriptObject {

        @JavascriptInterface
        public void toActivity(int type, String data, String title, String shipperNo) {
            // goActivity runs first for every type, but type 10 matches none of its cases, so for
            // 10 only the dealer screen below opens. Example: toActivity(10, d, t, s) opens
            // Act_ActivityDealer with data, title and shipperNo, while toActivity(2, d, t, s)
            // opens goods detail and ignores shipperNo.
            goActivity(type, data, title);
            if (type == 10) {
                Bundle bundle = new Bundle();
                bundle.putString("data", data);
                bundle.putString("title", title);
                bundle.putString("shipperNo", shipperNo);
                openActivity(Act_ActivityDealer.class, bundle);
            }
        }

        @JavascriptInterface
        public void toActivity(int type, String data, String title) {
            goActivity(type, data, title);
        }

        @JavascriptInterface
        public void showLoding(boolean isShow) {
            LogUtils.i("展示加载动画");
            // true shows the loading indicator with the same text as showLoading; false hides it.
            if (isShow) {
                bShowLoading(true, "正在加载...");
            } else {
                bHideLoading();
            }
        }

        @JavascriptInterface
        public void alert(final String type, final String message) {
            LogUtils.i("弹窗展示报错信息  type=" + type + "  message=" + message);
            //桥接方法在 JavaBridge 线程上调用，弹窗回到主线程
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Type "2" builds a re-login dialog labelled 2, which onDismiss turns into
                    // opening LoginAct; any other type gets a plain confirm dialog labelled 1.
                    if ("2".equals(type)) {
                        new Dialog_Custom(getActivity(), HomeFragment.this, message, "重新登录", 2).showDialog();
                    } else {
                        new Dialog_Custom(getActivity(), HomeFragment.this, message, "确定", 1).showDialog();
                    }
                }
            });
        }
    }


    /**
     * 设置消息数量
     *
     * @param count
     */
    public void setMsgCount(int count) {
        // Zero or a negative count hides the badge; for example, 0 hides it and 5 shows the text
        // "5".
        if (count <= 0) {
            tv_msgCount.setVisibility(View.GONE);
        } else {
            tv_msgCount.setVisibility(View.VISIBLE);
            tv_msgCount.setText(count + "");
        }
    }

    @OnClick({R.id.tv_searchGoods, R.id.rl_message})
    public void onClick(View view) {
        // Bound by ButterKnife to the search box and the message area; any other id does nothing.
        switch (view.getId()) {
            case R.id.tv_searchGoods:
                openActivity(Act_SearchGoods.class, null);
                break;
            case R.id.rl_message:
                openActivity(Act_Notice.class, null);
                break;
            default:
                break;
        }
    }

    @Override
    public void showLoading() {
        bShowLoading(true, "正在加载...");
    }

    @Override
    public void hideLoading() {
        bHideLoading();
    }

    /**
     * Maps a bridge type code to a screen. Type 1 picks coupon, points exchange or special by data
     * "1", "2" or "3"; 2 opens goods detail with data as itemNo; 3 the activity page; 7 an
     * external link with data as url; 8 bundle goods with data as promotionSheetNo; 9 the flash
     * sale. Any other type, or any other data for type 1, opens nothing.
     */
    private void goActivity(int type, String data, String title) {

        switch (type) {
            case 1:
                if("1".equals(data)){
                    openActivity(Act_GetCoupon.class,null);
                }else if("2".equals(data)){
                    openActivity(Act_IntegralExchange.class,null);
                }else if("3".equals(data)){
                    openActivity(Act_Special.class,null);
                }

                break;
            case 2:
                Bundle bundle = new Bundle();
                bundle.putString("itemNo",data);
                openActivity(Act_GoodsDetail.class,bundle);
                break;
            case 3:
                Bundle bundle1 = new Bundle();
                bundle1.putString("data",data);
                bundle1.putString("title",title);
                openActivity(Act_Activity.class,bundle1);
                break;
            case 7:
                Bundle bundle3 = new Bundle();
                bundle3.putString("url",data);
                bundle3.putString("title",title);
                openActivity(Act_ExternalLinking.class,bundle3);
                break;
            case 8:
                Bundle bundle2 = new Bundle();
                bundle2.putString("promotionSheetNo",data);
                openActivity(BundleGoodsActivity.class, bundle2);
                break;
            case 9:
                openActivity(Act_Seckill.class,null);
                break;
            default:
                break;
        }
    }

    /**
     * 拖动控件设置点击和滑动监听
     */

    private View.OnTouchListener myOnTouchListener = new View.OnTouchListener() {

        // Drives the draggable button: a press records the start point and container size, a move
        // repositions the button inside the container, and a release decides between tap and drag.
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The container size is read on every press, so the clamp follows any change
                    // in its layout.
                    screenHeight = rl_content.getHeight();
                    screenWidth = rl_content.getWidth();
                    touchTime = System.currentTimeMillis();
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    startX = (int) event.getRawX();
                    startY = (int) event.getRawY();
                    break;

                case MotionEvent.ACTION_MOVE:
                    int dx = (int) event.getRawX() - lastX;
                    int dy = (int) event.getRawY() - lastY;

                    // The new bounds are the current bounds shifted by the finger delta, then
                    // clamped to the container.
                    left = view.getLeft() + dx;
                    top = view.getTop() + dy;
                    right = view.getRight() + dx;
                    bottom = view.getBottom() + dy;

                    // Clamping keeps the width and height fixed. Example: with a container 720
                    // wide and a button 120 wide, a move giving left -15 becomes left 0, right
                    // 120, and one giving right 760 becomes right 720, left 600.
                    if (left < 0) {
                        left = 0;
                        right = left + view.getWidth();
                    }

                    if (right > screenWidth) {
                        right = screenWidth;
                        left = right - view.getWidth();
                    }

                    if (top < 0) {
                        top = 0;
                        bottom = top + view.getHeight();
                    }

                    if (bottom > screenHeight) {
                        bottom = screenHeight;
                        top = bottom - view.getHeight();
                    }

                    view.layout(left, top, right, bottom);

                    // Updated after each move so the next delta is measured from this event, not
                    // from the press.
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();

                    break;

                case MotionEvent.ACTION_UP:
                    //触摸时长不足1秒且移动距离小于5像素时视为单击
                    if ((System.currentTimeMillis() - touchTime) < 1000
                            && (Math.abs(startX - lastX) < 5 && Math.abs(startY - lastY) < 5)) {
                        // Example: a press at (100, 200), a last move at (103, 202) and a release
                        // after 400 ms give offsets under 5 and a time under 1000, so
                        // Act_CommonGoods opens.
                        openActivity(Act_CommonGoods.class, null);
                    }

                    //设置开始移动的位置，避免跨度过大
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(view.getWidth(), view.getHeight());
                    // layout only moves the view until the next layout pass; storing the position
                    // as margins keeps the button where it was dropped when the parent lays out
                    // again.
                    layoutParams.setMargins(view.getLeft(), view.getTop(), 0, 0);
                    view.setLayoutParams(layoutParams);

                    break;

            }
            // Returning false leaves the event unconsumed, so other handlers on the button still
            // receive it.
            return false;
        }
    };

    @Override
    public void onDismiss(int label) {
        // Label 2 comes from the re-login dialog built in alert; closing any other dialog does
        // nothing.
        if (label == 2) {
            openActivity(LoginAct.class, null);
        }
    }
}
