/*
 * Checks that biz_task_provide detail actions open their screens from a plain host activity,
 * taking a JSON string as the unnamed parameter, and that errors come back for an unknown action
 * and a non-activity context.
 */
package com.galmetra.android.component;

import android.app.Activity;
import android.content.Intent;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.els.ui.ElsDetailAliActivity;
import com.galmetra.testutil.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BizTaskProvideComponentTest {

    /**
     * JUnit makes a new instance per test method, so each test gets its own host activity and
     * start queue.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * detail may be JSON, the text "null", or a real null.
     */
    private CCResult call(String action, String detail) {
        return CC.obtainBuilder("biz_task_provide").setActionName(action).setContext(activity)
                .setParamWithNoKey(detail).build().call();
    }

    private Intent next(Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void detailsOpenTheirPagesAndTheCourseItsRoute() {
        BackendServer server = Backend.start();
        Backend.signIn(server, "zhangsan");
        // The JSON mapId becomes the id in the study map detail URL; only its prefix is checked.
        assertTrue(call("task_click_study_map_detail_provide", "{\"mapId\":\"m7\"}").isSuccess());
        Intent page = next(AppWebViewActivity.class);
        assertEquals("学习计划详情", page.getStringExtra("title"));
        assertTrue(page.getStringExtra("url").startsWith("http://" + AppEnvConstants.host + "/wx/html/front/study_map/detail.do?id=m7&"));
        // The text "null" still succeeds and leaves the id empty, id=&.
        assertTrue(call("task_click_exam_detail_provide", "null").isSuccess());
        assertTrue(next(AppWebViewActivity.class).getStringExtra("url").contains("/exam/detail.do?id=&"));

        call("task_click_activity_provide", null);
        assertEquals("tam_activity_manage", next(AppWebViewActivity.class).getStringExtra("appId"));

        // This start follows a backend lookup, so the test waits before popping it.
        call("task_click_course_detail_provide", "{\"courseId\":\"c1001\"}");
        Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("c1001", next(ElsDetailAliActivity.class).getStringExtra("courseId"));

        assertEquals("unsupported action name", call("task_unknown", null).getErrorMessage());
        // The non-activity case uses the application as context.
        assertEquals("context is not an activity", CC.obtainBuilder("biz_task_provide").setActionName("task_click_search_provide")
                .setContext(RuntimeEnvironment.getApplication()).build().call().getErrorMessage());
        server.stop();
    }
}
