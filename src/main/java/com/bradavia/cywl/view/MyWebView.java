/*
 * WebView with JavaScript enabled that calls an optional listener whenever a page finishes
 * loading.
 */
package com.bradavia.cywl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 开启 JavaScript 的 WebView; 页面加载完成时通知 PlayFinish
 */
public class MyWebView extends WebView {

    public interface PlayFinish {
        void onPlayFinish();
    }

    private PlayFinish playFinish;

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        // Setting a WebViewClient also keeps link navigation inside this view.
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The listener is optional. Loads before setPlayFinish are not reported.
                if (playFinish != null) {
                    playFinish.onPlayFinish();
                }
            }
        });
    }

    public void setPlayFinish(PlayFinish playFinish) {
        this.playFinish = playFinish;
    }
}
