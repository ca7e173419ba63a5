/*
 * Opens EndlessUserActivity for user u1002, after adding eleven videos by that user, and checks
 * its two tabs of produced and liked videos. The produced grid first shows a page of 10, grows to
 * 13 on scrolling, and falls back to one page when refreshed. The tab labels count 13 works and 1
 * like. On the liked tab, tapping the only video opens EndlessVideoActivity with that video's id.
 */
package com.galmetra.biz.endless.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galmetra.biz.endless.R;
import com.galmetra.testutil.Backend;
import com.galmetra.testutil.Rows;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EndlessUserActivityTest extends EndlessTestBase {

    @Test
    public void tabsCountTheUsersVideosAndLikesAndTheGridsRefreshPageAndOpenVideos() {
        // The eleven added videos plus two already in the data make the 13 counted in the tab.
        addVideos(11, "u1002");
        EndlessUserActivity activity = Robolectric.buildActivity(EndlessUserActivity.class, new Intent()
                .putExtra("userId", "u1002").putExtra("userName", "李四")).setup().get();
        Backend.await(() -> Rows.of(activity.getProductionAdapter()).size() == 10
                && Rows.of(activity.getAgreeAdapter()).size() == 1);
        // Gives the tab indicator time to lay out its counted labels before they are searched.
        idle(1000);
        View tabs = activity.findViewById(R.id.indicatorEndlessUserVideoTab);
        assertTrue(text(tabs, "作品 13") != null && text(tabs, "喜欢 1") != null);

        ViewPager pager = activity.findViewById(R.id.vpEndlessUserVideoTab);
        View production = pager.getChildAt(0);
        RecyclerView grid = production.findViewById(R.id.rvEndlessUserVideoPagerList);
        grid.scrollBy(0, 100000);
        Backend.await(() -> Rows.of(activity.getProductionAdapter()).size() == 13);

        ((SmartRefreshLayout) production.findViewById(R.id.refreshEndlessUserVideoPager)).autoRefresh();
        // The refresh reloads from the first page, which leaves 10 rows.
        Backend.await(() -> Rows.of(activity.getProductionAdapter()).size() == 10);

        // Liked: v06 only; a tap opens it.
        pager.setCurrentItem(1);
        idle(1000);
        RecyclerView liked = pager.getChildAt(1).findViewById(R.id.rvEndlessUserVideoPagerList);
        liked.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(EndlessVideoActivity.class.getName(), opened.getComponent().getClassName());
        // The liked grid's only row is v06.
        assertEquals("v06", opened.getStringExtra("ResourceId"));
    }
}
