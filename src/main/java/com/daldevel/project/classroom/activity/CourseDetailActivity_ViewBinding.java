/*
 * Wires the view fields of CourseDetailActivity to views found by id in a root view, and clears
 * them again in unbind. Each lookup is a required lookup that also checks the view's type. The
 * target reference is kept only so that unbind can null those same fields.
 */
package com.daldevel.project.classroom.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.droidlover.xrichtext.XRichText;

import com.daldevel.project.classroom.R;

import ezy.ui.view.BannerView;

/**
 * Implements ButterKnife's Unbinder, so the caller can release the bound views through unbind.
 */
public class CourseDetailActivity_ViewBinding implements Unbinder {
  private CourseDetailActivity target;

  @UiThread
  public CourseDetailActivity_ViewBinding(CourseDetailActivity target) {
    // With no root given, the activity window's decor view is searched, so the layout must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseDetailActivity_ViewBinding(CourseDetailActivity target, View source) {
    this.target = target;

    // Each required lookup fails with an error naming the quoted field if the id is absent or the
    // view has another type; the fields are assigned in the order listed.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", BannerView.class);
    target.tvCourseTime = Utils.findRequiredViewAsType(source, R.id.tv_course_time, "field 'tvCourseTime'", TextView.class);
    target.tvCourseAddress = Utils.findRequiredViewAsType(source, R.id.tv_course_address, "field 'tvCourseAddress'", TextView.class);
    target.tvAddShopping = Utils.findRequiredViewAsType(source, R.id.tv_add_shopping, "field 'tvAddShopping'", TextView.class);
    target.tvLimitedNumber = Utils.findRequiredViewAsType(source, R.id.tv_limited_number, "field 'tvLimitedNumber'", TextView.class);
    target.tvCourseEnrolment = Utils.findRequiredViewAsType(source, R.id.tv_course_enrolment, "field 'tvCourseEnrolment'", TextView.class);
    target.tvCourseCost = Utils.findRequiredViewAsType(source, R.id.tv_course_cost, "field 'tvCourseCost'", TextView.class);
    target.xrichtext = Utils.findRequiredViewAsType(source, R.id.xrichtext, "field 'xrichtext'", XRichText.class);
    target.tvPurchaseCourse = Utils.findRequiredViewAsType(source, R.id.tv_purchase_course, "field 'tvPurchaseCourse'", TextView.class);
    target.LlInformation = Utils.findRequiredViewAsType(source, R.id._ll_information, "field 'LlInformation'", LinearLayout.class);
    target.ivCourseColse = Utils.findRequiredViewAsType(source, R.id.iv_course_colse, "field 'ivCourseColse'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseDetailActivity target = this.target;
    // A second unbind finds target already null and throws, so bindings are released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to its views after unbinding.
    target.banner = null;
    target.tvCourseTime = null;
    target.tvCourseAddress = null;
    target.tvAddShopping = null;
    target.tvLimitedNumber = null;
    target.tvCourseEnrolment = null;
    target.tvCourseCost = null;
    target.xrichtext = null;
    target.tvPurchaseCourse = null;
    target.LlInformation = null;
    target.ivCourseColse = null;
  }
}
