/*
 * A ListView that inflates three views of its own: a footer for load-more text, a loading
 * placeholder and an empty placeholder, each inflated with attachToRoot false so none shows until
 * placed. updateFooter adds or removes the footer, updateState only records the state, and the
 * placeholders are handed out through getDefalutEmptyView and getEmptyView for callers to place.
 */
package com.galmetra.android.mc.comp.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;

/**
 * 分页列表：底部"加载更多"，加载中与无数据时的占位视图。
 * 加载由适配器的 updateData 发起，状态只是记下，列表自己不发起加载。
 */
public class TbcListView extends ListView {

    /**
     * Only two states; nothing in this class changes its display based on them.
     */
    public enum State {
        LOADING, DONE
    }

    public interface OnStateChangeListener {
        void stateChanged(TbcListView tbcListView, State state);
    }

    private static final int PAGE_SIZE = 10;

    public View footerView;
    /**
     * Public and starting at DONE, so callers can also read or write it directly, bypassing
     * updateState.
     */
    public State currentState = State.DONE;
    private final TextView loadingView;
    private final TextView emptyView;

    public TbcListView(Context context) {
        this(context, null);
    }

    public TbcListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        footerView = inflater.inflate(R.layout.listview_footer, this, false);
        // listview_empty is inflated twice so the loading and empty placeholders are separate
        // TextViews that can sit in different parents.
        loadingView = (TextView) inflater.inflate(R.layout.listview_empty, this, false);
        loadingView.setText(R.string.listview_loading);
        emptyView = (TextView) inflater.inflate(R.layout.listview_empty, this, false);
        emptyView.setText(R.string.listview_empty);
    }

    /**
     * 列表没有自己发起的加载(如下拉刷新)，监听者无从通知；适配器 updateData(true) 时自己设为 LOADING
     */
    public void setOnStateChangeListener(OnStateChangeListener listener) {
    }

    /**
     * 设置底部文字；noMore 为 true(没有下一页)时去掉底部
     */
    public void updateFooter(String text, boolean noMore) {
        if (noMore) {
            // getFooterViewsCount counts every footer, so a footer added elsewhere also passes
            // this check, and removeFooterView only removes footerView.
            if (getFooterViewsCount() > 0) {
                removeFooterView(footerView);
            }
            return;
        }
        ((TextView) footerView).setText(text);
        // Adding only when no footer exists keeps footerView from being added twice on repeated
        // calls.
        if (getFooterViewsCount() == 0) {
            addFooterView(footerView);
        }
    }

    public void updateState(State state) {
        currentState = state;
    }

    /**
     * 加载中时显示的占位视图
     */
    public View getDefalutEmptyView() {
        return loadingView;
    }

    /**
     * 无数据时显示的视图；不经 setEmptyView，列表本身一直可见
     */
    @Override
    public View getEmptyView() {
        return emptyView;
    }

    public int getPageSize() {
        // Fixed at 10, the same as Page's default pageSize.
        return PAGE_SIZE;
    }
}
