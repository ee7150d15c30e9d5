/*
 * Shows a shopping cart and keeps a discounted total for the selected courses. The cart list and a
 * discount factor arrive in a ShoppingCartListEvent after initData starts a ShoppingCartListAPI
 * request. The select-all control recomputes the total from every item. A single item click
 * instead adds or subtracts that item's discounted price from the number currently shown in
 * tvCoursePrice, so that label, totalCost and totalDiscountCost have to change together.
 * Settlement passes the selected course ids and the discounted total to FillinAddressActivity. The
 * offer popup derives its breakdown from totalCost, and an item's detail tap requests data whose
 * CourseDetailsEvent opens a course popup.
 */
package com.daldevel.project.classroom.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.droidlover.xrichtext.ImageLoader;
import cn.droidlover.xrichtext.XRichText;

import com.daldevel.project.classroom.R;
import com.daldevel.project.classroom.adapter.RcvShoppingCarAdapter;
import com.daldevel.project.classroom.api.CourseDetailAPI;
import com.daldevel.project.classroom.api.ShoppingCartListAPI;
import com.daldevel.project.classroom.event.CourseDetailsEvent;
import com.daldevel.project.classroom.event.ShoppingCartItemEvent;
import com.daldevel.project.classroom.event.ShoppingCartListEvent;
import com.daldevel.project.classroom.utils.AppUtil;
import com.daldevel.project.classroom.utils.UILKit;
import com.daldevel.project.classroom.view.LoadDialog;
import com.lljjcoder.style.citylist.Toast.ToastUtils;

import ezy.ui.view.BannerView;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 购物车
 */
