/*
 * Callbacks through which GoodsDetailPresenter drives the goods detail screen: search results, a
 * not-found state, sales volume, favourite state and a loading indicator.
 */
package com.bradavia.cywl.ui.goodsdetail;

import com.bradavia.cywl.bean.Goods;

import java.util.List;

public interface IGoodsDetailView {
    void initData(Goods goods);

    void noFind();

    void showGoodsDialog(List<Goods> goodses, String itemName);

    void buyGiftData(List<Goods> data);

    void showSalesVolume(String volume);

    void collect(int state);

    void showLoading();

    void hideLoading();
}
