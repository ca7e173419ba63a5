/*
 * Feeds an ExpandableListView with course chapters as groups and their child items, labelling rows
 * with numbers whose form depends on how many chapters and children there are. When a chapter has
 * exactly one child, its group row's item layout is hidden and that child is numbered like a
 * chapter. A course with one chapter holding one item shows no numbers at all. Child rows take the
 * theme colour when they match the position stored by setSelected and show a check icon when their
 * finish status is COMPLETED. Clicking a child stores its position, redraws and passes the item to
 * the registered listener.
 */
package com.galmetra.android.defaults.els.adapter;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.els.domain.ElsCourseChapterItem;
import com.galmetra.android.defaults.els.widget.ChildListView;

import java.util.List;

public class ElsChapterExpandableListAdapter extends BaseExpandableListAdapter {
    private List<ElsCourseChapterItem> items;
    /**
     * Highlighted child by group and child position; -1 matches no row until setSelected runs.
     */
    private int mCurrentSelectGroupPosition = -1;
    private int mCurrentSelectChildPosition = -1;
    private OnScoItemClickListener mOnScoItemClickListener;

    private String courseStandard;

    /**
     * Supplies the resources for the check icon drawn on completed items.
     */
    private Fragment mFragment;
    public ElsChapterExpandableListAdapter(String courseStandard,Fragment fragment) {
        this.courseStandard = courseStandard;
        mFragment = fragment;
    }

    public List<ElsCourseChapterItem> getItems() {
        return items;
    }

    public void setItems(List<ElsCourseChapterItem> items) {
        this.items = items;
    }

    /**
     * Replaces the chapters and redraws, whereas setItems changes them without notifying the list.
     */
    public void updateData(List<ElsCourseChapterItem> items){
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * 获取组数量
     */
    @Override
    public int getGroupCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * 获取组下的条目数量
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // Expects items to be non-null; a null chapter or a null children list counts as zero
        // children, which keeps the group layout visible.
        ElsCourseChapterItem chapterItem = items.get(groupPosition);
        return (chapterItem != null && chapterItem.getChildren() != null) ? chapterItem.getChildren().size() : 0;
    }

    /**
     * 获取组
     */
    @Override
    public Object getGroup(int groupPosition) {
        return items.get(groupPosition);
    }

