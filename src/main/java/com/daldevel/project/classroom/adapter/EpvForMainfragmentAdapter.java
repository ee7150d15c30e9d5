/*
 * Supplies an ExpandableListView with message groups. Each group row shows a title from
 * groupString and a time from timeString, and its children come from the fixed childString table
 * at the same group index. Rows are recycled through holder objects stored as view tags. Clicks on
 * either kind of row go as descriptive strings to optional listeners set through the two setters.
 * Both group-indexed arrays must be at least as long as groupString, since every lookup uses the
 * group position directly.
 */
package com.daldevel.project.classroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldevel.project.classroom.R;

import java.util.Arrays;

public class EpvForMainfragmentAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    /**
     * Default titles. The four-argument constructor replaces them, but neither constructor
     * replaces childString, so a groupString passed in can have at most eight entries.
     */
    public String[] groupString = {"購買課程成功", "課程時間變更通知", "上課提醒", "課程取消通知", "上課提醒", "課程取消通知", "上課提醒", "課程取消通知"};
    public String[][] childString = {{"恭喜您購買了天地一號課程成功嗎，請留意課程上課時間"}
            , {"您的課程時間安排", "您的課程時間安排", "您的課程時間安排"}
            , {"還有五分鐘就要上課了，請您提前做好上課的準備"}
            , {"尊敬的13000000000用戶，您報讀的課程因老\n師請求取消，請留意補課消息。"}
            , {"還有五分鐘就要上課了，請您提前做好上課的準備"}
            , {"尊敬的13000000000用戶，您報讀的課程因老\n師請求取消，請留意補課消息。"}
            , {"還有五分鐘就要上課了，請您提前做好上課的準備"}
            , {"尊敬的13000000000用戶，您報讀的課程因老\n師請求取消，請留意補課消息。"}};

    /**
     * This constructor leaves idString null and gives every group an empty time, so its group
     * views can be drawn.
     */
    public EpvForMainfragmentAdapter() {
        // Field initialisers run before this body, so groupString already holds the eight defaults
        // here. timeString has no initialiser of its own, so nothing overwrites this array
        // afterwards.
        timeString = new String[groupString.length];
        Arrays.fill(timeString, "");
    }

    public String[] timeString;

    /**
     * Uses the arrays as given, with no length check. timeString entries must be non-null, because
     * getGroupView calls toString on them.
     */
    public EpvForMainfragmentAdapter(Context context, String[] groupString, String[] idString, String[] timeString) {
        this.mContext = context;
        this.groupString = groupString;
        this.timeString = timeString;
        this.idString = idString;

    }

    /**
     * Both listeners are optional. If one is null, the matching click does nothing.
     */
    private OnPartentClick partentClick;

    public void setPartentItemClick(OnPartentClick partentClick){
        this.partentClick = partentClick;
    }

    public interface OnPartentClick{
        void onSetPartentClick(String s);
    }


    private OnChlidClick chlidClick;

    public void setChildItemClick(OnChlidClick chlidclick){
        this.chlidClick = chlidclick;
    }

    public interface OnChlidClick{
        void onSetChildClick(String s);
    }

    public String[] idString;


    @Override
    public int getGroupCount() {
        return groupString.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childString[groupPosition].length;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupString[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childString[groupPosition][childPosition];
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions. Child ids repeat across groups, so the first child of every
        // group gets id 0.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, final ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        // A new row is inflated and its views are cached in a holder tag. A recycled row reuses
        // that holder and skips the lookups.
        if(convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_partent_item, parent, false);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.tvTitle = convertView.findViewById(R.id.tv_partent_title);
            groupViewHolder.tvDate = convertView.findViewById(R.id.tv_partent_date);
            groupViewHolder.llPartentdItem = convertView.findViewById(R.id.ll_partent_item);
            convertView.setTag(groupViewHolder);
        }else{
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        // The listener is replaced on every bind so a recycled row reports its current group. For
        // example, a view moved from group 2 to group 5 sends a message containing 5.
        groupViewHolder.llPartentdItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(partentClick != null){
                    partentClick.onSetPartentClick("这是第" + groupPosition + "个父item");
                }
            }
        });
        groupViewHolder.tvDate.setText(timeString[groupPosition].toString());
        groupViewHolder.tvTitle.setText(groupString[groupPosition].toString());
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, final ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if(convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_child_item, parent, false);
            childViewHolder = new ChildViewHolder();
            childViewHolder.tvTitle = convertView.findViewById(R.id.tv_child_title);
            childViewHolder.childDivider = convertView.findViewById(R.id.tv_child_divider);
            childViewHolder.llChildItem = convertView.findViewById(R.id.rl_child_item);
            convertView.setTag(childViewHolder);
        }else{
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        childViewHolder.tvTitle.setText(childString[groupPosition][childPosition]);
        // Both branches are needed because a recycled row keeps the visibility from its last use.
        // Only a group's last child shows the divider.
        if(isLastChild){
            childViewHolder.childDivider.setVisibility(View.VISIBLE);
        }else {
            childViewHolder.childDivider.setVisibility(View.GONE);
        }
        // Created on each bind, like the group listener, and captures this row's group and child
        // positions for the message.
        childViewHolder.llChildItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(chlidClick != null){
                    chlidClick.onSetChildClick("这是" + groupPosition + "父布局中的第" +childPosition + "个item");
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
    static class GroupViewHolder{
        LinearLayout llPartentdItem;
        TextView tvTitle;
        TextView tvDate;
    }
    static class ChildViewHolder{
        TextView tvTitle;
        TextView childDivider;
        LinearLayout llChildItem;
    }
}
