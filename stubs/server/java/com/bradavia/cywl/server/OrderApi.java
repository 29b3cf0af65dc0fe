package com.bradavia.cywl.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Orders and return orders of the logged-in account.
 * An order in "orders": {sheetNo, username (owner), createDate "yyyy-MM-dd HH:mm:ss", sheetQty,
 * realPayAmt, supplyFlag (state code of Act_Order's rows), approveFlag, replenishFlag, sheetSource,
 * details: [{itemNo, itemName, itemSize, price, realQty}]}.
 * A return order in "returnOrders": {username, dbranchNo, master: {sheetNo, createDate, sheetQty,
 * sheetAmt, operType}, details: [{itemNo, itemName, itemSize, realQty, avgPrice}]}.
 */
class OrderApi {
    // 列表的 supplyFlag 对应订单的状态码：1 待付款 2 待收货 3 已完成 4 已取消
    private static final List<List<String>> STATES = Arrays.asList(null,
            Arrays.asList("1"), Arrays.asList("2", "3", "6", "31"),
            Arrays.asList("5", "51", "7", "8"), Arrays.asList("4", "9"));

    static void register(StubServer s) {
        s.post("/supplyapp/orderList", form -> {
            String username = s.user(form).get("username").getAsString();
            int flag = Integer.parseInt(form.get("supplyFlag"));
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : s.list("orders")) {
                JsonObject o = e.getAsJsonObject();
                if (username.equals(o.get("username").getAsString())
                        && (flag == 0 || STATES.get(flag).contains(o.get("supplyFlag").getAsString()))) {
                    found.add(o);
                }
            }
            // 新单在前
            found.sort((a, b) -> b.get("createDate").getAsString().compareTo(a.get("createDate").getAsString()));
            JsonArray answer = new JsonArray();
            found.forEach(answer::add);
            return answer;
        });
        s.post("/supplyapp/orderDetail", form -> {
            String username = s.user(form).get("username").getAsString();
            for (JsonElement e : s.list("orders")) {
                JsonObject o = e.getAsJsonObject();
                if (username.equals(o.get("username").getAsString()) && o.get("sheetNo").getAsString().equals(form.get("orderNo"))
                        && o.get("replenishFlag").getAsString().equals(form.get("replenishFlag"))) {
                    return o;
                }
            }
            throw new StubServer.Refuse("订单不存在");
        });
        s.post("/supplyapp/searchReturnOrder", form -> {
            String username = s.user(form).get("username").getAsString();
            JsonArray answer = new JsonArray();
            for (JsonElement e : s.list("returnOrders")) {
                JsonObject r = e.getAsJsonObject();
                if (username.equals(r.get("username").getAsString()) && r.get("dbranchNo").getAsString().equals(form.get("dbranchNo"))) {
                    JsonObject item = new JsonObject();
                    item.add("master", r.get("master"));
                    item.add("details", r.get("details"));
                    answer.add(item);
                }
            }
            return answer;
        });
    }
}
