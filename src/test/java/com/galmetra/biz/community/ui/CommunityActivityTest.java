/*
 * Tests CommunityActivity against a local backend that is started and signed in before each test.
 * setUp wraps the post-list route with spy() before the activity starts, so every page request,
 * the first one included, is recorded. It then waits for the first ten posts and lets the main
 * looper settle. The tests scroll the RecyclerView to drive paging and the title bar's fades, and
 * they click post children, checking toasts, dialogs, saved files and recorded backend calls.
 */
package com.galmetra.biz.community.ui;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galmetra.biz.community.R;
import com.galmetra.biz.community.ui.adapter.CommunityAdapter;
import com.galmetra.lib.base.constant.CommonConstant;
import com.galmetra.lib.base.utils.TbcSPUtils;
import com.galmetra.testutil.Backend;
import com.galmetra.testutil.Rows;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommunityActivityTest {

    private BackendServer server;
    private List<JsonObject> pages;
    private CommunityActivity activity;
    private RecyclerView rv;
    private CommunityAdapter adapter;

    /** Records the JSON body of each call to the path, then lets the stand-in answer it. */
    @SuppressWarnings("unchecked")
    static List<JsonObject> spy(BackendServer server, String path) throws Exception {
        // Reaches the server's private routes map by reflection and replaces the path's handler
        // with a wrapper that records and then delegates. The spy must be installed before the
        // calls it is meant to see.
        Field field = BackendServer.class.getDeclaredField("routes");
        field.setAccessible(true);
        Map<String, BackendServer.Handler> routes = (Map<String, BackendServer.Handler>) field.get(server);
        BackendServer.Handler real = routes.get(path);
        List<JsonObject> calls = new CopyOnWriteArrayList<>();
        routes.put(path, req -> {
            // A request with no body is recorded as an empty object, so callers can always read
            // fields from it.
            calls.add(req.body == null ? new JsonObject() : req.body.getAsJsonObject());
            return real.handle(req);
        });
        return calls;
    }

    /** Runs the main looper, frames included, for a while. */
    static void settle() {
        // Moves the main looper clock ahead by 300 ms, running posted and delayed work, including
        // frame callbacks, that falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn(server, "zhangsan");
        pages = spy(server, "/biz-oim/colleague/listWorkmateCircle.do");
        activity = Robolectric.buildActivity(CommunityActivity.class).setup().get();
        rv = activity.findViewById(R.id.rvCommunity);
        adapter = (CommunityAdapter) rv.getAdapter();
        Backend.await(() -> Rows.of(adapter).size() == 10);
        settle();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private View row(int dataPosition, int id) {
        // Data position 0 sits at adapter position 1, so the offset is added; the row must be laid
        // out, or the view holder is null.
        return rv.findViewHolderForAdapterPosition(dataPosition + 1).itemView.findViewById(id);
    }

    @Test
    public void postsLoadPageByPageAndTheHeaderShowsTheUser() throws Exception {
        assertEquals("张三", ((TextView) activity.findViewById(R.id.tvCommunityUserName)).getText().toString());
        assertNotNull(((android.widget.ImageView) activity.findViewById(R.id.ivCommunityUserAvatar)).getDrawable());
        assertEquals("p1", Rows.of(adapter).get(0).getMessageId());

        // Scrolling far past the end asks for page 2, which holds two rows, for 12 in total.
        rv.scrollBy(0, 100000);
        Backend.await(() -> Rows.of(adapter).size() == 12);
        // Two rows are a short page: no more loading.
        settle();
        rv.scrollBy(0, 100000);
        Thread.sleep(300);
        settle();
        // The short page ends loading, so the second scroll asks nothing: still two requests.
        assertEquals(2, pages.size());

        // A refresh starts at page 1 again and reopens loading.
        activity.<com.scwang.smartrefresh.layout.SmartRefreshLayout>findViewById(R.id.refreshCommunity).autoRefresh();
        // A refresh asks for page 1 again and replaces the list with ten rows.
        Backend.await(() -> pages.size() == 3 && Rows.of(adapter).size() == 10);
        settle();
        rv.scrollBy(0, -100000);
        rv.scrollBy(0, 100000);
        Backend.await(() -> Rows.of(adapter).size() == 12);
        int[] pageNos = pages.stream().mapToInt(p -> p.get("pageNo").getAsInt()).toArray();
        // Request order 1, 2, 1, 2 shows that the refresh restarted at page 1 and reopened paging.
        assertEquals("[1, 2, 1, 2]", java.util.Arrays.toString(pageNos));
    }

    @Test
    public void titleBarSwitchesItsModesAsTheListScrolls() {
        View titleLayout = activity.getTitleLayout();
        View toolbar = activity.findViewById(R.id.toolbar);
        TextView title = activity.findViewById(R.id.tvTitle);
        // The header is the avatar's parent; the checks below need it to be taller than two bars.
        int header = ((View) activity.findViewById(R.id.ivCommunityUserAvatar).getParent()).getHeight();
        int bar = toolbar.getHeight();
        assertTrue(header > 2 * bar && bar > 0);
        assertEquals("", title.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.vTitleLine).getVisibility());

        // Fading out the default bar.
        rv.scrollBy(0, header - bar - bar / 2);
        assertEquals(0.5f, titleLayout.getAlpha(), 0.05f);
        assertEquals("", title.getText().toString());
        // Fading in the white bar.
        rv.scrollBy(0, bar);
        // One bar further, the bar is halfway through fading in white with the title shown, and
        // the background alpha is about 127 of 255.
        assertEquals(0.5f, titleLayout.getAlpha(), 0.05f);
        assertEquals("同事圈", title.getText().toString());
        assertEquals(127, android.graphics.Color.alpha(((android.graphics.drawable.ColorDrawable) toolbar.getBackground()).getColor()), 2);
        // Pushed up: white bar, title line, dark status bar text.
        rv.scrollBy(0, bar);
        // Past the header, the bar is fully opaque white, shows its divider line and asks for dark
        // status bar text.
        assertEquals(1f, titleLayout.getAlpha(), 0f);
        assertEquals(0xFFFFFFFF, ((android.graphics.drawable.ColorDrawable) toolbar.getBackground()).getColor());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.vTitleLine).getVisibility());
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
    }

    @Test
    public void itemChildClicksAnswerAndTheRewardAsksForCoinsWhenShown() throws Exception {
        List<JsonObject> coins = spy(server, "/biz-oim/coin/getUserTbcCoinCount.do");
        int[] ids = {R.id.ivCommunityListItemUserAvatar, R.id.tvCommunityListItemUserName, R.id.llCommunityListItemContentShare,
                R.id.tvCommunityListItemDelete, R.id.ivCommunityListItemMicroAudio, R.id.ivCommunityListItemLike, R.id.ivCommunityListItemComment};
        // The toast expected for each child id in turn; the avatar and the name give the same
        // toast.
        String[] toasts = {"头像", "头像", "分享", "删除", "随手做", "点赞", "评论"};
        for (int i = 0; i < ids.length; i++) {
            row(0, ids[i]).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        // With SHOWCURRENT off, the reward only shows a toast and asks for no coin count.
        TbcSPUtils.INSTANCE.getSP().put("SHOWCURRENT", false);
        row(0, R.id.ivCommunityListItemReward).performClick();
        assertEquals("打赏", ShadowToast.getTextOfLatestToast());
        // The own post offers delete, another's doesn't.
        assertEquals(View.VISIBLE, row(0, R.id.tvCommunityListItemDelete).getVisibility());
        rv.scrollToPosition(2);
        settle();
        // Row 1 belongs to another user, so it offers no delete.
        assertEquals(View.GONE, row(1, R.id.tvCommunityListItemDelete).getVisibility());

        TbcSPUtils.INSTANCE.getSP().put("SHOWCURRENT", true);
        // With SHOWCURRENT on, the reward asks for the coin count; waiting and settling afterwards
        // proves it asks exactly once.
        row(1, R.id.ivCommunityListItemReward).performClick();
        Backend.await(() -> coins.size() == 1);
        Thread.sleep(200);
        settle();
        assertEquals(1, coins.size());
    }

    @Test
    public void imagePostOpensTheViewerWhoseLongPressSavesTheImage() {
        RecyclerView grid = (RecyclerView) row(0, R.id.rvCommunityListItemImages);
        // Clicking the second image of the first post opens the viewer on item 1.
        grid.getChildAt(1).performClick();
        settle();
        Dialog viewer = ShadowDialog.getLatestDialog();
        ViewPager pager = (ViewPager) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, pager.getCurrentItem());
        View image = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page whose left edge equals the pager's scroll offset is the one on screen.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                image = pager.getChildAt(i);
            }
        }
        assertNotNull(image);
        image.performLongClick();
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("保存图片到手机？", ask.getContentView().getText().toString());
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming saves the image under the image directory, named from the message id p1 and
        // image index 1.
        assertTrue(new File(CommonConstant.INSTANCE.getTBC_IMG_DIR() + "/IMG_p1_1.jpg").exists());

        // An audio post's image is no preview.
        rv.scrollToPosition(3);
        settle();
        ((RecyclerView) row(2, R.id.rvCommunityListItemImages)).getChildAt(0).performClick();
        assertEquals("随手做", ShadowToast.getTextOfLatestToast());
    }
}
