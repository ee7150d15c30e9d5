/*
 * Submits personal details for a gold VIP upgrade in a POST form request sent from either
 * constructor. It then posts a BeGoldVipEvent on the default EventBus for both outcomes. Success
 * is reported as code 200 with a fixed message and the response body is only logged, so
 * subscribers tell the outcomes apart by the code alone.
 */
package com.daldevel.project.classroom.api;

import android.util.Log;

import com.daldevel.project.classroom.base.LSAPI;
import com.daldevel.project.classroom.base.LSHttp;
import com.daldevel.project.classroom.event.BeGoldVipEvent;
import com.daldevel.project.classroom.net.NetBuild;
import com.daldevel.project.classroom.net.RequestMethod;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 成为黄金vip（个人信息）
 */

public class BeGoldVipAPI extends LSAPI {
    private String TAG = "BeGoldVipAPI";

    public BeGoldVipAPI(String email, String identityCard) {
        addParam("email", email);
        addParam("identityCard", identityCard);
        new LSHttp(this).request();
    }

    public BeGoldVipAPI(String email, String identityCard, String age, String vocation, String sex) {
        addParam("email", email);
        addParam("identityCard", identityCard);
        // age must be a decimal integer string such as "25". Otherwise Integer.valueOf throws
        // NumberFormatException and no request is sent.
        addParam("age", Integer.valueOf(age));
        addParam("vocation", vocation);
        // Only the exact string 男 sends sex 1, and every other value sends 0. A null sex throws
        // before the request is made.
        if (sex.equals("男")) {
            addParam("sex", 1);
        } else {
            addParam("sex", 0);
        }
        new LSHttp(this).request();
    }


    @Override
    public String getAPI() {
        return "/app/v1/vip/beGoldVip";
    }

    @Override
    public void success(JSONObject jsonObject) throws Exception {
        Log.e(TAG, "success: " + jsonObject);
        EventBus.getDefault().post(new BeGoldVipEvent(200L, "成功"));
    }

    @Override
    public void error(Long code, String msg) {
        Log.e(TAG, "error: " + code + " msg=" + msg);
        EventBus.getDefault().post(new BeGoldVipEvent(code, msg));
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
