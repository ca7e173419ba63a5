/*
 * Feeds an ExpandableListView with chapters as groups and each chapter's videos as children,
 * reusing recycled row views through small holder objects stored as view tags. Group rows show a
 * 1-based chapter label, the chapter name and an arrow icon that follows the expanded state. Child
 * rows show the file name, a formatted play time and a status icon. The icon comes from the play
 * records passed through updateRecordData, the position stored by setSelected and the single
 * position marked by changeStudyStatus. Clicking a child stores its position, redraws the list and
 * then hands the video to the registered listener; with no listener set, a click does nothing.
 */
package com.galmetra.android.defaults.els.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.els.domain.AliChapterInfo;
import com.galmetra.android.defaults.els.domain.AliVideoInfo;
import com.galmetra.android.defaults.els.domain.AliplayRecordInfo;
import com.galmetra.android.defaults.els.util.ElsPlayUtil;

import java.util.List;

public class ElsAliChapterListAdapter extends BaseExpandableListAdapter {
    /**
     * Chapters shown as groups; null is allowed and reads as zero groups in getGroupCount.
     */
    private List<AliChapterInfo> items;
    /**
     * Play records used to pick each child's status icon; while this is null, the first video of
     * the first chapter is drawn as selected.
     */
    private List<AliplayRecordInfo> mAliplayRecordInfos;
    /**
     * Group and child of the highlighted video; -1 matches no row, so nothing is highlighted until
     * setSelected runs.
     */
    private int mCurrentSelectGroupPosition = -1;
    private int mCurrentSelectChildPosition = -1;

    /**
     * The one row forced to the finished icon by changeStudyStatus, whatever its record says; -1
     * matches no row.
     */
    private int mFinisnGroupPosition = -1;
    private int mFinisnChildPosition = -1;

    private OnScoItemClickListener mOnScoItemClickListener;

    private Activity mActivity;

    public ElsAliChapterListAdapter(Activity activity) {
        this.mActivity = activity;
    }

    public List<AliChapterInfo> getItems() {
        return items;
    }

    public void setItems(List<AliChapterInfo> items) {
        this.items = items;
    }

    /**
     * Replaces chapters and records together and redraws, whereas setItems changes the chapters
     * without notifying the list.
     */
    public void updateRecordData(List<AliChapterInfo> items,List<AliplayRecordInfo> mRecordInfos){
        this.items = items;
        this.mAliplayRecordInfos = mRecordInfos;
        notifyDataSetChanged();
    }

