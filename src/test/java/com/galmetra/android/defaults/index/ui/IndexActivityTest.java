/*
 * Tests IndexActivity against a local backend that is started and signed in before each test and
 * stopped after it. Each test starts the activity through start(), then polls with Backend.await
 * or within() until asynchronous answers arrive. It then reads the outcome from shared
 * preferences, the backend's tables, shadow dialogs and popups, or the intents the activity
 * started. Preferences written by one start are still there for the next start in the same test,
 * and the ad and home-tab cases rely on that. Tests edit backend tables in place between starts to
 * change what the next start receives.
 */
package com.galmetra.android.defaults.index.ui;

import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.JobIntentService;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.blankj.utilcode.util.SPUtils;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.ck.service.CkJobIntentService;
import com.galmetra.android.defaults.uc.domain.AdWindowInfo;
import com.galmetra.lib.base.utils.TbcSPUtils;
import com.galmetra.testutil.Backend;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {

    private BackendServer server;
    /**
     * Preference store the activity reads and writes; tests seed it before a start and inspect it
     * afterwards.
     */
    private final SPUtils sp = TbcSPUtils.INSTANCE.getSP();

    @Before
    public void setUp() {
        server = Backend.start();
        // Signing in as this user gives the userId u1001 that the event assertion and the ad
        // show-time key "showtimeu1001" depend on.
        Backend.signIn(server, "zhangsan");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static IndexActivity start(Intent intent) {
        // setup() drives the new activity through create, start and resume to visible before
        // returning it.
        return Robolectric.buildActivity(IndexActivity.class, intent).setup().get();
    }

    /**
     * Used to prove that something does not happen: the await condition also turns true once the
     * deadline passes, so the wait always ends. done is then checked once more, so false means it
     * never held within ms.
     */
    private static boolean within(long ms, BooleanSupplier done) {
        long end = System.currentTimeMillis() + ms;
        Backend.await(() -> done.getAsBoolean() || System.currentTimeMillis() > end);
        return done.getAsBoolean();
    }

    private static TbcDialog updateDialog() {
        // Polls until the newest dialog is a TbcDialog, because the update check answers
        // asynchronously.
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof TbcDialog);
        return (TbcDialog) ShadowDialog.getLatestDialog();
    }

    private static LinearLayout buttons(TbcDialog dialog) {
        // The number of children in this row tells a forced dialog (1 button) from an unforced one
        // (2 buttons).
        return dialog.findViewById(R.id.tbc_dialog_btn_layout);
    }

    private static PopupWindow latestPopup() {
        // Null until any popup has been shown; popups from earlier starts stay as the latest one.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void startUpStoresCompanyFlagsAndSendsCollectedEvents() {
        // Flags the demo corp on the server and resets the local flags to false, so the await
        // below can only pass if start-up fetched and stored them.
        server.find("corps", "corpCode", "demo").addProperty("isZoDZCorp", true);
        MainApplication.setIsZoDZCorp(false);
        MainApplication.setIsOpenWaterMark(false);
        // the support library keeps the job scheduler of the first app it served
        ReflectionHelpers.<Map<?, ?>>getStaticField(JobIntentService.class, "sClassWorkEnqueuer").clear();
        IndexActivity index = start(new Intent());
        // All three values must be set by start-up: the corp flag, the stored endless flag and the
        // watermark static.
        Backend.await(() -> MainApplication.isIsZoDZCorp() && sp.getBoolean("is_show_endless")
                && ReflectionHelpers.<Boolean>getStaticField(MainApplication.class, "isOpenWaterMark"));

        // Clicking the task tab must queue work for CkJobIntentService under job id 123 in this
        // test's scheduler.
        index.findViewById(R.id.index_task_radio_btn).performClick();
        assertEquals(CkJobIntentService.class.getName(), ((JobScheduler) index.getSystemService(Context.JOB_SCHEDULER_SERVICE))
                .getPendingJob(123).getService().getClassName());
        // the system runs the queued work
        CkJobIntentService service = Robolectric.buildService(CkJobIntentService.class).create().get();
        // onHandleWork is not public, so it is called by reflection. The event it sends must reach
        // the server's events table with the signed-in user's id.
        ReflectionHelpers.callInstanceMethod(service, "onHandleWork", ClassParameter.from(Intent.class, new Intent()));
        assertTrue(server.table("events").toString().contains("\"event\":\"tab_task\",\"userId\":\"u1001\""));
    }

    /**
     * Seeds the cloud setting, the stored hide choice and the user's choice time, then starts a
     * fresh activity and reports whether the daily tab is visible.
     */
    private boolean homeShown(String cloudSetting, boolean storedHide, String userHideDate) {
        sp.put("cloud_setting", cloudSetting);
        sp.put("hide_home_fragment", storedHide);
        sp.put("user_hide_home_date", userHideDate);
        return start(new Intent()).findViewById(R.id.index_daily_radio_btn).getVisibility() == View.VISIBLE;
    }

    @Test
    public void homeTabFollowsTheCloudSettingUnlessTheUserChoseLater() {
        // no cloud change: the stored choice
        assertFalse(homeShown("{}", true, ""));
        // With an empty cloud setting, the stored hide flag alone decides.
        assertTrue(homeShown("{}", false, ""));
        // the user chose after the cloud's change: kept
        assertFalse(homeShown("{\"homePageModifyTime\":1000,\"hideHomePage\":false}", true, "2000"));
        // the cloud changed later: it wins and is stored
        assertTrue(homeShown("{\"homePageModifyTime\":3000,\"hideHomePage\":false}", true, "2000"));
        // The default here is true, so false proves the cloud's value was written back.
        assertFalse(sp.getBoolean("hide_home_fragment", true));
        // With no user choice time, the cloud change applies even though the stored flag said
        // show.
        assertFalse(homeShown("{\"homePageModifyTime\":3000,\"hideHomePage\":true}", false, ""));
    }

    @Test
    public void updateDialogIsUnforcedOrForcedAndTheCurrentVersionAsksNothing() {
        IndexActivity index = start(new Intent());
        TbcDialog dialog = updateDialog();
        // The server's newer version is not forced, so the dialog can be cancelled and offers two
        // buttons.
        assertTrue(shadowOf(dialog).isCancelable());
        assertEquals(2, buttons(dialog).getChildCount());
        // The second button closes the dialog and opens the apk download URL built from the
        // environment host.
        buttons(dialog).getChildAt(1).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("http://" + AppEnvConstants.host + "/files/app-1.1.0.apk", shadowOf(index).getNextStartedActivity().getDataString());

        JsonArray versions = server.table("appVersions");
        // Marking that version forced makes the next start's dialog non-cancelable with one
        // button.
        versions.get(1).getAsJsonObject().addProperty("forceUpgrade", true);
        // Resetting makes getLatestDialog reflect only the coming start.
        ShadowDialog.reset();
        start(new Intent());
        dialog = updateDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(1, buttons(dialog).getChildCount());

        // With that version entry removed, no update dialog may appear within 2 seconds.
        versions.remove(1);
        ShadowDialog.reset();
        start(new Intent());
        assertFalse(within(2000, () -> ShadowDialog.getLatestDialog() != null));
    }

    private PopupWindow adAfterStart() {
        // Remembered so that a popup left over from an earlier start is not mistaken for a new
        // one; null means no new popup within 2 seconds.
        PopupWindow before = latestPopup();
        start(new Intent());
        return within(2000, () -> latestPopup() != before) ? latestPopup() : null;
    }

    private void aDayPassed() {
        // Writes a show time two days back (now − 172800000 ms), so the once-a-day limit no longer
        // applies.
        sp.put("showtimeu1001", String.valueOf(System.currentTimeMillis() - 2 * 86400_000L));
    }

    @Test
    public void adPopsForANewAdNotAgainWithinADayAgainAfterUntilOpened() {
        // Removes the update version so that no update dialog holds the ad back.
        server.table("appVersions").remove(1);
        assertNotNull(adAfterStart());
        // The same ad started again on the same day does not pop.
        assertNull(adAfterStart());
        aDayPassed();
        PopupWindow ad = adAfterStart();
        // opened, it doesn't come back
        ad.getContentView().findViewById(R.id.index_ad_pop_image).performClick();
        assertFalse(ad.isShowing());
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AppWebViewActivity.class.getName(), link.getComponent().getClassName());
        // The link opens in AppWebViewActivity and carries the ad's popularize id.
        assertEquals("pop1", link.getStringExtra("popularizeId"));
        aDayPassed();
        // Once opened, the ad stays away even after a day has passed.
        assertNull(adAfterStart());
        // A new resource id makes it count as a new ad, so it pops again.
        server.table("ads").get(0).getAsJsonObject().addProperty("resourceId", "res2");
        assertNotNull(adAfterStart());
    }

    @Test
    public void adArrivingDuringTheUpdateDialogWaitsUntilItCloses() {
        // Taking the ad out of the table means start-up cannot show it; the test hands it over
        // directly instead.
        AdWindowInfo ad = new Gson().fromJson(server.table("ads").remove(0), AdWindowInfo.class);
        IndexActivity index = start(new Intent());
        TbcDialog dialog = updateDialog();
        index.showAdPopUpInfo(ad);
        // While the update dialog is up, the ad is held back.
        assertNull(latestPopup());
        // The first button closes the dialog, and the held-back ad must then show.
        buttons(dialog).getChildAt(0).performClick();
        Backend.await(() -> latestPopup() != null && latestPopup().isShowing());
    }

    private static Intent pushed(String type, String value) {
        // Starts with the push extras and returns the intent the activity started next, after
        // checking that it targets the web view.
        Intent next = shadowOf(start(new Intent().putExtra("messageType", type).putExtra("messageValue", value)))
                .getNextStartedActivity();
        assertEquals(AppWebViewActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void pushOpensThePageOfItsType() {
        Intent activity = pushed("PUBLISH_ACTIVITY", null);
        // An activity push opens the web view with the activity-manage app id and needs no value.
        assertEquals("tam_activity_manage", activity.getStringExtra("appId"));
        assertTrue(pushed("PUBLISH_MATERIAL", "chat9").getStringExtra("url").contains("chatId=chat9"));
        // A custom link's url must equal the link formatted with the "push" source.
        assertEquals(LinkUtil.getFormatLink("http://localhost/news.html", "push"),
                pushed("custom_link", "http://localhost/news.html").getStringExtra("url"));
        // A second "#" stays in the link; a knowledge view link may end right after its id.
        assertTrue(pushed("custom_link", "http://localhost/a.html#/p#q").getStringExtra("url").endsWith("#/p#q"));
        assertTrue(pushed("custom_link", "http://localhost/#/toKnowledgeView/k9").getStringExtra("url").contains("#/details/k9?"));
        // A push stored for a later start, with no extras, opens its page.
        sp.put("messageType", "PUBLISH_MATERIAL");
        sp.put("messageValue", "chat8");
        assertTrue(pushed(null, null).getStringExtra("url").contains("chatId=chat8"));
    }

    @Test
    public void sharedLinkOpensTheShareWebView() {
        // The url is put into the query unencoded, with its own '&' and title, yet all of it must
        // arrive as shareUrl and the title must be extracted.
        String shareUrl = "http://localhost/course.do?id=7&title=安全课";
        ActivityController<IndexActivity> index = Robolectric.buildActivity(IndexActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("galmetra://share?url=" + shareUrl))).setup();
        Intent share = shadowOf(index.get()).getNextStartedActivity();
        assertEquals(ShareWebViewActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(shareUrl, share.getStringExtra("shareUrl"));
        assertEquals("安全课", share.getStringExtra("title"));
        // Back on the index later: the share page is not opened again.
        index.pause().resume();
        assertNull(shadowOf(index.get()).getNextStartedActivity());
    }
}
