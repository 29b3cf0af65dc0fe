/*
 * Drives the login screen through ILoginView, enabling the login button only while both username
 * and password hold non-blank text. On a successful login it replaces the stored Admin and
 * CommonSetting records with the server's data and puts them in Constant before telling the view.
 * It also asks the server for the current version and passes the name, notes and download address
 * to the view. setTextChangedListener reads the edit fields at once, so it needs the view to be
 * present.
 */
package com.bradavia.cywl.ui.login;

import android.text.Editable;
import android.text.TextWatcher;

import com.bradavia.cywl.base.BaseBean;
import com.bradavia.cywl.base.BasePresenter;
import com.bradavia.cywl.bean.Admin;
import com.bradavia.cywl.bean.CommonSetting;
import com.bradavia.cywl.constant.Constant;
import com.bradavia.cywl.request.DefaultObserver;
import com.bradavia.cywl.request.OpickLoader;
import com.bradavia.cywl.request.RequestsURL;
import com.bradavia.cywl.utils.system.Tools;
import com.bradavia.cywl.utils.text.SharedUtil;
import com.bradavia.cywl.utils.view.ToastUtils;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.Map;

import org.litepal.crud.DataSupport;

public class LoginPresenter extends BasePresenter<ILoginView> {
    private RxAppCompatActivity activity;

    public LoginPresenter(RxAppCompatActivity activity) {
        this.activity = activity;
    }

    // 用户名和密码都填了才能点登录
    public void setTextChangedListener() {
        // One watcher serves both fields. Any edit checks both fields again, so clearing either
        // one disables the button.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkInput();
            }
        };
        mView.getEtUser().addTextChangedListener(watcher);
        mView.getPass().addTextChangedListener(watcher);
        // This runs once now, so the button matches any text already in the fields before the
        // first edit.
        checkInput();
    }

    private void checkInput() {
        // Because of trim, blank-only input counts as empty: "   " leaves the button disabled.
        mView.setBtnClickable(mView.getEtUser().getText().toString().trim().length() > 0
                && mView.getPass().getText().toString().trim().length() > 0);
    }

    public void login() {
        // Both values are trimmed, so leading and trailing spaces in the password are not sent.
        final String username = mView.getEtUser().getText().toString().trim();
        final String pass = mView.getPass().getText().toString().trim();
        mView.showLoading(false, "登录中...");
        Map<String, String> map = RequestsURL.getBaseMap();
        map.put("username", username);
        map.put("password", pass);
        OpickLoader.onPost(activity, RequestsURL.login(), map, new DefaultObserver() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                mView.hideLoading();
                // The same data is parsed twice: Admin and CommonSetting each take the fields they
                // declare from one response.
                String json = Tools.getGson().toJson(baseBean.getData());
                Admin admin = Tools.getGson().fromJson(json, Admin.class);
                CommonSetting commonSetting = Tools.getGson().fromJson(json, CommonSetting.class);
                // Deleting everything before each save leaves only the new row in each of the two
                // tables.
                DataSupport.deleteAll(Admin.class);
                admin.save();
                DataSupport.deleteAll(CommonSetting.class);
                commonSetting.save();
                // Constant is set before loginSuccess, so the values are in place when the view is
                // told.
                Constant.setAdmin(admin);
                Constant.setCommonSetting(commonSetting);
                SharedUtil.instance().saveString("username", username);
                SharedUtil.instance().saveString("pass", pass);
                mView.loginSuccess();
            }

            @Override
            public void onFail(BaseBean baseBean) {
                mView.hideLoading();
                ToastUtils.showToast(baseBean.getMsg());
            }

            @Override
            public void onException(int error, String errorMsg) {
                mView.hideLoading();
                ToastUtils.showToast("连接服务器失败，请检查网络或服务器地址");
            }
        });
    }

    public void getVersion() {
        mView.showLoading(true, "正在检查更新...");
        OpickLoader.onPost(activity, RequestsURL.getVersion(), RequestsURL.getBaseMap(), new DefaultObserver() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                mView.hideLoading();
                // data must be a JSON object with versionName, updataMsg and url, and each key
                // must be present for getAsString to read it.
                JsonObject data = Tools.getGson().toJsonTree(baseBean.getData()).getAsJsonObject();
                mView.setVersion(data.get("versionName").getAsString(), data.get("updataMsg").getAsString(), data.get("url").getAsString());
            }

            @Override
            public void onFail(BaseBean baseBean) {
                // A server-side failure goes through onException, so it gets the same generic
                // toast and the message passed along is not shown.
                onException(0, baseBean.getMsg());
            }

            @Override
            public void onException(int error, String errorMsg) {
                mView.hideLoading();
                ToastUtils.showToast("检查更新失败");
            }
        });
    }
}
