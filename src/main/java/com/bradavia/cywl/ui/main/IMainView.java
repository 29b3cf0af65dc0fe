package com.bradavia.cywl.ui.main;

public interface IMainView {
}
