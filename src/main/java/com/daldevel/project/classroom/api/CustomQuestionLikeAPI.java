/*
 * Sends a like for one question id and posts a CustomQuestionLikeEvent for either outcome. On
 * success the event carries the text "+1" with code 200, and on error it carries the server
 * message with its code, so subscribers branch on the code. The response body is only logged.
 */
package com.daldevel.project.classroom.api;

import android.util.Log;

import com.daldevel.project.classroom.base.LSAPI;
import com.daldevel.project.classroom.base.LSHttp;
import com.daldevel.project.classroom.event.CustomQuestionLikeEvent;
import com.daldevel.project.classroom.net.NetBuild;
import com.daldevel.project.classroom.net.RequestMethod;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 点赞
 */

public class CustomQuestionLikeAPI extends LSAPI {
    private String TAG = "CustomQuestionLikeAPI";

    public CustomQuestionLikeAPI(Long id) {
        addParam("id", id);
        LSHttp ls = new LSHttp(this);
        ls.request();
    }

    @Override
    public String getAPI() {
        return "/app/v1/customQuestion/like";
    }

    @Override
    public void success(JSONObject jsonObject) throws Exception {
        Log.e(TAG, "success: " + jsonObject);
        CustomQuestionLikeEvent customQuestionLikeEvent = new CustomQuestionLikeEvent("+1", 200L);
        EventBus.getDefault().post(customQuestionLikeEvent);
    }

    @Override
    public void error(Long code, String msg) {
        Log.d(TAG, "error: " + code + " msg=" + msg);
        // The message comes before the code in this event's constructor, unlike the code-first
        // order of the other events posted by these requests.
        CustomQuestionLikeEvent customQuestionLikeEvent = new CustomQuestionLikeEvent(msg, code);
        EventBus.getDefault().post(customQuestionLikeEvent);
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
