/*
 * Fetches one course by id with a POST form request fired from the constructor. Its fields are
 * republished as a CourseDetailsEvent on the default EventBus, or a CourseDetailsErrorEvent on
 * failure. Each field is copied only if its key is present, so absent keys reach subscribers as
 * null rather than failing the parse.
 */
package com.daldevel.project.classroom.api;

import android.util.Log;

import com.daldevel.project.classroom.base.LSAPI;
import com.daldevel.project.classroom.base.LSHttp;
import com.daldevel.project.classroom.event.CourseDetailsErrorEvent;
import com.daldevel.project.classroom.event.CourseDetailsEvent;
import com.daldevel.project.classroom.net.NetBuild;
import com.daldevel.project.classroom.net.RequestMethod;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class CourseDetailAPI extends LSAPI {
    private String TAG = "CourseDetailAPI";

    public CourseDetailAPI(String id) {
        addParam("id", id);
        LSHttp ls = new LSHttp(this);
        ls.request();
    }


    @Override
    public String getAPI() {
        return "/app/v1/course/find";
    }

    @Override
    public void success(JSONObject jsonObject) throws Exception {
        Log.d(TAG, "success: " + jsonObject);
        // getJSONObject throws JSONException when result is missing or is not an object. The
        // exception leaves success and no event is posted.
        JSONObject result = jsonObject.getJSONObject("result");
        String name = null;
        String id = null;
        String schedule = null;
        String address = null;
        String limitCount = null;
        String enrolledCount = null;
        String cost = null;
        String introduce = null;
        String wholeAddress = null;
        String pics = null;
        Boolean inShopping = null;
        if (result != null) {
            if (result.has("name")) {
                name = result.getString("name");
            }
            if (result.has("id")) {
                id = result.getString("id");
            }
            if (result.has("schedule")) {
                schedule = result.getString("schedule");
            }
            if (result.has("address")) {
                address = result.getString("address");
            }
            // Numeric fields such as limitCount, enrolledCount and cost are read with getString,
            // which coerces a number to its text, so 30 becomes "30".
            if (result.has("limitCount")) {
                limitCount = result.getString("limitCount");
            }
            if (result.has("enrolledCount")) {
                enrolledCount = result.getString("enrolledCount");
            }
            if (result.has("cost")) {
                cost = result.getString("cost");
            }
            if (result.has("introduce")) {
                introduce = result.getString("introduce");
            }
            if (result.has("wholeAddress")) {
                wholeAddress = result.getString("wholeAddress");
            }
            if (result.has("pics")) {
                pics = result.getString("pics");
            }
            // The response key is inShoppingCar. When it is absent, inShopping stays null, so
            // subscribers must check for null rather than unboxing it directly.
            if (result.has("inShoppingCar")) {
                inShopping = result.getBoolean("inShoppingCar");
            }
        }
        // Arguments follow CourseDetailsEvent's constructor order, with limitCount first and id
        // before name, not the order in which the fields are read.
        CourseDetailsEvent courseDetailsEvent = new CourseDetailsEvent(limitCount, id, name, schedule, address, enrolledCount, cost, introduce, wholeAddress, pics, inShopping);

        EventBus.getDefault().post(courseDetailsEvent);
    }

    @Override
    public void error(Long code, String msg) {
        Log.e(TAG, "error: " + code + " msg=" + msg);
        EventBus.getDefault().post(new CourseDetailsErrorEvent(code, msg));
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
