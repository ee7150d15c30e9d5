/*
 * Shows a fixed menu of five entries, each an icon and a label picked by position, with the
 * tv_grad_bg view hidden only on the last row. Taps are reported with the row position to the
 * listener set through setUserTwoItemClick, when one is set. The count of 5, the last-row check on
 * position 4 and the switch cases all describe the same menu. Changing the number of entries
 * therefore means updating all three.
 */
package com.daldevel.project.classroom.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldevel.project.classroom.R;

import java.util.List;

public class RcvUserTwoAdapter extends RecyclerView.Adapter<RcvUserTwoAdapter.MyViewHolder> {
    private onItemInterface ItemClick;

    public void setUserTwoItemClick(onItemInterface ItemClick) {
        this.ItemClick = ItemClick;
    }

    private Context context;

    List<String> boxFlowList;

    public RcvUserTwoAdapter(Context context) {
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.adapter_user_two_information, parent, false);
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Position 4 is the last of the five rows. The else branch shows the view again because a
        // recycled holder may come from that last row with it hidden.
        if (position == 4) {
            holder.tvGradBg.setVisibility(View.GONE);
        } else {
            holder.tvGradBg.setVisibility(View.VISIBLE);
        }
        // The listener captures this bind's position and does nothing when no callback is set.
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ItemClick != null) {
                    ItemClick.setUserTwoItemClick(view, position);
                }
            }
        });
        // Positions 0 to 4 map to membership card, my orders, referral rewards, customer service
        // and feedback, in that order.
        switch (position) {
            case 0:
                holder.ivPicture.setImageResource(R.mipmap.my_vip);
                holder.tvContent.setText("會員卡");
                break;
            case 1:
                holder.ivPicture.setImageResource(R.mipmap.my_order);
                holder.tvContent.setText("我的訂單");
                break;
            case 2:
                holder.ivPicture.setImageResource(R.mipmap.my_reward);
                holder.tvContent.setText("推薦獎勵");
                break;
            case 3:
                holder.ivPicture.setImageResource(R.mipmap.my_customerservice);
                holder.tvContent.setText("客服中心");
                break;
            case 4:
                holder.ivPicture.setImageResource(R.mipmap.my_opinion);
                holder.tvContent.setText("意見反饋");
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The last-row check on position 4 and the switch cases rely on this value.
        return 5;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivPicture;
        private final TextView tvContent;
        private final RelativeLayout llItem;
        private final TextView tvGradBg;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivPicture = itemView.findViewById(R.id.iv_information_picture);
            tvContent = itemView.findViewById(R.id.tv_information_content);
            llItem = itemView.findViewById(R.id.ll_item);
            tvGradBg = itemView.findViewById(R.id.tv_grad_bg);
        }

    }

    public interface onItemInterface {
        void setUserTwoItemClick(View view, int position);
    }
}
