/*
 * Requests the "/verifyCode.png" path as a parameterless form-data POST. On success the response
 * is only logged and no event is posted, so nothing downstream is notified. Only failures are
 * announced, through a GetPictureErrorEvent carrying the server's code and message.
 */
package com.daldevel.project.classroom.api;

import android.util.Log;

import com.daldevel.project.classroom.base.LSAPI;
import com.daldevel.project.classroom.base.LSHttp;
import com.daldevel.project.classroom.event.GetPictureErrorEvent;
import com.daldevel.project.classroom.net.NetBuild;
import com.daldevel.project.classroom.net.RequestMethod;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class GetPictureAPI extends LSAPI {
    /**
     * Static, unlike the instance TAG fields of the other request classes, so all instances share
     * it.
     */
    private static String TAG="GetPictureAPI";
    public GetPictureAPI(){
        super();
        new LSHttp(this).request();
    }
    @Override
    public String getAPI() {
        return "/verifyCode.png";
    }

    @Override
    public void success(JSONObject jsonObject) throws Exception {
        Log.e(TAG, "success: data="+jsonObject );
    }

    @Override
    public void error(Long code, String msg) {
        Log.e(TAG, "success: code=" + code + " msg=" + msg );
        // The only event this class ever posts.
        EventBus.getDefault().post(new GetPictureErrorEvent(code,msg));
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
