/*
 * Requests Alipay payment parameters for one order id as soon as the object is constructed, and
 * reports back only through the default EventBus. The constructor fills the form parameters and
 * then hands the object to LSHttp. LSHttp reads getAPI, getMethod and setRequestType to build a
 * POST form request, and success or error then runs with the outcome. Subscribers get an
 * AlipayEvent carrying the order code, id and body, or an AlipayErrorEvent carrying the server
 * code and message.
 */
package com.daldevel.project.classroom.api;

import android.util.Log;

import com.daldevel.project.classroom.base.LSAPI;
import com.daldevel.project.classroom.base.LSHttp;
import com.daldevel.project.classroom.event.AlipayErrorEvent;
import com.daldevel.project.classroom.event.AlipayEvent;
import com.daldevel.project.classroom.net.NetBuild;
import com.daldevel.project.classroom.net.RequestMethod;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 支付宝支付获取支付参数
 */

public class AlipayAPI extends LSAPI {
    private String TAG = "AlipayAPI";

    public AlipayAPI(String id) {
        // The id must be added before request() is called, because the request is sent from inside
        // the constructor.
        addParam("id", id);
        new LSHttp(this).request();
    }

    @Override
    public String getAPI() {
        return "/app/v1/pay/alipay";
    }

    @Override
    public void success(JSONObject data) throws Exception {
        Log.e(TAG, "success: " + data);
        String orderCode = null;
        String id = null;
        String body = null;
        // Each key is copied only when present, so a response without result, or without one of
        // its keys, still posts an AlipayEvent with those fields null.
        if (data.has("result")) {
            JSONObject result = data.getJSONObject("result");
            if (result.has("id")) {
                id = result.getString("id");
            }
            if (result.has("orderCode")) {
                orderCode = result.getString("orderCode");
            }
            if (result.has("body")) {
                body = result.getString("body");
            }
        }
        EventBus.getDefault().post(new AlipayEvent(orderCode, id, body));
    }

    @Override
    public void error(Long code, String msg) {
        Log.e(TAG, "error: " + code + " msg=" + msg);
        EventBus.getDefault().post(new AlipayErrorEvent(code, msg));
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
