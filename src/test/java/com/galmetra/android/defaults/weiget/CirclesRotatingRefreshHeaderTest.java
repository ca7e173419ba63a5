package com.galmetra.android.defaults.weiget;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CirclesRotatingRefreshHeaderTest {

    @Test
    public void isTheAppsHeaderAndAnimatesWhileRefreshing() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // As inflated from XML with only its content: it takes the app's default header.
        SmartRefreshLayout layout = new SmartRefreshLayout(activity) {
            {
                addView(new View(activity));
                onFinishInflate();
            }
        };
        CirclesRotatingRefreshHeader header = (CirclesRotatingRefreshHeader) layout.getChildAt(0);
        AnimationDrawable circles = (AnimationDrawable) ((ImageView) header.getChildAt(0)).getDrawable();
        assertFalse(circles.isRunning());

        layout.autoRefresh();
        assertTrue(circles.isRunning());
        // With no listener the layout finishes the refresh itself after 3 s.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(circles.isRunning());
    }
}
