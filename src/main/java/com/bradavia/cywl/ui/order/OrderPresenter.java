/*
 * Loads orders or return sheets with OpickLoader POST requests and parses the response data with
 * Gson into the full lists. It then narrows those lists by the sheet number typed in the search
 * box and pushes the result to IOrderView. sheetNo is shared by the text watcher and both load
 * callbacks, so a reload keeps the current search applied. Orders and return sheets are kept in
 * separate lists, and the supplyFlag passed to setEditText decides which one the watcher filters.
 */
package com.bradavia.cywl.ui.order;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.bradavia.cywl.base.BaseBean;
import com.bradavia.cywl.base.BasePresenter;
import com.bradavia.cywl.bean.Order;
import com.bradavia.cywl.bean.ReturnOrderDetail;
import com.bradavia.cywl.bean.ReturnOrderList;
import com.bradavia.cywl.constant.Constant;
import com.bradavia.cywl.request.DefaultObserver;
import com.bradavia.cywl.request.OpickLoader;
import com.bradavia.cywl.request.RequestsURL;
import com.bradavia.cywl.utils.system.LogUtils;
import com.bradavia.cywl.utils.system.Tools;
import com.bradavia.cywl.utils.text.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderPresenter extends BasePresenter<IOrderView> {
    /**
     * The full, unfiltered result of the last order request. It is cleared when a request starts
     * and refilled in onSuccess.
     */
    private List<Order> orders = new ArrayList<>();//全部订单
    private List<ReturnOrderList> returnOrderLists = new ArrayList<>();// 退货单

    private List<Order> showOrder = new ArrayList<Order>();//需要展示的订单
    /**
     * Starts empty, so the first load shows every order before anything is typed.
     */
    private String sheetNo = "";// 订单编号
    private RxAppCompatActivity activity;

    public OrderPresenter(RxAppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * Sends the screen's supplyFlag with an empty condition. Searching by sheet number is done
     * locally rather than by the server.
     */
    public void getOrderList(String supplyFlag) {
        mView.showLoading();
        // Clearing before the request means a failed request leaves no stale orders behind for the
        // search box to filter.
        orders.clear();
        Map<String, String> map = RequestsURL.getBaseMap();
        map.put("supplyFlag",supplyFlag);// 0：全部  1:待付款 2：待收货 3：已完成 4：已取消 5:退货
        map.put("condition","");// 为空
        OpickLoader.onPost(activity, RequestsURL.getOrderList(), map, new DefaultObserver() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                try {
                    // The data field is turned back into JSON and read as an array, and each
                    // element is then mapped to an Order. If parsing fails partway, the orders
                    // added so far are kept and the exception is only printed.
                    JSONArray array = new JSONArray(Tools.getGson().toJson(baseBean.getData()));
                    for (int i = 0; i < array.length(); i++) {
                        Order order = Tools.getGson().fromJson(array.getJSONObject(i).toString(),Order.class);
                        orders.add(order);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The filter runs even after a parse error, so the view always receives whatever
                // was parsed, even if that is an empty list.
                filterOrder(sheetNo);
                mView.hideLoading();

            }

            @Override
            public void onFail(BaseBean baseBean) {
                // On failure the view shows the empty panel and the order list stays cleared.
                mView.noFind();
                mView.hideLoading();
                LogUtils.i("获取订单出错");
            }

            @Override
            public void onException(int error, String errorMsg) {
                mView.noFind();
                mView.hideLoading();
                LogUtils.i("获取订单失败");
            }
        });
    }


    // 编辑框内容变化监听
    public void setEditText(EditText et_orderNo, final String supplyFlag) {
        et_orderNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke stores the text and re-filters right away. Matching is a
                // case-sensitive substring test, so "12" keeps "A1203" but drops "A1-2".
                sheetNo = s.toString();
                // 筛选订单
                if (!"5".equals(supplyFlag)) {// 判断适配器（订单、退货单），筛选订单
                    filterOrder(sheetNo);
                }else{// 筛选退货单

                    filterReturnOrder(sheetNo);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    // 筛选退货单
    private void filterReturnOrder(String sheetNo) {
        // Unlike filterOrder, this builds a new list on each call rather than reusing one.
        List<ReturnOrderList> showReturnOrder = new ArrayList<ReturnOrderList>();//需要展示的退货单
        // Input that is only whitespace counts as empty and shows everything. Other input is
        // matched untrimmed, so " 12" keeps only sheet numbers that contain that leading space.
        if (StringUtil.isEmpty(sheetNo.trim())) {//为空
            showReturnOrder.addAll(returnOrderLists);
        }else{//不为空
            for (ReturnOrderList returnOrderList : returnOrderLists) {
                if (returnOrderList.getSheetNo().contains(sheetNo)) {// 比较退货单号
                    showReturnOrder.add(returnOrderList);
                }
            }
        }
        mView.setReturnOrder(showReturnOrder);
    }

    //筛选订单
    private void filterOrder(String filterStr) {
        showOrder.clear();
        if (StringUtil.isEmpty(filterStr.trim())){//为空
            showOrder.addAll(orders);
        }else{//不为空
            for (int i = 0; i < orders.size(); i++) {
                Order order = orders.get(i);
                if (order.getSheetNo().contains(filterStr)) {// 比较订单编号
                    showOrder.add(order);
                }
            }
        }
        mView.setOrder(showOrder);
    }

    public void searchReturnOrder() {
        mView.showLoading();
        returnOrderLists.clear();
        Map<String, String> map = RequestsURL.getBaseMap();
        // The only filter sent is the branch number from Constant.getAdmin(), and no supplyFlag
        // goes with it.
        map.put("dbranchNo",Constant.getAdmin().getDbBranchNo());
        OpickLoader.onPost(activity, RequestsURL.searchReturnOrder(), map, new DefaultObserver() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                try {
                    JSONArray array = new JSONArray(Tools.getGson().toJson(baseBean.getData()));
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject listObject = array.getJSONObject(i);

                        // Each element must hold a "master" object, read as the sheet, and a
                        // "details" array, read as its lines. A missing key throws JSONException
                        // and stops parsing at that element, while earlier sheets are kept.
                        ReturnOrderList returnOrderList = Tools.getGson().fromJson(listObject.getJSONObject("master").toString(),ReturnOrderList.class);

                        JSONArray detailsArray = listObject.getJSONArray("details");
                        List<ReturnOrderDetail> returnOrderDetails = new ArrayList<>();
                        for (int j = 0; j < detailsArray.length(); j++) {
                            ReturnOrderDetail returnOrderDetail = Tools.getGson().fromJson(detailsArray.getJSONObject(j).toString(),ReturnOrderDetail.class);
                            returnOrderDetails.add(returnOrderDetail);
                        }
                        returnOrderList.setReturnOrderDetails(returnOrderDetails);
                        returnOrderLists.add(returnOrderList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Applies the current search text to the freshly loaded sheets, so a refresh does
                // not reset what the user typed.
                filterReturnOrder(sheetNo);
                mView.hideLoading();

            }

            @Override
            public void onFail(BaseBean baseBean) {
                mView.noFind();
                mView.hideLoading();
                LogUtils.i("获取订单出错");
            }

            @Override
            public void onException(int error, String errorMsg) {
                mView.noFind();
                mView.hideLoading();
                LogUtils.i("获取订单失败");
            }
        });
    }
}
