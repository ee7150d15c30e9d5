/*
 * Shows shopping-cart entries as rows with a shared framed picture, the course name, the price and
 * a selected or unselected icon. Each row's item is read by position from the list passed to the
 * constructor, so that list must stay in step with the count given to the view. There are two
 * separate callbacks. A tap on the whole row goes to onItemInterface and a tap on the detail text
 * goes to onItemDetailClick, each only if set. The selection flag is only read from each item here
 * and never written.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldevel.project.classroom.R;
import com.daldevel.project.classroom.event.ShoppingCartItemEvent;
import com.daldevel.project.classroom.utils.AppUtil;

import java.util.List;

public class RcvShoppingCarAdapter extends RecyclerView.Adapter<RcvShoppingCarAdapter.MyViewHolder> {
    private onItemInterface itemClick;
    private onItemDetailClick itemDetailClick;

    public void setOnItemClick(onItemInterface itemClick) {
        this.itemClick = itemClick;
    }
    public void setOnItemDetailClick(onItemDetailClick itemDetailClick) {
        this.itemDetailClick = itemDetailClick;
    }
    private Context context;

    List<String> boxFlowList;
    /**
     * Read by position in onBindViewHolder and by size in getItemCount, so a null list throws
     * NullPointerException as soon as the view asks for the count.
     */
    private List<ShoppingCartItemEvent> courseBeans;
    public RcvShoppingCarAdapter(Context context, List<ShoppingCartItemEvent> courseBeans) {
        this.context = context;
        this.courseBeans = courseBeans;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.adapter_shopping_car_layout, parent, false);
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        ShoppingCartItemEvent myCourseBean = courseBeans.get(position);

        // Every row decodes the same bundled image and passes it with 500, 400 and 20f to
        // AppUtil.createFramedPhoto, so the picture never depends on the item and is rebuilt on
        // each bind.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.btm2);
        Bitmap framedPhoto = AppUtil.createFramedPhoto(500, 400, bitmap, 20f);
        holder.ivCoursePicture.setImageBitmap(framedPhoto);
        holder.tvCourseName.setText(myCourseBean.getCourseName());
        // The cost is divided by 100 as a float and printed with String.valueOf, so 1999 shows as
        // "19.99" and 2000 as "20.0". A null cost throws NullPointerException.
        holder.tvCoursePrice.setText(String.valueOf(myCourseBean.getCourseCost().longValue()/100f));

        boolean isSelect = myCourseBean.isSelect();

        // Both icons are set explicitly so a recycled holder never keeps the previous row's
        // selection mark.
        if(isSelect){
            holder.ivSelectPicture.setImageResource(R.drawable.pay_selected);
        }else if(!isSelect){
            holder.ivSelectPicture.setImageResource(R.drawable.pay_nor);
        }


        // The whole-row tap and the detail tap each report the position captured at this bind to
        // their own listener.
        holder.rlCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClick != null) {
                    itemClick.setOnItemClick(v, position);
                }
            }
        });

        holder.tvCourseDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemDetailClick != null) {
                    itemDetailClick.setOnItemDetailClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return courseBeans.size();
    }

    /**
     * Finds the row's views once per inflated layout; tvPriceUnit is looked up but not set by this
     * adapter.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivCoursePicture;
        private final ImageView ivSelectPicture;
        private final TextView tvCourseDetail;
        private final TextView tvCourseName;
        private final TextView tvCoursePrice;
        private final TextView tvPriceUnit;
        private final RelativeLayout rlCourse;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivCoursePicture = itemView.findViewById(R.id.iv_customer_picture);
            ivSelectPicture = itemView.findViewById(R.id.iv_select);
            tvCourseDetail = itemView.findViewById(R.id.tv_course_detail);
            tvCourseName = itemView.findViewById(R.id.tv_course_name);
            tvCoursePrice = itemView.findViewById(R.id.tv_course_price);
            tvPriceUnit = itemView.findViewById(R.id.tv_price_unit);
            rlCourse = itemView.findViewById(R.id.rl_shoppingcar_course);
        }
    }
    public interface onItemInterface {
        void setOnItemClick(View view, int position);
    }
    public interface onItemDetailClick {
        void setOnItemDetailClick(View view, int position);
    }

}
