package com.galmetra.android.defaults.alivc.widget;

import android.app.Activity;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aliyun.vodplayer.media.AliyunPlayAuth;
import com.galmetra.android.defaults.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AliyunVodPlayerViewTest {

    private AliyunVodPlayerView view;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        view = new AliyunVodPlayerView(activity, null);
        view.setAutoPlay(true);
        view.setOnSeekCompleteListener(() -> events.add("seek"));
        view.setOnSeekShowToastListener(() -> events.add("refused"));
        view.setTimeToFinishListener(duration -> events.add("finish " + duration));
        view.setOnCompletionListener(() -> events.add("completion"));
        view.setOnStoppedListener(() -> events.add("stopped"));
        view.setOnPlayStateBtnClickListener(state -> events.add(state.name()));
    }

    /** A play auth as the stand-in issues it: Base64 of the video's duration in seconds. */
    private static AliyunPlayAuth auth(int seconds) {
        String json = "{\"VideoMeta\":{\"Duration\":" + seconds + "}}";
        AliyunPlayAuth.AliyunPlayAuthBuilder builder = new AliyunPlayAuth.AliyunPlayAuthBuilder();
        builder.setPlayAuth(Base64.encodeToString(json.getBytes(), Base64.NO_WRAP));
        builder.setVid("dts-v1");
        return builder.build();
    }

    private void drag(int ms) {
        SeekBar bar = view.findViewById(R.id.alivc_seek_bar);
        bar.setProgress(ms);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void play(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void withoutDragOnlyPlayedPartsCanBeSoughtAndListenersFollowThePlayer() {
        view.setAuthInfo(auth(20), 5, false, false);
        idle();
        assertEquals(20000, view.getDuration());
        assertEquals(5000, view.getCurrentPosition());
        assertEquals(View.GONE, view.findViewById(R.id.alivc_speed).getVisibility());
        events.clear();

        drag(15000);
        assertEquals(5000, view.getCurrentPosition());
        drag(2000);
        assertEquals(2000, view.getCurrentPosition());
        // 2 s + 16 s reaches 90% of 20 s; the end follows 2 s later.
        play(16);
        play(5);
        assertEquals(Arrays.asList("refused", "seek", "finish 18", "completion"), events);
        // Played parts may be sought again after completion, and the finish time is not reported again.
        view.rePlay();
        drag(19000);
        play(3);
        assertEquals(Arrays.asList("refused", "seek", "finish 18", "completion", "seek", "completion"), events);
        view.onDestroy();
        assertEquals("stopped", events.get(events.size() - 1));
    }

    @Test
    public void dragAndHighSpeedAllowedPlayButtonAndPageStopResume() {
        view.setAuthInfo(auth(60), 0, true, true);
        idle();
        assertEquals(View.VISIBLE, view.findViewById(R.id.alivc_speed).getVisibility());
        drag(40000);
        assertEquals(40000, view.getCurrentPosition());

        TextView playButton = view.findViewById(R.id.alivc_play_btn);
        playButton.performClick();
        play(5);
        assertEquals(40000, view.getCurrentPosition());
        assertEquals("播放", playButton.getText().toString());
        // A page stop leaves a video paused by the user paused.
        view.onStop();
        view.onResume();
        play(5);
        assertEquals(40000, view.getCurrentPosition());
        playButton.performClick();
        assertEquals("暂停", playButton.getText().toString());
        // A page stop pauses a playing video and onResume plays it on.
        view.onStop();
        play(5);
        assertEquals(40000, view.getCurrentPosition());
        view.onResume();
        play(5);
        assertEquals(45000, view.getCurrentPosition());
        assertEquals(Arrays.asList("seek", "Paused", "Started"), events);
    }
}
