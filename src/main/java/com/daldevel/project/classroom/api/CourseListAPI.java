/*
 * Loads the course list for a search date and posts it, with the server's total count, as a
 * CourseListEvent, or as a CourseListErrorEvent on failure. The result array is mapped to
 * CourseItemEvent objects by the gson instance inherited from LSAPI.
 */
package com.daldevel.project.classroom.api;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.daldevel.project.classroom.base.LSAPI;
import com.daldevel.project.classroom.base.LSHttp;
import com.daldevel.project.classroom.event.CourseItemEvent;
import com.daldevel.project.classroom.event.CourseListErrorEvent;
import com.daldevel.project.classroom.event.CourseListEvent;
import com.daldevel.project.classroom.net.NetBuild;
import com.daldevel.project.classroom.net.RequestMethod;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class CourseListAPI extends LSAPI {
    private String TAG = "CourseListAPI";

    public CourseListAPI(String appSearchDate) {
        addParam("appSearchDate", appSearchDate);
        Log.e(TAG, "appSearchDate=: "+appSearchDate );
        LSHttp ls = new LSHttp(this);
        ls.request();
    }

    @Override
    public String getAPI() {
        return "/app/v1/course/list";
    }

    @Override
    public void success(JSONObject jsonObject) throws Exception {
        Log.e(TAG, "success: " + jsonObject);
        // Both result and total are required. If either is missing, getJSONArray or getString
        // throws and nothing is posted.
        JSONArray result = jsonObject.getJSONArray("result");
        String total = jsonObject.getString("total");
        List<CourseItemEvent> courseItemEventList = new ArrayList<>();
        // An empty array skips Gson and posts the pre-built empty ArrayList, so subscribers get an
        // empty list in that case rather than null.
        if (result.length() > 0) {
            // The anonymous TypeToken subclass keeps the generic element type, which Gson needs to
            // build CourseItemEvent objects instead of generic maps.
            courseItemEventList = gson.fromJson(result.toString(), new TypeToken<List<CourseItemEvent>>() {}.getType());

        }
        EventBus.getDefault().post(new CourseListEvent(courseItemEventList,total));
    }

    @Override
    public void error(Long code, String msg) {
        Log.e(TAG, "error: " + code + " msg=" + msg);
        EventBus.getDefault().post(new CourseListErrorEvent(code, msg));
    }


    @Override
    public int setRequestType() {
        return NetBuild.FORM_DATA;
    }

    @Override
    public RequestMethod getMethod() {
        return RequestMethod.POST;
    }
}
