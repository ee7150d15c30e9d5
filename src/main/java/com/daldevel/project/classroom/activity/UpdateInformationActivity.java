/*
 * Lets the current user change their avatar, email and password. A photo picked from the gallery
 * or taken with the camera is uploaded at once through UploadAPI; the returned URL arrives as an
 * InformationUpLoadEvent, is shown in the round avatar view and kept in headImg. Pressing commit
 * sends headImg with the email and password through UserUpdateAPI. When the update replies 999 or
 * the upload fails with 900, a RefreshTokenAPI request is made, and the flags isUserUpdate,
 * isCameraPhoto and isAlbumPhoto tell the RefreshTokenEvent handler which request to send again
 * with the new token. All replies come back on the main thread through the EventBus subscriber
 * methods.
 */
package com.daldevel.project.classroom.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.daldevel.project.classroom.R;
import com.daldevel.project.classroom.api.RefreshTokenAPI;
import com.daldevel.project.classroom.api.UploadAPI;
import com.daldevel.project.classroom.api.UserUpdateAPI;
import com.daldevel.project.classroom.config.PDL;
import com.daldevel.project.classroom.db.LSSP;
import com.daldevel.project.classroom.event.InformationUpLoadErrorEvent;
import com.daldevel.project.classroom.event.InformationUpLoadEvent;
import com.daldevel.project.classroom.event.RefreshHeadEvent;
import com.daldevel.project.classroom.event.RefreshTokenErrorEvent;
import com.daldevel.project.classroom.event.RefreshTokenEvent;
import com.daldevel.project.classroom.event.UserUpdateEvent;
import com.daldevel.project.classroom.utils.AppUtil;
import com.daldevel.project.classroom.utils.RotateTransformation;
import com.lljjcoder.style.citylist.Toast.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人资料--修改资料
 */
