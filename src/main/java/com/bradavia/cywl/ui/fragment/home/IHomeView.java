/*
 * View contract that lets the presenter show and hide the loading indicator.
 */
package com.bradavia.cywl.ui.fragment.home;

public interface IHomeView {
    void showLoading();
    void hideLoading();
}
