/*
 * Shows one course, fetched by the "id" extra, and lets the user add it to the cart or start
 * buying it. initData hides the details, wires the three clickable views to one listener and asks
 * for the course. The EventBus subscribers then fill the banner, the fields and the rich-text
 * introduction, or show the error in a toast. The cart and purchase requests each set a flag that
 * their success and error subscribers check. An error with code 999 first asks for a new token,
 * and the refresh subscriber then sends the flagged request again. A successful purchase request
 * opens the order confirmation screen with the course data.
 */
package com.daldevel.project.classroom.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xrichtext.ImageLoader;
import cn.droidlover.xrichtext.XRichText;

import com.bumptech.glide.Glide;
import com.daldevel.project.classroom.R;
import com.daldevel.project.classroom.api.CourseDetailAPI;
import com.daldevel.project.classroom.api.PurchaseCourseAPI;
import com.daldevel.project.classroom.api.RefreshTokenAPI;
import com.daldevel.project.classroom.api.ShoppingCartInsertAPI;
import com.daldevel.project.classroom.bean.PurchaseCoursesBean;
import com.daldevel.project.classroom.db.LSSP;
import com.daldevel.project.classroom.event.CourseDetailsErrorEvent;
import com.daldevel.project.classroom.event.CourseDetailsEvent;
import com.daldevel.project.classroom.event.PurchaseCourseErrorEvent;
import com.daldevel.project.classroom.event.PurchaseCourseEvent;
import com.daldevel.project.classroom.event.RefreshTokenErrorEvent;
import com.daldevel.project.classroom.event.RefreshTokenEvent;
import com.daldevel.project.classroom.event.ShoppingCartErrorEvent;
import com.daldevel.project.classroom.event.ShoppingCartEvent;
import com.daldevel.project.classroom.utils.AppUtil;
import com.daldevel.project.classroom.utils.UILKit;
import com.daldevel.project.classroom.view.LoadDialog;
import com.lljjcoder.style.citylist.Toast.ToastUtils;

import ezy.ui.view.BannerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 課程詳情: the course named by the "id" extra, with adding it to the cart and buying it. The
 * views are bound by the checked-in CourseDetailActivity_ViewBinding, which sets no click
 * listeners, so initData sets them.
 */
public class CourseDetailActivity extends MyBaseActivity {

    /**
     * Horizontal picture pager. initBanner gives it one page per picture URL, or hides it when the
     * course has none.
     */
    @BindView(R.id.banner)
    BannerView banner;
    @BindView(R.id.tv_course_time)
    TextView tvCourseTime;
    @BindView(R.id.tv_course_address)
    TextView tvCourseAddress;
    /**
     * Disabled once the course is in the cart, so the insert cannot be sent twice from here.
     */
    @BindView(R.id.tv_add_shopping)
    TextView tvAddShopping;
    @BindView(R.id.tv_limited_number)
    TextView tvLimitedNumber;
    @BindView(R.id.tv_course_enrolment)
    TextView tvCourseEnrolment;
    @BindView(R.id.tv_course_cost)
    TextView tvCourseCost;
    /**
     * Renders the course introduction, whose images come through the loader set in the
     * CourseDetailsEvent subscriber.
     */
    @BindView(R.id.xrichtext)
    XRichText xrichtext;
    @BindView(R.id.tv_purchase_course)
    TextView tvPurchaseCourse;
    @BindView(R.id._ll_information)
    LinearLayout LlInformation;
    @BindView(R.id.iv_course_colse)
    ImageView ivCourseColse;

    private String TAG = "CourseDetailActivity";
    /**
     * The course id from the "id" extra. It keys the detail, cart and purchase requests and is
     * passed on to the confirm screen. The cart request parses it with Long.valueOf, so it must be
     * a whole decimal number there.
     */
    private String id;
    /**
     * The request this screen is waiting for. It stays registered under the confirm screen, so
     * the shared events (token refresh, purchase) are acted on only while its own flag is set.
     */
    private boolean isAddShopping = false;
    /**
     * Set by the buy click and cleared when the purchase answer arrives or the request fails for
     * good.
     */
    private boolean isPurchaseCourse = false;

