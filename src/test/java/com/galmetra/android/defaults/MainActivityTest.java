/*
 * Checks the launch chain against a local backend started and stopped around each test:
 * MainActivity finishes after starting IndexActivity, which without a stored user starts login and
 * finishes, and with a signed-in user shows five tabs, each selecting exactly one visible
 * fragment.
 */
package com.galmetra.android.defaults;

import android.support.v4.app.Fragment;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galmetra.android.defaults.dis.ui.DiscoverMainFragment;
import com.galmetra.android.defaults.home.ui.HomeFragment;
import com.galmetra.android.defaults.index.ui.IndexActivity;
import com.galmetra.android.defaults.me.ui.MeIndexFragment;
import com.galmetra.android.defaults.res.ui.ResIndexFragment;
import com.galmetra.android.defaults.task.ui.TaskIndexFragment;
import com.galmetra.android.defaults.uc.ui.LoginActivity;
import com.galmetra.testutil.Backend;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Peeks first so the class check does not consume the intent, then pops that same intent to
     * start IndexActivity.
     */
    private IndexActivity launch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.isFinishing());
        assertEquals(IndexActivity.class.getName(), shadowOf(main).peekNextStartedActivity().getComponent().getClassName());
        return Robolectric.buildActivity(IndexActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void withoutStoredUserEndsOnLoginWithOneShowsTheFiveTabs() {
        // Without a user the index hands over to one login and closes; Android runs no more of a screen
        // that finished in onCreate.
        IndexActivity first = Robolectric.buildActivity(IndexActivity.class).create().get();
        // Both the finish and the single LoginActivity start already happened in onCreate; the
        // second pop being null shows nothing else was queued.
        assertTrue(first.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(first).getNextStartedActivity());

        // Signing in first gives IndexActivity the stored user it needs to stay open.
        Backend.signIn(server, "zhangsan");
        IndexActivity index = launch();
        RadioGroup tabs = index.findViewById(R.id.index_tab_radio_group);
        assertEquals(5, tabs.getChildCount());
        Class<?>[] expected = {HomeFragment.class, TaskIndexFragment.class, ResIndexFragment.class,
                DiscoverMainFragment.class, MeIndexFragment.class};
        // Each tab in turn must leave exactly one non-hidden fragment in the tab container, in the
        // order Home, Task, Res, Discover, Me; fragments hosted elsewhere are ignored.
        for (int i = 0; i < 5; i++) {
            ((RadioButton) tabs.getChildAt(i)).setChecked(true);
            List<Class<?>> shown = new ArrayList<>();
            for (Fragment f : index.getSupportFragmentManager().getFragments()) {
                if (f.getId() == R.id.index_tabs_container && !f.isHidden()) {
                    shown.add(f.getClass());
                }
            }
            assertEquals(Collections.singletonList(expected[i]), shown);
        }
    }
}
