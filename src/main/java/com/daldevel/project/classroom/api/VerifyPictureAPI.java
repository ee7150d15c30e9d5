/*
 * Checks a picture captcha answer with the server and publishes the ticket it returns. The request
 * goes out from the constructor as a GET, so LSHttp puts the captcha into the query string rather
 * than into a body. Failures, including a reply without a ticket, are posted as
 * GetPictureErrorEvent.
 */
package com.daldevel.project.classroom.api;

import android.util.Log;

import com.daldevel.project.classroom.base.LSAPI;
import com.daldevel.project.classroom.base.LSHttp;
import com.daldevel.project.classroom.event.GetPictureErrorEvent;
import com.daldevel.project.classroom.event.VerifyPictureEvent;
import com.daldevel.project.classroom.net.NetBuild;
import com.daldevel.project.classroom.net.RequestMethod;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class VerifyPictureAPI extends LSAPI {
    private String TAG = "VerifyPictureAPI";

    public VerifyPictureAPI(String captcha) {
        addParam("captcha",captcha);//后台参数
        new LSHttp(this).request();
    }

    @Override
    public String getAPI() {
        return  "/app/v1/pic/verify";
    }

    @Override
    public void success(JSONObject data) throws Exception {
        // getString throws when ticket is absent; LSAPI.requestSuccess catches that and calls
        // error with code -1.
        String ticket = data.getString("ticket");
        EventBus.getDefault().post(new VerifyPictureEvent(ticket));
        Log.e(TAG, "success: "+data );
    }

    @Override
    public void error(Long code, String msg) {
        Log.e(TAG, "error: "+code+" msg= "+msg );
        EventBus.getDefault().post(new GetPictureErrorEvent(code,msg));

    }

    @Override
    public int setRequestType() {
        return NetBuild.FORM_DATA;
    }

    @Override
    public RequestMethod getMethod() {
        return RequestMethod.GET;
    }
}
