/*
 * Submits a withdrawal request for the given amount as a POST form, sent from the constructor, and
 * reports the outcome as a WithdrawDepositEvent. Success posts code 200 with a fixed message and
 * ignores the reply data. Failures carry the code and message from LSHttp or LSAPI, so subscribers
 * check the code to tell the cases apart.
 */
package com.daldevel.project.classroom.api;

import android.util.Log;

import com.daldevel.project.classroom.base.LSAPI;
import com.daldevel.project.classroom.base.LSHttp;
import com.daldevel.project.classroom.event.WithdrawDepositEvent;
import com.daldevel.project.classroom.net.NetBuild;
import com.daldevel.project.classroom.net.RequestMethod;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class WithdrawDepositAPI extends LSAPI {

    private String TAG = "WithdrawDepositAPI";

    public WithdrawDepositAPI(String money) {
        addParam("money",money);//后台参数
        new LSHttp(this).request();
    }

    @Override
    public String getAPI() {
        return "/app/v1/deposit/insert";
    }

    @Override
    public void success(JSONObject data) throws Exception {
        Log.e(TAG, "success: "+data );
        EventBus.getDefault().post(new WithdrawDepositEvent(200L,"提现成功"));
    }

    @Override
    public void error(Long code, String msg) {
        Log.e(TAG, "error: "+code+" msg="+msg );
        EventBus.getDefault().post(new WithdrawDepositEvent(code,msg));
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
