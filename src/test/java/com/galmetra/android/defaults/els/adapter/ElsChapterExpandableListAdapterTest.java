/*
 * Checks how ElsChapterExpandableListAdapter renders the steps and items of a course fetched from
 * the backend for zhangsan. setUp attaches an empty fragment to a Robolectric activity and gives
 * it to the adapter together with "STANDARD", while a bare ExpandableListView serves only as
 * parent. Each test loads one course, then asks for new group and child views every time and reads
 * their numbers, visibility, status icons and text colours.
 */
package com.galmetra.android.defaults.els.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.domain.ElsCourseChapterItem;
import com.galmetra.testutil.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ElsChapterExpandableListAdapterTest {

    private BackendServer server;
    private ElsChapterExpandableListAdapter adapter;
    private ExpandableListView parent;

    @Before
    public void setUp() {
        server = Backend.start();
        Backend.signIn(server, "zhangsan");
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        Fragment fragment = new Fragment();
        // commitNow adds the fragment synchronously, so it is attached before the adapter is built
        // from it.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "steps").commitNow();
        adapter = new ElsChapterExpandableListAdapter("STANDARD", fragment);
        parent = new ExpandableListView(activity);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void load(String courseId) {
        // Blocks on the service call and passes the result's children, the course steps, to
        // updateData.
        adapter.updateData(ServiceManager.getService(ElsService.class).listCourseStepAndItems(courseId)
                .toBlocking().single().getResult().getChildren());
    }

    private View group(int g) {
        // A null convertView makes the adapter build a fresh row, so each check sees the current
        // state.
        return adapter.getGroupView(g, true, null, parent);
    }

    private View child(int g, int c) {
        return adapter.getChildView(g, c, false, null, parent);
    }

    private static TextView text(View row, int id) {
        return row.findViewById(id);
    }

    @Test
    public void showsTheStepsNumberedWithCompletedChecksAndSelectsOnClick() {
        load("c1001");
        assertEquals("1、", text(group(0), R.id.els_expandable_parent_chapter_number).getText().toString());
        assertEquals("认识安全生产", text(group(0), R.id.els_expandable_parent_chapter_name).getText().toString());
        // A step with one item hides its own row; the item carries the step's number.
        assertEquals(View.GONE, group(1).findViewById(R.id.els_chapter_expandable_parent_item_layout).getVisibility());
        // Items are numbered step.item, so the second item of step 1 is 1.2、.
        assertEquals("1.1、", text(child(0, 0), R.id.els_expandable_child_chapter_number).getText().toString());
        assertEquals("1.2、", text(child(0, 1), R.id.els_expandable_child_chapter_number).getText().toString());
        assertEquals("2、", text(child(1, 0), R.id.els_expandable_child_chapter_number).getText().toString());
        // The stand-in reports the video zhangsan finished as COMPLETED.
        View done = child(0, 0).findViewById(R.id.els_expandable_child_chapter_status);
        assertEquals(View.VISIBLE, done.getVisibility());
        // The icon is identified by the drawable resource it was created from.
        assertEquals(R.drawable.els_ok, shadowOf(done.getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, child(0, 1).findViewById(R.id.els_expandable_child_chapter_status).getVisibility());

        List<ElsCourseChapterItem> clicked = new ArrayList<>();
        adapter.setOnScoItemClickListener(clicked::add);
        // The click goes through the row's layout view, which hands the item to the listener and
        // marks it selected.
        child(0, 1).findViewById(R.id.els_expandable_child_chapter_layout).performClick();
        assertEquals("常见隐患", clicked.get(0).getResourceTitle());
        int theme = ContextCompat.getColor(parent.getContext(), R.color.themeColor);
        // Rows built after the click show the selected item in the theme colour and the others in
        // the content colour, so the adapter itself keeps the selection.
        assertEquals(theme, text(child(0, 1), R.id.els_expandable_child_chapter_name).getCurrentTextColor());
        assertEquals(ContextCompat.getColor(parent.getContext(), R.color.app_content_text_color),
                text(child(0, 0), R.id.els_expandable_child_chapter_name).getCurrentTextColor());
    }

    @Test
    public void aSingleStepWithASingleItemShowsNoNumbers() {
        load("c1003");
        // With one step holding one item, neither the step nor the item shows a number.
        assertEquals(View.GONE, group(0).findViewById(R.id.els_expandable_parent_chapter_number).getVisibility());
        assertEquals(View.GONE, child(0, 0).findViewById(R.id.els_expandable_child_chapter_number).getVisibility());
        assertEquals("带好团队", text(child(0, 0), R.id.els_expandable_child_chapter_name).getText().toString());
    }
}