public class ShoppingCartActivity extends MyBaseActivity implements RcvShoppingCarAdapter.onItemInterface, RcvShoppingCarAdapter.onItemDetailClick {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.rcv_shopping_car)
    RecyclerView rcvShoppingCar;
    @BindView(R.id.cb_select_all)
    CheckBox cbSelectAll;
    @BindView(R.id.tv_select_all)
    TextView tvSelectAll;
    @BindView(R.id.tv_course_price)
    TextView tvCoursePrice;
    @BindView(R.id.tv_price_unit)
    TextView tvPriceUnit;
    @BindView(R.id.tv_settlement)
    TextView tvSettlement;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    private RcvShoppingCarAdapter rcvShoppingCarAdapter;
    /**
     * Each ShoppingCartListEvent replaces this list. The adapter is built from this same list
     * reference, and selection flags set on its items show up after notifyDataSetChanged.
     */
    private List<ShoppingCartItemEvent> courseBeans = new ArrayList<>();
    private String TAG = "ShoppingCartActivity";
    private PopupWindow popupWindow;
    @BindView(R.id.tv_offer_details)
    TextView tvOfferDetails;
    /**
     * Price multiplier from the list event, e.g. 0.8 for 20% off; it stays 1.0, meaning no
     * discount, until the list arrives.
     */
    Double discount  = 1.0;
    /**
     * Discounted total of the selected items in HKD, rounded to two places; settlement converts
     * this value to cents and sends it.
     */
    float totalDiscountCost = 0;
    /**
     * Undiscounted total of the selected items in cents, the unit of getCourseCost; the offer
     * popup derives all of its figures from it.
     */
    long totalCost = 0L;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_shopping_cart;
    }

    @Override
    protected void initData() {
        tvRight.setVisibility(View.GONE);
        tvTitle.setText("購物車");
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcvShoppingCar.setLayoutManager(layoutManager);
        // No reference is kept; the cart list is delivered to the ShoppingCartListEvent handler
        // below.
        new ShoppingCartListAPI();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShoppingCartListEvent event) {
        // Closes the loading dialog before the list is shown.
        LoadDialog.dismiss(mContext);

        courseBeans = event.getShoppingCartList();
        discount = event.getDiscount();
        // A new adapter is created for each list event, and this activity registers for both its
        // item-select and item-detail callbacks.
        rcvShoppingCarAdapter = new RcvShoppingCarAdapter(mContext, courseBeans);
        rcvShoppingCar.setAdapter(rcvShoppingCarAdapter);
        rcvShoppingCarAdapter.setOnItemClick(this);
        rcvShoppingCarAdapter.setOnItemDetailClick(this);
    }

    /**
     * Runs when course details requested by setOnItemDetailClick arrive, and opens them in a
     * popup.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CourseDetailsEvent event) {
        showCourseDetail(event);
    }

    @OnClick({R.id.cb_select_all, R.id.tv_select_all, R.id.tv_settlement,R.id.tv_offer_details})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cb_select_all:
                // The box has already toggled itself on this click: undone, so setSelectStatus
                // acts on the state the user saw.
                cbSelectAll.toggle();
                setSelectStatus();
                break;
            // Tapping the label flips the selection just like the box, based on the box's current
            // checked state.
            case R.id.tv_select_all:
                setSelectStatus();
                break;
            case R.id.tv_offer_details:
                showDetail();
                break;
            case R.id.tv_settlement:
                // Collects the ids of the selected items in list order.
                List<String> list = new ArrayList<>();
                for (int i = 0; i < courseBeans.size(); i++) {
                    ShoppingCartItemEvent myCourseBean = courseBeans.get(i);
                    boolean isSelect = myCourseBean.isSelect();
                    if (isSelect) {
                        list.add(String.valueOf(myCourseBean.getCourseId()));
                    }
                }
                // Settlement is refused with a toast when nothing is selected.
                if (list.size() == 0) {
                    AppUtil.showToast(mContext, "請選擇下單課程");
                } else {
                    // Joins the ids with commas, and the substring below drops the final one, e.g.
                    // ids 3 and 7 give "3,7," and then "3,7". The list is non-empty here, so the
                    // string has at least two characters.
                    String courseIds = "";
                    for (String s : list) {
                        courseIds += s + ",";
                    }

                    Intent intent = new Intent(mContext, FillinAddressActivity.class);
                    intent.putExtra("courseIds", courseIds.substring(0, courseIds.length() - 1));
                    // Converts HKD back to cents, rounded, so a float just under the shown total
                    // does not lose a cent.
                    long finalCost = Math.round(totalDiscountCost * 100);
                    intent.putExtra("finalCost", finalCost);
                    startActivity(intent);
                }

                break;
        }
    }

    /**
     * 全选
     */
    private void setSelectStatus() {
        // Flips based on the box's current state. If it is checked, every item is unselected and
        // all totals reset to zero; otherwise every item is selected and both totals are rebuilt
        // from scratch.
        if (cbSelectAll.isChecked()) {
            tvSelectAll.setText("全选");
            cbSelectAll.setChecked(false);
            cbSelectAll.setBackgroundResource(R.drawable.pay_nor);
            for (int i = 0; i < courseBeans.size(); i++) {
                ShoppingCartItemEvent myCourseBean = courseBeans.get(i);
                myCourseBean.setSelect(false);
            }
            tvCoursePrice.setText("0");
            totalDiscountCost = 0;
            totalCost = 0L;
        } else {
            tvSelectAll.setText("取消全选");
            cbSelectAll.setChecked(true);
            // Sums in HKD for display and in cents for totalCost, e.g. costs 12000 and 8000 give
            // allPrice 200.0 and totalCost 20000.
            float allPrice = 0;
            totalCost = 0L;
            cbSelectAll.setBackgroundResource(R.drawable.pay_selected);
            for (int i = 0; i < courseBeans.size(); i++) {
                ShoppingCartItemEvent myCourseBean = courseBeans.get(i);
                myCourseBean.setSelect(true);
                Long coursePrice = myCourseBean.getCourseCost();
                allPrice += coursePrice / 100F;
                totalCost += coursePrice;
            }
            //高位舍入模式，四舍五入
            float floatValue = new BigDecimal(allPrice*discount).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            tvCoursePrice.setText(floatValue+"");
            totalDiscountCost = floatValue;
        }

        // Redraws the rows so their check marks match the flags just set.
        rcvShoppingCarAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the price breakdown for the current selection. Any popup already open is dismissed and
     * replaced first, since both popups share one field.
     */
    private void showDetail(){
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            }
            popupWindow = null;
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_show_detail_layout, null, false);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ImageView ivColse = view.findViewById(R.id.iv_colse);
        TextView tvCoursePrice = view.findViewById(R.id.tv_course_price);
        TextView tvDisCount = view.findViewById(R.id.tv_discount);
        TextView tvOffer = view.findViewById(R.id.tv_Offer);
        TextView tvAllPrice = view.findViewById(R.id.tv_all_price);
        TextView tvPriceUnit = view.findViewById(R.id.tv_price_unit);

        ivColse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        //原价
        tvCoursePrice.setText("HKD "+String.valueOf(totalCost/100F));
        //折扣
        tvDisCount.setText(BigDecimal.valueOf(discount).movePointRight(1).stripTrailingZeros().toPlainString() + "折");
        //优惠金额
        double reduce = totalCost / 100F*(1-discount);
        float floatValue = new BigDecimal(reduce).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        tvOffer.setText("HKD "+floatValue);

        tvPriceUnit.setText("HKD");
        // Recomputed from totalCost rather than read from totalDiscountCost, e.g. 200.0 × 0.8 =
        // 160.0.
        double discountedTotal = totalCost / 100F*discount;
        float roundedTotal = new BigDecimal(discountedTotal).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        //总金额
        tvAllPrice.setText(String.valueOf(roundedTotal));

        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        // Dims the window behind the popup to half opacity; the dismiss listener below restores
        // full opacity.
        AppUtil.setBackgroundAlpha(mContext, 0.5f);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                AppUtil.setBackgroundAlpha(mContext, 1f);
            }
        });

    }
    /**
     * 查看课程详情
     */
    private void showCourseDetail(CourseDetailsEvent event) {
        // Uses the same replace-then-show popup handling as showDetail.
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            popupWindow = null;
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.include_layout_course, null, false);

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        XRichText xrichtext = view.findViewById(R.id.xrichtext);
        TextView tvCourseAddress = view.findViewById(R.id.tv_course_address);
        TextView tvCourseCost = view.findViewById(R.id.tv_course_cost);
        TextView tvCourseTime = view.findViewById(R.id.tv_course_time);
        TextView tvCourseEnrolment = view.findViewById(R.id.tv_course_enrolment);
        TextView tvLimitedNumber = view.findViewById(R.id.tv_limited_number);

        BannerView banner = view.findViewById(R.id.banner);
        String name = event.getName();
        String cost = event.getCost();
        String enrolledCount = event.getEnrolledCount();
        String limitCount = event.getLimitCount();
        String pics = event.getPics();
        String schedule = event.getSchedule();
        String wholeAddress = event.getWholeAddress();
        String introduce = event.getIntroduce();
        Log.d(TAG, "onEventMainThread:pics= " + pics);
        // A missing pics value becomes "1", so the banner still gets one entry and initBanner's
        // hidden branch is not reached from here.
        if (pics == null) {
            pics = "1";
        }
        initBanner(banner, name, pics);
        tvCourseAddress.setText(wholeAddress);
        tvCourseCost.setText(AppUtil.changeF2Y(mContext, cost) + " 元");
        // Shows only the first 16 characters of schedule, so schedule must be at least that long.
        tvCourseTime.setText(schedule.substring(0, 16));
        tvCourseEnrolment.setText(enrolledCount + " 人");
        tvLimitedNumber.setText(limitCount + " 人");
        //查看简介
        initRichtext(xrichtext, introduce);

        ImageView ivColse = view.findViewById(R.id.iv_course_colse);
        ivColse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        AppUtil.setBackgroundAlpha(mContext, 0.5f);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                AppUtil.setBackgroundAlpha(mContext, 1f);
            }
        });

    }

    /**
     * Builds one banner item per comma-separated entry in pics, titles each with the course name,
     * and starts the banner; a null pics hides the banner instead.
     */
    private void initBanner(BannerView banner, String name, String pics) {
        if (pics == null) {
            banner.setVisibility(View.GONE);
        } else {
            String[] urls = convertStrToArray(pics);
            String[] titles = new String[urls.length];
            for (int i = 0; i < urls.length; i++) {
                titles[i] = name;
            }
            List<CourseDetailActivity.BannerItem> list = new ArrayList<>();
            for (int i = 0; i < titles.length; i++) {
                CourseDetailActivity.BannerItem item = new CourseDetailActivity.BannerItem();
                item.image = urls[i];
                item.title = titles[i];
                list.add(item);
            }

            banner.setViewFactory(new CourseDetailActivity.BannerViewFactory());
            banner.setDataList(list);
            banner.start();
        }
    }

    /**
     * String.split drops trailing empty entries, so "a,b," gives two items, while an empty string
     * gives one empty entry.
     */
    public static String[] convertStrToArray(String str) {
        String[] strArray = null;
        strArray = str.split(","); //按","拆分字符串，把结果交给数组strArray
        return strArray;
    }

    /**
     * Wires link and image clicks to toasts, sets the image layout and supplies an image loader
     * before setting the text.
     */
    private void initRichtext(XRichText xrichtext, String text) {
        xrichtext.callback(new XRichText.BaseClickCallback() {
            @Override
            public boolean onLinkClick(String url) {
                ToastUtils.showShortToast(mContext, url);
                return true;
            }

            @Override
            public void onImageClick(List<String> urlList, int position) {
                super.onImageClick(urlList, position);
                ToastUtils.showShortToast(mContext, "图片：" + position);
            }

            @Override
            public void onFix(XRichText.ImageHolder holder) {
                super.onFix(holder);
                // Images cycle left, center, right by position, e.g. positions 0 and 3 are left, 1
                // is center and 2 is right; each is fixed at 550 by 400.
                if (holder.getPosition() % 3 == 0) {
                    holder.setStyle(XRichText.Style.LEFT);
                } else if (holder.getPosition() % 3 == 1) {
                    holder.setStyle(XRichText.Style.CENTER);
                } else {
                    holder.setStyle(XRichText.Style.RIGHT);
                }
                holder.setWidth(550);
                holder.setHeight(400);
            }
        }).imageDownloader(new ImageLoader() {
            @Override
            public Bitmap getBitmap(String url) throws IOException {
                // Loads the bitmap synchronously through the shared image loader.
                return UILKit.getLoader().loadImageSync(url);
            }
        }).text(text);
    }

    /**
     * 选择购物车列表
     *条目选中
     */
    @Override
    public void setOnItemClick(View view, int position) {
        // getCourseSelectStatus appends to this list to fill it.
        List<String> list = new ArrayList<>();
        ShoppingCartItemEvent myCourseBean = courseBeans.get(position);
        boolean isSelect = myCourseBean.isSelect();
        // The new total is computed from the text shown now, so that text must parse as a float.
        // setSelectStatus and this method only write "0", "0.0" or a float's text.
        String price = tvCoursePrice.getText().toString().trim();
        tvPriceUnit.setText("折後合計：HKD");
        float fPrice = Float.parseFloat(price);
        if (isSelect) {
            myCourseBean.setSelect(false);
            tvSelectAll.setText("全选");
            cbSelectAll.setChecked(false);
            cbSelectAll.setBackgroundResource(R.drawable.pay_nor);
            // Checked after this item is cleared: if no item is still selected, the totals are
            // zeroed rather than reduced.
            String courseSelectStatus = getCourseSelectStatus(list);
            if (!courseSelectStatus.contains("true")) {
                tvCoursePrice.setText("0.0");
                totalDiscountCost = 0;
                totalCost = 0;
                rcvShoppingCarAdapter.notifyDataSetChanged();
                return;
            }
            // Removes this item's discounted price, e.g. a shown 160.0 minus 8000 cents at 0.8
            // gives 96.0, while totalCost goes from 20000 to 12000.
            float mPrice = (float) (fPrice - myCourseBean.getCourseCost()/100F * discount);
            totalCost -= myCourseBean.getCourseCost();
            // Any non-positive result resets all totals to zero instead of being shown.
            if (fPrice <= 0 || mPrice <= 0) {
                tvCoursePrice.setText("0.0");
                totalDiscountCost = 0;
                totalCost = 0;
            } else {
                float floatValue = new BigDecimal(mPrice).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                tvCoursePrice.setText(floatValue+"");
                totalDiscountCost = floatValue;
            }
        } else {
            myCourseBean.setSelect(true);
            String courseSelectStatus = getCourseSelectStatus(list);
            // If every item is now selected, the select-all control is switched on to match.
            if (!courseSelectStatus.contains("false")) {
                tvSelectAll.setText("取消全选");
                cbSelectAll.setChecked(true);
                cbSelectAll.setBackgroundResource(R.drawable.pay_selected);
            }
            // Adds this item's discounted price to the shown total, e.g. 96.0 plus 8000 cents at
            // 0.8 gives 160.0.
            float addPrice = (float) (fPrice + myCourseBean.getCourseCost()/100F *discount);
            totalCost += myCourseBean.getCourseCost();
            float floatValue = new BigDecimal(addPrice).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            tvCoursePrice.setText(floatValue+"");
            totalDiscountCost = floatValue;
        }
        rcvShoppingCarAdapter.notifyDataSetChanged();

    }

    /**
     * Appends each item's flag as "true" or "false" to list and returns the list's text, e.g.
     * "[true, false]". Callers only test that text with contains, and an empty cart gives "[]".
     */
    private String getCourseSelectStatus(List<String> list) {
        for (int i = 0; i < courseBeans.size(); i++) {
            ShoppingCartItemEvent myCourseBean = courseBeans.get(i);
            boolean isSelect = myCourseBean.isSelect();
            list.add(isSelect + "");
        }
        return list.toString();
    }

    /**
     * 查看课程详细
     */
    @Override
    public void setOnItemDetailClick(View view, int position) {
        ShoppingCartItemEvent myCourseBean = courseBeans.get(position);
        // The request object is not kept; its result comes back as the CourseDetailsEvent handled
        // above.
        CourseDetailAPI courseDetailAPI = new CourseDetailAPI(String.valueOf(myCourseBean.getCourseId()));
    }
}
