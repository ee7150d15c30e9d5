/*
 * Shows information items in a RecyclerView. Each adapter_information row gets a title and a
 * Glide-loaded picture and is hidden or shown according to its status. On click, it passes the
 * item's id, url, title, content and show type to an optional listener. The backing list is kept
 * by reference, and a null list reports no rows.
 */
package com.daldevel.project.classroom.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daldevel.project.classroom.R;
import com.daldevel.project.classroom.event.InformationItemEvent;
import com.daldevel.project.classroom.view.RoundImageView;

import java.util.List;

public class RcvInfomationAdapter extends RecyclerView.Adapter<RcvInfomationAdapter.MyViewHolder> {
    private Context context;
    List<InformationItemEvent> itemEvents;
    public interface onItemClick{
        public void setItemClick(View v, String id, String url, String title, String content, String showType);
    }
    private RcvInfomationAdapter.onItemClick itemClick;

    public void setItemClick(RcvInfomationAdapter.onItemClick itemClick) {
        this.itemClick = itemClick;
    }
    public RcvInfomationAdapter(Context context,List<InformationItemEvent> itemEvents) {
        this.context = context;
        this.itemEvents = itemEvents;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.adapter_information, parent, false);
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Every field is copied into a final first so the click listener captures this bind's
        // values, not those of whatever item the holder is rebound to later.
        final InformationItemEvent itemEvent = itemEvents.get(position);
        final String pic = itemEvent.getPic();
        final String content = itemEvent.getContent();
        final String id = itemEvent.getId();
        final String title = itemEvent.getTitle();
        final String url = itemEvent.getUrl();
        final String status = itemEvent.getStatus();
        final String showType = itemEvent.getShowType();
        holder.tvTitle.setText(title);
        // Glide fetches pic off the main thread and sets it on the round image when it is ready.
        Glide.with(context).load(pic).into(holder.rivBg);
        // Only the exact string "0" hides the row content; null or any other value shows it. The
        // else branch matters because a recycled holder keeps the visibility of its previous item.
        if("0".equals(status)){
            holder.rlItem.setVisibility(View.GONE);
        }else {
            holder.rlItem.setVisibility(View.VISIBLE);
        }
        holder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClick != null) {
                    itemClick.setItemClick(v, id, url, title, content, showType);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives 0. Otherwise it returns the list size, which is 0 for an empty list
        // anyway.
        return itemEvents != null ? itemEvents.size() > 0 ? itemEvents.size() : 0 : 0;
    }

    /**
     * Looks up the image, the container and two text views once per inflated row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private final RoundImageView rivBg;
        private final RelativeLayout rlItem;
        private final TextView tvAdapterType;
        private final TextView tvTitle;
        public MyViewHolder(View itemView) {
            super(itemView);
            rivBg = itemView.findViewById(R.id.riv_bg);
            rlItem = itemView.findViewById(R.id.rl_informaitem_item);
            tvAdapterType = itemView.findViewById(R.id.tv_adapter_type);
            tvTitle = itemView.findViewById(R.id.tv_adapter_content);
        }
    }
}
