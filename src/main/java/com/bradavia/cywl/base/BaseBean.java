/*
 * Common reply shape parsed from server JSON; because data is an untyped Object, Gson fills it
 * with maps, lists, strings or numbers rather than beans.
 */
package com.bradavia.cywl.base;

/**
 * 服务器返回的统一结构: 成功标志, 提示信息, 数据
 */
public class BaseBean {
    private boolean success;
    private String msg;
    private Object data;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
