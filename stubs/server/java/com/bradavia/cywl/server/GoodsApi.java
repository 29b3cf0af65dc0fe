package com.bradavia.cywl.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** Goods, promotion rules, each account's cart and collected items. */
class GoodsApi {

    static void register(StubServer s) {
        // 按编号; 按编号和名称找多规格商品的各规格; 按编号列表 (合购)
        s.post("/supplyapp/itemSearch", form -> {
            s.user(form);
            String itemNo = form.getOrDefault("itemNo", "");
            String itemName = form.get("itemName");
            List<String> itemNos = Arrays.asList(form.getOrDefault("itemNos", "").split(","));
            JsonArray found = new JsonArray();
            for (JsonElement e : s.list("goods")) {
                String no = str(e, "itemNo");
                if (itemName != null ? itemName.equals(str(e, "itemName")) && no.startsWith(itemNo) && !no.equals(itemNo)
                        : no.equals(itemNo) || itemNos.contains(no)) {
                    found.add(e);
                }
            }
            return found;
        });
        s.post("/supplyapp/searchSalesVolume", form ->
                new JsonPrimitive((double) ordered(s, str(s.user(form), "username"), form.get("itemNo"), "")));
        s.post("/supplyapp/supplyCollect", form -> {
            JsonArray mine = collects(s, s.user(form));
            JsonPrimitive itemNo = new JsonPrimitive(form.get("itemNo"));
            mine.remove(itemNo);
            if ("1".equals(form.get("state"))) {
                mine.add(itemNo);
            }
            return new JsonPrimitive(form.get("state"));
        });
        s.post("/supplyapp/collectList", form -> collects(s, s.user(form)));
        s.post("/supplyapp/promotion", form -> {
            String username = str(s.user(form), "username");
            JsonObject p = s.data.getAsJsonObject("promotions").deepCopy();
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            for (Map.Entry<String, JsonElement> sd : p.getAsJsonObject("sd").entrySet()) {
                sd.getValue().getAsJsonObject().addProperty("orderedQty", ordered(s, username, sd.getKey(), today));
            }
            // 首单特价: 只给还没下过单的账户
            if (ordered(s, username, null, "") > 0) {
                p.add("fs", new JsonObject());
            }
            // 买赠规则挂在它的每个商品编号下 (合购为多个编号)
            JsonObject mz = new JsonObject();
            for (JsonElement rule : p.getAsJsonArray("mz")) {
                for (String no : str(rule, "itemNo").split(",")) {
                    if (!mz.has(no)) {
                        mz.add(no, new JsonArray());
                    }
                    mz.getAsJsonArray(no).add(rule);
                }
            }
            p.add("mz", mz);
            return p;
        });
        // data: 变了的行 [{itemNo, sourceNo, realQty}], 数量 0 为删除
        s.post("/supplyapp/cartSync", form -> {
            JsonArray cart = cart(s, s.user(form));
            for (JsonElement line : JsonParser.parseString(form.get("data")).getAsJsonArray()) {
                for (int i = cart.size() - 1; i >= 0; i--) {
                    if (str(cart.get(i), "itemNo").equals(str(line, "itemNo")) && str(cart.get(i), "sourceNo").equals(str(line, "sourceNo"))) {
                        cart.remove(i);
                    }
                }
                if (line.getAsJsonObject().get("realQty").getAsInt() > 0) {
                    cart.add(line);
                }
            }
            return new JsonPrimitive(cart.size());
        });
        s.post("/supplyapp/cartList", form -> {
            JsonArray goods = new JsonArray();
            for (JsonElement line : cart(s, s.user(form))) {
                for (JsonElement e : s.list("goods")) {
                    if (str(e, "itemNo").equals(str(line, "itemNo"))) {
                        JsonObject g = e.getAsJsonObject().deepCopy();
                        g.add("realQty", line.getAsJsonObject().get("realQty"));
                        goods.add(g);
                    }
                }
            }
            return goods;
        });
    }

    /** The quantity of an item (any item when null) in the account's orders made on a day starting with day. */
    static int ordered(StubServer s, String username, String itemNo, String day) {
        int qty = 0;
        for (JsonElement order : s.list("orders")) {
            if (username.equals(str(order, "username")) && str(order, "createDate").startsWith(day)) {
                for (JsonElement line : order.getAsJsonObject().getAsJsonArray("details")) {
                    if (itemNo == null || itemNo.equals(str(line, "itemNo"))) {
                        qty += line.getAsJsonObject().get("realQty").getAsInt();
                    }
                }
            }
        }
        return qty;
    }

    static JsonArray cart(StubServer s, JsonObject user) {
        return own(s, "carts", user);
    }

    static JsonArray collects(StubServer s, JsonObject user) {
        return own(s, "collects", user);
    }

    /** The account's array under name (an object keyed by username), created when missing. */
    private static JsonArray own(StubServer s, String name, JsonObject user) {
        if (!s.data.has(name)) {
            s.data.add(name, new JsonObject());
        }
        JsonObject all = s.data.getAsJsonObject(name);
        String username = str(user, "username");
        if (!all.has(username)) {
            all.add(username, new JsonArray());
        }
        return all.getAsJsonArray(username);
    }

    static String str(JsonElement e, String key) {
        JsonElement v = e.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }
}
