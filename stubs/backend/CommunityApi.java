// Part of the backend stand-in (see BackendServer): the colleague circle's endpoints (posts, the coin count, the
// user's own messages: comments, likes, rewards and the system messages with a review result).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class CommunityApi {

    static void register(BackendServer server) {
        // Posts, newest first, paged by a PageBean.
        server.route("/biz-oim/colleague/listWorkmateCircle.do", req -> {
            JsonObject result = new JsonObject();
            result.add("rows", BackendServer.page(server.table("posts"), req.intParam("pageNo", 1), req.intParam("pageSize", 10), r -> r));
            return result;
        });
        server.route("/biz-oim/coin/getUserTbcCoinCount.do", req -> {
            JsonObject row = server.find("coins", "userId", req.userId());
            return row == null ? 0 : row.get("amount").getAsInt();
        });
        server.route("/biz-oim/colleague/listSelfFeed.do", req -> feed(server, req, false));
        server.route("/biz-oim/colleague/listSystemFeed.do", req -> feed(server, req, true));
        server.route("/biz-oim/colleague/deleteSelfFeed.do", req -> {
            String commentId = req.require("commentId");
            for (JsonElement m : own(server, req, false)) {
                if (commentId.equals(m.getAsJsonObject().get("commentId").getAsString())) {
                    return server.table("messages").remove(m);
                }
            }
            throw new BackendServer.Fail("消息不存在");
        });
        server.route("/biz-oim/colleague/deleteAllSelfFeed.do", req -> {
            JsonArray mine = own(server, req, false);
            mine.forEach(server.table("messages")::remove);
            return mine.size();
        });
        server.route("/biz-oim/colleague/getWorkmateCircleDetail.do", req -> {
            JsonObject post = server.find("posts", "messageId", req.require("messageId"));
            if (post == null) {
                throw new BackendServer.Fail("动态已删除");
            }
            return post;
        });
    }

    /** The signed-in user's messages: the system ones (those with a statusType) or the others. */
    private static JsonArray own(BackendServer server, BackendServer.Req req, boolean system) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : server.table("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("toUserId").getAsString().equals(req.userId()) && m.has("statusType") == system) {
                rows.add(m);
            }
        }
        return rows;
    }

    /**
     * A page of the user's messages as an OpenPage. The request's colleagueComment.read, when given, keeps only the
     * messages in that read state; needUpdateRead marks the messages of the page as read.
     */
    private static JsonObject feed(BackendServer server, BackendServer.Req req, boolean system) {
        JsonObject query = req.body.getAsJsonObject().getAsJsonObject("colleagueComment");
        JsonObject pageReq = req.body.getAsJsonObject().getAsJsonObject("page");
        JsonArray rows = new JsonArray();
        for (JsonElement m : own(server, req, system)) {
            if (!query.has("read") || query.get("read").getAsBoolean() == m.getAsJsonObject().get("read").getAsBoolean()) {
                rows.add(m);
            }
        }
        boolean markRead = query.has("needUpdateRead") && query.get("needUpdateRead").getAsBoolean();
        int pageNo = pageReq.get("pageNo").getAsInt(), pageSize = pageReq.get("pageSize").getAsInt();
        // Pages of the unread list that were marked read have left it: the list asked for starts before its head.
        int gone = markRead && query.has("read") && !query.get("read").getAsBoolean() ? (pageNo - 1) * pageSize : 0;
        JsonArray page = new JsonArray();
        for (JsonElement m : BackendServer.page(rows, pageNo - gone / pageSize, pageSize, r -> r)) {
            page.add(m.deepCopy());
            if (markRead) {
                m.getAsJsonObject().addProperty("read", true);
            }
        }
        JsonObject result = new JsonObject();
        result.add("pageNo", pageReq.get("pageNo"));
        result.add("pageSize", pageReq.get("pageSize"));
        result.addProperty("total", gone + rows.size());
        result.add("rows", page);
        return result;
    }
}
