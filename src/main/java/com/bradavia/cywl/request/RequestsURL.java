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

    public static String getBaseUrl() {
        return AppSetting.getHttpData();
    }

    // 每个请求都带上登录用户的信息
    public static Map<String, String> getBaseMap() {
        Map<String, String> map = new HashMap<>();
        Admin admin = Constant.getAdmin();
        if (admin != null) {
            map.put("token", admin.getToken());
            map.put("username", admin.getUsername());
            map.put("branchNo", admin.getBranchNo());
            map.put("dbranchNo", admin.getDbBranchNo());
        }
        map.put("platform", "1");
        return map;
    }

    // 登录
    public static String login() {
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

    // 消息数
    public static String getNoticeCount() {
        return getBaseUrl() + "supplyapp/notice/count";
    }
}
