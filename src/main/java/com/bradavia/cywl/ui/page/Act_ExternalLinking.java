/*
 * Shows a web page inside the app. The title and address come from the launch bundle's "title" and
 * "url" extras, and the page is loaded into a MyWebView.
 */
package com.bradavia.cywl.ui.page;

import android.os.Bundle;
import android.webkit.WebViewClient;

import com.bradavia.cywl.R;
import com.bradavia.cywl.base.BaseMvpActivity;
import com.bradavia.cywl.base.BasePresenter;
import com.bradavia.cywl.view.MyWebView;

/**
 * 外部链接：在网页中打开 url，标题为 title
 */
public class Act_ExternalLinking extends BaseMvpActivity<Object, BasePresenter<Object>> {

    @Override
    protected int initViewId() {
        return R.layout.act_external_linking;
    }

    @Override
    public BasePresenter<Object> initPresenter() {
        return new BasePresenter<>();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // getBundleExtra returns null when no "bundle" extra was passed, so callers must always
        // supply it.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        setTitle(bundle.getString("title"));
        MyWebView webView = findViewById(R.id.wv_external);
        webView.setWebViewClient(new WebViewClient());//链接在本页打开
        webView.loadUrl(bundle.getString("url"));
    }
}
