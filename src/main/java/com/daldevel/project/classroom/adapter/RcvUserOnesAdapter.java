/*
 * Shows a fixed menu of four entries, each an icon and a label chosen by position in
 * onBindViewHolder. Taps are reported with the tapped position through the listener set with
 * setUserOneItemClick. The entries are hard-coded rather than taken from a list, so getItemCount
 * and the switch cases must change together.
 */
package com.daldevel.project.classroom.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldevel.project.classroom.R;

import java.util.List;

public class RcvUserOnesAdapter extends RecyclerView.Adapter<RcvUserOnesAdapter.MyViewHolder> {
    private onItemInterface ItemClick;

    public void setUserOneItemClick(onItemInterface ItemClick) {
        this.ItemClick = ItemClick;
    }

    private Context context;

    List<String> boxFlowList;

    public RcvUserOnesAdapter(Context context) {
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.adapter_user_one_information, parent, false);
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // Taps are passed on only when a listener is set, with the position captured at this bind,
        // from 0 to 3.
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ItemClick != null) {
                    ItemClick.setUserOneItemClick(view, position);
                }
            }
        });
        // Position 0 is the shopping cart, 1 the wallet, 2 the class schedule and 3 the message
        // centre. Adding an entry needs both a new case here and a larger count, or a recycled
        // holder would keep its old icon and text.
        switch (position) {
            case 0:
                holder.ivPicture.setImageResource(R.mipmap.my_shoppingcart);
                holder.tvContent.setText("購物車");
                break;
            case 1:
                holder.ivPicture.setImageResource(R.mipmap.my_wallet);
                holder.tvContent.setText("我的錢包");
                break;
            case 2:
                holder.ivPicture.setImageResource(R.mipmap.my_classschedulecard);
                holder.tvContent.setText("課程表");
                break;
            case 3:
                holder.ivPicture.setImageResource(R.mipmap.my_news);
                holder.tvContent.setText("消息中心");
                break;
        }

    }

    @Override
    public int getItemCount() {
        // Must equal the number of cases in the switch in onBindViewHolder.
        return 4;
    }

    /**
     * Finds the icon, label and tappable container once per inflated row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivPicture;
        private final TextView tvContent;
        private final LinearLayout llItem;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivPicture = itemView.findViewById(R.id.iv_information_picture);
            tvContent = itemView.findViewById(R.id.tv_information_content);
            llItem = itemView.findViewById(R.id.ll_item);
        }
    }

    public interface onItemInterface {
        void setUserOneItemClick(View view, int position);
    }
}
