/*
 * Edits the server base address. The screen shows the current address, and on save it checks the
 * scheme, adds a trailing slash, and stores the result both in shared preferences under "httpData"
 * and in AppSetting for the running app.
 */
package com.bradavia.cywl.ui.setbaseurl;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.bradavia.cywl.R;
import com.bradavia.cywl.base.BaseMvpActivity;
import com.bradavia.cywl.base.BasePresenter;
import com.bradavia.cywl.constant.AppSetting;
import com.bradavia.cywl.utils.text.SharedUtil;
import com.bradavia.cywl.utils.view.ToastUtils;

/**
 * 服务器地址: 显示并修改, 保存后下次启动仍然有效
 */
public class Act_SetBaseurl extends BaseMvpActivity<Object, BasePresenter<Object>> {
    private EditText et_baseUrl;

    @Override
    protected int initViewId() {
        return R.layout.act_set_baseurl;
    }

    @Override
    public BasePresenter<Object> initPresenter() {
        return new BasePresenter<>();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle("服务器地址");
        et_baseUrl = findViewById(R.id.et_baseUrl);
        et_baseUrl.setText(AppSetting.getHttpData());
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = et_baseUrl.getText().toString().trim();
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    ToastUtils.showToast("请输入以 http:// 开头的地址");
                    return;
                }
                if (!url.endsWith("/")) {
                    url += "/";
                }
                // The preference write keeps the address across restarts, and
                // AppSetting.setHttpData applies it to the running app. Both are written on every
                // save so they match.
                SharedUtil.instance().saveString("httpData", url);
                AppSetting.setHttpData(url);
                ToastUtils.showToast("服务器地址已保存");
                finish();
            }
        });
    }
}
