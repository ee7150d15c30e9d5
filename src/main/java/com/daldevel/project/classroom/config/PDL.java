/*
 * Defines a set of paths and preference key names parallel to CM, with its own map directory and a
 * WEIXIN_APP_ID field. Key strings that appear in both classes, such as userPhone and accessToken,
 * are identical, so a value saved under one class's key is found under the other's.
 */
package com.daldevel.project.classroom.config;

import android.os.Environment;

public class PDL {
    public static String SAVED_MAP_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PDL_map/";
    public static String SAVED_IMAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/photo/" + System.currentTimeMillis() + ".jpg";
    public static String MapFile ="custom_config.json";

    public static String CookiesFile="cookiesFile";
    public static String Cookies="cookies";
    public static String ACCESSTOKEN="accessToken";
    public static String WXACCESSTOKEN="wxAccessToken";
    public static String MERCHANTID="merchantId";
    public static String TEMPMERCHANTID="tempMerchantId";
    public static String USERNAME = "userName";
    public static String USERPHONE = "userPhone";
    public static String USER_HEAD_URL="user_head_url";
    /**
     * 当前登录用户的推送权限
     */
    public static String NOTIFY_PERMISSION = "notify_permission";
    public static int NOTIFY_PERMISSION_STATE=1;  //0 关闭 1 打开

    public static String WEIXIN_APP_ID ="YOUR_WEIXIN_APP_ID";

}
