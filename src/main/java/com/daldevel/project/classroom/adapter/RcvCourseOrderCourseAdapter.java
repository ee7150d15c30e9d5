/*
 * Shows a list of CourseDetailsEvent entries in a RecyclerView, one adapter_order_courses row per
 * entry. Each row's title, address, price and schedule text come from the entry at the bound
 * position. The list is held by reference and must not be null, because getItemCount reads its
 * size directly. Two click listener types can be registered through setters.
 */
package com.daldevel.project.classroom.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldevel.project.classroom.R;
import com.daldevel.project.classroom.event.CourseDetailsEvent;
import com.daldevel.project.classroom.utils.AppUtil;

import java.util.List;

public class RcvCourseOrderCourseAdapter extends RecyclerView.Adapter<RcvCourseOrderCourseAdapter.MyViewHolder> {
    private Context context;
    private List<CourseDetailsEvent> courseBeans;

    public interface onItemInterface {
        public void setOnItemClick(View v, int position);
    }

    private onItemInterface itemClick;

    public void setOnItemClick(onItemInterface itemClick) {
        this.itemClick = itemClick;
    }

    public interface onItemDetailClick {
        public void setOnItemDetailClick(View v, int position);
    }

    public void setOnItemDetailClick(onItemDetailClick itemDetailClick) {
        this.itemDetailClick = itemDetailClick;
    }

    private onItemDetailClick itemDetailClick;


    public RcvCourseOrderCourseAdapter(Context context, List<CourseDetailsEvent> courseBeans) {
        this.context = context;
        this.courseBeans = courseBeans;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the constructor's context rather than the parent's. The parent supplies
        // only layout parameters, since attachToRoot is false.
        View inflate = LayoutInflater.from(context).inflate(R.layout.adapter_order_courses, parent, false);
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // The list must have an entry for every position below getItemCount.
        CourseDetailsEvent myCourseBean = courseBeans.get(position);
        //把资源图片转化成Bitmap对象
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.btm2);
        //转化成带圆角的图片, 宽500高400  参数三Bitmap数据 参数四圆角的大小
        AppUtil.createFramedPhoto(500, 400, bitmap, 20.0F);
        holder.tvTitle.setText(myCourseBean.getName());
        holder.tvAddressInfo.setText(myCourseBean.getWholeAddress());
        // The cost is divided by 100 as a float, so a cost of 1250 shows as 12.5 and a cost of 100
        // shows as 1.0.
        holder.tvBalance.setText(String.valueOf(Float.valueOf(myCourseBean.getCost())/100));
        holder.tvTime.setText(myCourseBean.getSchedule());
    }


    @Override
    public int getItemCount() {
        return courseBeans.size();
    }

    /**
     * Caches the four text views once per inflated row so binds do not repeat the lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvTitle;
        private final TextView tvTime;
        private final TextView tvBalance;
        private final TextView tvAddressInfo;

        public MyViewHolder(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tv_title);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvBalance = itemView.findViewById(R.id.tv_balance);
            tvAddressInfo = itemView.findViewById(R.id.tv_address_info);
        }
    }
}
