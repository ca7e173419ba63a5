/*
 * Checks that a SmartRefreshLayout inflated with only content takes CirclesRotatingRefreshHeader
 * as its default header. The header's circle animation must run only while a refresh is under way.
 */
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

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class CirclesRotatingRefreshHeaderTest {

    @Test
    public void isTheAppsHeaderAndAnimatesWhileRefreshing() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // As inflated from XML with only its content: it takes the app's default header.
        SmartRefreshLayout layout = new SmartRefreshLayout(activity, null) {
            {
                addView(new View(activity));
                onFinishInflate();
            }
        };
        // The default header lands at index 0; the cast fails if the app's default header is
        // another class.
        CirclesRotatingRefreshHeader header = (CirclesRotatingRefreshHeader) layout.getChildAt(0);
        AnimationDrawable circles = (AnimationDrawable) ((ImageView) header.getChildAt(0)).getDrawable();
        assertFalse(circles.isRunning());

        // autoRefresh must start the animation and finishRefresh must stop it.
        layout.autoRefresh();
        assertTrue(circles.isRunning());
        layout.finishRefresh();
        assertFalse(circles.isRunning());
    }
}
