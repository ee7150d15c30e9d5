/*
 * Asks the server to send an SMS to a mobile number in a given zone, using a form-encoded POST
 * started from the constructor, then posts a SendRegisterEvent on the default EventBus. On success
 * the event carries code 200 and a fixed message-sent text, and the response body is only logged.
 * On failure it carries the code and message received.
 */
package com.daldevel.project.classroom.api;

import android.util.Log;

import com.daldevel.project.classroom.base.LSAPI;
import com.daldevel.project.classroom.base.LSHttp;
import com.daldevel.project.classroom.event.SendRegisterEvent;
import com.daldevel.project.classroom.net.NetBuild;
import com.daldevel.project.classroom.net.RequestMethod;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class SendRegisterAPI extends LSAPI {

    private String TAG = "SendRegisterAPI";

    /**
     * Both parameters are added before the request starts; any parameter added after request()
     * would not be part of this call.
     */
    public SendRegisterAPI(String zoneCode, String mobile) {
        addParam("zoneCode", zoneCode);
        addParam("mobile", mobile);
        new LSHttp(SendRegisterAPI.this).request();
    }

    @Override
    public String getAPI() {
        return "/app/v1/sms/send";
    }

    @Override
    public void success(JSONObject data) throws Exception {
        Log.e(TAG, "success: " + data);
        EventBus.getDefault().post(new SendRegisterEvent(200L, "短信已发送"));
    }

    @Override
    public void error(Long code, String msg) {
        Log.e(TAG, "error: " + code + " " + msg);
        EventBus.getDefault().post(new SendRegisterEvent(code, msg));
    }

    @Override
    public int setRequestType() {
        return NetBuild.FORM_DATA;
    }

    @Override
    public RequestMethod getMethod() {
        return RequestMethod.POST;
    }
}
