/*
 * Connects MyWalletActivity's annotated fields to views found in a source view, and sends taps on
 * tv_balance and tv_reflect to onViewClicked. The constructor looks up each required view by id
 * and casts it, keeping the two clickable views so that unbind can detach their listeners. unbind
 * clears the activity's view fields and those listeners, and it can run only once per instance.
 */
package com.daldevel.project.classroom.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldevel.project.classroom.R;

public class MyWalletActivity_ViewBinding implements Unbinder {
  private MyWalletActivity target;

  /**
   * Holds the tv_balance view so unbind can remove its click listener.
   */
  private View view2131296684;

  /**
   * Holds the tv_reflect view so unbind can remove its click listener.
   */
  private View view2131296753;

  @UiThread
  public MyWalletActivity_ViewBinding(MyWalletActivity target) {
    // With no source view given, lookups start from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyWalletActivity_ViewBinding(final MyWalletActivity target, View source) {
    this.target = target;

    View view;
    target.tvPurchaseTitle = Utils.findRequiredViewAsType(source, R.id.tv_purchase_title, "field 'tvPurchaseTitle'", TextView.class);
    // Looked up once and used both for the field and for the click listener.
    view = Utils.findRequiredView(source, R.id.tv_balance, "field 'tvBalance' and method 'onViewClicked'");
    target.tvBalance = Utils.castView(view, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    view2131296684 = view;
    // DebouncingOnClickListener drops rapid repeat taps, then passes the view to onViewClicked,
    // which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reflect, "field 'tvReflect' and method 'onViewClicked'");
    target.tvReflect = Utils.castView(view, R.id.tv_reflect, "field 'tvReflect'", TextView.class);
    view2131296753 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rcvMywallet = Utils.findRequiredViewAsType(source, R.id.rcv_mywallet, "field 'rcvMywallet'", RecyclerView.class);
    target.tvNoDate = Utils.findRequiredViewAsType(source, R.id.tv_no_date, "field 'tvNoDate'", TextView.class);
    target.llMyWallet = Utils.findRequiredViewAsType(source, R.id.ll_my_wallet, "field 'llMyWallet'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyWalletActivity target = this.target;
    // A second call throws, because the target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPurchaseTitle = null;
    target.tvBalance = null;
    target.tvReflect = null;
    target.rcvMywallet = null;
    target.tvNoDate = null;
    target.llMyWallet = null;

    // Removing the listeners stops these views from calling back into the activity.
    view2131296684.setOnClickListener(null);
    view2131296684 = null;
    view2131296753.setOnClickListener(null);
    view2131296753 = null;
  }
}
