/*
 * Drives ElsDetailAliActivity against the backend and checks which video it resumes, when seeking
 * is allowed, how a finished video is marked, and which study records reach the server's
 * studyRecords table. open starts the activity with courseId, SourceId and providerCorpcode extras
 * through Robolectric's full setup. openPlaying then waits until the player reports a duration.
 * Playback time is advanced with idleFor on the main looper. Seeks are simulated by moving the
 * seek bar and firing its stop-tracking callback.
 */
package com.galmetra.android.defaults.els.ui;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.alivc.widget.AliyunVodPlayerView;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.adapter.ElsAliChapterListAdapter;
import com.galmetra.testutil.Backend;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ElsDetailAliActivityTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = Backend.start();
        Backend.signIn(server, "zhangsan");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ActivityController<ElsDetailAliActivity> open(String courseId, String sourceId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ElsDetailAliActivity.class)
                .putExtra("courseId", courseId).putExtra("SourceId", sourceId).putExtra("providerCorpcode", "demo");
        return Robolectric.buildActivity(ElsDetailAliActivity.class, intent).setup();
    }

    private ElsDetailAliActivity openPlaying(String courseId, String sourceId) {
        ElsDetailAliActivity activity = open(courseId, sourceId).get();
        // A positive duration means a video has been prepared, so position and selection can be
        // read.
        Backend.await(() -> activity.mAliyunVodPlayerView.getDuration() > 0);
        return activity;
    }

    private JsonObject record(String userId, String videoId) {
        // Scans the whole table and returns the first row for that user and video, or null.
        for (JsonElement e : server.table("studyRecords")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("userId").getAsString().equals(userId) && r.get("videoId").getAsString().equals(videoId)) {
                return r;
            }
        }
        return null;
    }

    /** Layout frames move the test clock a few ms, so positions are compared in whole seconds. */
    private static void drag(AliyunVodPlayerView player, int ms) {
        SeekBar bar = player.findViewById(R.id.alivc_seek_bar);
        // setProgress alone does not seek; calling onStopTrackingTouch acts out the release of a
        // drag, and idling runs the work it posts.
        bar.setProgress(ms);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void play(int seconds) {
        // idleFor moves the looper clock forward and runs every task that falls due meanwhile,
        // which here stands for that many seconds of playback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static int icon(ElsAliChapterListAdapter adapter, int group, int child, ViewGroup parent) {
        // A fresh child view built with a null convertView carries the adapter's current icon for
        // that item.
        ImageView status = adapter.getChildView(group, child, false, null, parent)
                .findViewById(R.id.els_child_alisco_selectstatus);
        return shadowOf(status.getBackground()).getCreatedFromResId();
    }

    @Test
    public void resumesTheVideoBeingLearnedAndSwitchesOnClick() throws Exception {
        ElsDetailAliActivity activity = openPlaying("c1001", "s1001");
        AliyunVodPlayerView player = activity.mAliyunVodPlayerView;
        ElsAliChapterListAdapter adapter =
                (ElsAliChapterListAdapter) activity.mElsDetailAlivcList.getExpandableListAdapter();
        assertTrue(activity.mElsDetailAlivcList.isGroupExpanded(0) && activity.mElsDetailAlivcList.isGroupExpanded(1));
        // The record marked as learning (常见隐患, 50 s, unfinished) is resumed in a chapter that allows
        // high speed but not dragging.
        assertEquals(0, adapter.getCurrentSelectGroupPosition());
        assertEquals(1, adapter.getCurrentSelectChildPosition());
        // 125600 ms is 125.6 s; the position check divides by 1000, so 50 covers 50 to 50.999 s.
        assertEquals(125600, player.getDuration());
        assertEquals(50, player.getCurrentPosition() / 1000);
        assertEquals(View.VISIBLE, player.findViewById(R.id.alivc_speed).getVisibility());
        assertEquals(R.drawable.alivc_sco_finish, icon(adapter, 0, 0, activity.mElsDetailAlivcList));
        // The seek to 100 s is refused with a toast, and the position stays at 50 s.
        drag(player, 100000);
        assertEquals(activity.getString(R.string.sorry_seek_content), ShadowToast.getTextOfLatestToast());
        assertEquals(50, player.getCurrentPosition() / 1000);

        // Clicking the finished first video writes the outgoing record and restarts that video at 0,
        // where dragging is allowed.
        play(10);
        adapter.getChildView(0, 0, false, null, activity.mElsDetailAlivcList).performClick();
        Backend.await(() -> player.getDuration() == 300000);
        Backend.await(() -> record("u1001", "v2").get("currentPosition").getAsInt() == 60);
        assertEquals(0, adapter.getCurrentSelectChildPosition());
        assertEquals(0, player.getCurrentPosition() / 1000);
        // On the finished video, a seek to 200 s is accepted.
        drag(player, 200000);
        assertEquals(200, player.getCurrentPosition() / 1000);

        // From the finished video to one without a record: its chapter's no-drag rule holds again.
        server.table("studyRecords").remove(record("u1001", "v2"));
        Thread.sleep(600);
        adapter.getChildView(0, 1, false, null, activity.mElsDetailAlivcList).performClick();
        Backend.await(() -> player.getDuration() == 125600);
        // The seek is refused, and playback remains at 0 s.
        drag(player, 100000);
        assertEquals(0, player.getCurrentPosition() / 1000);
    }

    @Test
    public void withoutRecordsTheFirstVideoPlaysUnderItsChapterRules() {
        // lisi has no study records, so the first video is chosen and starts at 0.
        Backend.signIn(server, "lisi");
        ElsDetailAliActivity activity = openPlaying("c1001", "s1001");
        ElsAliChapterListAdapter adapter =
                (ElsAliChapterListAdapter) activity.mElsDetailAlivcList.getExpandableListAdapter();
        assertEquals(0, adapter.getCurrentSelectGroupPosition());
        assertEquals(0, adapter.getCurrentSelectChildPosition());
        assertEquals(300000, activity.mAliyunVodPlayerView.getDuration());
        assertEquals(0, activity.mAliyunVodPlayerView.getCurrentPosition() / 1000);
        // The playing item shows the select icon and the other item the unselect one.
        assertEquals(R.drawable.alivc_sco_select, icon(adapter, 0, 0, activity.mElsDetailAlivcList));
        assertEquals(R.drawable.alivc_sco_unselect, icon(adapter, 0, 1, activity.mElsDetailAlivcList));
        play(5);
        // After 5 s the seek to 60 s is refused and the position stays at 5 s, unlike for
        // zhangsan, who had finished this video.
        drag(activity.mAliyunVodPlayerView, 60000);
        assertEquals(5, activity.mAliyunVodPlayerView.getCurrentPosition() / 1000);
    }

    @Test
    public void finishIsMarkedOnceAndClosingWritesTheRecordOnce() {
        List<Map<String, String>> closes = new ArrayList<>();
        // Keeps a copy of the parameters of each close-time record call so the test can count and
        // read them.
        server.route("/ws/tbcrms/writeRecordWhileClose", req -> {
            closes.add(new HashMap<>(req.params));
            return null;
        });
        ActivityController<ElsDetailAliActivity> controller = open("c1001", "s1001");
        ElsDetailAliActivity activity = controller.get();
        AliyunVodPlayerView player = activity.mAliyunVodPlayerView;
        Backend.await(() -> player.getDuration() > 0);
        ElsAliChapterListAdapter adapter =
                (ElsAliChapterListAdapter) activity.mElsDetailAlivcList.getExpandableListAdapter();
        // A one-element array lets the anonymous observer count the adapter's data-change
        // notifications.
        int[] changes = {0};
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        // 50 s + 65 s passes 90% of 125.6 s: the video is marked finished, here and on the stand-in.
        play(65);
        // Exactly one data change: the item was marked finished once.
        assertEquals(1, changes[0]);
        assertEquals(R.drawable.alivc_sco_finish, icon(adapter, 0, 1, activity.mElsDetailAlivcList));
        Backend.await(() -> record("u1001", "v2").get("comfirmFinish").getAsInt() == 1);
        // Completion writes the record again but does not mark it a second time.
        play(12);
        // 50 + 65 + 12 = 127 s runs past the 125.6 s end, and the record stops at 125 whole
        // seconds.
        Backend.await(() -> record("u1001", "v2").get("currentPosition").getAsInt() == 125);
        assertEquals(1, changes[0]);

        // The result is there before any finish takes it.
        assertEquals(510, shadowOf(activity).getResultCode());
        activity.finish();
        // finish comes before the lifecycle is torn down; across all of this the close record must
        // be written once.
        controller.pause().stop().destroy();
        Backend.await(() -> closes.size() == 1);
        // Running leftover main-thread work shows that no second close call arrives late.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, closes.size());
        assertEquals("v2", closes.get(0).get("videoId"));
        assertEquals("c1001", closes.get(0).get("courseId"));
        assertEquals("113", closes.get(0).get("timeToFinish"));
        assertEquals("125", closes.get(0).get("currentPosition"));
        // Closing leaves the result code unchanged.
        assertEquals(510, shadowOf(activity).getResultCode());
    }

    @Test
    public void theStringFormOfUpdateCourseRecordSavesTheRecord() {
        // The first argument is null and the last two are given as strings; the stored
        // currentPosition comes back as the number 30.
        ServiceManager.getService(ElsService.class).updateCourseRecord(null, "s1001", "demo", "c1001", "ch2", "v3", "30", "54")
                .toBlocking().first();
        assertEquals(30, record("u1001", "v3").get("currentPosition").getAsInt());
    }

    @Test
    public void noChaptersClosesAndNoDtsVideoIdPlaysNothing() {
        // c1002 has no chapters, so the activity shows a toast and finishes itself.
        ElsDetailAliActivity empty = open("c1002", "s1002").get();
        Backend.await(empty::isFinishing);
        assertEquals("课程视频不存在", ShadowToast.getTextOfLatestToast());

        ElsDetailAliActivity transcoding = open("c1004", "s1004").get();
        // For c1004 no video can be played: a toast appears, but the activity stays open with
        // nothing loaded.
        Backend.await(() -> "视频不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(transcoding.isFinishing());
        assertEquals(0, transcoding.mAliyunVodPlayerView.getDuration());
    }
}
