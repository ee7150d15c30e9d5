/*
 * Loads the user's course orders for a search time and posts them, with the server's total, as a
 * CourseOrderListEvent, or as a CourseOrderErrorEvent on failure. Items are mapped from the result
 * array to CourseOrderItemEvent by the gson instance inherited from LSAPI.
 */
package com.daldevel.project.classroom.api;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.daldevel.project.classroom.base.LSAPI;
import com.daldevel.project.classroom.base.LSHttp;
import com.daldevel.project.classroom.event.CourseOrderErrorEvent;
import com.daldevel.project.classroom.event.CourseOrderItemEvent;
import com.daldevel.project.classroom.event.CourseOrderListEvent;
import com.daldevel.project.classroom.net.NetBuild;
import com.daldevel.project.classroom.net.RequestMethod;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class CourseOrderListAPI extends LSAPI {
    private String TAG = "CourseOrderListAPI";

    public CourseOrderListAPI(String searchTime) {
        addParam("searchTime", searchTime);
        LSHttp ls = new LSHttp(this);
        ls.request();
    }

    @Override
    public String getAPI() {
        return "/app/v1/courseOrder/list";
    }

    @Override
    public void success(JSONObject jsonObject) throws Exception {
        Log.e(TAG, "success: " + jsonObject);
        // result must be an array and total must be present. Otherwise a JSONException leaves
        // success and no event is posted.
        JSONArray result = jsonObject.getJSONArray("result");
        String total = jsonObject.getString("total");
        List<CourseOrderItemEvent> courseOrderItemEventList = new ArrayList<>();
        // For an empty array the pre-built empty ArrayList is posted, so subscribers get a list of
        // size zero, not null. The TypeToken keeps the element type for Gson.
        if (result.length() > 0) {
            courseOrderItemEventList = gson.fromJson(result.toString(), new TypeToken<List<CourseOrderItemEvent>>() {}.getType());
        }
        EventBus.getDefault().post(new CourseOrderListEvent(courseOrderItemEventList,total));
    }

    @Override
    public void error(Long code, String msg) {
        Log.e(TAG, "error: " + code + " msg=" + msg);
        EventBus.getDefault().post(new CourseOrderErrorEvent(code, msg));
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