    /**
     * 获取组数量
     *
     * @return
     */
    @Override
    public int getGroupCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * 获取组下的视频数量
     *
     * @param groupPosition
     * @return
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // Expects items to be non-null; a null chapter or a null video list both count as zero
        // children.
        AliChapterInfo chapterItem = items.get(groupPosition);
        return (chapterItem != null && chapterItem.getVideoDTOS() != null) ? chapterItem.getVideoDTOS().size() : 0;
    }

    /**
     * 获取组
     *
     * @param groupPosition
     * @return
     */
    @Override
    public Object getGroup(int groupPosition) {
        return items.get(groupPosition);
    }

    /**
     * 获取子项
     *
     * @param groupPosition
     * @param childPosition
     * @return
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        AliChapterInfo group = items.get(groupPosition);
        return group.getVideoDTOS().get(childPosition);
    }

    /**
     * 获取groupView
     *
     * @param groupPosition
     * @param isExpanded
     * @param convertView
     * @param parent
     * @return
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupItemViewHolder holder;
        // Only a freshly inflated view gets a new holder; a recycled view already carries its
        // holder as its tag, so the findViewById lookups run once per view.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.els_alichapter_parent_item, parent, false);
            holder = initGroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupItemViewHolder) convertView.getTag();
        }

        setGroupItemComponents(holder, groupPosition, isExpanded);

        return convertView;
    }

    /**
     * 设置 ExpandableListView Group组件内容
     *
     * @param holder
     * @param groupPosition
     */
    private void setGroupItemComponents(GroupItemViewHolder holder, int groupPosition, boolean isExpanded) {
        final AliChapterInfo aliChapterInfo = items.get(groupPosition);
        holder.chapterNumber.setVisibility(View.VISIBLE);
        // The label is 1-based: groupPosition 0 reads as chapter 1.
        holder.chapterNumber.setText("第" + String.valueOf(groupPosition + 1) + "章 ");
        holder.chapterName.setText(aliChapterInfo.getChapterName());
        // The icon follows the expanded flag passed in by the list view, so it flips each time the
        // group is opened or closed.
        if (isExpanded){
            holder.chapterStatus.setBackground(ResourcesUtils.getDrawable(R.drawable.els_enter));
        }else {
            holder.chapterStatus.setBackground(ResourcesUtils.getDrawable(R.drawable.app_arrow_down));
        }
    }

    /**
     * 获取childView
     *
     * @param groupPosition
     * @param childPosition
     * @param isLastChild
     * @param convertView
     * @param parent
     * @return
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildItemViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.els_alichapter_child_item, null);
            holder = initChildreViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildItemViewHolder) convertView.getTag();
        }
        setChildItemComponents(holder, groupPosition, childPosition, isLastChild);
        return convertView;
    }

    /**
     * 设置 ExpandableListView Child组件内容
     *
     * @param holder
     * @param groupPosition
     * @param childPosition
     * @param isLastChild
     */
    private void setChildItemComponents(ChildItemViewHolder holder, final int groupPosition, final int childPosition, boolean isLastChild) {

        // Looks up the video by both positions, so the position pair must match the current items
        // list.
        final AliVideoInfo aliVideoInfo = items.get(groupPosition).getVideoDTOS().get(childPosition);

        holder.scoName.setText(aliVideoInfo.getFileName());

        // Only the part before the first dot is parsed, e.g. "125.6" splits into "125" and "6" and
        // 125 is formatted; a value with no digits before the dot makes parseInt throw
        // NumberFormatException.
        String time = aliVideoInfo.getPlayTime();
        String[] times = time.split("\\.");//文件的播放时长
        int timeLong = Integer.parseInt(times[0]);
        String stringtTime = ElsPlayUtil.stringForTimeNew(timeLong);
        holder.playtime.setText(stringtTime);

        // With a record for this video, the icon shows finished only when its confirm flag equals
        // 1 and selected otherwise; with no record, it shows selected on the highlighted row and
        // unselected on the others.
        AliplayRecordInfo courseRecord = ElsPlayUtil.getRecordInfoByVideoId(aliVideoInfo.getId(), mAliplayRecordInfos);
        if (null != courseRecord) {
            if (null == courseRecord || null == courseRecord.getComfirmFinish() || courseRecord.getComfirmFinish().compareTo(1) != 0) {
                holder.selectStatus.setBackground(ResourcesUtils.getDrawable(R.drawable.alivc_sco_select));
            } else {
                holder.selectStatus.setBackground(ResourcesUtils.getDrawable(R.drawable.alivc_sco_finish));
            }
        } else {
            if (mCurrentSelectChildPosition == childPosition && mCurrentSelectGroupPosition == groupPosition) {
                holder.selectStatus.setBackground(ResourcesUtils.getDrawable(R.drawable.alivc_sco_select));
            } else {
                holder.selectStatus.setBackground(ResourcesUtils.getDrawable(R.drawable.alivc_sco_unselect));
            }
        }
        // Runs after the record check, so the position set by changeStudyStatus shows finished
        // even when its record says otherwise.
        if (mFinisnChildPosition == childPosition && mFinisnGroupPosition == groupPosition) {
            holder.selectStatus.setBackground(ResourcesUtils.getDrawable(R.drawable.alivc_sco_finish));
        }

        //进入没学习记录的课程，显示第一个课件是选中状态。
        if (mAliplayRecordInfos == null && childPosition == 0 && groupPosition == 0) {
            holder.selectStatus.setBackground(ResourcesUtils.getDrawable(R.drawable.alivc_sco_select));
            holder.playtime.setTextColor(ResourcesUtils.getColor(R.color.themeColor));
            holder.scoName.setTextColor(ResourcesUtils.getColor(R.color.themeColor));
        }

        // Text colour is set on every bind in one branch or the other, so a recycled row never
        // keeps the theme colour of the row it showed before.
        if (mCurrentSelectChildPosition == childPosition && mCurrentSelectGroupPosition == groupPosition) {
            holder.playtime.setTextColor(ResourcesUtils.getColor(R.color.themeColor));
            holder.scoName.setTextColor(ResourcesUtils.getColor(R.color.themeColor));
        } else {
            holder.playtime.setTextColor(ResourcesUtils.getColor(R.color.app_content_text_color));
            holder.scoName.setTextColor(ResourcesUtils.getColor(R.color.app_content_text_color));
        }

        //课程条目点击事件
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is stored and the list redrawn before the listener is told; a new
                // listener is attached on each bind, so it captures this row's positions and video
                // rather than a recycled view's earlier row.
                if (null != mOnScoItemClickListener ) {
                    setSelected(childPosition, groupPosition);
                    ElsAliChapterListAdapter.this.notifyDataSetChanged();
                    mOnScoItemClickListener.onScoClick(aliVideoInfo);
                }
            }
        });
    }

    /**
     * Argument order is child first, then group; no redraw happens here, so calls from outside the
     * click handler must be followed by notifyDataSetChanged.
     */
    public void setSelected(int position, int groupPosition) {
        this.mCurrentSelectChildPosition = position;
        this.mCurrentSelectGroupPosition = groupPosition;
    }

    //改变课件的学习状态
    public void changeStudyStatus(int position, int groupPosition) {
        // Only one finished row is held: each call replaces the previous one, and nothing is
        // redrawn until notifyDataSetChanged.
        mFinisnChildPosition = position;
        mFinisnGroupPosition = groupPosition;
    }

    public int getCurrentSelectGroupPosition() {
        return mCurrentSelectGroupPosition;
    }

    public int getCurrentSelectChildPosition() {
        return mCurrentSelectChildPosition;
    }

    private GroupItemViewHolder initGroupViewHolder(View convertView) {
        GroupItemViewHolder holder = new GroupItemViewHolder();
        holder.chapterNumber = convertView.findViewById(R.id.els_parent_alichapter_number);
        holder.chapterName = convertView.findViewById(R.id.els_parent_alichapter_name);
        holder.chapterStatus = convertView.findViewById(R.id.els_parent_alichapter_status);
        holder.els_parent_alichapter_line = convertView.findViewById(R.id.els_parent_alichapter_line);
        holder.itemLayout = convertView.findViewById(R.id.els_alichapter_parent_item_layout);
        return holder;
    }

    private ChildItemViewHolder initChildreViewHolder(View convertView) {
        ChildItemViewHolder holder;
        holder = new ChildItemViewHolder();
        holder.selectStatus = convertView.findViewById(R.id.els_child_alisco_selectstatus);
        holder.playtime = convertView.findViewById(R.id.els_child_alisco_playtime);
        holder.scoName = convertView.findViewById(R.id.els_child_alisco_name);
        holder.itemLayout = convertView.findViewById(R.id.els_child_alisco_layout);

        return holder;
    }


    public void setOnScoItemClickListener(OnScoItemClickListener listener) {
        this.mOnScoItemClickListener = listener;
    }


    /**
     * Receives the clicked video after the adapter has already moved its highlight to that row.
     */
    public static interface OnScoItemClickListener {
        public void onScoClick(AliVideoInfo childe);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions and hasStableIds returns false, so an id names a slot, not a
        // video, and is not kept across data changes.
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private static class GroupItemViewHolder {
        TextView chapterNumber;
        TextView chapterName;
        ImageView chapterStatus;
        View els_parent_alichapter_line;
        LinearLayout itemLayout;
    }

    private static class ChildItemViewHolder {
        ImageView selectStatus;
        TextView scoName;
        TextView playtime;
        LinearLayout itemLayout;
    }
}
