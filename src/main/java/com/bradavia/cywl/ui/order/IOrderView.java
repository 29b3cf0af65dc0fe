/*
 * Callbacks through which OrderPresenter drives the order screen: the loading indicator, the empty
 * state, and the filtered order or return-sheet lists.
 */
package com.bradavia.cywl.ui.order;

import com.bradavia.cywl.bean.Order;
import com.bradavia.cywl.bean.ReturnOrderList;

import java.util.List;

public interface IOrderView {
    void showLoading();
    void hideLoading();
    void noFind();
    void setOrder(List<Order> data);
    void setReturnOrder(List<ReturnOrderList> returnOrderLists);
}
