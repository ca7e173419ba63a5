/*
 * Tests BaseListViewAdapter's paging on a TbcListView with RowsAdapter, which serves ten rows per
 * page. updateData(true) reloads from page 1 and updateData(false) appends the next page. The
 * tests wait on the list's state and the adapter's data to check the footer and empty views. They
 * also check that while a load is under way no second page is asked for, and that a reload
 * discards a slow page that is still pending.
 */
package com.galmetra.android.mc.comp.listview;

import android.app.Activity;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.galmetra.testutil.Backend;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.LockSupport;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseListViewAdapterTest {

    /** Serves "r1".."r<total>" ten to a page, as a paged service would. */
    static class RowsAdapter extends BaseListViewAdapter<String> {
        /**
         * Records each page number asked for; it is copy-on-write because loadData may run away
         * from the test thread.
         */
        final List<Integer> pagesAsked = new CopyOnWriteArrayList<>();
        /**
         * volatile because the test changes it while loads may be reading it.
         */
        volatile int total = 25;

        RowsAdapter(TbcListView listView) {
            super(listView);
        }

        @Override
        public Page<String> loadData(Page<String> page) {
            int no = page.getPageNo();
            pagesAsked.add(no);
            if (no == 2) {
                // Page 2 blocks for 0.3 s, so tests can issue further calls while it is still
                // pending.
                LockSupport.parkNanos(300_000_000L);
            }
            StringBuilder rows = new StringBuilder();
            // Rows (no−1)·10+1 through min(no·10, total): with total 25, page 3 gives r21..r25,
            // and hasNext is 30 < 25, which is false.
            for (int i = (no - 1) * 10 + 1; i <= Math.min(no * 10, total); i++) {
                rows.append(rows.length() == 0 ? "r" : ",r").append(i);
            }
            // Builds the page as JSON and parses it with Gson's lenient reader into a Page of
            // strings.
            return new Gson().fromJson("{pageNo:" + no + ",hasNext:" + (no * 10 < total) + ",rows:[" + rows + "]}",
                    new TypeToken<Page<String>>() { }.getType());
        }

        @Override
        protected void updateMainView(Message msg) {
        }

        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {
            TextView view = new TextView(parent.getContext());
            view.setText(itemList.get(position));
            return view;
        }
    }

    private static String footer(TbcListView list) {
        // "none" means the footer has been removed from the list.
        return list.getFooterViewsCount() == 0 ? "none" : ((TextView) list.footerView).getText().toString();
    }

    @Test
    public void loadsPageByPageWithFooterAndEmptyViews() {
        TbcListView list = new TbcListView(Robolectric.setupActivity(Activity.class));
        RowsAdapter adapter = new RowsAdapter(list);
        list.setAdapter(adapter);

        // First load: the loading view stands in for the rows meanwhile.
        adapter.updateData(true);
        // While the first load runs, position 0 shows the default empty view as a loading
        // placeholder.
        assertSame(list.getDefalutEmptyView(), adapter.getView(0, null, list));
        Backend.await(() -> list.currentState == TbcListView.State.DONE);
        assertEquals(10, adapter.getData().size());
        assertEquals("加载更多", footer(list));

        // Scrolled to the end while there is a next page.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        // An idle scroll state with the end in view and a next page available starts the next load
        // and switches the footer to its loading text.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals("正在加载…", footer(list));
        Backend.await(() -> adapter.getData().size() == 20);
        assertEquals("加载更多", footer(list));

        // A footer click loads the last page, and the footer goes.
        list.footerView.performClick();
        Backend.await(() -> adapter.getData().size() == 25);
        assertEquals("none", footer(list));
        // Each page was asked for exactly once.
        assertEquals("[1, 2, 3]", adapter.pagesAsked.toString());

        // Reloaded to nothing: the empty view.
        adapter.total = 0;
        adapter.updateData(true);
        Backend.await(() -> list.currentState == TbcListView.State.DONE);
        View empty = adapter.getView(0, null, list);
        assertSame(list.getEmptyView(), empty);
        assertEquals("暂无数据", ((TextView) empty).getText().toString());
    }

    @Test
    public void aLoadUnderWayTakesNoSecondPageAndAReloadReplacesIt() throws Exception {
        TbcListView list = new TbcListView(Robolectric.setupActivity(Activity.class));
        RowsAdapter adapter = new RowsAdapter(list);
        list.setAdapter(adapter);
        adapter.updateData(true);
        Backend.await(() -> list.currentState == TbcListView.State.DONE);
        // Page 2 answers slowest: meanwhile a second append asks nothing, and a reload makes page 2 void.
        adapter.updateData(false);
        adapter.updateData(false);
        adapter.updateData(true);
        Backend.await(() -> adapter.pagesAsked.size() == 3 && list.currentState == TbcListView.State.DONE);
        // Waits past page 2's 0.3 s block so its late answer comes in, then lets the main looper
        // run.
        Thread.sleep(400);
        Backend.await(() -> true);
        // Still three requests, and the data is page 1's ten rows, so the late page 2 was not
        // appended.
        assertEquals(3, adapter.pagesAsked.size());
        assertEquals("10 r1", adapter.getData().size() + " " + adapter.getData().get(0));
    }
}
