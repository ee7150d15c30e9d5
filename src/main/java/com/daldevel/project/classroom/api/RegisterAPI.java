/*
 * Registers a new user by sending name, avatar, zone code, mobile, email, password, captcha and
 * invite code as form data in a POST. Both outcomes post a RegisterEvent: code 200 with a fixed
 * message on success, or the server's code and message on failure, so subscribers branch on the
 * code.
 */
package com.daldevel.project.classroom.api;

import android.util.Log;

import com.daldevel.project.classroom.base.LSAPI;
import com.daldevel.project.classroom.base.LSHttp;
import com.daldevel.project.classroom.event.RegisterEvent;
import com.daldevel.project.classroom.net.NetBuild;
import com.daldevel.project.classroom.net.RequestMethod;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class RegisterAPI extends LSAPI {
    private String TAG = "RegisterAPI";

    public RegisterAPI(String name, String avatar, String zoneCode, String mobile, String email, String password, String captcha, String inviteCode) {
        // There is no explicit super() call; Java runs LSAPI's no-argument constructor implicitly
        // before these parameters are added.
        addParam("name", name);
        addParam("avatar", avatar);
        addParam("zoneCode", zoneCode);
        addParam("mobile", mobile);
        addParam("email", email);
        addParam("password", password);
        addParam("captcha", captcha);
        addParam("inviteCode", inviteCode);
        // Sent only after all eight parameters are added.
        new LSHttp(this).request();
    }

    @Override
    public String getAPI() {
        return "/app/v1/user/insert";
    }

    @Override
    public void success(JSONObject data) throws Exception {
        Log.e(TAG, "success: " + data);
        // RegisterEvent takes the message first and the code second, the reverse of the (code,
        // message) order used by the other events here.
        EventBus.getDefault().post(new RegisterEvent("注册成功", 200L));
    }

    @Override
    public void error(Long code, String msg) {
        Log.d(TAG, "error: " + code + " msg=" + msg);
        EventBus.getDefault().post(new RegisterEvent(msg, code));
    }

    @Override
    public RequestMethod getMethod() {
        return RequestMethod.POST;
    }

    @Override
    public int setRequestType() {
        return NetBuild.FORM_DATA;
    }
}
