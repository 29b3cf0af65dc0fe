/*
 * Password change screen: the confirm button sends the trimmed old and new passwords to
 * ChangePassPresenter, which posts them and, on success, calls back changeSuccess. That method
 * shows a toast, stores the new password in shared preferences under pass and closes the screen;
 * failures are shown by the presenter and leave the screen open.
 */
package com.bradavia.cywl.ui.changepass;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.bradavia.cywl.R;
import com.bradavia.cywl.base.BaseMvpActivity;
import com.bradavia.cywl.utils.text.SharedUtil;
import com.bradavia.cywl.utils.view.ToastUtils;

public class ChangePassAct extends BaseMvpActivity<IChangePassView, ChangePassPresenter> implements IChangePassView {
    private EditText et_oldPass, et_newPass;

    @Override
    protected int initViewId() {
        return R.layout.act_change_pass;
    }

    @Override
    public ChangePassPresenter initPresenter() {
        return new ChangePassPresenter(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle("修改密码");
        et_oldPass = findViewById(R.id.et_oldPass);
        et_newPass = findViewById(R.id.et_newPass);
        findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No local checks; empty fields are sent as they are.
                presenter.changePass(et_oldPass.getText().toString().trim(), et_newPass.getText().toString().trim());
            }
        });
    }

    @Override
    public void changeSuccess(String password) {
        ToastUtils.showToast("密码修改成功");
        // 下次打开登录页带出新密码
        SharedUtil.instance().saveString("pass", password);
        finish();
    }
}
