/*
 * Shows a list of CourseDetailsEvent items in a vertical RecyclerView through RcvStartAdapter,
 * passing 0 where StartFragment passes 1. The list may come through setData before or after init.
 * setData keeps it in a field and only fills the view once rcvOver is bound, and init replays a
 * kept list, so either order ends with the list shown.
 */
package com.daldevel.project.classroom.fragment.classschdule;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.daldevel.project.classroom.R;
import com.daldevel.project.classroom.adapter.RcvStartAdapter;
import com.daldevel.project.classroom.event.CourseDetailsEvent;
import com.daldevel.project.classroom.fragment.MyBaseFragment;

import java.util.List;

public class OverFragment extends MyBaseFragment {
    @BindView(R.id.rcv_over)
    RecyclerView rcvOver;
    List<CourseDetailsEvent> list;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_over;
    }

    @Override
    protected void init() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rcvOver.setLayoutManager(manager);
        // A list that arrived before the pager made this page's view is shown now.
        if (list != null) {
            setData(list);
        }

    }


    /**
     * When rcvOver is still null the list just waits in the field. Otherwise each call swaps in a
     * new adapter over the same list reference.
     */
    public void setData( List<CourseDetailsEvent> list){
        this.list=list;
        if (rcvOver == null) {
            return;
        }
        RcvStartAdapter adapter = new RcvStartAdapter(mContext, 0, this.list);
        rcvOver.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
