package com.galmetra.biz.endless;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.galmetra.biz.endless.ui.EndlessVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BizEndlessComponentTest {

    private int call(Context context, String action, Object... resourceId) {
        return CC.obtainBuilder("biz_endless").setActionName(action).setContext(context)
                .setParamWithNoKey(resourceId.length > 0 ? resourceId[0] : null).build().call().getCode();
    }

    @Test
    public void opensTheVideoPageWithOrWithoutAResourceIdAndRefusesOtherActions() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(CCResult.CODE_SUCCESS, call(host, "endless_intent_endless_video", "v03"));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(EndlessVideoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("v03", started.getStringExtra("ResourceId"));

        // No id: the paged feed.
        assertEquals(CCResult.CODE_SUCCESS, call(host, "endless_intent_endless_video"));
        assertEquals("", shadowOf(host).getNextStartedActivity().getStringExtra("ResourceId"));

        assertEquals(CCResult.CODE_ERROR_UNSUPPORTED_ACTION_NAME, call(host, "endless_other"));
        assertEquals(CCResult.CODE_ERROR_BUSINESS, call(RuntimeEnvironment.getApplication(), "endless_intent_endless_video", "v03"));
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
