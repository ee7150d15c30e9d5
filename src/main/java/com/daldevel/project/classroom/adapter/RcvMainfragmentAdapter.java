/*
 * Lists courses from CourseItemEvent entries in a RecyclerView using the fragment_partent_item row
 * layout. Each row shows a date, a name and a bracketed category label. A click on a row's
 * container goes to an optional listener with the course id. The list is kept by reference, and a
 * null list reports no rows.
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
import com.daldevel.project.classroom.event.CourseItemEvent;

import java.util.List;

public class RcvMainfragmentAdapter extends RecyclerView.Adapter<RcvMainfragmentAdapter.MyViewHolder> {
    private Context context;
    List<CourseItemEvent> list;
    public interface onItemInterface{
        public void setItemClick(View v, String id);
    }
    private onItemInterface ItemClick;

    public void setItemClick(onItemInterface itemClick) {
        ItemClick = itemClick;
    }

    public RcvMainfragmentAdapter(Context context, List<CourseItemEvent> list) {
        this.context = context;
        this.list = list;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same row layout as the expandable adapter's group rows, so that layout must
        // also contain tv_partent_type.
        View inflate = LayoutInflater.from(context).inflate(R.layout.fragment_partent_item, parent, false);
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final CourseItemEvent itemEvent = list.get(position);
        holder.tvDate.setText(itemEvent.getDayTime());
        holder.tvTitle.setText(itemEvent.getName());
        String classifyName = itemEvent.getClassifyName();
        // Any non-empty name is wrapped, so "Math" becomes "[Math]". A null name is not equal to
        // "", so it appears as "[null]". Only the empty string clears the label, which a recycled
        // row needs.
        if(!"".equals(classifyName)){
            holder.tvType.setText("[" + classifyName + "]");
        }else{
            holder.tvType.setText("");
        }
        // The listener captures this bind's entry, so the id it sends belongs to the item shown
        // when the row was bound.
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ItemClick != null){
                    ItemClick.setItemClick(v,itemEvent.getId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() > 0 ? list.size() : 0 : 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvDate;
        private final TextView tvTitle;
        private final TextView tvType;
        private final LinearLayout llItem;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tv_partent_date);
            tvTitle = itemView.findViewById(R.id.tv_partent_title);
            tvType = itemView.findViewById(R.id.tv_partent_type);
            llItem = itemView.findViewById(R.id.ll_partent_item);
        }
    }
}
