/*
 * Asks the checkWxPayOrder endpoint whether the payment for an order id has completed, and posts a
 * CheckWxPayOrderEvent either way. Success gives code 200 with a fixed message, and an error gives
 * the server code and message. The response body is never read.
 */
package com.daldevel.project.classroom.api;

import com.daldevel.project.classroom.base.LSAPI;
import com.daldevel.project.classroom.base.LSHttp;
import com.daldevel.project.classroom.event.CheckWxPayOrderEvent;
import com.daldevel.project.classroom.net.RequestMethod;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class CheckWxPayOrderAPI extends LSAPI {
    public CheckWxPayOrderAPI(String id){
        addParam("id",id);
        LSHttp ls=new LSHttp(this);
        ls.request();
    }
    @Override
    public String getAPI() {
        return "/app/v1/pay/checkWxPayOrder";
    }

    @Override
    public void success(JSONObject jsonObject) throws Exception {
        EventBus.getDefault().post(new CheckWxPayOrderEvent(200L,"支付成功"));
    }

    @Override
    public void error(Long code, String msg) {
        EventBus.getDefault().post(new CheckWxPayOrderEvent(code,msg));
    }

    @Override
    public RequestMethod getMethod() {
        return RequestMethod.POST;
    }

    @Override
    public int setRequestType() {
        // Passes request type code 0 to the networking layer, which decides how the parameters are
        // encoded.
        return 0;
    }
}
