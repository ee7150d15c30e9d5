/*
 * Submits the cart checkout with contact details, a courseIds string and a final cost, through a
 * form-encoded POST started in the constructor. The result field is read as a long id and posted
 * in a ShoppingCartOrderEvent. Errors go out as a ShoppingCartOrderErrorEvent with the received
 * code and message, and both events use the default EventBus.
 */
package com.daldevel.project.classroom.api;

import android.util.Log;

import com.daldevel.project.classroom.base.LSAPI;
import com.daldevel.project.classroom.base.LSHttp;
import com.daldevel.project.classroom.event.ShoppingCartOrderErrorEvent;
import com.daldevel.project.classroom.event.ShoppingCartOrderEvent;
import com.daldevel.project.classroom.net.NetBuild;
import com.daldevel.project.classroom.net.RequestMethod;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ShoppingCartOrderAPI extends LSAPI {

    private String TAG = "ShoppingCartOrderAPI";

    public ShoppingCartOrderAPI(String userName, String userMobile, String userEmail, String userRemark, String courseIds, Long finalCost) {
        addParam("userName", userName);
        addParam("userMobile", userMobile);
        addParam("userEmail", userEmail);
        addParam("userRemark", userRemark);
        addParam("courseIds", courseIds);
        addParam("finalCost", finalCost);
        new LSHttp(ShoppingCartOrderAPI.this).request();
    }

    @Override
    public String getAPI() {
        return "/app/v1/shopping/next";
    }

    @Override
    public void success(JSONObject data) throws Exception {
        // getLong throws if result is missing or cannot be read as a number, so no
        // ShoppingCartOrderEvent is posted in that case; unlike the other calls here, success is
        // not logged.
        Long id = data.getLong("result");
        EventBus.getDefault().post(new ShoppingCartOrderEvent(id));
    }

    @Override
    public void error(Long code, String msg) {
        Log.e(TAG, "error: " + code + " msg=" + msg);
        EventBus.getDefault().post(new ShoppingCartOrderErrorEvent(code, msg));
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
