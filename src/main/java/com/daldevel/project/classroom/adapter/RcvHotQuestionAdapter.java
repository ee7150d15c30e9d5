/*
 * Lists hot-question titles from CustomQuestionItemEvent entries in a RecyclerView, one
 * adapter_hot_question row each. Row clicks go to an optional onItemInterface listener with the
 * row position and the question's id. The list is held by reference, so its owner must call the
 * adapter's notify methods after changing it.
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
import com.daldevel.project.classroom.event.CustomQuestionItemEvent;

import java.util.List;

public class RcvHotQuestionAdapter extends RecyclerView.Adapter<RcvHotQuestionAdapter.MyViewHolder> {
    private Context context;
    private List<CustomQuestionItemEvent> list;

    public interface onItemClick{
        public void setItemClick(View v, String id, String url, String title);
    }
    public interface onItemInterface{
        public void setItemClick(View v, int position, Long id);
    }
    private RcvHotQuestionAdapter.onItemInterface itemClick;

    public void setItemClick(RcvHotQuestionAdapter.onItemInterface itemClick) {
        this.itemClick = itemClick;
    }
    public RcvHotQuestionAdapter(Context context, List<CustomQuestionItemEvent> list) {
        this.context = context;
        this.list = list;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.adapter_hot_question, parent, false);
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Final so the click listener below can read this entry when it fires.
        final CustomQuestionItemEvent question = list.get(position);
        holder.tvQuestion.setText(question.getTitle());
        // A new listener is set on each bind. The position it sends is the one from this bind, so
        // it can differ from the row's current place if items move without a rebind.
        holder.llHotQuestItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClick != null) {
                    itemClick.setItemClick(v, position, question.getId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list reports 0 items. Otherwise the count is the list size.
        return list != null ? list.size() > 0 ? list.size() : 0 : 0;
    }

    /**
     * Holds the row's clickable container and title text, looked up once per inflated row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout llHotQuestItem;
        private final TextView tvQuestion;
        public MyViewHolder(View itemView) {
            super(itemView);
            llHotQuestItem = itemView.findViewById(R.id.ll_hot_question_item);
            tvQuestion = itemView.findViewById(R.id.tv_question_title);
        }
    }
}
