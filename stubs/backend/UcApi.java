// Part of the backend stand-in (see BackendServer): the endpoints of one area of the app.
// User centre: login, the app's latest version, the home pop-up ads, leaving the app's push relation, and
// the upload of the behaviour events the app collects.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

class UcApi {

    static void register(BackendServer server) {
        server.publicRoute("/ws/uc/login", req -> login(server, req));
        server.route("/ws/uc/getLatestAppVersion", req -> latestVersion(server, req));
        server.route("/ws/uc/getAdListPopUpInfo", req -> {
            JsonArray ads = new JsonArray();
            for (JsonElement ad : server.table("ads")) {
                if (ad.getAsJsonObject().get("corpCode").equals(req.user.get("corpCode"))) {
                    ads.add(ad);
                }
            }
            return ads;
        });
        server.route("/ws/uc/deregisterMobileAppRel", req -> {
            if (!req.require("customerId").equals(req.user.get("corpCode").getAsString())
                    || !req.require("userId").equals(req.userId())) {
                throw new BackendServer.Fail("用户信息不匹配");
            }
            if (!server.db.has("deregistrations")) {
                server.db.add("deregistrations", new JsonArray());
            }
            JsonObject row = new JsonObject();
            row.addProperty("appId", req.require("appId"));
            row.addProperty("customerId", req.param("customerId"));
            row.addProperty("userId", req.userId());
            row.addProperty("time", System.currentTimeMillis());
            server.table("deregistrations").add(row);
            return true;
        });
        server.route("/ws/ck/uploadEvents", req -> {
            JsonArray events = JsonParser.parseString(req.require("events")).getAsJsonArray();
            for (JsonElement event : events) {
                // the session decides whose events they are
                event.getAsJsonObject().addProperty("userId", req.userId());
                server.table("events").add(event);
            }
            return events.size();
        });
    }

    /** The user of that company with that login name and password: the user (no password), a new session, the company's settings. */
    private static JsonObject login(BackendServer server, BackendServer.Req req) {
        String corpCode = req.require("corpCode");
        String loginName = req.require("loginName");
        String password = req.require("password");
        JsonObject user = null;
        for (JsonElement row : server.table("users")) {
            JsonObject u = row.getAsJsonObject();
            if (u.get("corpCode").getAsString().equals(corpCode) && u.get("loginName").getAsString().equals(loginName)) {
                user = u;
            }
        }
        if (user == null || !user.get("password").getAsString().equals(password)) {
            throw new BackendServer.Fail("LOGIN", "公司代码、用户名或密码错误");
        }
        JsonObject session = server.newSession(user);
        JsonObject corp = server.find("corps", "corpCode", corpCode);
        JsonObject result = new JsonObject();
        JsonObject shown = user.deepCopy();
        shown.remove("password");
        result.add("user", shown);
        result.add("sessionId", session.get("sessionId"));
        result.add("secretKey", session.get("secretKey"));
        for (String key : new String[]{"settings", "screenSwitches", "cloudSetting", "mobileApps"}) {
            result.add(key, corp.get(key));
        }
        return result;
    }

    /** The newest version of the app; forced when any version newer than the caller's is forced. */
    private static JsonObject latestVersion(BackendServer server, BackendServer.Req req) {
        String current = req.require("versionName");
        JsonObject latest = null;
        boolean forced = false;
        for (JsonElement row : server.table("appVersions")) {
            JsonObject v = row.getAsJsonObject();
            if (!v.get("appCode").getAsString().equals(req.param("appCode"))
                    || !v.get("platform").getAsString().equals(req.param("platform"))) {
                continue;
            }
            String version = v.get("version").getAsString();
            forced |= compare(version, current) > 0 && v.get("forceUpgrade").getAsBoolean();
            if (latest == null || compare(version, latest.get("version").getAsString()) > 0) {
                latest = v;
            }
        }
        if (latest == null) {
            return null;
        }
        latest = latest.deepCopy();
        latest.addProperty("forceUpgrade", forced);
        return latest;
    }

    /** Compares dotted version names part by part as numbers. */
    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.parseInt(i < x.length ? x[i] : "0") - Integer.parseInt(i < y.length ? y[i] : "0");
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }
}
