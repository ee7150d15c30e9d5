/*
 * Shows a list of either course orders or reward entries, each row with a name, a price prefixed
 * by "¥" and a time cut to its first 16 characters. The constructor decides which list is filled.
 * The three-argument one stores order items in list, the four-argument one stores reward items in
 * rewardList, and the other list stays null. The type field only decides whether the tvReward
 * label is shown. Row taps are passed with their position to the listener set through
 * setItemClick, when one is set.
 */
package com.daldevel.project.classroom.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldevel.project.classroom.R;
import com.daldevel.project.classroom.event.CourseOrderItemEvent;
import com.daldevel.project.classroom.event.RewardListItemEvent;
import com.daldevel.project.classroom.utils.AppUtil;

import java.util.List;

public class RcvPurchaseRecordAdapter extends RecyclerView.Adapter<RcvPurchaseRecordAdapter.MyViewHolder> {
    private Context context;
    private onItemInterface itemClick;

    public void setItemClick(onItemInterface itemClick) {
        this.itemClick = itemClick;
    }

    /**
     * 1 shows tvReward on every row; any other value hides it.
     */
    private int type;

    List<String> boxFlowList;

    public RcvPurchaseRecordAdapter(Context context, List<CourseOrderItemEvent> courseOrderItemEvents, int type) {
        this.context = context;
        this.list = courseOrderItemEvents;
        this.type = type;
    }

    List<CourseOrderItemEvent> list;
    List<RewardListItemEvent> rewardList;

    /**
     * The trailing String is what separates this overload from the order-list constructor, since
     * both other parameter lists erase to (Context, List, int) and would clash without it.
     */
    public RcvPurchaseRecordAdapter(Context context, List<RewardListItemEvent> rewardList, int type, String rewad) {
        this.context = context;
        this.type = type;
        this.rewardList = rewardList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.adapter_purchase, parent, false);
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // Both branches set visibility so a recycled holder never keeps a state from an earlier
        // bind.
        if (type == 1) {
            holder.tvReward.setVisibility(View.VISIBLE);
        } else {
            holder.tvReward.setVisibility(View.GONE);
        }
        // Checked before list, but each constructor fills only one of the two, so only one branch
        // runs for a given adapter.
        if (rewardList != null) {
            RewardListItemEvent event = rewardList.get(position);
            String courseName = event.getCourseName();
            event.getId();
            String reward = event.getReward();
            String rewardTime = event.getRewardTime();
            holder.tvName.setText(courseName);
            // Reward rows put "¥" directly before the value returned by AppUtil.changeF2Y, while
            // order rows below add a space after it.
            holder.tvPrice.setText("¥" + AppUtil.changeF2Y(context, reward));
            // substring(0, 16) needs at least 16 characters; a shorter time throws
            // StringIndexOutOfBoundsException and a null one throws NullPointerException.
            holder.tvTime.setText(rewardTime.substring(0, 16));

        } else if (list != null) {
            CourseOrderItemEvent orderItemEvent = list.get(position);
            String courseName = orderItemEvent.getCourseName();
            String createTime = orderItemEvent.getCreateTime();
            String realCost = orderItemEvent.getRealCost();
            holder.tvName.setText(courseName);
            holder.tvPrice.setText("¥ " + AppUtil.changeF2Y(context, realCost));
            holder.tvTime.setText(createTime.substring(0, 16));
        }


        // The listener captures the position given to this bind, so the callback gets the index
        // the row had when it was last bound.
        holder.llCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClick != null) {
                    itemClick.setItemClick(view, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {

        // Returns the size of whichever list the constructor filled, and 0 when that list is null
        // or empty.
        int size = 0;
        if (list != null) {
            if (list.size() > 0) {
                size = list.size();
            }
        } else if (rewardList != null) {
            if (rewardList.size() > 0) {
                size = rewardList.size();
            }
        }
        return size;
    }

    /**
     * Finds the row's views once per inflated layout so each bind only sets their content.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvReward;
        private final LinearLayout llCourse;
        private final TextView tvName;
        private final TextView tvTime;
        private final TextView tvPrice;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvReward = itemView.findViewById(R.id.tv_reward);
            tvName = itemView.findViewById(R.id.tv_title);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvPrice = itemView.findViewById(R.id.tv_balance);
            llCourse = itemView.findViewById(R.id.ll_course);
        }
    }

    public interface onItemInterface {
        void setItemClick(View view, int position);
    }
}
