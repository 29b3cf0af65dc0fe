/*
 * Shows the combined-promotion screen with the promotion sheet number taken from the Bundle extra
 * named bundle; the presenter carries no logic.
 */
package com.bradavia.cywl.ui.bundlegoods;

import android.os.Bundle;
import android.widget.TextView;

import com.bradavia.cywl.R;
import com.bradavia.cywl.base.BaseMvpActivity;
import com.bradavia.cywl.base.BasePresenter;

/**
 * 组合促销
 */
public class BundleGoodsActivity extends BaseMvpActivity<Object, BasePresenter<Object>> {

    @Override
    protected int initViewId() {
        return R.layout.act_plain;
    }

    @Override
    public BasePresenter<Object> initPresenter() {
        return new BasePresenter<>();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The title is fixed; only the sheet number comes from the launching Intent, which must
        // carry the bundle extra.
        setTitle("组合促销");
        ((TextView) findViewById(R.id.tv_content)).setText("促销单号："
                + getIntent().getBundleExtra("bundle").getString("promotionSheetNo"));
    }
}
