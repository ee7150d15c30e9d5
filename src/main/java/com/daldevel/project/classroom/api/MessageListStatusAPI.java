/*
 * Sends a message id to the same "/app/v1/systemMessage/update" endpoint as
 * MessageStatusUpdateAPI, as a form-data POST, but posts no event for either outcome. Callers are
 * never notified; success and error only write to the log.
 */
package com.daldevel.project.classroom.api;

import android.util.Log;

import com.daldevel.project.classroom.base.LSAPI;
import com.daldevel.project.classroom.base.LSHttp;
import com.daldevel.project.classroom.net.NetBuild;
import com.daldevel.project.classroom.net.RequestMethod;

import org.json.JSONObject;

public class MessageListStatusAPI extends LSAPI {
    private String TAG;
    public MessageListStatusAPI(String id){
        super();
        // The id is added before the request starts, because the constructor sends the request
        // immediately after.
        addParam("id", id);
        new LSHttp(this).request();
    }
    @Override
    public String getAPI() {
        return "/app/v1/systemMessage/update";
    }

    @Override
    public void success(JSONObject jsonObject) throws Exception {
        Log.d(TAG, "success: "+jsonObject );

    }

    @Override
    public void error(Long code, String msg) {
        Log.d(TAG, "error: "+code+" msg="+msg);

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
