/*
 * Shows the confirmation screen for one course order and pays for it by PayPal, Alipay, WeChat Pay
 * or the wallet balance. initData fills user details from LSSP and course details from the
 * intent's PurchaseCoursesBean, and starts PayPalService. setCourseData then picks a default
 * method from the amount due, and each click case sets one method flag and clears the rest. API
 * objects are created to send their request, and the outcome arrives through EventBus subscribers
 * on the main thread. A 999 code sets a per-request flag and requests a new token, and the
 * RefreshTokenEvent handler replays the flagged request.
 */
package com.daldevel.project.classroom.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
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
import butterknife.Unbinder;

import com.alipay.sdk.app.PayTask;
import com.daldevel.project.classroom.R;
import com.daldevel.project.classroom.alipay.PayResult;
import com.daldevel.project.classroom.api.AlipayAPI;
import com.daldevel.project.classroom.api.CheckAliPayOrderAPI;
import com.daldevel.project.classroom.api.CheckWxPayOrderAPI;
import com.daldevel.project.classroom.api.PurchaseCourseAPI;
import com.daldevel.project.classroom.api.RefreshTokenAPI;
import com.daldevel.project.classroom.api.RemainPayAPI;
import com.daldevel.project.classroom.api.WechatPayAPI;
import com.daldevel.project.classroom.bean.PurchaseCoursesBean;
import com.daldevel.project.classroom.db.LSSP;
import com.daldevel.project.classroom.event.AlipayErrorEvent;
import com.daldevel.project.classroom.event.AlipayEvent;
import com.daldevel.project.classroom.event.CheckAliPayOrderEvent;
import com.daldevel.project.classroom.event.CheckWxPayOrderEvent;
import com.daldevel.project.classroom.event.PurchaseCourseErrorEvent;
import com.daldevel.project.classroom.event.PurchaseCourseEvent;
import com.daldevel.project.classroom.event.RefreshTokenErrorEvent;
import com.daldevel.project.classroom.event.RefreshTokenEvent;
import com.daldevel.project.classroom.event.RemainPayEvent;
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
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 购物确认订单
 */
