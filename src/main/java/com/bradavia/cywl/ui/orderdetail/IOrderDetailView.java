/*
 * Callbacks the order detail presenter uses to toggle a loading indicator and to hand over the
 * loaded order header with its goods lines.
 */
package com.bradavia.cywl.ui.orderdetail;

import com.bradavia.cywl.bean.Goods;
import com.bradavia.cywl.bean.Order;

import java.util.List;

public interface IOrderDetailView {
    void showLoading();
    void hideLoading();
    void setOrder(Order order, List<Goods> goodses);
}
