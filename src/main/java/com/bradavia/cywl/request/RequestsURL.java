/*
 * Builds the addresses of the server endpoints and the common form fields that every request
 * starts from. Each method prefixes its path with the base URL read from AppSetting at call time,
 * so a changed server setting applies to the next address built. getBaseMap returns a new mutable
 * map with the logged-in user's token, name and branch numbers plus the platform field, which
 * callers then extend with their own parameters.
 */
package com.bradavia.cywl.request;

import com.bradavia.cywl.bean.Admin;
import com.bradavia.cywl.constant.AppSetting;
import com.bradavia.cywl.constant.Constant;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务器地址与各接口
 */
public class RequestsURL {

    /**
     * Read on every call, never cached here.
     */
    public static String getBaseUrl() {
        return AppSetting.getHttpData();
    }

    // 每个请求都带上登录用户的信息
    public static Map<String, String> getBaseMap() {
        // A fresh map each time, so one request's extra keys never leak into another.
        Map<String, String> map = new HashMap<>();
        Admin admin = Constant.getAdmin();
        // With no logged-in admin only the platform field is sent.
        if (admin != null) {
            map.put("token", admin.getToken());
            map.put("username", admin.getUsername());
            map.put("branchNo", admin.getBranchNo());
            map.put("dbranchNo", admin.getDbBranchNo());
        }
        // Always set, even without a login.
        map.put("platform", "1");
        return map;
    }

    // 登录
    public static String login() {
        // Paths are joined with no separator, so the base value needs a trailing slash for the
        // result to be a valid address.
        return getBaseUrl() + "supplyapp/login";
    }

    // 最新版本
    public static String getVersion() {
        return getBaseUrl() + "supplyapp/getVersion";
    }

    // 找回密码
    public static String findPassword() {
        return getBaseUrl() + "supplyapp/findPassword";
    }

    // 注册
    public static String register() {
        return getBaseUrl() + "supplyapp/register";
    }

    // 修改密码
    public static String updatePassword() {
        return getBaseUrl() + "supplyapp/updatePassword";
    }

    // 订单列表
    public static String getOrderList() {
        return getBaseUrl() + "supplyapp/orderList";
    }

    // 订单详情
    public static String getOrderDetail() {
        return getBaseUrl() + "supplyapp/orderDetail";
    }

    // 退货单
    public static String searchReturnOrder() {
        return getBaseUrl() + "supplyapp/searchReturnOrder";
    }

    //储值余额与预付款
    public static String getAccBranchInfoAmt() {
        return getBaseUrl() + "supplyapp/getAccBranchInfoAmt";
    }

    //结算页面数据
    public static String getAllPromotion() {
        return getBaseUrl() + "supplyapp/getAllPromotion";
    }

    //结算页面数据（包销）
    public static String getSettlementPageInfo() {
        return getBaseUrl() + "supplyapp/getSettlementPageInfo";
    }

    //结算商品的买赠、满赠与库存
    public static String getSettlementPromotion() {
        return getBaseUrl() + "supplyapp/getSettlementPromotion";
    }

    /**
     * Like every endpoint here, the address is rebuilt from the current base on each call.
     */
    public static String saveOrder() {
        return getBaseUrl() + "supplyapp/saveOrder";
    }

    public static String deleteCartGoods() {
        return getBaseUrl() + "supplyapp/deleteCartGoods";
    }

    //微信支付参数
    public static String getWxPayInfo() {
        return getBaseUrl() + "supplyapp/getWxPayInfo";
    }

    // 商品查询: 按编号, 编号加名称 (多规格), 编号列表 (合购)
    public static String itemSearch() {
        return getBaseUrl() + "supplyapp/itemSearch";
    }

    public static String searchSalesVolume() {
        return getBaseUrl() + "supplyapp/searchSalesVolume";
    }

    public static String supplyCollect() {
        return getBaseUrl() + "supplyapp/supplyCollect";
    }

    public static String collectList() {
        return getBaseUrl() + "supplyapp/collectList";
    }

    public static String promotion() {
        return getBaseUrl() + "supplyapp/promotion";
    }

    public static String cartSync() {
        return getBaseUrl() + "supplyapp/cartSync";
    }

    public static String cartList() {
        return getBaseUrl() + "supplyapp/cartList";
    }

    // 消息数
    public static String getNoticeCount() {
        return getBaseUrl() + "supplyapp/notice/count";
    }
}