    /** One banner page: a course picture and the course name. */
    public static class BannerItem {
        /**
         * Every page of one course carries the same title, the course name.
         */
        public String image;
        public String title;
    }

    /** Makes the banner's pages: the picture, with the title along its bottom. */
    public static class BannerViewFactory implements BannerView.ViewFactory<BannerItem> {
        @Override
        public View create(BannerItem item, int position, ViewGroup container) {
            // The picture fills the page and the title sits over its bottom edge, since a
            // FrameLayout stacks its children.
            FrameLayout page = new FrameLayout(container.getContext());
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            page.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView title = new TextView(container.getContext());
            title.setText(item.title);
            title.setTextColor(Color.WHITE);
            // ARGB colour: black at alpha 0x66, so the picture shows through behind the text. The
            // padding values are pixels, not dp.
            title.setBackgroundColor(0x66000000);
            title.setPadding(16, 8, 16, 8);
            page.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            // Glide loads the picture in the background and sets it when it is ready, so the page
            // is returned before its image appears.
            Glide.with(container.getContext()).load(item.image).into(image);
            return page;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_detail;
    }

    @Override
    protected void initData() {
        id = getIntent().getStringExtra("id");
        // Hidden until the course arrives, so no empty fields show meanwhile.
        LlInformation.setVisibility(View.GONE);
        // One listener serves all three views and tells them apart by view id. Each request click
        // sets its flag before sending, so the subscribers accept the answer.
        View.OnClickListener clicks = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.tv_add_shopping:
                        isAddShopping = true;
                        LoadDialog.show(mContext);
                        // Long.valueOf throws NumberFormatException if id is not a whole number.
                        new ShoppingCartInsertAPI(Long.valueOf(id));
                        break;
                    case R.id.tv_purchase_course:
                        isPurchaseCourse = true;
                        LoadDialog.show(mContext);
                        new PurchaseCourseAPI(id, -1);
                        break;
                    case R.id.iv_course_colse:
                        finish();
                        break;
                    default:
                        break;
                }
            }
        };
        tvAddShopping.setOnClickListener(clicks);
        tvPurchaseCourse.setOnClickListener(clicks);
        ivCourseColse.setOnClickListener(clicks);
        // The dialog stays up until one of the two course-detail subscribers dismisses it.
        LoadDialog.show(mContext);
        new CourseDetailAPI(id);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CourseDetailsEvent event) {
        LoadDialog.dismiss(mContext);
        LlInformation.setVisibility(View.VISIBLE);
        initBanner(event.getName(), event.getPics());
        tvCourseTime.setText(event.getSchedule());
        tvCourseAddress.setText(event.getWholeAddress());
        tvCourseCost.setText(AppUtil.changeF2Y(mContext, event.getCost()) + " 元");
        tvCourseEnrolment.setText(event.getEnrolledCount() + " 人");
        tvLimitedNumber.setText(event.getLimitCount() + " 人");
        // null (the server did not say) counts as not in the cart.
        showInShoppingCar(Boolean.TRUE.equals(event.getInShoppingCar()));
        // XRichText calls getBitmap for each image URL in the introduction, and the bitmap comes
        // from UILKit's loader.
        xrichtext.imageDownloader(new ImageLoader() {
            @Override
            public Bitmap getBitmap(String url) throws IOException {
                return UILKit.getLoader().loadImageSync(url);
            }
        }).text(event.getIntroduce());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CourseDetailsErrorEvent event) {
        LoadDialog.dismiss(mContext);
        ToastUtils.showShortToast(mContext, event.getMsg());
    }

    /**
     * Splits pics on commas into one page each, all titled with the course name. For "a.jpg,b.jpg"
     * two pages are made. String.split drops trailing empty strings, so "a.jpg," gives one page.
     * An empty or null pics hides the banner.
     */
    private void initBanner(String name, String pics) {
        if (TextUtils.isEmpty(pics)) {
            banner.setVisibility(View.GONE);
            return;
        }
        List<BannerItem> list = new ArrayList<>();
        for (String url : pics.split(",")) {
            BannerItem item = new BannerItem();
            item.image = url;
            item.title = name;
            list.add(item);
        }
        banner.setViewFactory(new BannerViewFactory());
        banner.setDataList(list);
        banner.start();
    }

    /**
     * Used both for the server's first cart state and after a successful insert. Once the course
     * is in the cart the button is disabled, so it cannot be tapped again.
     */
    private void showInShoppingCar(boolean inShoppingCar) {
        tvAddShopping.setText(inShoppingCar ? "已加入購物車" : "加入購物車");
        tvAddShopping.setEnabled(!inShoppingCar);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShoppingCartEvent event) {
        if (!isAddShopping) {
            return;
        }
        isAddShopping = false;
        LoadDialog.dismiss(mContext);
        showInShoppingCar(true);
        ToastUtils.showShortToast(mContext, "已加入購物車");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShoppingCartErrorEvent event) {
        if (!isAddShopping) {
            return;
        }
        // For code 999 the flag and the dialog stay on, because the refresh subscriber sends the
        // insert again. Any other code ends the request with the server's message.
        if (event.getCode() == 999) {
            refreshToken();
        } else {
            isAddShopping = false;
            LoadDialog.dismiss(mContext);
            ToastUtils.showShortToast(mContext, event.getMsg());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PurchaseCourseEvent event) {
        if (!isPurchaseCourse) {
            return;
        }
        isPurchaseCourse = false;
        LoadDialog.dismiss(mContext);
        PurchaseCoursesBean coursesBean = new PurchaseCoursesBean(event.getCourseName(), event.getAddress(),
                event.getNeedPaid(), event.getRemain(), event.getCourseCost(), event.getRealCost(),
                event.getDiscount(), event.getId(), event.getCourseTime());
        // "id" is the course's: the confirm screen buys it again after a token refresh.
        Intent intent = new Intent(mContext, ComfireOrderActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("coursesBean", coursesBean);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PurchaseCourseErrorEvent event) {
        if (!isPurchaseCourse) {
            return;
        }
        if (event.getCode() == 999) {
            refreshToken();
        } else {
            isPurchaseCourse = false;
            LoadDialog.dismiss(mContext);
            ToastUtils.showShortToast(mContext, event.getMsg());
        }
    }

    /**
     * Sends the stored user id and the current access token. The answer comes back as
     * RefreshTokenEvent or RefreshTokenErrorEvent, which send again or give up the flagged
     * request.
     */
    private void refreshToken() {
        String userId = LSSP.getUserId();
        Log.e(TAG, "执行了刷新token的请求: " + userId);
        new RefreshTokenAPI(userId, LSSP.getAccessToken());
    }

    /**
     * The new token is stored first, so the request sent again carries it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshTokenEvent event) {
        // isAddShopping is checked first, so when both flags are set only the cart insert is sent
        // again. With neither flag set, the event is ignored.
        if (isAddShopping) {
            LSSP.setAccessToken(event.getAccessToken());
            new ShoppingCartInsertAPI(Long.valueOf(id));
        } else if (isPurchaseCourse) {
            LSSP.setAccessToken(event.getAccessToken());
            new PurchaseCourseAPI(id, -1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshTokenErrorEvent event) {
        // A failed refresh ends whichever request was waiting and clears both flags, so later
        // events are ignored.
        if (isAddShopping || isPurchaseCourse) {
            isAddShopping = false;
            isPurchaseCourse = false;
            LoadDialog.dismiss(mContext);
            ToastUtils.showShortToast(mContext, event.getMsg());
        }
    }
}
