/*
 * Loads one course order by the id passed in the launching intent, shows the buyer details, costs
 * and course list, and lets the user pay by WeChat, Alipay, PayPal or wallet balance. Server calls
 * are made by constructing API objects, and their replies come back as EventBus events, each
 * handled on the main thread by an overload of onEventMainThread. Taps set one of four
 * payment-method flags, and the pay button acts on whichever flag is true. When a reply carries
 * code 999, its handler sets a pending flag and asks for a new token, and RefreshTokenEvent
 * repeats the flagged request. Alipay runs on a worker thread and posts its result to mHandler,
 * which then asks the server for the order status.
 */
package com.daldevel.project.classroom.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.daldevel.project.classroom.R;
import com.daldevel.project.classroom.adapter.RcvCourseOrderCourseAdapter;
import com.daldevel.project.classroom.alipay.PayResult;
import com.daldevel.project.classroom.api.AlipayAPI;
import com.daldevel.project.classroom.api.CheckAliPayOrderAPI;
import com.daldevel.project.classroom.api.CheckWxPayOrderAPI;
import com.daldevel.project.classroom.api.CourseOrderFindAPI;
import com.daldevel.project.classroom.api.RefreshTokenAPI;
import com.daldevel.project.classroom.api.RemainPayAPI;
import com.daldevel.project.classroom.api.WechatPayAPI;
import com.daldevel.project.classroom.db.LSSP;
import com.daldevel.project.classroom.event.AlipayErrorEvent;
import com.daldevel.project.classroom.event.AlipayEvent;
import com.daldevel.project.classroom.event.CheckAliPayOrderEvent;
import com.daldevel.project.classroom.event.CheckWxPayOrderEvent;
import com.daldevel.project.classroom.event.CourseDetailsEvent;
import com.daldevel.project.classroom.event.CourseOrderEvent;
import com.daldevel.project.classroom.event.RefreshTokenErrorEvent;
import com.daldevel.project.classroom.event.RefreshTokenEvent;
import com.daldevel.project.classroom.event.RemainPayEvent;
import com.daldevel.project.classroom.event.ShoppingCartOrderErrorEvent;
import com.daldevel.project.classroom.event.WechatPayEvent;
import com.daldevel.project.classroom.event.WechatyPayErrorEvent;
import com.daldevel.project.classroom.utils.AppUtil;
import com.daldevel.project.classroom.utils.NavigationBar;
import com.daldevel.project.classroom.view.LoadDialog;
import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderInformaintionActivity extends MyBaseActivity {

    /**
     * Tags the Alipay result message that payThread sends to mHandler, and handleMessage acts only
     * on messages with this tag.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Holds the intent's "id" long as text, so a missing extra gives "0". The Alipay, WeChat and
     * wallet calls use it, and so does the order reload after a token refresh.
     */
    String orderId="";
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.order_course_list)
    RecyclerView orderCourseList;
    @BindView(R.id.scrollView)
    ScrollView scrollView;

    private RcvCourseOrderCourseAdapter rcvCourseOrderCourseAdapter;
    @BindView(R.id.tv_user_name_info)
    TextView tvUserNameInfo;
    @BindView(R.id.tv_user_mobile_info)
    TextView tvUserMobileInfo;
    @BindView(R.id.tv_user_email_info)
    TextView tvUserEmailInfo;
    @BindView(R.id.tv_user_remark_info)
    TextView tvUserRemarkInfo;
    @BindView(R.id.tv_course_cost_info)
    TextView tvCourseCostInfo;
    @BindView(R.id.tv_course_discount_info)
    TextView tvCourseDiscountInfo;
    @BindView(R.id.tv_course_actual_cost_info)
    TextView tvCourseActualCostInfo;
    @BindView(R.id.rl_hk_pay)
    RelativeLayout rlHkPay;
    @BindView(R.id.btn_pay)
    Button btnPay;
    @BindView(R.id.cb_hk_pal)
    CheckBox cbPayPal;
    @BindView(R.id.rl_ali_pay)
    RelativeLayout rlAliPay;
    @BindView(R.id.rl_wechat_pay)
    RelativeLayout rlWechatPay;
    @BindView(R.id.cb_wechat_pay)
    CheckBox cbWechatPay;
    @BindView(R.id.cb_ali_pal)
    CheckBox cbAliPal;
    @BindView(R.id.iv_cost)
    ImageView ivCost;
    /**
     * Both are filled from AppUtil.changeF2Y when CourseOrderEvent arrives and stay null until
     * then. mRealPay is the PayPal amount and the wallet button's; mNeedPay is the amount shown on
     * the button after a method is picked.
     */
    private String mRealPay;
    private String mNeedPay;
    /**
     * The selected payment method. Every assignment here sets exactly one of the four to true, and
     * btn_pay checks them in the order PayPal, Alipay, WeChat, wallet. All four are false until
     * CourseOrderEvent arrives, so tapping pay before then does nothing.
     */
    private boolean isPayPal = false;
    private boolean isAliPal = false;
    private boolean isWechat = false;
    private boolean isWalletBalance = false;
    /**
     * When true, RefreshTokenEvent only stores the new token and repeats nothing, because this
     * branch is tested before all the others.
     */
    private boolean isPurchaseCourse = false;
    /**
     * Set when a wallet payment is sent and cleared only when RemainPayEvent arrives. While it is
     * set, every token refresh sends RemainPayAPI again.
     */
    private boolean isRemadPay = false;

    /**
     * Pending-repeat flags. The 999 branches of the error and status handlers set them, and the
     * RefreshTokenEvent branch that repeats a request clears its own flag; isRequestAlipay is also
     * cleared when AlipayEvent arrives.
     */
    private boolean isRequestAlipay = false;
    private boolean isRequestWXpay = false;
    private boolean isRequestWXPayStatay = false;
    private boolean isRequestAliPayStatay = false;
    private boolean isCourseOrder = false;

    private String TAG = "OrderInformaintionActivity";


    private static final int PERMISSIONS_REQUEST_CODE = 1002;
    /**
     * Static and shared by the PayPalService start in initData and the PaymentActivity intent in
     * onBuyPressed, so both get the same configuration.
     */
    private static PayPalConfiguration config = new PayPalConfiguration()
            .environment("mock")
            .clientId("CLIENT_ID");
    @BindView(R.id.ll_shoppingCart_course_order)
    LinearLayout llShoppingCartCourseOrder;
    @BindView(R.id.ll_pay_way)
    LinearLayout llPayWay;
    @BindView(R.id.tv_wallet_balance)
    TextView tvWalletBalance;
    @BindView(R.id.tv_wallet_balance_info)
    TextView tvWalletBalanceInfo;
    @BindView(R.id.tv_course_cost)
    TextView tvCourseCost;
    @BindView(R.id.tv_course_discount)
    TextView tvCourseDiscount;
    @BindView(R.id.tv_course_actual_cost)
    TextView tvCourseActualCost;
    @BindView(R.id.tv_need_pay)
    TextView tvNeedPay;
    @BindView(R.id.tv_need_pay_info)
    TextView tvNeedPayInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_informaintion;
    }

    @Override
    protected void initData() {
        // Asked for first. The answer only shows a toast on denial, so loading goes on whether or
        // not the permissions are granted.
        requestPermission();
        tvRight.setVisibility(View.GONE);
        tvTitle.setText("訂單信息");
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(layoutManager.VERTICAL);
        orderCourseList.setLayoutManager(layoutManager);

        //订单详情请求
        Long id =mContext.getIntent().getLongExtra("id",0);
         orderId = String.valueOf(id);
        //Paypal支付
        Intent intent = new Intent(OrderInformaintionActivity.this, PayPalService.class);
        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, config);
        startService(intent);

        //沉浸式设置
        boolean hasNavigationBar = AppUtil.deviceHasNavigationBar();
        if (hasNavigationBar) {
            NavigationBar.assistActivity(llShoppingCartCourseOrder);
        }
        // Sent last, after the views are set up. The reply arrives as CourseOrderEvent and fills
        // them in.
        new CourseOrderFindAPI(id);
    }

    /**
     * Fills the screen from the loaded order. Amount strings are divided by 100 for display and
     * must parse as numbers, and needPaid must also be an integer string because of Long.valueOf.
     * For example, needPaid "12550" shows 125.5, and a discount of 0.8 shows "8.0折".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CourseOrderEvent event) {
        LoadDialog.dismiss(mContext);
        event.getId();
        String userName = event.getUserName();
        tvUserNameInfo.setText(userName);
        String userMobile = event.getUserMobile();
        tvUserMobileInfo.setText(userMobile);
        String userEmail = event.getUserEmail();
        tvUserEmailInfo.setText(userEmail);
        String userRemark = event.getUserRemark();
        tvUserRemarkInfo.setText(userRemark);
        String courseCost = event.getCourseCost();
        tvCourseCostInfo.setText(String.valueOf(Float.valueOf(courseCost) / 100));
        Float discount = event.getDiscount();
        tvCourseDiscountInfo.setText((discount * 10) + "折");
        String realCost = event.getRealCost();
        // Kept for PayPal's amount and the wallet button label; the on-screen cost below uses the
        // plain divide-by-100 form instead.
        mRealPay = AppUtil.changeF2Y(mContext, realCost);
        tvCourseActualCostInfo.setText(String.valueOf(Float.valueOf(realCost) / 100));
        String remain = event.getRemain();
        tvWalletBalanceInfo.setText(String.valueOf(Float.valueOf(remain) / 100));
        String needPaid = event.getNeedPaid();
        mNeedPay = AppUtil.changeF2Y(mContext, needPaid);
        tvNeedPayInfo.setText(String.valueOf(Float.valueOf(needPaid) / 100));
        //還需支付時選擇支付方式，否則用錢包餘額支付
        if (Long.valueOf(needPaid) > 0) {
            isPayPal = false;
            isWechat = true;
            isAliPal = false;
            isWalletBalance = false;
            llPayWay.setVisibility(View.VISIBLE);
            btnPay.setText("應付 ¥ " + Float.valueOf(needPaid) / 100 + " 元\t\t 去支付");
        } else {
            isPayPal = false;
            isAliPal = false;
            isWechat = false;
            isWalletBalance = true;
            llPayWay.setVisibility(View.GONE);
            btnPay.setText("使用錢包餘額支付 ¥ " + mRealPay + " 元");

        }

        List<CourseDetailsEvent> courseDetailsEventList = event.getCourseDetailsEventList();
        // A new adapter is built on every CourseOrderEvent, so reloading the order after a token
        // refresh replaces the list rather than adding to it.
        rcvCourseOrderCourseAdapter = new RcvCourseOrderCourseAdapter(mContext, courseDetailsEventList);
        orderCourseList.setAdapter(rcvCourseOrderCourseAdapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShoppingCartOrderErrorEvent event) {
        // Code 999 refreshes the token, and the flag makes RefreshTokenEvent load the order again.
        if (event.getCode() == 999) {
            isCourseOrder = true;
            String userId = LSSP.getUserId();
            String accessToken = LSSP.getAccessToken();
            Log.e("token", "执行了刷新token的请求:BalanceErrorEvent= " + userId);
            new RefreshTokenAPI(userId, accessToken);
        } else {
            LoadDialog.dismiss(mContext);
            ToastUtils.showShortToast(mContext, event.getMsg());
        }
    }

    /**
     * Each payment row and its checkbox select the same method. A selection sets one flag, checks
     * one box and relabels the button with mNeedPay; the PayPal label uses an HK＄ prefix instead
     * of ¥.
     */
    @OnClick({R.id.btn_pay, R.id.cb_wechat_pay, R.id.rl_wechat_pay, R.id.rl_ali_pay, R.id.cb_ali_pal, R.id.rl_hk_pay, R.id.cb_hk_pal})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.btn_pay:
                //點擊支付
                if (isPayPal) {
                    onBuyPressed();
                } else if (isAliPal) {
                    //支付宝
                    new AlipayAPI(orderId);
                } else if (isWechat) {
                    //微信及時付款
                     new WechatPayAPI(orderId);

                } else if (isWalletBalance) {
                    // The loading dialog is closed by RemainPayEvent or by RefreshTokenErrorEvent.
                    LoadDialog.show(mContext);
                    if (!"".equals(orderId) && orderId != null) {
                        isRemadPay = true;
                        new RemainPayAPI(orderId);
                    }
                }
                break;
            case R.id.cb_wechat_pay:
            case R.id.rl_wechat_pay:
                isPayPal = false;
                isAliPal = false;
                isWechat = true;
                isWalletBalance = false;
                cbPayPal.setChecked(false);
                cbWechatPay.setChecked(true);
                cbAliPal.setChecked(false);
                btnPay.setText("應付 ¥ " + mNeedPay + "    去支付");
                break;
            case R.id.cb_ali_pal:
            case R.id.rl_ali_pay:
                isPayPal = false;
                isAliPal = true;
                isWechat = false;
                isWalletBalance = false;
                cbPayPal.setChecked(false);
                cbWechatPay.setChecked(false);
                cbAliPal.setChecked(true);
                btnPay.setText("應付 ¥ " + mNeedPay + "    去支付");
                break;
            case R.id.cb_hk_pal:
            case R.id.rl_hk_pay:
                isPayPal = true;
                isAliPal = false;
                isWechat = false;
                isWalletBalance = false;
                cbPayPal.setChecked(true);
                cbWechatPay.setChecked(false);
                cbAliPal.setChecked(false);
                btnPay.setText("應付HK＄ " + mNeedPay + "    去支付");
                break;
        }
    }


    /**
     * Sends a PayPal sale for mRealPay in USD through PaymentActivity with request code 0. new
     * BigDecimal needs mRealPay to be a plain decimal string, for example "125.50". Before the
     * order loads it is null, and "null" makes the constructor throw NumberFormatException.
     */
    public void onBuyPressed() {
        // PAYMENT_INTENT_SALE 將付款立即轉給收款人
        // PAYMENT_INTENT_AUTHORIZE  交易後，可以在 PayPal 平台上取得付款授權
        PayPalPayment thingToBuy = new PayPalPayment(new BigDecimal("" + mRealPay), "USD", "sample item", PayPalPayment.PAYMENT_INTENT_SALE);
        Intent intent = new Intent(OrderInformaintionActivity.this, PaymentActivity.class);
        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, config);
        intent.putExtra(PaymentActivity.EXTRA_PAYMENT, thingToBuy);
        startActivityForResult(intent, 0);
    }

    /**
     * Shows the same confirm-only dialog with no dismiss callback.
     */
    private static void showAlert(Context ctx, String info) {
        showAlert(ctx, info, null);
    }


    /**
     * Any exception while building or showing the dialog is caught and printed, so a failed alert
     * does not stop the handler that called it.
     */
    private static void showAlert(Context ctx, String info, DialogInterface.OnDismissListener onDismiss) {
        try {
            new AlertDialog.Builder(ctx).setMessage(info).setPositiveButton(R.string.confirm, null).setOnDismissListener(onDismiss).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 動態獲取權限
     */

    private void requestPermission() {
        // If either permission is missing, both are requested together under
        // PERMISSIONS_REQUEST_CODE.
        if (ContextCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_PHONE_STATE",
                    "android.permission.WRITE_EXTERNAL_STORAGE"}, PERMISSIONS_REQUEST_CODE);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result, as from an interrupted request, counts as a rejection. The break shows
        // at most one toast per callback even if both permissions are denied, and nothing is
        // retried.
        switch (requestCode) {
            case PERMISSIONS_REQUEST_CODE:
                if (grantResults.length == 0) {
                    AppUtil.showToast(this, getString(R.string.permission_rejected));
                } else {
                    for (int result : grantResults) {
                        if (result == PackageManager.PERMISSION_DENIED) {
                            AppUtil.showToast(this, getString(R.string.permission_rejected));
                            break;
                        }
                    }
                }
                break;
        }
    }


    /**
     * 支付寶查詢訂單狀態
     *
     * @param event
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CheckAliPayOrderEvent event) {
        // Code 200 opens PayResultActivity and closes this screen after 500 ms. Code 999 refreshes
        // the token and then repeats the status check; any other code shows the server message.
        String msg = event.getMsg();
        if (event.getCode() == 200) {
            //支付成功
            Intent intent = new Intent(mContext, PayResultActivity.class);
            startActivity(intent);
            // A posted Runnable runs directly on the main looper and does not go through
            // mHandler's handleMessage, so SDK_PAY_FLAG handling is not involved.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 500);
        } else if (event.getCode() == 999) {
            isRequestAliPayStatay = true;

            String userId = LSSP.getUserId();
            String accessToken = LSSP.getAccessToken();
            Log.e("token", "执行了刷新token的请求:BalanceErrorEvent= " + userId);
            new RefreshTokenAPI(userId, accessToken);

        } else {
            Log.d(TAG, "onEventMainThread:1111111 " + event.getCode() + " msg=" + msg);
            ToastUtils.showShortToast(mContext, msg);
        }
    }


    /**
     * 微信查询訂單
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CheckWxPayOrderEvent event) {
        String msg = event.getMsg();
        Long code = event.getCode();
        Log.e(TAG,"onEventMainThread:" +"支付回调结果 "+ code+" "+msg);
        // Comparing the Long with an int literal unboxes it, so this compares values, and a null
        // code would throw NullPointerException. Success only closes the screen after 500 ms and
        // opens no result page.
        if (code == 200) {
            //支付成功
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 500);
        } else if (code == 999) {
            isRequestWXPayStatay = true;
            String userId = LSSP.getUserId();
            String accessToken = LSSP.getAccessToken();
            Log.e("token", "执行了刷新token的请求:BalanceErrorEvent= " + userId);
            new RefreshTokenAPI(userId, accessToken);
        } else {
            Log.d(TAG, "onEventMainThread: " + code + " msg=" + msg);
            ToastUtils.showShortToast(mContext, msg);
        }
    }

    /**
     * 課程訂單 微信支付失敗
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WechatyPayErrorEvent event) {
        // Any code other than 999 is shown as a toast together with the server message.
        Long code = event.getCode();
        if (event.getCode() == 999) {
            // This makes RefreshTokenEvent request a new WeChat order after the refresh.
            isRequestWXpay = true;
            String userId = LSSP.getUserId();
            String accessToken = LSSP.getAccessToken();
            Log.e("token", "执行了刷新token的请求:BalanceErrorEvent= " + userId);
            new RefreshTokenAPI(userId, accessToken);
        } else {
            ToastUtils.showShortToast(mContext, event.getMsg() + " " + code);
        }
    }

    /**
     * 微信支付請求
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WechatPayEvent event) {
        // Copies the server-signed fields into a PayReq and hands it to the WeChat app through the
        // SDK. registerApp must run before sendReq. payId and appid are saved only when not empty,
        // and payId is used later when the order status is checked after a token refresh. An empty
        // appid is still passed to the SDK.
        String packaged = event.getPackaged();
        String appid = event.getAppid();
        String sign = event.getSign();  //签名
        event.getOrderCode();
        String partnerid = event.getPartnerid();
        String prepayid = event.getPrepayid();
        String payId = event.getPayId();
        String noncestr = event.getNoncestr();
        String timestamp = event.getTimestamp();

        Log.e(TAG,"onEventMainThread:"+"payId= "+payId);
        if(!"".equals(payId)){
            LSSP.setPayId(payId);
        }

        if (!"".equals(appid)) {
            LSSP.setAppid(appid);
        }
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, appid, true);
        api.registerApp(appid);
        PayReq request = new PayReq();
        request.appId = appid;
        request.partnerId = partnerid;
        request.prepayId = prepayid;
        request.packageValue = packaged;
        request.nonceStr = noncestr;
        request.timeStamp = timestamp;
        request.sign = sign;
        api.sendReq(request);
    }

    /**
     * 支付寶支付
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final AlipayEvent event) {
        // Saves the event id as payId even when empty, because mHandler later checks the order
        // with it. payV2 blocks until the Alipay flow ends, so it runs on a new thread, and its
        // result map comes back to the main thread as a message.
        isRequestAlipay = false;
        final String orderInfo = event.getBody();
        String id = event.getId(); //        代表payId
        LSSP.setPayId(id);
        event.getOrderCode();

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(mContext);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    /**
     * 支付出现异常
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AlipayErrorEvent event) {
        String msg = event.getMsg();
        if (event.getCode() == 999) {
            // This makes RefreshTokenEvent call AlipayAPI again after the refresh.
            isRequestAlipay = true;
            String userId = LSSP.getUserId();
            String accessToken = LSSP.getAccessToken();
            Log.e("token", "执行了刷新token的请求:BalanceErrorEvent= " + userId);
            new RefreshTokenAPI(userId, accessToken);
        } else {
            Log.d(TAG, "onEventMainThread:1111111 " + event.getCode() + " msg=" + msg);
            ToastUtils.showShortToast(mContext, msg);
        }
    }


    /**
     * Created during construction on the main thread, so it is bound to the main looper and
     * handleMessage runs on the UI thread. msg.obj is cast to a Map because only SDK_PAY_FLAG
     * messages, sent from payThread, carry one.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();

                    Log.e(TAG, "handleMessage: " + resultInfo);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        showAlert(mContext, getString(R.string.pay_success));
                        new CheckAliPayOrderAPI(LSSP.getPayId());
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        showAlert(mContext, getString(R.string.pay_failed) + resultInfo);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    /**
     * token更新完畢過後執行此
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshTokenEvent event) {
        // The first true flag in this order decides which request is repeated after the refresh,
        // and that flag is cleared, so a later refresh does not repeat it again. Reordering the
        // branches changes which call wins when more than one flag is set. The new token is stored
        // first, so the repeated request carries it.
        LSSP.setAccessToken(event.getAccessToken());
        if (isPurchaseCourse) {
            LSSP.setAccessToken(event.getAccessToken());
        } else if (isCourseOrder) {
            isCourseOrder = false;
            // Converts orderId back to the long id from the intent, for example "42" to 42L, so
            // the same order is loaded again.
            new CourseOrderFindAPI(Long.valueOf(orderId));
        } else if (isRemadPay) {
            // isRemadPay is not cleared here but in RemainPayEvent, so the wallet payment keeps
            // priority over the later flags until its reply arrives.
            new RemainPayAPI(orderId);
        } else if (isRequestAlipay) {
            isRequestAlipay = false;
            new AlipayAPI(orderId);
        } else if (isRequestWXPayStatay) {
            isRequestWXPayStatay = false;
            new CheckWxPayOrderAPI(LSSP.getPayId());
        } else if (isRequestAliPayStatay) {
            isRequestAliPayStatay = false;
            new CheckAliPayOrderAPI(LSSP.getPayId());
        } else if (isRequestWXpay) {
            isRequestWXpay = false;
            new WechatPayAPI(orderId);
        }
    }

    /**
     * token更新完畢時 ，更新token失敗
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshTokenErrorEvent event) {
        // Closes the loading dialog and shows the error. Pending flags stay set, so the next
        // successful refresh still repeats the flagged request.
        LoadDialog.dismiss(mContext);
        Log.d(TAG, "onEventMainThread:222222 " + event.getCode() + " msg=" + event.getMsg());
        ToastUtils.showShortToast(mContext, event.getMsg());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RemainPayEvent event) {
        // Cleared first so that a later token refresh does not send the wallet payment again. On
        // 200 a new Handler, made here on the main thread, closes the screen after 1000 ms, once
        // the toast has had time to appear.
        isRemadPay = false;
        String msg = event.getMsg();
        Long code = event.getCode();
        Log.d(TAG, "onEventMainThread:1111111 " + code + " msg=" + msg);
        LoadDialog.dismiss(mContext);
        if (code == 200) {
            ToastUtils.showShortToast(mContext, "支付成功");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000);
        } else {
            ToastUtils.showShortToast(mContext, msg);
        }
    }
}
