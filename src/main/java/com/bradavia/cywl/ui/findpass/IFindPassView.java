/*
 * Callback from FindPassPresenter once the server has reset the password.
 */
package com.bradavia.cywl.ui.findpass;

public interface IFindPassView {
    void findSuccess(String tel, String password);
}
