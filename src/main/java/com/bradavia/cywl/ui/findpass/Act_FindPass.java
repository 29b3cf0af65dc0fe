/*
 * Reset-password screen: it prefills the phone number from the tel Intent extra and sends the
 * trimmed phone number and new password through FindPassPresenter. On success it returns both to
 * the caller as tel and password extras before closing; refusals and errors are shown by the
 * presenter and keep the screen open.
 */
package com.bradavia.cywl.ui.findpass;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.bradavia.cywl.R;
import com.bradavia.cywl.base.BaseMvpActivity;
import com.bradavia.cywl.utils.view.ToastUtils;

/**
 * 找回密码: 重置成功后把手机号和新密码交回登录页 (resultCode 100)
 */
public class Act_FindPass extends BaseMvpActivity<IFindPassView, FindPassPresenter> implements IFindPassView {
    private EditText et_tel, et_pass;

    @Override
    protected int initViewId() {
        return R.layout.act_tel_pass;
    }

    @Override
    public FindPassPresenter initPresenter() {
        return new FindPassPresenter(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle("找回密码");
        et_tel = findViewById(R.id.et_tel);
        et_pass = findViewById(R.id.et_pass);
        et_tel.setText(getIntent().getStringExtra("tel"));
        findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields are trimmed and sent without local checks.
                presenter.findPass(et_tel.getText().toString().trim(), et_pass.getText().toString().trim());
            }
        });
    }

    @Override
    public void findSuccess(String tel, String password) {
        ToastUtils.showToast("密码已重置");
        Intent intent = new Intent();
        intent.putExtra("tel", tel);
        intent.putExtra("password", password);
        // Only success sets a result; leaving in any other way returns the default canceled
        // result.
        setResult(100, intent);
        finish();
    }
}
