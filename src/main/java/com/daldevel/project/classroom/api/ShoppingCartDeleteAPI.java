/*
 * Removes one course from the shopping cart by courseId with a form-encoded POST fired from the
 * constructor. Success posts a ShoppingCartEvent built with true and 200, the same event the
 * insert call posts, so subscribers cannot tell a delete from an insert by event type alone.
 * Failure posts a ShoppingCartErrorEvent with the received code and message.
 */
package com.daldevel.project.classroom.api;

import android.util.Log;

import com.daldevel.project.classroom.base.LSAPI;
import com.daldevel.project.classroom.base.LSHttp;
import com.daldevel.project.classroom.event.ShoppingCartErrorEvent;
import com.daldevel.project.classroom.event.ShoppingCartEvent;
import com.daldevel.project.classroom.net.NetBuild;
import com.daldevel.project.classroom.net.RequestMethod;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ShoppingCartDeleteAPI extends LSAPI {

    private String TAG = "ShoppingCartDeleteAPI";

    public ShoppingCartDeleteAPI(Long courseId) {
        addParam("courseId", courseId);
        new LSHttp(ShoppingCartDeleteAPI.this).request();
    }

    @Override
    public String getAPI() {
        return "/app/v1/shopping/delete";
    }

    @Override
    public void success(JSONObject data) throws Exception {
        Log.d(TAG, "success: " + data);
        // The response body is only logged; nothing from it reaches the event.
        ShoppingCartEvent shoppingCartEvent = new ShoppingCartEvent(true, 200);
        EventBus.getDefault().post(shoppingCartEvent);
    }

    @Override
    public void error(Long code, String msg) {
        Log.e(TAG, "error: " + code + " msg=" + msg);
        EventBus.getDefault().post(new ShoppingCartErrorEvent(code, msg));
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
