/*
 * Callback from ChangePassPresenter after the server accepts a new password.
 */
package com.bradavia.cywl.ui.changepass;

public interface IChangePassView {
    void changeSuccess(String password);
}
