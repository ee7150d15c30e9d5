/*
 * Feeds an ExpandableListView with messages held in parallel arrays and lists indexed by group
 * position. Each group row shows the title, the time and an unread mark driven by isRead, and its
 * single child shows the content. Expanding a group writes "1" into isRead, redraws so the mark
 * disappears, then calls the registered onItemClick with the position.
 */
package com.daldevel.project.classroom.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.daldevel.project.classroom.R;

import java.util.ArrayList;

/**
 * System messages as groups (title, time, unread mark) whose one child is the content. Opening a
 * group is reading the message: it loses its unread mark and onItemClick hears of it.
 */
public class EpvForMessageAdapter extends BaseExpandableListAdapter {
    private String TAG = "EpvForMessageAdapter";
    private Context context;
    private String[] groupString;
    private String[] timeString;
    private ArrayList<String> childString;
    /**
     * The caller's own list, not a copy. onGroupExpanded writes into it, so the caller sees which
     * messages are marked read.
     */
    private ArrayList<String> isRead;
    private onItemClick itemClick;

    public interface onItemClick {
        void onClick(int position);
    }

    public void setOnItemClick(onItemClick itemClick) {
        this.itemClick = itemClick;
    }

    /**
     * The arrays and lists share one index; isRead holds "1" for a read message.
     */
    public EpvForMessageAdapter(Context context, String[] groupString, String[] timeString,
                                ArrayList<String> childString, ArrayList<String> isRead) {
        this.context = context;
        this.groupString = groupString;
        this.timeString = timeString;
        this.childString = childString;
        this.isRead = isRead;
    }

    @Override
    public int getGroupCount() {
        return groupString.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every message has exactly one child, its content. getChild and getChildView ignore
        // childPosition.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupString[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childString.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves, so the groups are ids 0 to n-1 and every child id is
        // 0.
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given, so each field must be set on every call,
        // including the unread mark's visibility.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_message_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_message_title)).setText(groupString[groupPosition]);
        ((TextView) convertView.findViewById(R.id.tv_message_time)).setText(timeString[groupPosition]);
        // Surrounding spaces are ignored, so " 1" counts as read. Any other value, such as "0",
        // leaves the mark visible.
        boolean read = "1".equals(isRead.get(groupPosition).trim());
        convertView.findViewById(R.id.tv_message_unread).setVisibility(read ? View.GONE : View.VISIBLE);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_message_child, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_message_content)).setText(childString.get(groupPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows take no clicks; a message is read by expanding its group.
        return false;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
        Log.d(TAG, "onGroupExpanded: " + groupPosition);
        // Runs on every expansion, including for a message already read. notifyDataSetChanged
        // redraws the group row so its unread mark is hidden.
        isRead.set(groupPosition, "1");
        notifyDataSetChanged();
        if (itemClick != null) {
            itemClick.onClick(groupPosition);
        }
    }
}
