/*
 * Runs the sign-up screen: the user fills in name, phone, e-mail and password, can pick an avatar
 * from the gallery or camera, requests an SMS code, ticks the agreement and submits. Click
 * handlers validate input and construct the API objects that start each request, while the
 * @Subscribe methods react to the events that report results on the main thread. Shared fields tie
 * the steps together: zoneCode comes from the spinner and is used for both the SMS request and
 * registration, headImg is filled by an upload event and sent with registration, and isChecked
 * gates submission. A Timer-driven countdown locks the code button for 60 seconds after each
 * request.
 */
package com.daldevel.project.classroom.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.daldevel.project.classroom.R;
import com.daldevel.project.classroom.adapter.SpinnerAdapter;
import com.daldevel.project.classroom.api.RegisterAPI;
import com.daldevel.project.classroom.api.SendRegisterAPI;
import com.daldevel.project.classroom.api.UploadAPI;
import com.daldevel.project.classroom.api.VerifyPictureAPI;
import com.daldevel.project.classroom.base.LSAPI;
import com.daldevel.project.classroom.config.PDL;
import com.daldevel.project.classroom.db.LSSP;
import com.daldevel.project.classroom.event.GetPictureErrorEvent;
import com.daldevel.project.classroom.event.RegisterEvent;
import com.daldevel.project.classroom.event.RegisterUpLoadErrorEvent;
import com.daldevel.project.classroom.event.RegisterUpLoadEvent;
import com.daldevel.project.classroom.event.SendRegisterEvent;
import com.daldevel.project.classroom.event.VerifyPictureEvent;
import com.daldevel.project.classroom.net.GetPicThread;
import com.daldevel.project.classroom.utils.AppUtil;
import com.daldevel.project.classroom.utils.NavigationBar;
import com.daldevel.project.classroom.view.LoadDialog;
import com.lljjcoder.style.citylist.Toast.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegisterActivity extends MyBaseActivity implements AdapterView.OnItemSelectedListener {


    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to tell a
     * gallery pick from a camera shot or a crop.
     */
    private static final int ALBUM_REQUEST_CODE = 1;
    private static final int CAMERA_REQUEST_CODE = 2;
    private static final int CROP_REQUEST_CODE = 3;
    private PopupWindow popupWindow;
    private Uri mUri;
    private File tempFile;
    @BindView(R.id.ll_register)
    LinearLayout llRegister;
    @BindView(R.id.cv_user_head)
    CircleImageView cvUserHead;
    @BindView(R.id.ll_update_header)
    LinearLayout llUpdateHeader;
    @BindView(R.id.et_name)
    EditText etName;

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.tv_get_verification_code)
    Button tvGetVerificationCode;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.et_recommend)
    EditText etRecommend;
    @BindView(R.id.tvAlreadyRead)
    TextView tvAlreadyRead;
    @BindView(R.id.tv_register)
    Button tvRegister;

    @BindView(R.id.register_spinner)
    Spinner registerSpinner;
    private Unbinder bind;

    /**
     * Adapter over data_list, so spinner positions map one-to-one to the zone codes in that array.
     */
    private ArrayAdapter<String> arr_adapter;
    /**
     * True while the verification-code button may send a request; the countdown sets it false
     * while seconds remain and true again when it reaches zero.
     */
    private boolean isOkey = true;
    private String TAG = "RegisterActivity";
    private String ticket;
    /**
     * Avatar URL from the last successful upload event; stays null if no avatar was uploaded and
     * is then passed as null to RegisterAPI.
     */
    private String headImg;
    private Uri uri;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initData() {
        // Pan mode shifts the window so the focused field stays above the soft keyboard instead of
        // resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());

        // The spinner is filled from data_list, which is declared below but is an instance
        // initializer, so it already holds its values by the time initData runs.
        arr_adapter = new SpinnerAdapter(RegisterActivity.this, R.layout.simple_spinner_item, data_list);
        registerSpinner.setAdapter(arr_adapter);
        registerSpinner.setOnItemSelectedListener(this);

        //根据当前手机是否有虚拟按键来动态调整activity高度
        final boolean hasNavigationBar = AppUtil.deviceHasNavigationBar();
        if (hasNavigationBar) {
            NavigationBar.assistActivity(llRegister);
        }

        initAgreementText();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown must not touch the views once they are unbound.
        if (timer != null) {
            timer.cancel();
        }

        if (etRecommend != null) {
            // Hides any keyboard still attached to this window, using the recommend field's token,
            // so it does not stay open over the next screen.
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etRecommend.getWindowToken(), 0);
        }

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Copies the chosen zone string into zoneCode, which both SendRegisterAPI and RegisterAPI
        // read; for example position 1 gives "86".
        zoneCode = data_list[position].toString();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @OnClick({R.id.tv_get_verification_code, R.id.tv_register, R.id.cv_user_head, R.id.ll_update_header})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.cv_user_head:
            case R.id.ll_update_header:
                showPopupWindow();
                break;

            case R.id.tv_get_verification_code:
                String mobile = etPhone.getText().toString().trim();

                if (isOkey) {
                    // Rejects blank input and anything not exactly 11 characters before the
                    // stricter AppUtil.isMobileNO check, so "12345" stops here without starting
                    // the countdown.
                    if ("".equals(mobile) || mobile.length() != 11) {
                        ToastUtils.showShortToast(this, "請正確輸入您的手機號碼");
                        return;
                    }

                    // Resets the shared countdown to 60 seconds before each new request so the
                    // timer task starts from a full minute.
                    midTime = 60L;

                    boolean mobileNO = AppUtil.isMobileNO(mobile);
                    if (!mobileNO) {
                        ToastUtils.showShortToast(mContext, "您的手機號碼格式不正確");
                        return;
                    }


                    // The countdown starts before the request is sent, so the button is locked
                    // even if the SMS request later fails.
                    startCountdown();

                    //发送并刷新验证码
                    new SendRegisterAPI(zoneCode.toString(), mobile);
                }
                break;
            case R.id.tv_register:

                registerCount();
                break;
            default:
                break;
        }
    }

    boolean isChecked = false;

    /**
     * Validates the form in a fixed order and shows only the first problem found: agreement, name,
     * phone, password, then code. E-mail and recommender are optional and are never checked. The
     * code is not trimmed, so a code of spaces passes the empty check.
     */
    private void registerCount() {

        String name = etName.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        String email = etEmail.getText().toString().trim();
        String code = etCode.getText().toString();
        String password = etPassword.getText().toString().trim();
        String recommend = etRecommend.getText().toString().trim();

        if (!isChecked) {
            ToastUtils.showShortToast(this, "請先閱讀并同意用戶協議及隱私聲明");
        } else if ("".equals(name)) {
            ToastUtils.showShortToast(this, "請輸入姓名");
        } else if ("".equals(phone)) {
            ToastUtils.showShortToast(this, "請輸入手機號碼");
        } else if ("".equals(password)) {
            ToastUtils.showShortToast(this, "請輸入密碼");
        } else if ("".equals(code)) {
            ToastUtils.showShortToast(this, "請輸入驗證碼");
        } else {

            // Shows the blocking loader; the RegisterEvent subscriber dismisses it, so a request
            // that produces no event leaves it on screen.
            LoadDialog.show(mContext);

            // The object is not kept; this activity learns the registration result only through
            // the RegisterEvent subscriber below.
            new RegisterAPI(name, headImg, zoneCode, phone, email, password, code, recommend);
        }
    }


    /**
     * 选择头像
     */
    private void showPopupWindow() {
        View pop = LayoutInflater.from(this).inflate(R.layout.pop_camera_layout, null, false);
        // A focusable popup 500 pixels tall across the full width, anchored to the bottom of the
        // window.
        popupWindow = new PopupWindow(pop, ViewGroup.LayoutParams.MATCH_PARENT, 500, true);


        TextView tvCamera = pop.findViewById(R.id.tv_camera);//拍照
        TextView tvAlbum = pop.findViewById(R.id.tv_album);//相册
        TextView tvCancel = pop.findViewById(R.id.tv_cancel);
        // A transparent background drawable lets the popup draw no frame of its own while still
        // handling touches on its content.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);

        // Dims the activity behind the popup; the dismiss listener restores full opacity, so every
        // exit path (album, camera, cancel) must go through dismiss.
        AppUtil.setBackgroundAlpha(this, 0.5f);
        popupWindow.showAtLocation(pop, Gravity.BOTTOM, 0, 0);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                AppUtil.setBackgroundAlpha(RegisterActivity.this, 1.0f);

            }
        });

        //相册
        tvAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPicFromAlbm();
                popupWindow.dismiss();
            }
        });
        //拍照
        tvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPicFromCamera();
                popupWindow.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    private PopupWindow mPopWindow;
    private ImageView ivPicture;
    private EditText etPopCode;

    /**
     * Fetches the image captcha from the server on a worker thread and shows it in a half-screen
     * popup with an input field. The worker hands the bitmap back through handler, which writes it
     * into ivPicture. Tapping the picture runs the same Runnable on a new thread to load a fresh
     * image, and confirm sends the typed text to VerifyPictureAPI, whose ticket arrives through
     * VerifyPictureEvent.
     */
    private void showPicturePopupWindow() {
        String path = LSAPI.getServer() + "/verifyCode.png";
        final GetPicThread picThread = new GetPicThread(path, handler);
        new Thread(picThread).start();

        int height = AppUtil.getScreenHeight(this);
        View pop = LayoutInflater.from(this).inflate(R.layout.pop_picture_layout, null, false);
        // Popup height is half the screen height, for example 960 pixels on a 1920-pixel-high
        // display.
        mPopWindow = new PopupWindow(pop, ViewGroup.LayoutParams.MATCH_PARENT, height / 2, true);

        ivPicture = pop.findViewById(R.id.iv_picture_code);
        etPopCode = pop.findViewById(R.id.et_pop_code);
        TextView tvConfirm = pop.findViewById(R.id.tv_pop_confirm);
        TextView tvCancel = pop.findViewById(R.id.tv_pop_cancel);

        mPopWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopWindow.setOutsideTouchable(false);
        mPopWindow.setTouchable(true);
        AppUtil.setBackgroundAlpha(this, 0.5f);
        mPopWindow.showAtLocation(pop, Gravity.BOTTOM, 0, 0);
        // Resize mode together with INPUT_METHOD_NEEDED lets the keyboard push the popup up so the
        // captcha field stays visible.
        mPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mPopWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                AppUtil.setBackgroundAlpha(RegisterActivity.this, 1.0f);
            }
        });

        ivPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(picThread).start();
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String captcha = etPopCode.getText().toString().trim();
                // An empty captcha keeps the popup open; only a non-empty entry is sent and the
                // popup closed.
                if (captcha.length() <= 0) {
                    ToastUtils.showShortToast(mContext, "请先输入验证码");
                    return;
                }

                Log.e("VerifyPictureAPI", "onClick: " + captcha);
                new VerifyPictureAPI(captcha);
                mPopWindow.dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });
    }

    //从相册获取图片
    private void getPicFromAlbm() {
        // Opens the system picker over external images; the chosen content Uri comes back as
        // ALBUM_REQUEST_CODE.
        Intent pickImage = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickImage, ALBUM_REQUEST_CODE);

    }

    //从相机获取图片
    private void getPicFromCamera() {
        // The camera writes the photo to the fixed path PDL.SAVED_IMAGE_PATH, so each shot
        // replaces the previous file.
        Intent takePhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = new File(PDL.SAVED_IMAGE_PATH);
        // 确保文件夹路径存在
        file.getParentFile().mkdirs();
        // A FileProvider content Uri is used because a raw file Uri cannot be shared with the
        // camera app on newer Android; the authority string must match the provider declared for
        // this app.
        uri = FileProvider.getUriForFile(RegisterActivity.this, "com.daldevel.project.classroom.fileprovider", file);
        takePhoto.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
        takePhoto.putExtra(MediaStore.EXTRA_OUTPUT, uri);// 将拍取的照片保存到指定URI
        startActivityForResult(takePhoto, CAMERA_REQUEST_CODE);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            //相册
            case ALBUM_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    //获取选中图片的路径
                    Uri uri = data.getData();// 获取系统返回的照片的Uri
                    String path = AppUtil.getPath(mContext, uri);
                    // Type "1" is the same value the RegisterUpLoadEvent subscriber checks before
                    // it takes the returned URL as the avatar.
                    new UploadAPI(mContext, "1", path);
                }
                break;
            //相机
            case CAMERA_REQUEST_CODE:
                // With EXTRA_OUTPUT set, the camera writes to the file rather than returning the
                // image in the intent, so the upload reads the known path instead of using data.
                if (resultCode == RESULT_OK) {
                    AppUtil.isExist(PDL.SAVED_IMAGE_PATH);
                    new UploadAPI(mContext, "1", PDL.SAVED_IMAGE_PATH);
                    AppUtil.showToast(mContext, "图片略大，上传较缓慢，请稍后...");

                }
                break;
            //裁剪头像
            case CROP_REQUEST_CODE:
                // Reads the small bitmap returned under the "data" extra and shows it directly in
                // the avatar view, without an upload.
                Bundle extras = data.getExtras();
                if (extras != null) {
                    Bitmap bitmap = extras.getParcelable("data");
                    cvUserHead.setImageBitmap(bitmap);
                }

                break;
            default:
                break;
        }
    }; Timer timer;
    /**
     * Remaining seconds of the code countdown; static, so it is shared by every instance of this
     * activity.
     */
    public static long midTime;

    /**
     * Schedules a task every 1000 ms with no initial delay, so the first tick runs at once. Each
     * tick decrements midTime first and then takes it modulo 60: starting from 60 the label shows
     * 59s, then 58s, and so on; at 0 the button text and isOkey are reset and the timer is
     * cancelled. Decrementing before the modulo keeps 60 % 60 = 0 from ending the countdown on the
     * first tick.
     */
    public void startCountdown() {
        if (timer == null) {
            timer = new Timer();
        }
        task = new TimerTask() {
            @Override
            public void run() {
                midTime--;
                // Computed on the timer thread and read on the UI thread through the posted
                // Runnable.
                dingshi = midTime % 60;
                // Views may only be touched on the main thread, so all label and flag updates are
                // posted through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (dingshi <= 0) {
                                isOkey = true;
                                tvGetVerificationCode.setText("獲取驗證碼");
                                // A cancelled Timer cannot schedule again, so it is dropped here
                                // and startCountdown builds a new one on the next request.
                                if (timer != null) {
                                    timer.cancel();
                                    timer = null;
                                }
                                if (task != null) {
                                    task = null;
                                }

                            } else {
                                isOkey = false;
                                tvGetVerificationCode.setText("重新獲取" + "(" + dingshi + "s)");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            timer.cancel();
                        }
                    }
                });
            }
        };
        timer.schedule(task, 0, 1000);
    }

    long dingshi;
    TimerTask task;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VerifyPictureEvent event) {
        // Stores the ticket returned for a correct image captcha.
        ticket = event.getTicket();
    }

    /**
     * Zone codes offered by the spinner; zoneCode defaults to the first entry so a request sent
     * before any selection callback still carries "852".
     */
    String[] data_list = {"852", "86",};
    private String zoneCode = "852";

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SendRegisterEvent event) {
        // Boxed Long, unboxed for the comparison with 200; any other value shows the server's own
        // message.
        Long code = event.getCode();
        LoadDialog.dismiss(mContext);
        if (code == 200) {
            Log.e(TAG, "onEventMainThread: " + event.getMsg());
            ToastUtils.showShortToast(mContext, "短信已发送,請注意查收");
        } else {
            ToastUtils.showShortToast(mContext, event.getMsg());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RegisterEvent event) {
        LoadDialog.dismiss(mContext);
        if (event.getCode() == 200) {
            ToastUtils.showShortToast(mContext, "注册成功");
            // Finishing one second later gives the success toast time to appear before the screen
            // closes.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mContext.finish();
                }
            }, 1000);
        } else {

            ToastUtils.showShortToast(mContext, "注册失败");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GetPictureErrorEvent event) {
        ToastUtils.showShortToast(mContext, event.getMsg());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RegisterUpLoadEvent event) {

        // Only uploads of type 1, the avatar type passed by both upload paths above, update the
        // avatar.
        if (event.getType() == 1) {//上传图片
            headImg = event.getImageUrl();
            // The URL is both saved with LSSP and kept in headImg so the next registration request
            // includes it.
            LSSP.setUserHead(headImg);
            if (headImg != null) {
                // Backslashes are stripped from the URL before loading, and Glide's memory cache
                // is skipped so a new picture behind the same URL is not replaced by a cached
                // copy.
                Glide.with(this).load(headImg.replace("\\", "")).skipMemoryCache(true).into(cvUserHead);
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RegisterUpLoadErrorEvent event) {
        ToastUtils.showShortToast(mContext, event.getMsg());
    }


    /**
     * Receives the captcha bitmap from GetPicThread in msg.obj; ivPicture is only assigned in
     * showPicturePopupWindow, so messages are expected only after that popup exists.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bitmap bitmap = (Bitmap) msg.obj;
            ivPicture.setImageBitmap(bitmap);
        }
    };

    /**
     * Builds the agreement line as one spannable string. The first character (a space) is covered
     * by an ImageSpan showing the checkbox and by a ClickableSpan that toggles isChecked, swaps
     * the image and resets the text. The bracketed title opens the agreement text in a dialog.
     */
    private void initAgreementText() {
        final SpannableStringBuilder spannableString = new SpannableStringBuilder("  閱讀并同意VIP Classroom《用戶協議及隱私聲明》");

        ImageSpan imageSpanUncheck = new ImageSpan(mContext, R.mipmap.uncheck);
        // Index range 0 to 1 covers only the leading space, so the icon replaces that character
        // and the second space gives the gap before the text.
        spannableString.setSpan(imageSpanUncheck, 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        ClickableSpan checkboxClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //点击后选中
                if (isChecked) {
                    ImageSpan imageSpanUncheck = new ImageSpan(mContext, R.mipmap.uncheck);
                    spannableString.setSpan(imageSpanUncheck, 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                } else {
                    ImageSpan imageSpanCheck = new ImageSpan(mContext, R.mipmap.check);
                    spannableString.setSpan(imageSpanCheck, 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                // The icon is chosen from the old value before the flip; for example, with
                // isChecked false the checked icon is set and isChecked becomes true.
                isChecked = !isChecked;
                // Setting the text again is what makes the TextView redraw with the new icon span.
                tvAlreadyRead.setText(spannableString);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                // White link color with no underline keeps the clickable checkbox area from
                // looking like a link.
                ds.setColor(0xffffffff);
            }
        };
        spannableString.setSpan(checkboxClick, 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // The positive button has an empty listener; the dialog closes by the default
                // behavior of a dialog button.
                AlertDialog agreementDialog = new AlertDialog.Builder(RegisterActivity.this)
                        .setMessage(
                                "VIP Classroom用戶隱私協議\n\n" +
                                        "\n" +
                                        "一、特別提醒\n" +
                                        "\n" +
                                        "    為了給您更全面、更準確的服務，再次特別提醒您在註冊" +
                                        "成為VIP Classroom用戶之前，請認真閱讀本《VIP Classroom用戶" +
                                        "隱私協議》（以下簡稱“協議”），您的註冊、登錄、使用等行" +
                                        "為將視為對本協議的接受，並同意接受本協議各項條款的約束" +
                                        "\n" +
                                        "\n" +
                                        "\n" +
                                        "二、賬號註冊\n" +
                                        "\n" +
                                        "    1、用戶在使用本軟件錢需要註冊一個VIP Classroom賬號，註冊信息" +
                                        "包括頭像、姓名、手機號碼、電子郵箱等信息。\n" +
                                        "\n" +
                                        "    2、賬號註冊成功後用戶可通過完善個人信息成為APP會員，個人" +
                                        "信息包括性別、身份證號碼、年齡、電子郵箱和職業。\n" +
                                        "\n" +
                                        "    3、本軟件會按照相關個人信息隱私政策的規定使用和披露您的隱私信息，在未征得您事先許可的情況下，不會向任何第三方出售或出借用戶的個人信息\n" +
                                        "\n" +
                                        "    4、您有權設置並隨時修改賬戶頭像、姓名、電子郵箱、職業等個人信息。但應保證您設置或修改的信息不得出現以下內容：\n" +
                                        "        （1）違反憲法或法律法規規定的；\n" +
                                        "        （2）危害國家安全，洩露國家秘密，顛覆國家政權，破壞國家統一的；\n" +
                                        "        （3）損害國家榮譽和利益的，損害公共利益的；\n" +
                                        "        （4）煽動民族仇恨、民族歧視，破壞民族團結的；\n" +
                                        "        （5）破壞國家宗教政策，宣揚邪教和封建迷信的；\n" +
                                        "        （6）散佈謠言，擾亂社會秩序，破壞社會穩定的；\n" +
                                        "        （7）散佈淫穢、色情、賭博、暴力、兇殺、恐怖或教唆犯罪的；\n" +
                                        "        （8）侮辱或者誹謗他人，侵害他人合法權益的；\n" +
                                        "        （9）含有法律、行政法規禁止的其它內容的。\n" +
                                        "\n" +
                                        "\n" +
                                        "三、用戶聲明與保證\n" +
                                        "\n" +
                                        "    1、用戶承諾其行為具有完全民事行為能力的民事主體，且具有達成交易旅行其義務的能力。\n" +
                                        "\n" +
                                        "    2、用戶有義務在註冊VIP Classroom賬號時提供自己的真實資料，並保證諸如手機號碼、姓名等內容的有效性及安全性，保證VIP Classroom工作人員通過上述聯繫方式與用戶取得聯繫。同時，用戶也有義務在相關資料實際變更時更新有關註冊信息。\n" +
                                        "\n" +
                                        "    3、用戶在使用VIP Classroom提供的服務時，不可避免的向交易對方或潛在的交易對方披露自己的個人信息，如姓名或電子郵箱。用戶有必要妥善保護自己的個人信息，如發現自己的個人信息洩密，請立即聯絡VIP Classroom客服，以便採取相應措施。\n" +
                                        "\n" +
                                        "\n" +
                                        "四、其它\n" +
                                        "\n" +
                                        "    本協議最終解釋權歸VIP Classroom所有，並且保留一切解釋和修改的權利。")
                        .setIcon(R.mipmap.ic_launcher)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        }).create();
                agreementDialog.show();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the agreement title in the primary color without an underline, so it reads
                // as a link without the default link styling.
                ds.setColor(ContextCompat.getColor(RegisterActivity.this, R.color.colorPrimary));
                ds.setUnderlineText(false);
            }
        };

        // Indices 20 to 31 cover the bracketed title: two spaces take 0 and 1, the next five
        // characters 2 to 6, "VIP Classroom" 7 to 19, and the title with its brackets 20 to 30,
        // ending at the string's length of 31.
        spannableString.setSpan(clickableSpan, 20, 31, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvAlreadyRead.setText(spannableString);
        // LinkMovementMethod is what passes taps to the ClickableSpans; without it neither the
        // checkbox nor the title would respond.
        tvAlreadyRead.setMovementMethod(LinkMovementMethod.getInstance());
    }


}
