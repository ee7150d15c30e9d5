/*
 * Connects RecommendRewardActivity's annotated fields to views in its layout and sends clicks on
 * three of them to onViewClicked. The one-argument constructor binds against the activity's decor
 * view. The two-argument one looks each id up under source and fails when a view is missing or of
 * the wrong type. The clickable views are also kept in fields so unbind can remove their
 * listeners. unbind nulls every bound field and may run only once.
 */
package com.daldevel.project.classroom.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldevel.project.classroom.R;

public class RecommendRewardActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private RecommendRewardActivity target;

  /**
   * Kept only so unbind can detach the listener from the recommendation-code view.
   */
  private View view2131296751;

  /**
   * Kept only so unbind can detach the listener from the select-time text.
   */
  private View view2131296761;

  /**
   * Kept only so unbind can detach the listener from the select-time layout.
   */
  private View view2131296584;

  @UiThread
  public RecommendRewardActivity_ViewBinding(RecommendRewardActivity target) {
    // Searches the whole window, so the activity's layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecommendRewardActivity_ViewBinding(final RecommendRewardActivity target, View source) {
    this.target = target;

    View view;
    // Throws when the id is absent or the view is not a TextView; the quoted text names the field
    // in that error.
    target.tvPurchaseTitle = Utils.findRequiredViewAsType(source, R.id.tv_purchase_title, "field 'tvPurchaseTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_recommend_code, "field 'tvRecommendCode' and method 'onViewClicked'");
    target.tvRecommendCode = Utils.castView(view, R.id.tv_recommend_code, "field 'tvRecommendCode'", TextView.class);
    view2131296751 = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvInviteNumber = Utils.findRequiredViewAsType(source, R.id.tv_invite_number, "field 'tvInviteNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_select_time, "field 'tvSelectTime' and method 'onViewClicked'");
    target.tvSelectTime = Utils.castView(view, R.id.tv_select_time, "field 'tvSelectTime'", TextView.class);
    view2131296761 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Both this layout and the select-time text reach the same onViewClicked case, which opens the
    // picker.
    view = Utils.findRequiredView(source, R.id.rl_select_time, "field 'rlSelectTime' and method 'onViewClicked'");
    target.rlSelectTime = Utils.castView(view, R.id.rl_select_time, "field 'rlSelectTime'", RelativeLayout.class);
    view2131296584 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rcvRecommend = Utils.findRequiredViewAsType(source, R.id.rcv_recommend, "field 'rcvRecommend'", RecyclerView.class);
    target.tvNoDate = Utils.findRequiredViewAsType(source, R.id.tv_no_date, "field 'tvNoDate'", TextView.class);
    target.llRecommendReward = Utils.findRequiredViewAsType(source, R.id.ll_recommend_reward, "field 'llRecommendReward'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendRewardActivity target = this.target;
    // A second call throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPurchaseTitle = null;
    target.tvRecommendCode = null;
    target.tvInviteNumber = null;
    target.tvSelectTime = null;
    target.rlSelectTime = null;
    target.rcvRecommend = null;
    target.tvNoDate = null;
    target.llRecommendReward = null;

    // Detaching the listeners stops these views from holding the anonymous listeners, which refer
    // to the activity.
    view2131296751.setOnClickListener(null);
    view2131296751 = null;
    view2131296761.setOnClickListener(null);
    view2131296761 = null;
    view2131296584.setOnClickListener(null);
    view2131296584 = null;
  }
}
