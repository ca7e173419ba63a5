package com.galmetra.biz.endless.ui;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galmetra.biz.endless.R;
import com.galmetra.testutil.Backend;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** Short-video screen tests: a fresh stand-in, zhangsan signed in, small helpers. */
public abstract class EndlessTestBase {

    protected BackendServer server;

    @Before
    public void startBackend() {
        server = Backend.start();
        Backend.signIn(server, "zhangsan");
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** Runs the main looper for this long (frames, smooth scrolls, the watch-time counter). */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A click after the 500 ms the fast-click guard wants. */
    static void tap(View view) throws InterruptedException {
        Thread.sleep(510);
        view.performClick();
        idle(50);
    }

    static PopupWindow popup() {
        idle(100);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Types the text in the input popup and sends it. */
    static void send(String text) {
        View input = popup().getContentView();
        ((EditText) input.findViewById(R.id.etEndlessInputEdit)).setText(text);
        input.findViewById(R.id.tvEndlessInputEditSend).performClick();
    }

    static String shown(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first view under root whose text contains the text, or null. */
    static View text(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = text(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Adds n videos by the user after the seeded ones. */
    void addVideos(int n, String userId) {
        for (int i = 0; i < n; i++) {
            server.table("videos").add(JsonParser.parseString("{videoId:'t" + i + "',resourceType:'MICRO_VIDEO',videoUrl:'http://localhost/t.mp4',createBy:'"
                    + userId + "',agreeUsers:[],collectUsers:[]}"));
        }
    }

    JsonObject video(String videoId) {
        return server.find("videos", "videoId", videoId);
    }
}
