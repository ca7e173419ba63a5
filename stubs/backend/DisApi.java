// Part of the backend stand-in (see BackendServer): the endpoints of one area of the app.
// Discover: whether the company shows short videos, the colleague circle summary, the user's coins and rewards.
package backend;

import com.google.gson.JsonObject;

class DisApi {

    static void register(BackendServer server) {
        server.route("/ws/dis/isShowEndless", req ->
                server.find("corps", "corpCode", req.user.get("corpCode").getAsString()).get("showEndless"));
        server.route("/ws/dis/getWorkmateCircle", req -> {
            JsonObject circle = new JsonObject();
            circle.add("circleBgUrl", req.user.get("customClgBgUrl"));
            circle.addProperty("postCount", server.table("posts").size());
            return circle;
        });
        server.route("/ws/dis/getCanUseCoinAmount", req -> coins(server, req.userId()).get("amount"));
        server.route("/ws/dis/imReward", req -> {
            int amount = req.intParam("rewardAmount", 0);
            String toUserId = req.require("toUserId");
            JsonObject from = coins(server, req.userId());
            if (amount <= 0) {
                throw new BackendServer.Fail("打赏金额无效");
            }
            if (amount > from.get("amount").getAsInt()) {
                throw new BackendServer.Fail("现币余额不足");
            }
            if (server.find("users", "userId", toUserId) == null || toUserId.equals(req.userId())) {
                throw new BackendServer.Fail("不能打赏该用户");
            }
            JsonObject to = coins(server, toUserId);
            from.addProperty("amount", from.get("amount").getAsInt() - amount);
            to.addProperty("amount", to.get("amount").getAsInt() + amount);
            JsonObject reward = new JsonObject();
            reward.addProperty("fromUserId", req.userId());
            reward.addProperty("toUserId", toUserId);
            reward.addProperty("referId", req.require("referId"));
            reward.addProperty("rewardAmount", amount);
            reward.addProperty("time", System.currentTimeMillis());
            server.table("rewards").add(reward);
            return from.get("amount");
        });
    }

    /** The user's coin row, made with 0 coins when the user has none yet. */
    private static JsonObject coins(BackendServer server, String userId) {
        JsonObject row = server.find("coins", "userId", userId);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("userId", userId);
            row.addProperty("amount", 0);
            server.table("coins").add(row);
        }
        return row;
    }
}
