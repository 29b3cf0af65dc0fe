/*
 * Contract the login screen implements so its presenter can show progress, read the two input
 * fields, enable the login button, report success and hand over version-check results.
 */
package com.bradavia.cywl.ui.login;

import android.widget.EditText;

public interface ILoginView {
    void showLoading(Boolean isClickable,String msg);
    void hideLoading();
    void loginSuccess();
    EditText getEtUser();
    EditText getPass();
    void setBtnClickable(boolean isClickable);
    void setVersion(String versionName,String updataMsg,String url);
}
