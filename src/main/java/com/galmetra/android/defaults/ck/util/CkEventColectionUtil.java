/*
 * Records user actions as JSON objects appended to one array kept in shared preferences under
 * ck_events; each public push method names an event with optional params, and CkJobIntentService
 * later calls takeEvents to read and clear the whole array for upload. push and takeEvents are
 * both static synchronized on this class, so an append cannot interleave with a drain.
 */
package com.galmetra.android.defaults.ck.util;

import com.galmetra.android.defaults.MainApplication;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.galmetra.lib.base.utils.TbcSPUtils;

/**
 * 行为采集：事件先记在本地，由 CkJobIntentService 上报
 */
public class CkEventColectionUtil {

    private static final String KEY_EVENTS = "ck_events";

    public void ResNewSubjectLoading() {
        push("res_new_subject_loading", null);
    }

    public void pushEntranceBannerData(String title) {
        JsonObject params = new JsonObject();
        params.addProperty("title", title);
        push("entrance_banner", params);
    }

    public void pushAnotherCoinReward(String circleId, String coinAmount, String toUserId) {
        JsonObject params = new JsonObject();
        params.addProperty("circleId", circleId);
        params.addProperty("coinAmount", coinAmount);
        params.addProperty("toUserId", toUserId);
        push("another_coin_reward", params);
    }

    public void pushTastFragmentTab() {
        push("tab_task", null);
    }

    public void pushResFragmentTab() {
        push("tab_res", null);
    }

    public void pushFindFragmentTab() {
        push("tab_find", null);
    }

    public void pushMyFragmentTab() {
        push("tab_my", null);
    }

    /**
     * Reads, appends and writes back the whole array on each call, so the cost grows with the
     * number of unsent events.
     */
    private static synchronized void push(String event, JsonObject params) {
        // When nothing is stored the default "[]" parses to an empty array.
        JsonArray events = JsonParser.parseString(TbcSPUtils.INSTANCE.getSP().getString(KEY_EVENTS, "[]")).getAsJsonArray();
        JsonObject item = new JsonObject();
        item.addProperty("event", event);
        // The user id is read when the event is recorded, so events queued before a logout keep
        // the earlier user.
        item.addProperty("userId", MainApplication.getCurrentUserId());
        item.addProperty("time", System.currentTimeMillis());
        // params is left out of the JSON entirely when null; for example a tab_task entry carries
        // only event, userId and time.
        if (params != null) {
            item.add("params", params);
        }
        events.add(item);
        TbcSPUtils.INSTANCE.getSP().put(KEY_EVENTS, events.toString());
    }

    /**
     * 取出并清空未上报的事件(JSON 数组)
     */
    public static synchronized String takeEvents() {
        // Reading and removing under the same lock means any push waits until the drain finishes
        // and lands in the next batch.
        String events = TbcSPUtils.INSTANCE.getSP().getString(KEY_EVENTS, "[]");
        TbcSPUtils.INSTANCE.getSP().remove(KEY_EVENTS);
        return events;
    }
}
