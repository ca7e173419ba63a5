// Part of the backend stand-in (see BackendServer): the endpoints of one area of the app.
// Courses: course playback (chapters, study records, play auth) and the course checks, on the seed keys
// "courses" (each with its chapters and their videos) and "studyRecords" (one row per user and video).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;

class ElsApi {

    static void register(BackendServer server) {
        // The resource center looks a course up by its resource id, sent as courseId.
        server.route("/ws/tbcrms/showCourseChapter.do", req -> course(server, "sourceId", req.require("courseId"))
                .get("chapters"));
        server.route("/ws/tbcrms/getStudyRecordList.do", req -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : server.table("studyRecords")) {
                JsonObject r = e.getAsJsonObject();
                if (r.get("userId").getAsString().equals(req.userId())
                        && r.get("courseId").getAsString().equals(req.require("courseId"))) {
                    list.add(r);
                }
            }
            return list;
        });
        server.route("/ws/tbcrms/updateCourseRecord", req -> saveRecord(server, req));
        server.route("/ws/tbcrms/writeRecordWhileClose", req -> saveRecord(server, req));
        server.route("/ws/tbcrms/getVideoPlayAuth", req -> {
            String videoId = req.require("videoId");
            for (JsonElement c : server.table("courses")) {
                for (JsonElement ch : c.getAsJsonObject().getAsJsonArray("chapters")) {
                    for (JsonElement v : ch.getAsJsonObject().getAsJsonArray("videoDTOS")) {
                        JsonObject video = v.getAsJsonObject();
                        if (video.has("videoId") && video.get("videoId").getAsString().equals(videoId)) {
                            return playAuth(videoId, video.get("playTime").getAsDouble());
                        }
                    }
                }
            }
            throw new BackendServer.Fail("视频不存在");
        });
        server.route("/ws/course/checkUserCanLoadCourse.do", req -> {
            JsonObject course = learnable(server, req.require("courseId"), req.userId());
            JsonObject answer = new JsonObject();
            answer.addProperty("canLoad", course != null);
            if (course != null) {
                answer.addProperty("sourceId", course.get("sourceId").getAsString());
                answer.addProperty("providerCorpCode", course.get("providerCorpCode").getAsString());
            } else {
                answer.addProperty("message", "您不在该课程的学习范围内");
            }
            return answer;
        });
        // The steps of a course are its chapters; an item is completed when the user finished its video.
        server.route("/ws/course/listCourseStepAndItems.do", req -> {
            String courseId = req.require("courseId");
            JsonArray steps = new JsonArray();
            for (JsonElement ch : course(server, "id", courseId).getAsJsonArray("chapters")) {
                JsonObject step = new JsonObject();
                step.addProperty("resourceTitle", ch.getAsJsonObject().get("chapterName").getAsString());
                JsonArray items = new JsonArray();
                for (JsonElement v : ch.getAsJsonObject().getAsJsonArray("videoDTOS")) {
                    JsonObject item = new JsonObject();
                    item.addProperty("resourceTitle", v.getAsJsonObject().get("fileName").getAsString());
                    JsonObject record = record(server, req.userId(), courseId, v.getAsJsonObject().get("id").getAsString());
                    boolean done = record != null && record.get("comfirmFinish").getAsInt() == 1;
                    item.addProperty("finishStatus", done ? "COMPLETED" : "NOT_COMPLETED");
                    items.add(item);
                }
                step.add("children", items);
                steps.add(step);
            }
            JsonObject chapter = new JsonObject();
            chapter.add("children", steps);
            return chapter;
        });
    }

    private static JsonObject course(BackendServer server, String field, String value) {
        JsonObject course = server.find("courses", field, value);
        if (course == null) {
            throw new BackendServer.Fail("课程不存在");
        }
        return course;
    }

    /** The course of that id if the user may learn it (it is open to all, or to its userIds only), else null. */
    static JsonObject learnable(BackendServer server, String courseId, String userId) {
        JsonObject course = course(server, "id", courseId);
        JsonArray userIds = course.getAsJsonArray("userIds");
        return userIds == null || userIds.contains(new JsonPrimitive(userId)) ? course : null;
    }

    private static JsonObject record(BackendServer server, String userId, String courseId, String videoId) {
        for (JsonElement e : server.table("studyRecords")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("userId").getAsString().equals(userId) && r.get("courseId").getAsString().equals(courseId)
                    && r.get("videoId").getAsString().equals(videoId)) {
                return r;
            }
        }
        return null;
    }

    /**
     * Stores where the user is in a video (seconds) and makes it the one being learned in the course; it is
     * finished once the position reaches timeToFinish, and stays finished.
     */
    private static Object saveRecord(BackendServer server, BackendServer.Req req) {
        String courseId = req.require("courseId");
        String videoId = req.require("videoId");
        JsonObject record = record(server, req.userId(), courseId, videoId);
        if (record == null) {
            record = new JsonObject();
            record.addProperty("id", UUID.randomUUID().toString().replace("-", ""));
            record.addProperty("userId", req.userId());
            record.addProperty("courseId", courseId);
            record.addProperty("videoId", videoId);
            record.addProperty("comfirmFinish", 0);
            server.table("studyRecords").add(record);
        }
        for (JsonElement e : server.table("studyRecords")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("userId").getAsString().equals(req.userId()) && r.get("courseId").getAsString().equals(courseId)) {
                r.addProperty("comfirmLearning", r == record ? 1 : 0);
            }
        }
        int position = req.intParam("currentPosition", 0);
        int timeToFinish = req.intParam("timeToFinish", 0);
        record.addProperty("chapterId", req.require("chapterId"));
        record.addProperty("currentPosition", position);
        if (timeToFinish > 0 && position >= timeToFinish) {
            record.addProperty("comfirmFinish", 1);
        }
        return record.get("id").getAsString();
    }

    /** The play auth the player reads: Base64 of its duration and an expiry an hour from now. */
    private static JsonObject playAuth(String videoId, double duration) {
        JsonObject meta = new JsonObject();
        meta.addProperty("Duration", duration);
        JsonObject auth = new JsonObject();
        auth.add("VideoMeta", meta);
        auth.addProperty("ExpireTime", System.currentTimeMillis() + 3600_000L);
        JsonObject answer = new JsonObject();
        answer.addProperty("playAuth", Base64.getEncoder().encodeToString(auth.toString().getBytes(StandardCharsets.UTF_8)));
        answer.addProperty("videoId", videoId);
        answer.addProperty("duration", duration);
        return answer;
    }
}
