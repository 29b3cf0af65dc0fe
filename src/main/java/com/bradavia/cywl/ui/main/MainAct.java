/*
 * Hosts the bottom tabs and swaps their fragments into the content area. It keeps one HomeFragment
 * for reuse and makes a new cart or order fragment on each visit. On start it shows home and asks
 * the presenter to load promotions. When the launching bundle sets isShowPas, it prompts a
 * password change through a dialog whose dismissal opens ChangePassAct. A static instance points
 * at the live activity until it is destroyed.
 */
package com.bradavia.cywl.ui.main;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bradavia.cywl.R;
import com.bradavia.cywl.base.BaseMvpActivity;
import com.bradavia.cywl.dialog.Dialog_Custom;
import com.bradavia.cywl.ui.changepass.ChangePassAct;
import com.bradavia.cywl.ui.fragment.cart.CartFragment;
import com.bradavia.cywl.ui.fragment.home.HomeFragment;
import com.bradavia.cywl.ui.order.OrderEntryFragment;

/**
 * 主界面: 底部三个标签 首页(0) 购物车(3) 我的订单(4), 内容放在 fl_content
 */
public class MainAct extends BaseMvpActivity<IMainView, MainPresenter> implements IMainView, Dialog_Custom.ICustomDialog, View.OnClickListener {
    /**
     * Set in init and cleared in onDestroy only if it still points at this activity, so destroying
     * an older instance does not wipe a newer one.
     */
    public static MainAct instance;
    private TextView tv_tabHome, tv_tabCart, tv_tabOrder;
    /**
     * Kept across tab switches so the home tab reuses one fragment. setMsgCount writes to it.
     */
    private HomeFragment homeFragment;

    @Override
    protected int initViewId() {
        return R.layout.act_main;
    }

    @Override
    public MainPresenter initPresenter() {
        return new MainPresenter(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        instance = this;
        tv_tabHome = findViewById(R.id.tv_tabHome);
        tv_tabCart = findViewById(R.id.tv_tabCart);
        tv_tabOrder = findViewById(R.id.tv_tabOrder);
        tv_tabHome.setOnClickListener(this);
        tv_tabCart.setOnClickListener(this);
        tv_tabOrder.setOnClickListener(this);
        setTabSelection(0);
        // This starts the promotion, cart and favourites loads. setTabSelection(0) above has
        // already asked for the message count.
        presenter.loadPromotion();
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null && bundle.getBoolean("isShowPas")) {
            // The last argument, 1, is the label handed back to onDismiss.
            new Dialog_Custom(this, this, "您正在使用初始密码，为了账号安全，请修改密码", "去修改", 1).showDialog();
        }
    }

    @Override
    public void onClick(View view) {
        // Any view other than the home and cart tabs maps to 4, the order tab.
        setTabSelection(view == tv_tabHome ? 0 : view == tv_tabCart ? 3 : 4);
    }

    public void setTabSelection(int index) {
        // All tabs are deselected first so that exactly one ends up selected. An index other than
        // 0, 3 or 4 leaves none selected and the content unchanged.
        tv_tabHome.setSelected(false);
        tv_tabCart.setSelected(false);
        tv_tabOrder.setSelected(false);
        switch (index) {
            case 0:
                tv_tabHome.setSelected(true);
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                }
                // Tapping home again replaces the fragment with itself and requests the message
                // count again.
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, homeFragment).commit();
                presenter.getMsgCount();
                break;
            case 3:
                tv_tabCart.setSelected(true);
                // Only the cart tab commits allowing state loss, so it does not throw after the
                // state has been saved. The other two use commit, which throws in that case.
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, new CartFragment()).commitAllowingStateLoss();
                break;
            case 4:
                tv_tabOrder.setSelected(true);
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, new OrderEntryFragment()).commit();
                break;
        }
    }

    @Override
    public void setMsgCount(int count) {
        // Reaches the reused home fragment. The count is requested only when the home tab is
        // chosen.
        homeFragment.setMsgCount(count);
    }

    @Override
    public void onDismiss(int label) {
        if (label == 1) {
            openActivity(ChangePassAct.class, null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }
}