    /**
     * 获取子项
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        ElsCourseChapterItem group = items.get(groupPosition);
        return group.getChildren().get(childPosition);
    }

    /**
     * 获取groupView
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupItemViewHolder holder;
        // Only a freshly inflated view gets a new holder; recycled views reuse the holder stored
        // in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.els_chapter_expandable_parent_item, parent, false);
            holder = initGroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupItemViewHolder) convertView.getTag();
        }

        setGroupItemComponents(holder, groupPosition);

        return convertView;
    }

    /**
     * 设置 ExpandableListView Group组件内容
     */
    private void setGroupItemComponents(GroupItemViewHolder holder, int groupPosition) {
        final ElsCourseChapterItem chapterItem = items.get(groupPosition);
        // With a single chapter the number is hidden; otherwise groups read 1、, 2、 and so on from
        // the 0-based position plus one.
        if (items.size() == 1){
            holder.chapterNumber.setVisibility(View.GONE);
        }else {
            holder.chapterNumber.setVisibility(View.VISIBLE);
            holder.chapterNumber.setText(String.valueOf(groupPosition + 1)+"、");
        }
        holder.chapterName.setText(chapterItem.getResourceTitle());
        holder.els_expandable_parent_chapter_line.setVisibility(View.GONE);
        // A chapter with exactly one child hides its own item layout so only the child row stands
        // for it; with zero or several children the layout stays visible.
        if (getChildrenCount(groupPosition) == 1){
            holder.itemLayout.setVisibility(View.GONE);
        }else {
            holder.itemLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取childView
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildItemViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.els_chapter_expandable_child_item, null);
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
     */
    private void setChildItemComponents(ChildItemViewHolder holder, final int groupPosition, final int childPosition, boolean isLastChild) {
        // Looks up the item by both positions, so the pair must match the current items list.
        final ElsCourseChapterItem scoItem = items.get(groupPosition).getChildren().get(childPosition);

        // Example: with chapters A of three items and B of one item, A's children read 1.1、 1.2、
        // 1.3、 and B's only child reads 2、 in place of its hidden group; one chapter holding one
        // item shows no number.
        if (getGroupCount() == 1 && getChildrenCount(groupPosition) == 1){
            holder.scoNumber.setVisibility(View.GONE);
        } else {
            holder.scoNumber.setVisibility(View.VISIBLE);
            if (getChildrenCount(groupPosition) == 1){
                holder.scoNumber.setText(String.valueOf(groupPosition + 1)+"、");
            }else {
                holder.scoNumber.setText(String.valueOf(groupPosition + 1)+"."+String.valueOf(childPosition + 1)+"、");
            }
        }

        holder.scoName.setText(scoItem.getResourceTitle());

        // Both branches set the colours, so a recycled row drops the highlight of the row it
        // showed before.
        if (mCurrentSelectChildPosition == childPosition && mCurrentSelectGroupPosition == groupPosition) {
            holder.scoNumber.setTextColor(ResourcesUtils.getColor(R.color.themeColor));
            holder.scoName.setTextColor(ResourcesUtils.getColor(R.color.themeColor));
        } else {
            holder.scoNumber.setTextColor(ResourcesUtils.getColor(R.color.app_content_text_color));
            holder.scoName.setTextColor(ResourcesUtils.getColor(R.color.app_content_text_color));
        }

        // The comparison is exact and case-sensitive; any other value, including null, hides the
        // icon, and hiding it on each bind clears a recycled row's stale icon.
        if ("COMPLETED".equals(scoItem.getFinishStatus())){
            holder.childChapterStatus.setVisibility(View.VISIBLE);
            holder.childChapterStatus.setBackground(mFragment.getResources().getDrawable(R.drawable.els_ok));
        }else {
            holder.childChapterStatus.setVisibility(View.GONE);
        }

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is stored and the list redrawn before the listener runs; without a
                // listener the click changes nothing.
                if (null != mOnScoItemClickListener) {
                    setSelected(childPosition, groupPosition);
                    ElsChapterExpandableListAdapter.this.notifyDataSetChanged();
                    mOnScoItemClickListener.onScoClick(scoItem);
                }
            }
        });
    }

    /**
     * Argument order is child first, then group; no redraw happens here, so callers outside the
     * click handler must notify the list themselves.
     */
    public void setSelected(int position, int groupPosition) {
        this.mCurrentSelectChildPosition = position;
        this.mCurrentSelectGroupPosition = groupPosition;
    }

    private GroupItemViewHolder initGroupViewHolder(View convertView) {
        // Caches the group row's views once per inflated view so that rebinding needs no lookups.
        GroupItemViewHolder holder = new GroupItemViewHolder();
        holder.chapterNumber = convertView.findViewById(R.id.els_expandable_parent_chapter_number);
        holder.chapterName = convertView.findViewById(R.id.els_expandable_parent_chapter_name);
        holder.chapterStatus = convertView.findViewById(R.id.els_expandable_parent_chapter_status);
        holder.els_expandable_parent_chapter_line = convertView.findViewById(R.id.els_expandable_parent_chapter_line);
        holder.itemLayout = convertView.findViewById(R.id.els_chapter_expandable_parent_item_layout);
        return holder;
    }

    private ChildItemViewHolder initChildreViewHolder(View convertView) {
        ChildItemViewHolder holder = new ChildItemViewHolder();
        holder.scoNumber = convertView.findViewById(R.id.els_expandable_child_chapter_number);
        holder.scoName = convertView.findViewById(R.id.els_expandable_child_chapter_name);
        holder.childChapterStatus = convertView.findViewById(R.id.els_expandable_child_chapter_status);
        holder.childChapterLine = convertView.findViewById(R.id.els_expandable_child_chapter_line);
        holder.child_child_list_view = convertView.findViewById(R.id.child_child_list_view);
        holder.itemLayout = convertView.findViewById(R.id.els_expandable_child_chapter_layout);
        return holder;
    }


    public void setOnScoItemClickListener(OnScoItemClickListener listener) {
        this.mOnScoItemClickListener = listener;
    }


    /**
     * Receives the clicked chapter item after the adapter has already moved its highlight to that
     * row.
     */
    public static interface OnScoItemClickListener {
        public void onScoClick(ElsCourseChapterItem chapterItem);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions and hasStableIds returns false, so an id names a slot rather
        // than an item.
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
        View els_expandable_parent_chapter_line;
        LinearLayout itemLayout;
    }

    private static class ChildItemViewHolder {
        TextView scoNumber;
        TextView scoName;
        ImageView childChapterStatus;
        View childChapterLine;
        ChildListView child_child_list_view;
        LinearLayout itemLayout;
    }
}
