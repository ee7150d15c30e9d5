/*
 * Binds a list of DepositListItemEvent records into RecyclerView rows inflated from
 * adapter_wallet, one row per record, in list order.
 */
package com.daldevel.project.classroom.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldevel.project.classroom.R;
import com.daldevel.project.classroom.event.DepositListItemEvent;
import com.daldevel.project.classroom.utils.AppUtil;

import java.util.List;

/**
 * The wallet's withdrawal records: amount, time and whether it has been paid out.
 */
public class RcvWalletAdapter extends RecyclerView.Adapter<RcvWalletAdapter.MyViewHolder> {
    private String TAG = "RcvWalletAdapter";
    private Context context;
    /**
     * Held by reference. After the caller changes the list, a notify call on this adapter is
     * needed for the rows to follow.
     */
    private List<DepositListItemEvent> list;

    public RcvWalletAdapter(Context context, List<DepositListItemEvent> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent for its layout params but not attached, since RecyclerView adds
        // the row itself.
        View inflate = LayoutInflater.from(context).inflate(R.layout.adapter_wallet, parent, false);
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Each row is fully rewritten on bind, since the holder may still show a recycled record's
        // text.
        DepositListItemEvent item = list.get(position);
        // The server sends cents; a withdrawal is money leaving the wallet.
        holder.tvMoney.setText("-¥" + AppUtil.changeF2Y(context, item.getMoney()));
        holder.tvTime.setText(item.getCreateTime());
        // "1" is a paid-out withdrawal; anything else is still being reviewed.
        holder.tvStatus.setText("1".equals(item.getStatus()) ? "已到賬" : "審核中");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the three text views once per inflated row, so binding does no findViewById.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvMoney;
        private final TextView tvTime;
        private final TextView tvStatus;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvMoney = itemView.findViewById(R.id.tv_wallet_money);
            tvTime = itemView.findViewById(R.id.tv_wallet_time);
            tvStatus = itemView.findViewById(R.id.tv_wallet_status);
        }
    }
}
