// 代替 youth Banner 库的 com.youth.banner.listener.OnBannerListener：点击轮播图的回调
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
