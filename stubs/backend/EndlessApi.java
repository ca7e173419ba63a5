// Part of the backend stand-in (see BackendServer): the short-video endpoints (/biz-oim/video/...). A video keeps its
// counts and who liked (agreeUsers) or collected (collectUsers) it; videoComments holds comments (commentType COMMENT,
// by contentId) and replies (REPLY, by parentId, their top comment), newest last.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.UUID;
import java.util.function.Function;

class EndlessApi {

    static void register(BackendServer server) {
        server.route("/biz-oim/video/listVideoInfo.do", req -> page(server.table("videos"), req, v -> video(server, req, v)));
        server.route("/biz-oim/video/getVideoInfo.do", req -> video(server, req, findVideo(server, req)));
        server.route("/biz-oim/video/saveOneRecordViewAndTime.do", req -> {
            JsonObject v = findVideo(server, req);
            add(v, "viewCount", 1);
            return add(v, "watchSeconds", req.intParam("viewTime", 0));
        });
        // type 0: the user's own videos, 1: the ones they liked; both counts always.
        server.route("/biz-oim/video/listMyVideoOrAgreeVideoList.do", req -> {
            String userId = req.param("userId");
            if (userId == null || userId.isEmpty()) {
                userId = req.userId();
            }
            JsonArray production = new JsonArray(), agree = new JsonArray();
            for (JsonElement e : server.table("videos")) {
                if (userId.equals(str(e, "createBy"))) {
                    production.add(e);
                }
                if (e.getAsJsonObject().getAsJsonArray("agreeUsers").contains(new JsonPrimitive(userId))) {
                    agree.add(e);
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("productionCount", production.size());
            out.addProperty("agreeCount", agree.size());
            out.add("videoInfoList", page(req.intParam("type", 0) == 0 ? production : agree, req, v -> video(server, req, v)));
            return out;
        });
        server.route("/biz-oim/video/getCommentList.do", req -> {
            JsonArray comments = rows(server, "COMMENT", "contentId", req.require("contentId"));
            JsonObject out = new JsonObject();
            out.addProperty("commentTotal", comments.size());
            out.add("commentList", page(comments, req, c -> comment(server, c)));
            return out;
        });
        server.route("/biz-oim/video/getMoreReplyCommentList.do",
                req -> replies(server, req.require("commentId"), req.intParam("pageNo", 1), req.intParam("pageSize", 10)));
        server.route("/biz-oim/video/saveComment.do", req -> {
            boolean isComment = "COMMENT".equals(req.require("commentType"));
            String id = UUID.randomUUID().toString().substring(0, 8), name = str(req.user, "userName");
            JsonObject row = new JsonObject();
            row.addProperty("commentType", isComment ? "COMMENT" : "REPLY");
            row.addProperty("contentId", req.require("contentId"));
            row.addProperty("comment", req.require("comment"));
            row.addProperty("createTime", System.currentTimeMillis());
            if (isComment) {
                row.addProperty("commentId", id);
                row.addProperty("commentUserId", req.userId());
                row.addProperty("commentUserName", name);
                row.addProperty("commentUserPic", str(req.user, "faceUrl"));
            } else {
                if (server.find("videoComments", "commentId", req.require("commentId")) == null) {
                    throw new BackendServer.Fail("评论不存在");
                }
                row.addProperty("replyId", id);
                row.addProperty("parentId", req.param("commentId"));
                row.addProperty("createBy", req.userId());
                row.addProperty("createUserName", name);
                row.addProperty("replyCommentId", req.param("replyCommentId"));
                row.addProperty("replyUserName", str(server.find("users", "userId", req.require("replyUserId")), "userName"));
            }
            server.table("videoComments").add(row);
            return isComment ? comment(server, row) : withTime(row);
        });
        // Only one's own; a comment goes with its replies.
        server.route("/biz-oim/video/deleteComment.do", req -> {
            boolean isComment = "COMMENT".equals(req.param("commentType"));
            String id = req.require("commentId");
            JsonObject row = server.find("videoComments", isComment ? "commentId" : "replyId", id);
            if (row == null || !req.userId().equals(str(row, isComment ? "commentUserId" : "createBy"))) {
                throw new BackendServer.Fail("只能删除自己的评论");
            }
            server.table("videoComments").remove(row);
            rows(server, "REPLY", "parentId", id).forEach(server.table("videoComments")::remove);
            return null;
        });
        server.route("/biz-oim/video/collectionOrAgree.do", req -> toggle(findVideo(server, req), req, true));
        server.route("/biz-oim/video/cancelCollectionOrAgree.do", req -> toggle(findVideo(server, req), req, false));
        // A course video's course (ElsApi's courses) is open to all, or to its userIds only.
        server.route("/biz-oim/video/checkCourseHasAuth.do", req -> {
            boolean hasAuth = ElsApi.learnable(server, req.require("resourceId"), req.userId()) != null;
            JsonObject out = new JsonObject();
            out.addProperty("hasAuth", hasAuth);
            out.addProperty("authCause", hasAuth ? null : "未报名该课程");
            return out;
        });
    }

    /** Type 1 likes, 2 collects (once per user; off takes it back), 3 counts a share. */
    private static boolean toggle(JsonObject v, BackendServer.Req req, boolean on) {
        int type = req.intParam("type", 0);
        if (type == 3) {
            return add(v, "shareCount", 1);
        }
        JsonArray users = v.getAsJsonArray(type == 1 ? "agreeUsers" : "collectUsers");
        JsonPrimitive me = new JsonPrimitive(req.userId());
        if (users.contains(me) != on) {
            if (on) {
                users.add(me);
            } else {
                users.remove(me);
            }
            add(v, type == 1 ? "likeCount" : "collectCount", on ? 1 : -1);
        }
        return true;
    }

    private static JsonObject findVideo(BackendServer server, BackendServer.Req req) {
        JsonObject v = server.find("videos", "videoId", req.require("videoId"));
        if (v == null) {
            throw new BackendServer.Fail("视频不存在");
        }
        return v;
    }

    /** The video as the user sees it: whether they liked and collected it, and its comment count. */
    private static JsonObject video(BackendServer server, BackendServer.Req req, JsonObject v) {
        JsonObject out = v.deepCopy();
        out.addProperty("isAgree", v.getAsJsonArray("agreeUsers").contains(new JsonPrimitive(req.userId())));
        out.addProperty("isCollection", v.getAsJsonArray("collectUsers").contains(new JsonPrimitive(req.userId())));
        out.addProperty("commentCount", rows(server, "COMMENT", "contentId", str(v, "videoId")).size());
        return out;
    }

    /** A comment with its first three replies and their total. */
    private static JsonObject comment(BackendServer server, JsonObject c) {
        JsonObject out = withTime(c);
        out.add("allReplyList", replies(server, str(c, "commentId"), 1, 3));
        return out;
    }

    private static JsonObject replies(BackendServer server, String commentId, int pageNo, int pageSize) {
        JsonArray all = rows(server, "REPLY", "parentId", commentId);
        JsonObject out = new JsonObject();
        out.addProperty("replyTotal", all.size());
        out.add("replyList", BackendServer.page(all, pageNo, pageSize, EndlessApi::withTime));
        return out;
    }

    /** Comments or replies whose field has the value, newest first. */
    private static JsonArray rows(BackendServer server, String type, String field, String value) {
        JsonArray all = server.table("videoComments"), out = new JsonArray();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (type.equals(str(all.get(i), "commentType")) && value.equals(str(all.get(i), field))) {
                out.add(all.get(i));
            }
        }
        return out;
    }

    private static JsonObject withTime(JsonObject row) {
        JsonObject out = row.deepCopy();
        long m = (System.currentTimeMillis() - row.get("createTime").getAsLong()) / 60000;
        out.addProperty("beforeTime", m < 1 ? "刚刚" : m < 60 ? m + "分钟前" : m < 1440 ? m / 60 + "小时前" : m / 1440 + "天前");
        return out;
    }

    private static JsonArray page(JsonArray rows, BackendServer.Req req, Function<JsonObject, JsonElement> map) {
        return BackendServer.page(rows, req.intParam("pageNo", 1), req.intParam("pageSize", 10), map);
    }

    /** Adds n to a count (a missing one is 0). */
    private static boolean add(JsonObject row, String field, int n) {
        row.addProperty(field, (row.has(field) ? row.get(field).getAsInt() : 0) + n);
        return true;
    }

    private static String str(JsonElement row, String field) {
        JsonElement e = row == null ? null : row.getAsJsonObject().get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
