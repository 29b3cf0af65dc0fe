package com.bradavia.cywl.ui.returnOrder;

/**
 * @desc 退货
 */
public interface IReturnOrderView {
}
