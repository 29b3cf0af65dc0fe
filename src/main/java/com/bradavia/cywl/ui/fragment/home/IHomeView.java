package com.bradavia.cywl.ui.fragment.home;

public interface IHomeView {
    void showLoding();
    void hideLoding();
}
