/*
 * Calls the biz_endless component through CC and checks which calls succeed and what they start.
 * call builds a CC request from the action, the context and at most one unnamed parameter, runs
 * it, and returns whether the result succeeded. The video action with an activity context opens
 * EndlessVideoActivity with the given ResourceId, or with an empty one when none is given; an
 * unknown action or an application context fails.
 */
package com.galmetra.biz.endless;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.billy.cc.core.component.CC;
import com.galmetra.biz.endless.ui.EndlessVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BizEndlessComponentTest {

    private boolean call(Context context, String action, Object... resourceId) {
        // With no argument the parameter is null, and the started intent then carries an empty
        // ResourceId.
        return CC.obtainBuilder("biz_endless").setActionName(action).setContext(context)
                .setParamWithNoKey(resourceId.length > 0 ? resourceId[0] : null).build().call().isSuccess();
    }

    @Test
    public void opensTheVideoPageWithOrWithoutAResourceIdAndRefusesOtherActions() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(call(host, "endless_intent_endless_video", "v03"));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(EndlessVideoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("v03", started.getStringExtra("ResourceId"));

        // No id: the paged feed.
        assertTrue(call(host, "endless_intent_endless_video"));
        assertEquals("", shadowOf(host).getNextStartedActivity().getStringExtra("ResourceId"));

        assertFalse(call(host, "endless_other"));
        // An application context is refused even for the valid video action.
        assertFalse(call(RuntimeEnvironment.getApplication(), "endless_intent_endless_video", "v03"));
        // Neither failed call started an activity.
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
