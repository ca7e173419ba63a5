/*
 * Drives the biz_home_provide component with a user signed in on a local backend, and checks which
 * activity each action starts and the URL, title and extras it carries. setUp captures the
 * front-page base, session id and version name that the expected URLs are assembled from, and
 * tearDown stops the server. call runs one action, next pops and type-checks the next started
 * intent, and loaded starts a web destination to read the URL its page really loads. Banner
 * actions take a JSON description whose sourceType picks the destination.
 */
package com.galmetra.android.component;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.DeviceInfoUtil;
import com.galmetra.android.defaults.els.ui.ElsDetailAliActivity;
import com.galmetra.android.defaults.els.ui.ElsMainActivity;
import com.galmetra.android.defaults.me.ui.MeFunctionWebViewActivity;
import com.galmetra.android.defaults.race.ui.RaceWebViewActivity;
import com.galmetra.android.defaults.square.ui.AppSquareActivity;
import com.galmetra.android.defaults.tam.ui.TamActivityDetailActivity;
import com.galmetra.android.mc.util.AppInfoUtil;
import com.galmetra.testutil.Backend;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BizHomeProvideComponentTest {

    private BackendServer server;
    private Activity activity;
    private String front;
    /**
     * Read after signIn, so it holds the session that sign-in left in place for the expected URLs
     * to embed.
     */
    private String sid;
    private String version;

    @Before
    public void setUp() {
        server = Backend.start();
        Backend.signIn(server, "zhangsan");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        front = "http://" + AppEnvConstants.host + "/wx/html/front/";
        sid = MainApplication.getSessionId();
        version = AppInfoUtil.getVersionName();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * noKey is the unnamed parameter and params are read as key, value pairs, so an odd count
     * throws ArrayIndexOutOfBoundsException on the last key.
     */
    private CCResult call(String action, Object noKey, String... params) {
        CC.Builder builder = CC.obtainBuilder("biz_home_provide").setActionName(action).setContext(activity)
                .setParamWithNoKey(noKey);
        for (int i = 0; i < params.length; i += 2) {
            builder.addParam(params[i], params[i + 1]);
        }
        return builder.build().call();
    }

    /**
     * Pops the next start from the host activity and asserts its class; each call consumes one
     * start, and when nothing was started the null intent fails with a NullPointerException rather
     * than an assertion message.
     */
    private Intent next(Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String url(Intent intent) {
        return intent.getStringExtra("url");
    }

    /**
     * Pass null for screen when the start comes later from a backend answer, so the caller can
     * wait for it before popping.
     */
    private Intent banner(String json, Class<?> screen) {
        assertTrue(call("home_open_other_app_module_banner_provide", json).isSuccess());
        return screen == null ? null : next(screen);
    }

    /**
     * Login query in the component's fixed key order, e.g. login("STUDY") gives
     * app_id=...&terminal=app&mobileType=android&from=STUDY&corp_code=demo&eln_session_id=<sid>&cloud_version=<version>.
     */
    private String login(String from) {
        return "app_id=YOUR_APP_ID&terminal=app&mobileType=android&from=" + from + "&corp_code=demo&eln_session_id="
                + sid + "&cloud_version=" + version;
    }

    /** The URL the web destination's view loads when Android starts it. */
    private static String loaded(Intent intent) throws Exception {
        // The screen's own creation code picks the page, which can differ from the url extra, as
        // the channel parameter in banners shows.
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        WebView web = screen.findViewById(R.id.app_web_view);
        // The view found is a com.tencent.smtt.sdk WebView whose first child is the platform
        // WebView, and that child's shadow records the last URL loaded.
        return shadowOf((android.webkit.WebView) web.getChildAt(0)).getLastLoadedUrl();
    }

    /**
     * One session covers these actions in order; each next() consumes one start, so a step and its
     * checks must move together.
     */
    @Test
    public void urlDefaultModuleRaceSubjectAndAllApps() throws Exception {
        assertTrue(call("home_open_url_provide", null, "module_title", "公告", "module_url", "http://x/n.do").isSuccess());
        Intent intent = next(AppWebViewActivity.class);
        assertEquals("公告", intent.getStringExtra("title"));
        assertEquals("http://x/n.do", loaded(intent));

        call("home_open_default_app_module_provide", null, "module_name", "ems_my_exam");
        intent = next(AppWebViewActivity.class);
        assertEquals("在线考试", intent.getStringExtra("title"));
        // ems_my_exam maps to a fixed title and a front page named after the module; only the
        // query up to corp_code is pinned.
        assertTrue(url(intent).startsWith(front + "ems_my_exam.do?app_id=YOUR_APP_ID&corp_code=demo&"));
        call("home_open_default_app_module_provide", null, "module_name", "km_user");
        // km_user leaves the front pages for the knowledge app, with a query that adds device
        // info, OS version, locale zh_CN and mobileType around the session and version.
        String knowledge = "http://" + AppEnvConstants.host + "/wxKnowledge/#/";
        String params = "?app_id=YOUR_APP_ID&corp_code=demo&eln_session_id=" + sid + "&device_info="
                + DeviceInfoUtil.getDeviceInfo() + "&os_version=" + DeviceInfoUtil.getPhoneOsVersion() + "&local_=zh_CN"
                + "&cloud_version=" + version + "&mobileType=android";
        assertEquals(knowledge + params, url(next(AppWebViewActivity.class)));
        // Both link shapes carrying knowledge id K1, a kmView.do query and a
        // #/toKnowledgeView/K1/0 route, are rewritten to details/K1 with the same query, dropping
        // t=2 and the trailing 0.
        for (String link : new String[]{"http://x/km/kmView.do?knowledgeId=K1&t=2", "http://x/wx/#/toKnowledgeView/K1/0"}) {
            assertEquals(knowledge + "details/K1" + params,
                    url(banner("{sourceType:'LINK',linkUrl:'" + link + "'}", AppWebViewActivity.class)));
        }

        call("home_open_other_app_module_race_detail_provide", null, "module_detailId", "r9");
        intent = next(RaceWebViewActivity.class);
        // Exact match: this action orders the query session, version, raceId, mobileType, locale,
        // unlike the RACE banner below.
        assertEquals(front + "race/raceDetail.do?eln_session_id=" + sid + "&cloud_version=" + version
                + "&raceId=r9&mobileType=android&local_=zh_CN", url(intent));

        call("home_open_other_app_module_study_subject_detail_provide", null, "module_detailId", "s1");
        intent = next(AppWebViewActivity.class);
        assertEquals("专题学习", intent.getStringExtra("title"));
        assertEquals(front + "els_subject_manage.do?" + login("STUDY") + "#/detail/s1", url(intent));

        call("home_open_other_app_module_all_provide", null);
        Activity square = Robolectric.buildActivity(AppSquareActivity.class, next(AppSquareActivity.class)).setup().get();
        ListView list = (ListView) ((ViewGroup) square.findViewById(android.R.id.content)).getChildAt(0);
        // Six apps are listed for this user; clicking position 1 starts a screen for live_user,
        // and that start is read from the square's shadow, not the host's.
        assertEquals(6, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        intent = shadowOf(square).getNextStartedActivity();
        assertEquals("live_user", intent.getStringExtra("appId"));
        assertEquals("直播课堂", intent.getStringExtra("title"));
    }

    /**
     * Walks the banner sourceTypes LINK, POPULARIZE_SDGH, COURSE, ACTIVITY, MICRO_COURSE,
     * MICRO_WEBSITE, SUBJECT, SURVEY, EXAM and RACE, with from=android_banner in the query.
     */
    @Test
    public void banners() throws Exception {
        Intent intent = banner("{sourceType:'LINK',linkUrl:'http://x/imall/goodsDetail.do?id=g1',linkTitle:'商品'}",
                MeFunctionWebViewActivity.class);
        // The link already has a query, so the login query joins with &; the intent has no channel
        // extra, yet the started screen loads the URL with channel=channel inserted first.
        assertEquals("http://x/imall/goodsDetail.do?id=g1&" + login("android_banner"), url(intent));
        assertNull(intent.getStringExtra(AppWebViewActivity.channel));
        assertTrue(loaded(intent).startsWith("http://x/imall/goodsDetail.do?channel=channel&"));

        intent = banner("{sourceType:'POPULARIZE_SDGH',linkUrl:'http://x/imall/a.do',linkTitle:'推广',popularizeId:'p1'}",
                AppWebViewActivity.class);
        // a.do has no query, so the join is ?; this type opens AppWebViewActivity and passes
        // title, channel BANNER and popularizeId as extras.
        assertEquals("http://x/imall/a.do?" + login("android_banner"), url(intent));
        assertEquals("推广", intent.getStringExtra("title"));
        assertEquals("BANNER", intent.getStringExtra(AppWebViewActivity.channel));
        assertEquals("p1", intent.getStringExtra("popularizeId"));

        String b = login("android_banner");
        // The corp flag is set only around the c1 banner and cleared at once so the later cases
        // run without it; with it set, COURSE opens ElsMainActivity with the course info, source
        // HomeBanner and a course page URL.
        MainApplication.setIsZoDZCorp(true);
        intent = banner("{sourceType:'COURSE',resourceId:'c1'}", ElsMainActivity.class);
        MainApplication.setIsZoDZCorp(false);
        assertEquals("c1", ((ElsCourseInfo) intent.getSerializableExtra("ELS")).getId());
        assertEquals("HomeBanner", intent.getStringExtra(ElsMainActivity.FROM));
        assertEquals("我的课程", intent.getStringExtra("title"));
        assertEquals(front + "up_my_course.do?" + b + "#/detail/c1", url(intent));
        // With the flag cleared the start follows a backend lookup, so the test waits for it:
        // c1001 opens ElsDetailAliActivity with SourceId s1001, while c1003 below only toasts and
        // starts nothing.
        banner("{sourceType:'COURSE',resourceId:'c1001'}", null);
        Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("s1001", next(ElsDetailAliActivity.class).getStringExtra("SourceId"));
        banner("{sourceType:'COURSE',resourceId:'c1003'}", null);
        Backend.await(() -> "您不在该课程的学习范围内".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());

        intent = banner("{sourceType:'ACTIVITY',resourceId:'a1'}", TamActivityDetailActivity.class);
        assertEquals("a1", intent.getStringExtra("activityId"));
        assertTrue(intent.getBooleanExtra("need_authority", false) && intent.getBooleanExtra("is_extension", false));
        for (String micro : new String[]{"MICRO_COURSE", "MICRO_WEBSITE"}) {
            intent = banner("{sourceType:'" + micro + "',resourceId:'m1'}", AppWebViewActivity.class);
            assertEquals(front + "tam/micro.do?sourceType=" + micro + "&resourceId=m1&" + b, url(intent));
        }
        // A SUBJECT banner opens ElsMainActivity, not the web screen the subject action opens,
        // with the same els_subject_manage URL shape.
        intent = banner("{sourceType:'SUBJECT',resourceId:'s2'}", ElsMainActivity.class);
        assertEquals("专题学习", intent.getStringExtra("title"));
        assertEquals(front + "els_subject_manage.do?" + b + "#/detail/s2", url(intent));
        for (String task : new String[]{"SURVEY", "EXAM"}) {
            intent = banner("{sourceType:'" + task + "',resourceId:'t1',linkTitle:'任务'}", AppWebViewActivity.class);
            // The page is named by the lowercased type, e.g. EXAM with t1 gives front +
            // exam/detail.do?id=t1&..., and linkTitle becomes the title.
            assertEquals(front + task.toLowerCase() + "/detail.do?id=t1&" + b, url(intent));
            assertEquals("任务", intent.getStringExtra("title"));
        }
        intent = banner("{sourceType:'RACE',resourceId:'r2'}", RaceWebViewActivity.class);
        // Here mobileType comes before cloud_version, the reverse of the race detail action, and
        // the match is exact.
        assertEquals(front + "race/raceDetail.do?eln_session_id=" + sid + "&mobileType=android&cloud_version=" + version
                + "&raceId=r2&local_=zh_CN", url(intent));
    }

    @Test
    public void unknownActionAndNonActivityContext() {
        // An unknown action fails; an application context, not an Activity, makes even a valid URL
        // action fail and start nothing.
        assertFalse(call("home_open_nothing", null).isSuccess());
        CCResult result = CC.obtainBuilder("biz_home_provide").setActionName("home_open_url_provide")
                .setContext(RuntimeEnvironment.getApplication()).addParam("module_url", "http://x/a.do").build().call();
        assertFalse(result.isSuccess());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
