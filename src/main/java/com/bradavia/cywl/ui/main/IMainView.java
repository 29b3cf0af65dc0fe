/*
 * Lets MainPresenter pass the unread message count back to the main screen.
 */
package com.bradavia.cywl.ui.main;

public interface IMainView {
    void setMsgCount(int count);
}
