/*
 * Sends a form-encoded POST carrying one id to the remain-pay endpoint as soon as it is
 * constructed, and reports the outcome by posting a RemainPayEvent on the default EventBus. On
 * success the event always carries code 200 and a fixed payment-succeeded message, and the
 * response body is only logged. On failure it forwards the code and message it receives.
 */
package com.daldevel.project.classroom.api;

import android.util.Log;

import com.daldevel.project.classroom.base.LSAPI;
import com.daldevel.project.classroom.base.LSHttp;
import com.daldevel.project.classroom.event.RemainPayEvent;
import com.daldevel.project.classroom.net.NetBuild;
import com.daldevel.project.classroom.net.RequestMethod;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class RemainPayAPI extends LSAPI {

    private String TAG = "RemainPayAPI";

    /**
     * The request starts inside the constructor, so the id parameter has to be added before
     * request() is called.
     */
    public RemainPayAPI(String id) {
        addParam("id", id);
        new LSHttp(RemainPayAPI.this).request();
    }

    @Override
    public String getAPI() {
        return "/app/v1/pay/remain";
    }

    @Override
    public void success(JSONObject data) throws Exception {
        Log.d(TAG, "success: " + data);
        EventBus.getDefault().post(new RemainPayEvent(200L, "支付成功"));
    }

    @Override
    public void error(Long code, String msg) {
        Log.d(TAG, "error: " + code + " msg=" + msg);
        EventBus.getDefault().post(new RemainPayEvent(code, msg));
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
