/*
 * Shows one picture full size, loading the address from the picUrl Intent extra into the screen's
 * image view with Glide.
 */
package com.bradavia.cywl.ui.bigpicture;

import android.os.Bundle;
import android.widget.ImageView;

import com.bradavia.cywl.R;
import com.bradavia.cywl.base.BaseMvpActivity;
import com.bradavia.cywl.base.BasePresenter;
import com.bumptech.glide.Glide;

/**
 * 查看大图: Intent 中的 "picUrl"
 */
public class Act_BigPicture extends BaseMvpActivity<Object, BasePresenter<Object>> {

    @Override
    protected int initViewId() {
        return R.layout.act_bigpicture;
    }

    @Override
    public BasePresenter<Object> initPresenter() {
        return new BasePresenter<>();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle("查看大图");
        // Glide.with(this) ties the load to this activity, so it stops when the activity is
        // destroyed.
        Glide.with(this).load(getIntent().getStringExtra("picUrl")).into((ImageView) findViewById(R.id.iv_bigPicture));
    }
}
