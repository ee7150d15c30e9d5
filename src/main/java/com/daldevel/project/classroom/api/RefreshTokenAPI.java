/*
 * Exchanges a user id and token for a new access token through a form-data POST. success takes
 * "accessToken" from the "result" object and posts it in a RefreshTokenEvent. error posts
 * RefreshTokenErrorEvent with the server's code and message.
 */
package com.daldevel.project.classroom.api;

import android.util.Log;

import com.daldevel.project.classroom.base.LSAPI;
import com.daldevel.project.classroom.base.LSHttp;
import com.daldevel.project.classroom.event.RefreshTokenErrorEvent;
import com.daldevel.project.classroom.event.RefreshTokenEvent;
import com.daldevel.project.classroom.net.NetBuild;
import com.daldevel.project.classroom.net.RequestMethod;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class RefreshTokenAPI extends LSAPI {
    private String TAG="UpdaraTokenAPI";
    public RefreshTokenAPI(String userId,String token){
        super();
        addParam("userId",userId);
        addParam("token",token);
        // Both values are added before the request is sent from the constructor.
        new LSHttp(this).request();
    }
    @Override
    public String getAPI() {
        return "/app/v1/token/refresh";
    }

    @Override
    public void success(JSONObject jsonObject) throws Exception {
        Log.e(TAG, "success" );
        // "result" is required: getJSONObject throws JSONException if it is absent, and then no
        // event is posted.
        JSONObject result = jsonObject.getJSONObject("result");
        String accessToken=null;
        // A "result" without "accessToken" still posts RefreshTokenEvent, with a null token, so
        // subscribers must check it before storing it.
        if (result.has("accessToken"))
            accessToken=result.getString("accessToken");
        EventBus.getDefault().post(new RefreshTokenEvent(accessToken));
    }

    @Override
    public void error(Long code, String msg) {
        Log.e(TAG, "error: "+code+" msg="+msg);
        EventBus.getDefault().post(new RefreshTokenErrorEvent(code,msg));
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
