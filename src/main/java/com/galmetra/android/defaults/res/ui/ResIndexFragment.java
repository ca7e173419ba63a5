/*
 * Study tab placeholder that inflates the shared placeholder layout, whose root must be a
 * TextView, and shows the study tab label. newInstance passes no arguments, so there is no
 * fragment state to restore.
 */
package com.galmetra.android.defaults.res.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmetra.android.defaults.R;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * 学习标签(占位)
 */
public class ResIndexFragment extends SupportFragment {

    public static ResIndexFragment newInstance() {
        return new ResIndexFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = (TextView) inflater.inflate(R.layout.index_placeholder_tab, container, false);
        view.setText(R.string.index_tab_study);
        return view;
    }
}