public class ComfireOrderActivity extends MyBaseActivity {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    private Unbinder bind;
    /**
     * Course id from the intent's "id" extra; the only use in this class is replaying
     * PurchaseCourseAPI after a token refresh.
     */
    private String id;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_user_phone)
    TextView tvUserPhone;
    @BindView(R.id.tv_user_email)
    TextView tvUserEmail;
    @BindView(R.id.tv_course_name)
    TextView tvCourseName;
    @BindView(R.id.tv_course_address)
    TextView tvCourseAddress;
    @BindView(R.id.tv_course_time)
    TextView tvCourseTime;
    @BindView(R.id.tv_course_cost)
    TextView tvCourseCost;
    @BindView(R.id.tv_course_discount)
    TextView tvCourseDiscount;
    @BindView(R.id.tv_course_actual_cost)
    TextView tvCourseActualCost;
    @BindView(R.id.tv_need_pay)
    TextView tvNeedPay;
    @BindView(R.id.tv_wallet_balance)
    TextView tvWalletBalance;
    @BindView(R.id.cb_hk_pal)
    CheckBox cbPayPal;//PayPal支付
    @BindView(R.id.cb_ali_pal)
    CheckBox cbAliPal;
    @BindView(R.id.cb_wechat_pay)
    CheckBox cbWechatPay;

    @BindView(R.id.btn_pay)
    Button btnPay;

    /**
     * Message code for the Alipay result that the pay thread posts to mHandler; it is the only
     * case mHandler's switch handles.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Set by setCourseData and by the PurchaseCourseEvent handler, then passed to every payment
     * request and to each replay after a token refresh.
     */
    private String orderId;

    /**
     * Replay flags for purchase and wallet payment; onPause clears both, so a token refresh that
     * arrives after the screen is paused replays neither.
     */
    private boolean isPurchaseCourse = false;
    private boolean isRemadPay = false;
    /**
     * Set only when the Alipay order request fails with 999, and cleared when the order arrives or
     * is replayed.
     */
    private boolean isRequestAlipay = false;//是否正在请求支付宝接口
    private boolean isRequestWXpay = false;//是否正在请求微信接口

    @BindView(R.id.ll_purchase_courses)
    LinearLayout llPurchaseCourses;
    @BindView(R.id.ll_pay_way)
    LinearLayout llPayWay;
    @BindView(R.id.rl_ali_pay)
    RelativeLayout rlAliPay;
    @BindView(R.id.rl_wechat_pay)
    RelativeLayout rlWechatPay;
    @BindView(R.id.rl_hk_pay)
    RelativeLayout rlHkPay;
    private String TAG = "ComfireOrderActivity";
    //当前选择的支付方式
    private boolean isPayPal = false;
    private boolean isAliPal = false;
    private boolean isWechat = false;
    private boolean isWalletBalance = false;
    /**
     * Set when a payment-result query fails with 999, so the RefreshTokenEvent handler repeats
     * that query with the new token.
     */
    private boolean isRequestWXPayStatay = false;//是否正在查询微信支付结果
    private boolean isRequestAliPayStatay = false;//是否正在查询支付宝支付结果

    /**
     * Both amounts are the strings returned by AppUtil.changeF2Y; mNeedPay decides between wallet
     * and external payment, while mReadPay is the PayPal amount and the wallet button figure.
     */
    private String mReadPay;//实际支付
    private String mNeedPay;//需要支付


    @Override
    protected int getLayoutId() {
        return R.layout.activity_purchase_courses;
    }


    /**
     * Shared static configuration; the same object goes into the PayPalService start intent and
     * into every PaymentActivity launch.
     */
    private static PayPalConfiguration config = new PayPalConfiguration()
            .environment(PayPalConfiguration.ENVIRONMENT_NO_NETWORK)
            .clientId("CLIENT_ID");
    /**
     * Matched in onRequestPermissionsResult to recognise the answer to requestPermission.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 1002;


    @Override
    protected void initData() {
        // The permission request only opens the system dialog and does not wait, so the rest of
        // initData runs whatever the user answers.
        requestPermission();
        tvRight.setVisibility(View.GONE);
        tvTitle.setText("確認訂單");
        Intent intent = getIntent();
        id = intent.getStringExtra("id");

        String userName = LSSP.getUserName();
        String userAccount = LSSP.getUserAccount();
        String email = LSSP.getEmail();
        // Each user field keeps its layout text when the stored value is null or empty.
        if (!TextUtils.isEmpty(userName)) {
            tvUserName.setText(userName);
        }
        if (!TextUtils.isEmpty(userAccount)) {
            tvUserPhone.setText(userAccount);
        }
        if (!TextUtils.isEmpty(email)) {
            tvUserEmail.setText(email);
        }
        // setCourseData reads this bean without a null check, so the coursesBean extra is
        // required.
        PurchaseCoursesBean coursesBean = intent.getParcelableExtra("coursesBean");

        //启动PayPal的服务
        Intent serviceIntent = new Intent(this, PayPalService.class);
        // Started here and stopped in onDestroy, so the PayPal service lasts as long as this
        // screen.
        serviceIntent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, config);
        startService(serviceIntent);

        //检查是否有虚拟导航键
        boolean hasNavigationBar = AppUtil.deviceHasNavigationBar();
        if (hasNavigationBar) {
            NavigationBar.assistActivity(llPurchaseCourses);//增加虚拟键盘高度
        }

        setCourseData(coursesBean);
    }


    /**
     * Copies the bean's order details into the views and chooses the default payment method.
     * courseTime must hold at least 16 characters, or substring throws
     * StringIndexOutOfBoundsException. Longer text is cut to its first 16 characters.
     */
    private void setCourseData(PurchaseCoursesBean coursesBean) {

        String address = coursesBean.getAddress();//上课地点
        String courseName = coursesBean.getCourseName();//课程名称
        String courseTime = coursesBean.getCourseTime();//上课时间
        String courseCost = coursesBean.getCourseCost();//课程费用
        String needPaid = coursesBean.getNeedPaid();//需支付钱包费用
        String discount = coursesBean.getDiscount();//享受折扣
        String realCost = coursesBean.getRealCost();//实际费用
        String remain = coursesBean.getRemain();//钱包余额
        // Kept for the pay button, which sends this id with whichever payment request is chosen.
        orderId = coursesBean.getId();//订单id

        tvCourseName.setText(courseName);
        tvCourseAddress.setText(address);
        tvCourseTime.setText(courseTime.substring(0, 16));
        tvCourseCost.setText("課程費用：" + AppUtil.changeF2Y(mContext, courseCost) + " 元");
        tvCourseDiscount.setText("享受折扣：" + discount);
        mReadPay = AppUtil.changeF2Y(mContext, realCost);
        tvCourseActualCost.setText("實際費用：" + mReadPay + " 元");
        mNeedPay = AppUtil.changeF2Y(mContext, needPaid);
        tvNeedPay.setText("需支付：" + mNeedPay + " 元");

        tvWalletBalance.setText("錢包餘額：" + AppUtil.changeF2Y(mContext, remain) + " 元");
        // -1 stays when mNeedPay is empty, so an empty amount takes the wallet branch. A
        // non-numeric, non-empty string makes parseDouble throw NumberFormatException.
        double deNeedPay = -1;

        if (!"".equals(mNeedPay)) {
            deNeedPay = Double.parseDouble(mNeedPay);
        }

        // Example: mNeedPay "12.50" parses to 12.5, so WeChat is preselected, the method list
        // shows and the button asks for 12.50. With "0" or "0.00" the list is hidden and the
        // button offers wallet payment of mReadPay.
        if (deNeedPay > 0) {
            isPayPal = false;
            isWechat = true;
            isAliPal = false;
            isWalletBalance = false;
            llPayWay.setVisibility(View.VISIBLE);
            btnPay.setText("應付 ¥ " + mNeedPay + " 元\t\t 去支付");
        } else {
            isPayPal = false;
            isAliPal = false;
            isWechat = false;
            isWalletBalance = true;
            llPayWay.setVisibility(View.GONE);
            btnPay.setText("使用錢包餘額支付 ¥ " + mReadPay + " 元");
        }
    }

    /**
     * The Alipay, WeChat and result-query flags are left alone here, so they still take effect
     * after the user returns from the payment apps.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isPurchaseCourse = false;
        isRemadPay = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopService(new Intent(this, PayPalService.class));
    }

    /**
     * Each method has both a row and a checkbox, mapped to the same case, so tapping either
     * selects it. The three checkboxes are set by hand here so that they act as one single-choice
     * group.
     */
    @OnClick({R.id.cb_hk_pal, R.id.rl_hk_pay, R.id.cb_wechat_pay, R.id.rl_wechat_pay, R.id.cb_ali_pal, R.id.rl_ali_pay, R.id.btn_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_ali_pay://选择支付宝支付
            case R.id.cb_ali_pal://选择支付宝支付
                isPayPal = false;
                isAliPal = true;
                isWechat = false;
                isWalletBalance = false;
                cbPayPal.setChecked(false);
                cbWechatPay.setChecked(false);
                cbAliPal.setChecked(true);
                btnPay.setText("應付 ¥ " + mNeedPay + "    去支付");
                break;
            case R.id.rl_wechat_pay://选择微信信支付
            case R.id.cb_wechat_pay://选择微信信支付
                isPayPal = false;
                isAliPal = false;
                isWechat = true;
                isWalletBalance = false;
                cbPayPal.setChecked(false);
                cbWechatPay.setChecked(true);
                cbAliPal.setChecked(false);
                btnPay.setText("應付 ¥ " + mNeedPay + "    去支付");
                break;
            case R.id.rl_hk_pay://选择PayPal支付
            case R.id.cb_hk_pal://选择PayPal支付
                isPayPal = true;
                isAliPal = false;
                isWechat = false;
                isWalletBalance = false;
                cbPayPal.setChecked(true);
                cbWechatPay.setChecked(false);
                cbAliPal.setChecked(false);
                // Same mNeedPay figure as the other methods, shown with a HK＄ label.
                btnPay.setText("應付HK＄ " + mNeedPay + "    去支付");
                break;
            // Each API constructor sends its request; success and failure come back as the events
            // handled further down.
            case R.id.btn_pay://调用支付接口支付费用
                Log.e(TAG, ":orderId= " + orderId);
                if (isPayPal) {
                    onBuyPressed();
                } else if (isAliPal) {//支付宝支付
                    new AlipayAPI(orderId);
                } else if (isWechat) {//微信支付
                    new WechatPayAPI(orderId);
                } else if (isWalletBalance) {//钱包余额支付
                    // The loading dialog is shown before the order id check and is dismissed by
                    // the RemainPayEvent, PurchaseCourseErrorEvent and RefreshTokenErrorEvent
                    // handlers.
                    LoadDialog.show(mContext);
                    // "".equals(null) is false, so the null test after it still decides; an id
                    // that is null or empty sends no request.
                    if (!"".equals(orderId) && orderId != null) {
                        // Set before the request, so that a token refresh can replay the wallet
                        // payment.
                        isRemadPay = true;
                        new RemainPayAPI(orderId);
                    }
                }
                break;
        }
    }


    /**
     * Builds a PayPal sale from mReadPay, not mNeedPay, in USD, and opens the SDK's
     * PaymentActivity with request code 0. The result comes back in onActivityResult. An empty
     * mReadPay, or a null one that the concatenation turns into "null", makes the BigDecimal
     * constructor throw NumberFormatException.
     */
    public void onBuyPressed() {
        //Paypal页面配置设置
        PayPalPayment payment = new PayPalPayment(new BigDecimal("" + mReadPay), "USD", "sample item", PayPalPayment.PAYMENT_INTENT_SALE);
        Intent intent = new Intent(this, PaymentActivity.class);
        intent.putExtra(PaymentActivity.EXTRA_PAYMENT, payment);
        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, config);
        startActivityForResult(intent, 0);
    }

    /**
     * The request code is not checked, so any result is read as a PayPal result. On RESULT_OK the
     * confirmation is only logged; its payment id is read but not sent anywhere.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            PaymentConfirmation confirm = data.getParcelableExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION);
            if (confirm != null) {
                try {
                    Log.e(TAG, confirm.toJSONObject().toString(4));
                    Log.e(TAG, confirm.getPayment().toJSONObject().toString(4));
                    // Reads the id from the confirmation JSON's "response" object; a missing key
                    // throws JSONException, which the catch below logs.
                    String paymentId = confirm.toJSONObject().getJSONObject("response").getString("id");
                    String payment_client = confirm.getPayment().toJSONObject().toString();
                    Log.e(TAG, "paymentId: " + paymentId + ", payment_client: " + payment_client);

                } catch (Exception e) {
                    Log.e("paymentExample", "an extremely unlikely failure occurred: ", e);
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // Cancel and invalid-extras results only show a toast; other result codes are ignored.
            ToastUtils.showShortToast(mContext, "支付已取消");
        } else if (resultCode == PaymentActivity.RESULT_EXTRAS_INVALID) {
            ToastUtils.showShortToast(mContext, "提交了无效的付款或PayPalConfiguration");
        }
    }


    /**
     * Shows a message with a single confirm button and no dismiss listener.
     */
    private static void showAlert(Context ctx, String info) {
        showAlert(ctx, info, null);
    }


    /**
     * Any exception from show(), such as when the activity window is no longer valid, is printed
     * and not rethrown, so a failed alert never ends the payment flow.
     */
    private static void showAlert(Context ctx, String info, DialogInterface.OnDismissListener onDismiss) {
        try {
            new AlertDialog.Builder(ctx)
                    .setMessage(info).setPositiveButton(R.string.confirm, null)
                    .setOnDismissListener(onDismiss)
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 获取权限
     */
    private void requestPermission() {
        // Both permissions are requested together whenever either is missing.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // 权限还没有授予，需要在这里写申请权限的代码
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSIONS_REQUEST_CODE);
        }
    }

    /**
     * Shows one rejection toast when the grant array is empty or at the first denied entry; a full
     * grant shows nothing, and nothing in the payment flow waits on the outcome.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_CODE:
                if (grantResults.length == 0) {
                    AppUtil.showToast(this, getString(R.string.permission_rejected));
                } else {
                    for (int grantResult : grantResults) {
                        if (grantResult == PackageManager.PERMISSION_DENIED) {
                            AppUtil.showToast(this, getString(R.string.permission_rejected));
                            return;
                        }
                    }
                }
                break;
        }
    }


    /**
     * Server answer to the Alipay result query that mHandler sends after a 9000 status.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CheckAliPayOrderEvent event) {
        String msg = event.getMsg();

        // On 200 the result screen is opened, and this activity is closed 500 ms later through
        // mHandler.
        if (event.getCode() == 200) {
            startActivity(new Intent(mContext, PayResultActivity.class));
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 500);
        } else if (event.getCode() == 999) {//token失效
            // Marks the query for a replay after the token refresh; the RefreshTokenEvent handler
            // clears the flag when it repeats the query.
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
     * Created during field initialisation on the main thread, so it belongs to the main looper and
     * handleMessage runs there even when the pay thread sends the message.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    Log.e(TAG, "handleMessage: " + resultInfo);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        showAlert(mContext, getString(R.string.pay_success));
                        // The pay id was stored by the AlipayEvent handler before the pay thread
                        // started, so it refers to this payment.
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
        };
    };


    /**
     * Server answer to the WeChat result query. On 200 the activity only closes after 500 ms and
     * does not open PayResultActivity. getCode() is a Long, and the comparisons unbox it, so a
     * null code throws NullPointerException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CheckWxPayOrderEvent event) {
        String msg = event.getMsg();
        Long code = event.getCode();
        Log.e(TAG, "onEventMainThread:支付回调结果 " + code + " " + msg);
        if (event.getCode() == 200) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 500);
        } else if (code == 999) {//token失效
            // Cleared by the RefreshTokenEvent handler when it repeats CheckWxPayOrderAPI with the
            // stored pay id.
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
     * The flag is set for 999 only. The WeChat order request is repeated when the token refresh
     * reaches its branch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WechatyPayErrorEvent event) {
        Long code = event.getCode();

        if (event.getCode() == 999) {//token失效
            isRequestWXpay = true;

            String userId = LSSP.getUserId();
            String accessToken = LSSP.getAccessToken();
            Log.e("token", "执行了刷新token的请求:BalanceErrorEvent= " + userId);
            new RefreshTokenAPI(userId, accessToken);
        } else {
            // Any other code only shows the message followed by the code; no retry is made.
            ToastUtils.showShortToast(mContext, event.getMsg() + " " + code);
        }

    }

    /**
     * Turns the server's prepay fields into a WeChat PayReq and hands it to the WeChat app through
     * sendReq; the outcome is not delivered to this method.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WechatPayEvent event) {
        String packaged = event.getPackaged();
        String appid = event.getAppid();
        String sign = event.getSign();
        event.getOrderCode();
        String partnerid = event.getPartnerid();
        String prepayid = event.getPrepayid();
        String payId = event.getPayId();
        String noncestr = event.getNoncestr();
        String timestamp = event.getTimestamp();
        //要支付的订单编号
        Log.e(TAG, "onEventMainThread:payId= " + payId);
        // "".equals(null) is false, so a null pay id or app id is still stored; only an empty
        // string is skipped.
        if (!"".equals(payId)) {
            LSSP.setPayId(payId);
        }
        if (!"".equals(appid)) {
            LSSP.setAppid(appid);
        }
        // The API object is registered under the app id from this response before the request is
        // sent.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, appid, true);
        msgApi.registerApp(appid);
        PayReq request = new PayReq();
        request.appId = appid;
        request.partnerId = partnerid;
        request.prepayId = prepayid;
        request.packageValue = packaged;
        request.nonceStr = noncestr;//随机字符串，不长于32位，推荐随机数生成算法
        request.timeStamp = timestamp;
        request.sign = sign;
        //调用api接口，发送数据到微信
        msgApi.sendReq(request);
    }

    /**
     * Receives the signed Alipay order string, stores its id as the pay id for the later result
     * query, and starts the payment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AlipayEvent event) {
        // Cleared on success, so a later token refresh does not repeat this order request.
        isRequestAlipay = false;
        String orderInfo = event.getBody();
        //订单编号
        String id = event.getId();
        LSSP.setPayId(id);
        event.getOrderCode();
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // payV2 blocks until the Alipay flow ends, so it runs on this new thread, and its
                // result map is posted to mHandler as SDK_PAY_FLAG.
                PayTask alipay = new PayTask(mContext);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * On 999 the order request is marked for replay after the token refresh; other codes only show
     * the message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AlipayErrorEvent event) {
        String msg = event.getMsg();
        if (event.getCode() == 999) {//token失效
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
     * Fills the same fields as setCourseData, from the server's purchase answer. One difference is
     * that a positive amount due preselects PayPal rather than WeChat. Another is that the scroll
     * view is made visible and the loading dialog is dismissed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PurchaseCourseEvent event) {
        //获取需要支付的金额，判断跳转的支付方式界面
        LoadDialog.dismiss(mContext);
        scrollView.setVisibility(View.VISIBLE);
        isPurchaseCourse = false;

        String address = event.getAddress();//上课地点
        String courseName = event.getCourseName();//课程名称
        String courseTime = event.getCourseTime();//上课时间
        String courseCost = event.getCourseCost();//课程费用
        String needPaid = event.getNeedPaid();//需支付钱包费用
        String discount = event.getDiscount();//享受折扣
        String realCost = event.getRealCost();//实际费用
        String remain = event.getRemain();//钱包余额
        orderId = event.getId();//订单id

        tvCourseName.setText(courseName);
        tvCourseAddress.setText(address);
        // Same precondition as in setCourseData: courseTime must hold at least 16 characters, or
        // substring throws.
        tvCourseTime.setText(courseTime.substring(0, 16));
        tvCourseCost.setText("課程費用：" + AppUtil.changeF2Y(mContext, courseCost) + " 元");
        tvCourseDiscount.setText("享受折扣：" + discount);
        mReadPay = AppUtil.changeF2Y(mContext, realCost);
        tvCourseActualCost.setText("實際費用：" + mReadPay + " 元");
        mNeedPay = AppUtil.changeF2Y(mContext, needPaid);
        tvNeedPay.setText("需支付：" + mNeedPay + " 元");

        tvWalletBalance.setText("錢包餘額：" + AppUtil.changeF2Y(mContext, remain) + " 元");
        double deNeedPay = -1;

        // As in setCourseData, an empty amount leaves -1 and falls to the wallet branch.
        if (!"".equals(mNeedPay)) {
            deNeedPay = Double.parseDouble(mNeedPay);
        }

        if (deNeedPay > 0) {
            isPayPal = true;
            isAliPal = false;
            isWechat = false;
            isWalletBalance = false;
            llPayWay.setVisibility(View.VISIBLE);
            btnPay.setText("應付 ¥ " + mNeedPay + " 元\t\t 去支付");
        } else {
            isPayPal = false;
            isAliPal = false;
            isWechat = false;
            isWalletBalance = true;
            btnPay.setText("使用錢包餘額支付 ¥ " + mReadPay + " 元");

            llPayWay.setVisibility(View.GONE);

        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PurchaseCourseErrorEvent event) {
        // Dismissed first so the dialog never stays up, whichever branch follows.
        LoadDialog.dismiss(mContext);
        String msg = event.getMsg();
        // No replay flag is set in this branch; the RefreshTokenEvent handler repeats the purchase
        // only if isPurchaseCourse is already true.
        if (event.getCode() == 999) {//token失效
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
     * Only the first flag that is set gets its request replayed, in this order: purchase, wallet,
     * Alipay order, WeChat result query, Alipay result query, WeChat order. Every branch replays
     * with the refreshed token, stored first. The Alipay and WeChat flags are cleared as their
     * request is replayed, so a later refresh does not repeat it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshTokenEvent event) {
        LSSP.setAccessToken(event.getAccessToken());
        // isPurchaseCourse and isRemadPay are not cleared in this handler; onPause,
        // PurchaseCourseEvent and RemainPayEvent clear them instead.
        if (isPurchaseCourse) {
            LSSP.setAccessToken(event.getAccessToken());
            new PurchaseCourseAPI(id,-1);
        } else if (isRemadPay) {
            new RemainPayAPI(orderId);
        } else if (isRequestAlipay) {//执行了支付宝请求的刷新token接口
            isRequestAlipay = false;
            new AlipayAPI(orderId);
        } else if (isRequestWXPayStatay) {//执行了刷新token后请求微信回调结果刷新token的接口
            isRequestWXPayStatay = false;
            new CheckWxPayOrderAPI(LSSP.getPayId());
        } else if (isRequestAliPayStatay) {//执行了刷新token后请求支付宝回调结果刷新token的接口
            isRequestAliPayStatay = false;
            new CheckAliPayOrderAPI(LSSP.getPayId());
        } else if (isRequestWXpay) {//执行了微信支付请求的刷新token接口
            isRequestWXpay = false;
            new WechatPayAPI(orderId);
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshTokenErrorEvent event) {
        // The replay flags stay set on failure, so a later successful refresh can still repeat the
        // pending request.
        LoadDialog.dismiss(mContext);
        Log.d(TAG, "onEventMainThread:222222 " + event.getCode() + " msg=" + event.getMsg());
        ToastUtils.showShortToast(mContext, event.getMsg());
    }


    /**
     * Answer to the wallet payment. The replay flag is cleared first, so a later token refresh
     * does not pay again. On 200 a toast shows and the activity finishes after 1000 ms, through a
     * new Handler on the main looper; any other code shows the server message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RemainPayEvent event) {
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
