/*
 * Registration screen. It reuses the phone-and-password layout, relabels its button, and sends the
 * inputs to RegisterPresenter. On success the presenter calls registerSuccess, which shows a toast
 * and closes the screen. Failures are toasted by the presenter and leave the form as entered.
 */
package com.bradavia.cywl.ui.register;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bradavia.cywl.R;
import com.bradavia.cywl.base.BaseMvpActivity;
import com.bradavia.cywl.utils.view.ToastUtils;

public class Act_Register extends BaseMvpActivity<IRegisterView, RegisterPresenter> implements IRegisterView {
    private EditText et_tel, et_pass;

    @Override
    protected int initViewId() {
        return R.layout.act_tel_pass;
    }

    @Override
    public RegisterPresenter initPresenter() {
        return new RegisterPresenter(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle("注册");
        et_tel = findViewById(R.id.et_tel);
        et_pass = findViewById(R.id.et_pass);
        Button btn_sure = findViewById(R.id.btn_sure);
        btn_sure.setText("注册");
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leading and trailing spaces are stripped from both fields before the request is
                // sent.
                presenter.register(et_tel.getText().toString().trim(), et_pass.getText().toString().trim());
            }
        });
    }

    @Override
    public void registerSuccess() {
        ToastUtils.showToast("注册成功，请登录");
        finish();
    }
}
