/*
 * Attaches the user-information layout's views to fields of a UserInformationActivity and routes
 * clicks on the cancel-account button to its onViewClicked; unbind undoes both. Every lookup uses
 * the library's required-view helpers and runs in the constructor, so the layout must already
 * contain each id. The instance holds the activity until unbind, which may run only once.
 */
package com.daldevel.project.classroom.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldevel.project.classroom.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserInformationActivity_ViewBinding implements Unbinder {
  private UserInformationActivity target;

  /**
   * Kept apart from the activity's field so unbind can still reach the button and remove its
   * listener after that field is nulled.
   */
  private View btnCancelAccountView;

  @UiThread
  public UserInformationActivity_ViewBinding(UserInformationActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInformationActivity_ViewBinding(final UserInformationActivity target, View source) {
    this.target = target;

    target.tvUserHead = Utils.findRequiredViewAsType(source, R.id.tv_user_head, "field 'tvUserHead'", CircleImageView.class);
    View view = Utils.findRequiredView(source, R.id.btn_cancel_account, "field 'btnCancelAccount' and method 'onViewClicked'");
    target.btnCancelAccount = Utils.castView(view, R.id.btn_cancel_account, "field 'btnCancelAccount'", Button.class);
    btnCancelAccountView = view;
    // The library's debouncing listener ignores clicks that come too soon after one it has just
    // handled, and passes the clicked view to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ctUserName = Utils.findRequiredViewAsType(source, R.id.cv_user_name, "field 'ctUserName'", TextView.class);
    target.ctUserMobile = Utils.findRequiredViewAsType(source, R.id.cv_user_mobile, "field 'ctUserMobile'", TextView.class);
    target.ctUserEmail = Utils.findRequiredViewAsType(source, R.id.cv_user_email, "field 'ctUserEmail'", TextView.class);
    target.ctUserNominateCode = Utils.findRequiredViewAsType(source, R.id.cv_user_nominateCode, "field 'ctUserNominateCode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInformationActivity target = this.target;
    // Because target is cleared the first time, a second unbind ends up here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUserHead = null;
    target.btnCancelAccount = null;
    target.ctUserName = null;
    target.ctUserMobile = null;
    target.ctUserEmail = null;
    target.ctUserNominateCode = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    btnCancelAccountView.setOnClickListener(null);
    btnCancelAccountView = null;
  }
}
