/*
 * User agreement screen. It reads the HTML file from assets once, while the screen starts up. It
 * renders that HTML as styled text in a single TextView and uses an empty base presenter, so it
 * makes no network call.
 */
package com.bradavia.cywl.ui.useragreement;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.bradavia.cywl.R;
import com.bradavia.cywl.base.BaseMvpActivity;
import com.bradavia.cywl.base.BasePresenter;

import java.io.IOException;
import java.util.Scanner;

/**
 * 用户协议: 显示 assets/html/agreement.html
 */
public class UserAgreementAct extends BaseMvpActivity<Object, BasePresenter<Object>> {

    @Override
    protected int initViewId() {
        return R.layout.act_user_agreement;
    }

    @Override
    public BasePresenter<Object> initPresenter() {
        return new BasePresenter<>();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle("用户协议");
        try {
            // The "\\A" delimiter matches only at the start of input, so next() returns the whole
            // file as one token. Html.fromHtml then turns its tags into styled text.
            String html = new Scanner(getAssets().open("html/agreement.html"), "UTF-8").useDelimiter("\\A").next();
            ((TextView) findViewById(R.id.tv_agreement)).setText(Html.fromHtml(html));
        } catch (IOException e) {
            // If the asset cannot be opened, the title still shows and the text view keeps
            // whatever the layout gave it.
            e.printStackTrace();
        }
    }
}
