package com.bradavia.cywl.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/** The home page's links and the notice count. */
class HomeApi {
    static void register(StubServer s) {
        // 首页的链接: 活动 (homeActivities), 每个商品 (goods), 每张组合促销单 (promotions.bd)
        s.post("/supplyapp/b2bIndex/links", form -> {
            s.user(form);
            JsonArray links = new JsonArray();
            links.addAll(s.list("homeActivities"));
            for (JsonElement e : s.list("goods")) {
                links.add(link(2, e.getAsJsonObject().get("itemNo"), e.getAsJsonObject().get("itemName")));
            }
            for (JsonElement e : s.data.getAsJsonObject("promotions").getAsJsonArray("bd")) {
                links.add(link(8, e.getAsJsonObject().get("promotionSheetNo"), e.getAsJsonObject().get("itemDetails")));
            }
            return links;
        });
        // 账号的消息数
        s.post("/supplyapp/notice/count", form -> {
            JsonElement username = s.user(form).get("username");
            int count = 0;
            for (JsonElement e : s.list("notices")) {
                if (username.equals(e.getAsJsonObject().get("username"))) {
                    count++;
                }
            }
            return new JsonPrimitive(count);
        });
    }

    private static JsonObject link(int type, JsonElement data, JsonElement title) {
        JsonObject link = new JsonObject();
        link.addProperty("type", type);
        link.add("data", data);
        link.add("title", title);
        return link;
    }
}
