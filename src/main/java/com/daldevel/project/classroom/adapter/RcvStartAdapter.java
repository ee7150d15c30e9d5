/*
 * Lists course details in one of two layouts, chosen by the type given at construction. Type 1
 * inflates the start layout and fills a schedule line; any other type inflates the over layout.
 * Each row gets the course name and full address from its CourseDetailsEvent, the same framed
 * bundled picture, and a click listener that passes the position to the callback set with
 * setOnItemClick. The type is fixed for the adapter's life, so every holder shares one layout and
 * no view types are used.
 */
package com.daldevel.project.classroom.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldevel.project.classroom.R;
import com.daldevel.project.classroom.event.CourseDetailsEvent;
import com.daldevel.project.classroom.utils.AppUtil;
import com.daldevel.project.classroom.utils.KeyWordUtil;

import java.util.List;

public class RcvStartAdapter extends RecyclerView.Adapter<RcvStartAdapter.MyViewHolder> {
    private onItemInterface ItemClick;

    public void setOnItemClick(onItemInterface ItemClick) {
        this.ItemClick = ItemClick;
    }

    private Context context;
    /**
     * Decides both the inflated layout and whether the schedule row is filled; the constructor
     * always overwrites this default of 1.
     */
    private int type = 1;

    List<String> boxFlowList;
    List<CourseDetailsEvent> list;

    public RcvStartAdapter(Context context, int type, List<CourseDetailsEvent> list) {
        this.context = context;
        this.type = type;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate;
        // viewType is not consulted; the layout depends only on type, so every row is inflated the
        // same way.
        if (1 == type) {
            inflate = LayoutInflater.from(context).inflate(R.layout.adapter_start_layout, parent, false);
        } else {
            inflate = LayoutInflater.from(context).inflate(R.layout.adapter_over_layout, parent, false);

        }
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        CourseDetailsEvent courseDetailsEvent = list.get(position);

        holder.tvCourse.setText(courseDetailsEvent.getName());
        holder.tvAddress.setText(courseDetailsEvent.getWholeAddress());
        // Other types leave the time icon and text untouched, so their visibility is whatever the
        // over layout declares.
        if (type == 1) {
            holder.ivSchdelueTime.setVisibility(View.VISIBLE);
            holder.tvTime.setVisibility(View.VISIBLE);

            // The shown text is the prefix plus the schedule. The prefix alone is passed as the
            // key, with the colour #7d7d7d, and the resulting SpannableString is set directly on
            // tvTime.
            SpannableString scheduleText = KeyWordUtil.matcherSearchTitle(Color.parseColor("#7d7d7d"), "上課時間：" + courseDetailsEvent.getSchedule(), "上課時間：");
            holder.tvTime.setText(scheduleText);

        }
        // Every row shows the same bundled image framed by AppUtil.createFramedPhoto with 500, 400
        // and 20f, decoded again on each bind.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.btm2);
        Bitmap framedPhoto = AppUtil.createFramedPhoto(500, 400, bitmap, 20f);
        holder.ivPicture.setImageBitmap(framedPhoto);

        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ItemClick != null) {
                    ItemClick.setOnItemClick(view, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero when the list is null or empty, otherwise its size.
        int size = 0;
        if (list != null) {
            if (list.size() > 0) {
                size = list.size();
            }
        } else {
            size = 0;
        }
        return size;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivPicture;
        private final TextView tvCourse;
        private final ImageView ivSchdelueTime;
        private final TextView tvTime;
        private final TextView tvAddress;
        private final RelativeLayout llItem;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivPicture = itemView.findViewById(R.id.iv_course);
            tvCourse = itemView.findViewById(R.id.tv_course);
            ivSchdelueTime = itemView.findViewById(R.id.iv_schedelue_time);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvAddress = itemView.findViewById(R.id.tv_address);
            llItem = itemView.findViewById(R.id.rl_item);
        }
    }

    public interface onItemInterface {
        void setOnItemClick(View view, int position);
    }
}
