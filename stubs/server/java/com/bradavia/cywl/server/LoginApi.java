package com.bradavia.cywl.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;

/** Login, the version check, and the account's password: reset, register, change. */
class LoginApi {

    static void register(final StubServer s) {
        s.post("/supplyapp/login", form -> {
            JsonObject u = account(s, form.get("username"));
            if (u == null) {
                throw new StubServer.Refuse("该账号不存在");
            }
            if (!u.get("password").getAsString().equals(form.get("password"))) {
                throw new StubServer.Refuse("密码错误");
            }
            u.addProperty("token", UUID.randomUUID().toString());
            // the Admin and the CommonSetting fields side by side
            JsonObject answer = s.data.getAsJsonObject("settings").deepCopy();
            answer.addProperty("picUrl", s.baseUrl().substring(0, s.baseUrl().length() - 1));
            for (String key : new String[]{"username", "token", "branchNo", "dbBranchNo"}) {
                answer.add(key, u.get(key));
            }
            return answer;
        });
        s.post("/supplyapp/getVersion", form -> {
            JsonObject version = s.data.getAsJsonObject("version");
            JsonObject answer = new JsonObject();
            answer.add("versionName", version.get("versionName"));
            answer.add("updataMsg", version.get("updataMsg"));
            answer.addProperty("url", s.baseUrl() + version.get("path").getAsString());
            return answer;
        });
        s.post("/supplyapp/findPassword", form -> {
            JsonObject u = account(s, form.get("tel"));
            if (u == null) {
                throw new StubServer.Refuse("该账号不存在");
            }
            return setPassword(u, form);
        });
        s.post("/supplyapp/register", form -> {
            if (form.get("tel") == null || form.get("tel").isEmpty()) {
                throw new StubServer.Refuse("请输入手机号");
            }
            if (account(s, form.get("tel")) != null) {
                throw new StubServer.Refuse("该手机号已注册");
            }
            JsonObject u = new JsonObject();
            u.addProperty("username", form.get("tel"));
            u.addProperty("branchNo", String.format("%04d", s.list("users").size() + 1));
            // a new shop is served by the first shop's distribution branch
            u.add("dbBranchNo", s.list("users").get(0).getAsJsonObject().get("dbBranchNo"));
            JsonElement answer = setPassword(u, form);
            s.list("users").add(u);
            return answer;
        });
        s.post("/supplyapp/updatePassword", form -> {
            JsonObject u = s.user(form);
            if (!u.get("password").getAsString().equals(form.get("oldPassword"))) {
                throw new StubServer.Refuse("原密码错误");
            }
            return setPassword(u, form);
        });
    }

    private static JsonObject account(StubServer s, String username) {
        for (JsonElement e : s.list("users")) {
            if (e.getAsJsonObject().get("username").getAsString().equals(username)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonElement setPassword(JsonObject u, Map<String, String> form) throws StubServer.Refuse {
        String password = form.get("password");
        if (password == null || password.length() < 6) {
            throw new StubServer.Refuse("密码至少 6 位");
        }
        u.addProperty("password", password);
        return new JsonObject();
    }
}
