/*
 * Asks the server to prepare a WeChat payment for the given id and turns the reply into a
 * WechatPayEvent carrying the fields a payment call needs. The POST form is sent from the
 * constructor. LSHttp hands the reply's data object to success, which reads the nested result
 * object field by field. Errors are forwarded unchanged as WechatyPayErrorEvent.
 */
package com.daldevel.project.classroom.api;

import android.util.Log;

import com.daldevel.project.classroom.base.LSAPI;
import com.daldevel.project.classroom.base.LSHttp;
import com.daldevel.project.classroom.event.WechatPayEvent;
import com.daldevel.project.classroom.event.WechatyPayErrorEvent;
import com.daldevel.project.classroom.net.NetBuild;
import com.daldevel.project.classroom.net.RequestMethod;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class WechatPayAPI extends LSAPI {

    private String TAG = "WechatPayAPI";

    public WechatPayAPI(String id) {
        addParam("id",id);//后台参数
        new LSHttp(this).request();
    }

    @Override
    public String getAPI() {
        return "/app/v1/pay/wxPay";
    }

    @Override
    public void success(JSONObject data) throws Exception {
        Log.d(TAG, "success: "+data );
        // Each field starts as null and stays null when its key is missing, so a partial reply
        // still yields an event and subscribers must handle nulls.
        String packageX = null;
        String appid = null;
        String sign = null;
        String orderCode = null;
        String partnerId = null;
        String prepayid = null;
        String id = null;
        String noncestr = null;
        String timestamp = null;
        // Without a result object every field is null, yet the success event is still posted.
        if (data.has("result")){
            JSONObject takeOrders = data.getJSONObject("result");
            // package is a reserved word in Java, hence the local name packageX.
            if(takeOrders.has("package")){
                packageX = takeOrders.getString("package");
            }
            if (takeOrders.has("appid")){
                appid = takeOrders.getString("appid");
            }
            if (takeOrders.has("sign")){
                sign = takeOrders.getString("sign");
            }
            if (takeOrders.has("orderCode")){
                orderCode = takeOrders.getString("orderCode");
            }
            // The reply key is all lowercase, partnerid, unlike the local partnerId.
            if (takeOrders.has("partnerid")){
                partnerId = takeOrders.getString("partnerid");
            }
            if (takeOrders.has("prepayid")){
                prepayid = takeOrders.getString("prepayid");
            }
            if(takeOrders.has("id")){
                id = takeOrders.getString("id");
            }
            if(takeOrders.has("noncestr")){
                noncestr = takeOrders.getString("noncestr");
            }
            if (takeOrders.has("timestamp")){
                timestamp = takeOrders.getString("timestamp");
            }
        }
        EventBus.getDefault().post(new WechatPayEvent(packageX,appid,sign,orderCode,partnerId,prepayid,id,noncestr,timestamp));
    }

    @Override
    public void error(Long code, String msg) {

        Log.d(TAG, "error: "+code+" msg="+msg );
        EventBus.getDefault().post(new WechatyPayErrorEvent(code,msg));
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
