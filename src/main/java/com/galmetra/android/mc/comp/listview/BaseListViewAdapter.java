/*
 * A base adapter for a paged TbcListView that loads pages on a background thread and shows a
 * single placeholder view when there are no rows. updateData chooses the page number on the main
 * thread, runs the subclass's loadData on a new thread, and posts the result to loadDataHandler.
 * The handler merges the rows, calls updateMainView, and resets the footer and the list state. A
 * full reload is triggered when the list enters LOADING; an append is triggered by scrolling to
 * rest on the last row when more pages exist, or by tapping the footer. The loading flag drops
 * appends while a load runs, and the lastRequest counter discards results from any request
 * superseded by a newer one.
 */
package com.galmetra.android.mc.comp.listview;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.galmetra.android.defaults.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListViewAdapter<T> extends BaseAdapter {
	
	/**
	 * Values for Message.what that tell the handler whether to append rows or replace them.
	 */
	public static final int appendData=0;
	public static final int reloadData=1;
	public TbcListView listView;
	protected List<T> itemList;
	/**
	 * Created in the constructor with no looper argument, so the constructor must run on a thread
	 * that has a looper, normally the main thread.
	 */
	Handler loadDataHandler = null;
	Resources mResources;
	/**
	 * Replaced by each delivered result in updateItemData, so its page number and hasNext describe
	 * the last page received.
	 */
	private Page<T> page;
	// 正在加载时不再追加；重新加载后，之前请求的结果作废
	private boolean loading = false;
	/**
	 * Example: request 3 is pending when a reload starts request 4. When the message for request 3
	 * arrives, its arg1 of 3 differs from 4 and it is dropped.
	 */
	private int lastRequest = 0;

	public BaseListViewAdapter(TbcListView mListView) {
		super();
		this.listView = mListView;
		itemList = new ArrayList<T>();
		mResources = mListView.getResources();
		initListener();
		initHandler();
	}

	public List<T> getData() {
		return itemList;
	}

	public void setData(List<T> itemList) {
		// Replaces the contents without calling notifyDataSetChanged; the caller has to do that.
		if (this.itemList != null && this.itemList.size() > 0)
			this.itemList.clear();
		this.itemList.addAll(itemList);
	}

	private void initListener() {
		listView.setOnStateChangeListener(new TbcListView.OnStateChangeListener() {
			@Override
			public void stateChanged(TbcListView tbcListView, TbcListView.State state) {
				if (state == TbcListView.State.LOADING) {
					// Entering LOADING means a refresh, so the list reloads from page 1.
					updateData(true);
				}
			}
		});

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& absListView.getLastVisiblePosition() == (absListView.getCount() - 1)) {
					// With no loaded page, or no next page, nothing is requested and the footer
					// just shows the load-more text.
					if (page != null && page.isHasNext()) {
						listView.updateFooter(mResources.getString(R.string.listview_loading), false);
						updateData(false);
					} else {
						listView.updateFooter(mResources.getString(R.string.listview_load_more), true);
					}
				}
			}
			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

		listView.footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listView.updateFooter(mResources.getString(R.string.listview_loading), false);
				// A footer tap appends without checking hasNext.
				updateData(false);
			}
		});
	}

	private void initHandler() {
		loadDataHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.arg1 != lastRequest) {
					return;
				}
				// The flag is cleared before merging, so a failing merge does not block later
				// loads.
				loading = false;
				try {
					updateItemData(msg);
					updateMainView(msg);
				} catch (Exception e) {
					Log.e(getClass().getName(), "", e);
				} finally {
					// This runs in finally, so the footer is reset and the state returns to DONE
					// even if merging throws.
					if (page != null) {
						if (page.isHasNext()) {
							listView.updateFooter(mResources.getString(R.string.listview_load_more), false);
						} else {
							listView.updateFooter(mResources.getString(R.string.listview_load_more), true);
						}
					}
					listView.updateState(TbcListView.State.DONE);
				}
			}
		};
	}

	public void updateData(final boolean clear) {
		// A reload always goes ahead and supersedes any pending load, while an append is ignored
		// whenever a load is in progress.
		if (loading && !clear) {
			return;
		}
		loading = true;
		// Pre-increment, so the first request is numbered 1.
		final int request = ++lastRequest;
		// 页码在主线程取定，加载线程不再改动共用的page
		final Page<T> requestPage = getPage(clear);
		if (clear) {
			// On reload the footer is removed, so only the loading or empty view shows.
			if (listView.getFooterViewsCount() > 0)
				listView.removeFooterView(listView.footerView);
			listView.updateState(TbcListView.State.LOADING);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// loadData runs off the main thread and may return null; updateItemData accepts a
				// null page.
				Page<T> page = loadData(requestPage);
				Message msg = Message.obtain();
				msg.obj = page;
				msg.what = clear ? reloadData : appendData;
				msg.arg1 = request;
				loadDataHandler.sendMessage(msg);
			}
		}).start();
	}

	public abstract Page<T> loadData(Page<T> page);

	public Handler getLoadDataHandler() {
		return loadDataHandler;
	}

	@SuppressWarnings("unchecked")
	protected void updateItemData(Message msg) {
		// The page is replaced even by null, in which case the next getPage call starts a new
		// Page.
		page = (Page<T>) msg.obj;
		if (msg.what == reloadData)
			itemList.clear();
		if (page != null) {
			List<T> itemList = page.getRows();
			if (itemList != null) {
				this.itemList.addAll(itemList);
			}
		}
		notifyDataSetChanged();
	}

	protected abstract void updateMainView(Message msg);

	protected abstract View getItemView(int position, View convertView, ViewGroup parent);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With no rows, getCount returns 1, and position 0 is drawn as the placeholder, sized to
		// fill the list.
		if (itemList.size() == 0) {
			if (listView.getFooterViewsCount() > 0)
				listView.removeFooterView(listView.footerView);
			listView.setDivider(null);
			listView.setFooterDividersEnabled(false);
			View tempView = this.listView.getDefalutEmptyView();
			View emptyView = this.listView.getEmptyView();
			// While the list is loading, the default empty view is used if there is one; otherwise
			// the list's own empty view is used.
			if (listView.currentState == TbcListView.State.LOADING && tempView != null) {
				emptyView = tempView;
				emptyView.setClickable(false);
				emptyView.setLayoutParams(new AbsListView.LayoutParams(listView.getWidth(), listView.getHeight()));
			} else {
				emptyView.setClickable(false);
				emptyView.setLayoutParams(new AbsListView.LayoutParams(listView.getWidth(), listView.getHeight()));
			}
			return emptyView;
		} else {
			// A recycled placeholder must not reach the subclass as a reusable row view.
			if (convertView == listView.getEmptyView() || convertView == listView.getDefalutEmptyView()) {
				convertView = null;
			}
			listView.setFooterDividersEnabled(true);
			return getItemView(position, convertView, parent);
		}
	}

	@Override
	public boolean isEnabled(int position) {
		// Keeps the placeholder row from being clickable.
		if (itemList.size() == 0)
			return false;
		else
			return super.isEnabled(position);
	}

	public Page<T> getPage(boolean clear) {
		if (page == null) {
			page = new Page<>();
			page.setPageSize(listView.getPageSize());
		}
		// Example: after page 2 is loaded, an append requests page 3, while a reload sets the page
		// back to 1.
		if (clear)
			page.setPageNo(1);
		else
			page.setPageNo(page.getPageNo() + 1);
		return page;
	}

	@Override
	public int getCount() {
		// A count of 1 reserves the single placeholder row.
		if (itemList.size() == 0)
			return 1;
		else
			return itemList.size();
	}

	@Override
	public Object getItem(int position) {
		if (itemList.size() == 0)
			return null;
		else
			return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The placeholder gets id 1; real rows use their position as the id.
		if (itemList.size() == 0)
			return 1;
		else
			return position;
	}

	/**
	 * Replaces the shared paging state, which affects the next getPage call and the hasNext check
	 * on scroll.
	 */
	public void setPage(Page<T> page) {
		this.page = page;
	}
}
