/*
 * Loads the short list of common questions, optionally filtered by a search string, and posts it
 * as a CustomQuestionListLessEvent. Failures post CustomQuestionErrorEvent, the same type used by
 * the question detail and the longer list requests. A subscriber therefore cannot tell from the
 * event type which request failed.
 */
package com.daldevel.project.classroom.api;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.daldevel.project.classroom.base.LSAPI;
import com.daldevel.project.classroom.base.LSHttp;
import com.daldevel.project.classroom.event.CustomQuestionErrorEvent;
import com.daldevel.project.classroom.event.CustomQuestionItemEvent;
import com.daldevel.project.classroom.event.CustomQuestionListLessEvent;
import com.daldevel.project.classroom.net.NetBuild;
import com.daldevel.project.classroom.net.RequestMethod;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 常见问题列表
 */

public class CustomQuestionListLessAPI extends LSAPI {
    private String TAG = "CustomQuestionListLessAPI";

    /**
     * Sends the request with no searchStr parameter at all.
     */
    public CustomQuestionListLessAPI() {
        LSHttp ls = new LSHttp(this);
        ls.request();
    }

    public CustomQuestionListLessAPI(String searchStr) {
        addParam("searchStr",searchStr);
        LSHttp ls = new LSHttp(this);
        ls.request();
    }

    @Override
    public String getAPI() {
        return "/app/v1/customQuestion/less";
    }

    @Override
    public void success(JSONObject jsonObject) throws Exception {
        Log.e(TAG, "success: " + jsonObject);
        // A missing result array throws and posts nothing. An empty array posts an empty list, not
        // null, and a non-empty one is mapped to CustomQuestionItemEvent by the inherited gson
        // instance, with the TypeToken keeping the element type.
        JSONArray result = jsonObject.getJSONArray("result");
        List<CustomQuestionItemEvent> customQuestionListLessEventList = new ArrayList<>();
        if (result.length() > 0) {
            customQuestionListLessEventList = gson.fromJson(result.toString(), new TypeToken<List<CustomQuestionItemEvent>>() {}.getType());
        }
        EventBus.getDefault().post(new CustomQuestionListLessEvent(customQuestionListLessEventList));
    }

    @Override
    public void error(Long code, String msg) {
        Log.e(TAG, "error: " + code + " msg=" + msg);
        EventBus.getDefault().post(new CustomQuestionErrorEvent(code, msg));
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