public class UpdateInformationActivity extends MyBaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.cv_user_head)
    CircleImageView cvUserHead;
    @BindView(R.id.ll_update_header)
    LinearLayout llUpdateHeader;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.btn_commit)
    Button btnCommit;
    private Unbinder bind;
    private String TAG = "UpdateInformationActivity";
    /**
     * Set while the profile update is the request waiting on a token refresh, so the refresh
     * handler resends the update rather than an upload; cleared as soon as that resend starts.
     */
    private boolean isUserUpdate = false;
    /**
     * URL of the last uploaded avatar. It stays empty until an upload succeeds; in that case the
     * update sends the empty string, and the 200 handler leaves the stored head untouched.
     */
    private String headImg = "";
    /**
     * Request codes that onActivityResult switches on to tell the gallery, camera and crop results
     * apart.
     */
    private static final int ALBUM_REQUEST_CODE = 1;
    private static final int CAMERA_REQUEST_CODE = 2;
    private static final int CROP_REQUEST_CODE = 3;
    /**
     * File path resolved from the picked gallery item in onActivityResult.
     */
    private String path;
    private PopupWindow popupWindow;
    /**
     * Mark which photo source's upload is pending. Each assignment site sets at most one of these
     * and the update flag, and the refresh handler tests update, then camera, then album.
     */
    private boolean isCameraPhoto = false;
    private boolean isAlbumPhoto = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_updata_information;
    }


    @Override
    protected void initData() {
        tvRight.setVisibility(View.GONE);
        tvTitle.setText("修改資料");

    }


    @OnClick({R.id.btn_commit, R.id.ll_update_header})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_commit:
                // The update becomes the pending request and the photo flags are cleared, so an
                // expired-token reply resends this update and not an earlier upload.
                isUserUpdate = true;
                isAlbumPhoto = false;
                isCameraPhoto = false;
                String userId = LSSP.getUserId();
                String meansId = LSSP.getNominateCode();
                String email = etEmail.getText().toString().trim();
                String password = etPassword.getText().toString().trim();
                // Email is optional: an empty field is accepted and only a non-empty one must pass
                // AppUtil.isEmail. The password is required.
                if (!"".equals(email)) {
                    boolean isValidEmail = AppUtil.isEmail(email);
                    if (!isValidEmail) {
                        ToastUtils.showShortToast(mContext, "請正確輸入您的郵箱格式");
                        return;
                    }
                }
                if ("".equals(password)) {
                    ToastUtils.showShortToast(mContext, "請輸入您的登錄密碼");
                    return;
                }
                Log.e(TAG, "onEventMainThread: " + userId + " " + meansId + " " + email + "\n headImg= " + headImg);
                // Only the constructor is called here; the reply arrives later as a
                // UserUpdateEvent. The fourth argument is the empty string both here and in the
                // resend.
                new UserUpdateAPI(userId, headImg, email, "", password);
                break;
            case R.id.ll_update_header:
                showPopupWindow();
                break;
        }
    }

    /*
     **************************************************************************************************
     当窗口销毁时，重置各请求状态标记
     **************************************************************************************************
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isCameraPhoto = false;
        isAlbumPhoto = false;
        isUserUpdate = false;
    }

    //设置弹出PopupWindow的事件
    private void showPopupWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_camera_layout, null, false);
        // Full-width popup 500 pixels tall; the last argument makes it focusable so it takes
        // touches before the screen behind it.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, 500, true);
        TextView tvCamera = view.findViewById(R.id.tv_camera);
        TextView tvAlbum = view.findViewById(R.id.tv_album);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        //设置背景色
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        //设置点击除了popView以外的区域不能收回
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        //设置背景为暗
        AppUtil.setBackgroundAlpha(this, 0.5f);
        //在屏幕底部显示
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // Runs on every dismiss, including the three option handlers below, and undoes the 0.5
        // dimming set above.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //设置背景为明
                AppUtil.setBackgroundAlpha(UpdateInformationActivity.this, 1.0f);
            }
        });
        //设置选择框点击弹框
        tvAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPicFromAlbm();
                // The popup is dismissed after the picker starts, and the dismiss listener lifts
                // the dimming.
                popupWindow.dismiss();
            }
        });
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

    private void getPicFromAlbm() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        // The result returns to onActivityResult under ALBUM_REQUEST_CODE.
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, ALBUM_REQUEST_CODE);
    }

    private void getPicFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes to the fixed PDL.SAVED_IMAGE_PATH, so each capture replaces the
        // previous one; its parent directories are created first so the file can be written.
        File file = new File(PDL.SAVED_IMAGE_PATH);
        file.getParentFile().mkdirs();
        // Wraps the file in a content URI under this authority, which has to match the
        // FileProvider the app declares, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(this, "com.daldevel.project.classroom.fileprovider", file);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }

    /*
     **************************************************************************************************
     处理相册选择、拍照及裁剪的返回结果
     **************************************************************************************************
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case ALBUM_REQUEST_CODE:
                // The resolved path is kept in a field so the same upload can be
                // resent after a token refresh.
                if (resultCode == RESULT_OK) {
                    // AppUtil.getPath turns the content URI returned by the picker into a file
                    // path for the upload.
                    path = AppUtil.getPath(mContext, data.getData());
                    // Only the album flag stays set, so a 900 upload error followed by a refresh
                    // resends this same path.
                    isAlbumPhoto = true;
                    isCameraPhoto = false;
                    isUserUpdate = false;
                    // The second argument is "2"; the upload-success handler below acts only on
                    // events whose type is 2.
                    new UploadAPI(mContext, "2", path);
                }
                break;
            case CAMERA_REQUEST_CODE:
                if (resultCode == RESULT_OK && requestCode == CAMERA_REQUEST_CODE) {
                    AppUtil.isExist(PDL.SAVED_IMAGE_PATH);
                    isCameraPhoto = true;
                    isAlbumPhoto = false;
                    isUserUpdate = false;
                    // Uploads from the fixed capture path, not from the returned intent, because
                    // EXTRA_OUTPUT told the camera to write the photo there.
                    new UploadAPI(mContext, "2", PDL.SAVED_IMAGE_PATH);
                    AppUtil.showToast(mContext, "图片略大，上传较缓慢，请稍后...");
                }
                break;
            case CROP_REQUEST_CODE:
                // Reads the cropped bitmap from the "data" extra and shows it in the avatar view
                // directly, without an upload.
                Bundle extras = data.getExtras();
                if (extras != null) {
                    Bitmap photo = extras.getParcelable("data");
                    cvUserHead.setImageBitmap(photo);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserUpdateEvent event) {
        // 999 means the token was refused: the update is marked pending and a refresh is
        // requested, and the RefreshTokenEvent handler resends it. The return skips the toast.
        if (event.getCode() == 999) {
            isUserUpdate = true;
            String userId = LSSP.getUserId();
            String accessToken = LSSP.getAccessToken();
            Log.e("token", "执行了刷新token的请求:BalanceErrorEvent= " + userId);
            new RefreshTokenAPI(userId, accessToken);
            return;
        }
        if (event.getCode() == 200) {
            // The stored avatar changes only when a photo was uploaded on this screen.
            if (!"".equals(headImg)) {
                LSSP.setUserHead(headImg);
            }
            //发送刷新用户头像请求
            EventBus.getDefault().post(new RefreshHeadEvent());
            // Closes the screen one second after success so the toast below stays visible first;
            // the Handler uses the main looper because this runs on the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000);
        }
        // Shown for every code except 999, success included.
        ToastUtils.showShortToast(mContext, event.getMsg());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshTokenEvent event) {
        // At most one pending request is resent per refresh, in this order. Its flag is cleared
        // first so a later refresh does not send it a second time, and the new token is saved
        // before the resend.
        if (isUserUpdate) {
            isUserUpdate = false;
            LSSP.setAccessToken(event.getAccessToken());
            String userId = LSSP.getUserId();
            String meansId = LSSP.getNominateCode();
            String email = etEmail.getText().toString().trim();
            String password = etPassword.getText().toString().trim();
            Log.e(TAG, "onEventMainThread: " + userId + " " + meansId + " " + email + "\n headImg= " + headImg);
            new UserUpdateAPI(userId, headImg, email, "", password);
        } else if (isCameraPhoto) {
            isCameraPhoto = false;
            LSSP.setAccessToken(event.getAccessToken());
            new UploadAPI(mContext, "2", PDL.SAVED_IMAGE_PATH);
        } else if (isAlbumPhoto) {
            isAlbumPhoto = false;
            LSSP.setAccessToken(event.getAccessToken());
            new UploadAPI(mContext, "2", path);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshTokenErrorEvent event) {
        // A failed refresh only shows the message; the pending flag stays set.
        ToastUtils.showShortToast(mContext, event.getMsg());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(InformationUpLoadEvent event) {
        if (event.getType() == 2) {
            // Replaced by every type-2 upload, so the update sends the most recent image.
            headImg = event.getImageUrl();
            //显示图片信息
            if (headImg != null) {
                // Backslashes are stripped from the URL before loading, and RotateTransformation
                // turns every image by 90 degrees.
                Glide.with(this).load(headImg.replace("\\", "")).transform(new RotateTransformation(mContext, 90)).skipMemoryCache(false).into(cvUserHead);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(InformationUpLoadErrorEvent event) {
        // 900 marks an expired token on upload. The flag set in onActivityResult decides what the
        // refresh handler sends again, and the return skips the toast.
        if (event.getCode() == 900) {
            String userId = LSSP.getUserId();
            String accessToken = LSSP.getAccessToken();
            Log.e(TAG, "执行了刷新token的请求:BalanceErrorEvent= " + userId);
            new RefreshTokenAPI(userId, accessToken);
            return;
        }
        ToastUtils.showShortToast(mContext, event.getMsg());
    }
}
