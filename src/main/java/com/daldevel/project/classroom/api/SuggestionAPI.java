/*
 * Submits a suggestion text with a form-encoded POST that the constructor starts, then posts a
 * SuggestionEvent on the default EventBus. Success uses code 200 and a fixed submitted message,
 * and failure passes on the code and message it receives. The response body is only logged.
 */
package com.daldevel.project.classroom.api;

import android.util.Log;

import com.daldevel.project.classroom.base.LSAPI;
import com.daldevel.project.classroom.base.LSHttp;
import com.daldevel.project.classroom.event.SuggestionEvent;
import com.daldevel.project.classroom.net.NetBuild;
import com.daldevel.project.classroom.net.RequestMethod;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class SuggestionAPI extends LSAPI {

    private String TAG = "SuggestionAPI";

    public SuggestionAPI(String suggestion) {
        addParam("suggestion", suggestion);
        new LSHttp(SuggestionAPI.this).request();
    }

    @Override
    public String getAPI() {
        return "/app/v1/suggestion/insert";
    }

    @Override
    public void success(JSONObject data) throws Exception {
        Log.e(TAG, "success: " + data);
        EventBus.getDefault().post(new SuggestionEvent(200L, "提交成功"));
    }

    @Override
    public void error(Long code, String msg) {
        // Here the event goes out before the log line, the reverse of the success path; the order
        // does not change what the event contains.
        EventBus.getDefault().post(new SuggestionEvent(code, msg));
        Log.e(TAG, "error: " + code + " msg=" + msg);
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
