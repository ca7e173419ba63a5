/*
 * Home tab placeholder that inflates the shared placeholder layout and shows the home tab label.
 * It also declares the callback an Activity implements to recolor the status bar while the home
 * page scrolls.
 */
package com.galmetra.android.defaults.home.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmetra.android.defaults.R;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * 首页标签(占位)
 */
public class HomeFragment extends SupportFragment {

    /**
     * 首页滑动时由所在的 Activity 调整状态栏颜色
     */
    public interface StatusBarSet {
        /**
         * Receives one color and separate r, g, b values; how they combine is up to the
         * implementing Activity.
         */
        void setStatusBarWithScroll(int color, int r, int g, int b);
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the root of index_placeholder_tab to be a TextView; attachToRoot is
        // false because the fragment manager adds the returned view to container.
        TextView view = (TextView) inflater.inflate(R.layout.index_placeholder_tab, container, false);
        view.setText(R.string.index_tab_home);
        return view;
    }
}
