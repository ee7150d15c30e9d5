/*
 * Loads one frequently asked question by id and posts its id, title, like count, like flag and
 * answer as a CustomQuestionEvent, or a CustomQuestionErrorEvent on failure. Each field is copied
 * only when its key exists, so absent keys arrive as null.
 */
package com.daldevel.project.classroom.api;

import android.util.Log;

import com.daldevel.project.classroom.base.LSAPI;
import com.daldevel.project.classroom.base.LSHttp;
import com.daldevel.project.classroom.event.CustomQuestionErrorEvent;
import com.daldevel.project.classroom.event.CustomQuestionEvent;
import com.daldevel.project.classroom.net.NetBuild;
import com.daldevel.project.classroom.net.RequestMethod;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 常见问题详情
 */

public class CustomQuestionFindAPI extends LSAPI {
    private String TAG = "CustomQuestionFindAPI";

    public CustomQuestionFindAPI(Long id) {
        addParam("id", id);
        LSHttp ls = new LSHttp(this);
        ls.request();
    }

    @Override
    public String getAPI() {
        return "/app/v1/customQuestion/find";
    }

    @Override
    public void success(JSONObject jsonObject) throws Exception {
        Log.e(TAG, "success: " + jsonObject);
        // A missing result object throws and posts nothing, while an empty {} posts an event whose
        // fields are all null.
        JSONObject result = jsonObject.getJSONObject("result");
        Long id = null;
        String title = null;
        Integer likeCount = null;
        Boolean hasLike = null;
        String answer = null;
        if (result.length() > 0) {
            if (result.has("id")) {
                id = result.getLong("id");
            }
            if (result.has("title")) {
                title = result.getString("title");
            }
            if (result.has("likeCount")) {
                // getInt and getBoolean coerce compatible values, so a likeCount of "12" gives 12
                // and a hasLike of "true" gives true. Values that cannot be coerced throw, and no
                // event is posted.
                likeCount = result.getInt("likeCount");
            }
            if (result.has("hasLike")) {
                hasLike = result.getBoolean("hasLike");
            }
            if (result.has("answer")) {
                answer = result.getString("answer");
            }
        }
        // likeCount and hasLike are boxed and may be null, so subscribers must check them before
        // unboxing.
        CustomQuestionEvent customQuestionEvent = new CustomQuestionEvent(id, title, likeCount, hasLike, answer);
        EventBus.getDefault().post(customQuestionEvent);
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
