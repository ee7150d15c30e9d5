/*
 * Loads one course order by id and flattens it into a CourseOrderEvent posted on the default
 * EventBus, including the order's courses as CourseDetailsEvent entries. Order fields absent from
 * the response stay null, while absent course fields become "-". Failures are posted as
 * ShoppingCartOrderErrorEvent rather than a course order error type, so a screen showing this
 * order must subscribe to that event to see errors.
 */
package com.daldevel.project.classroom.api;

import android.util.Log;

import com.daldevel.project.classroom.base.LSAPI;
import com.daldevel.project.classroom.base.LSHttp;
import com.daldevel.project.classroom.event.CourseDetailsEvent;
import com.daldevel.project.classroom.event.CourseOrderEvent;
import com.daldevel.project.classroom.event.ShoppingCartOrderErrorEvent;
import com.daldevel.project.classroom.net.NetBuild;
import com.daldevel.project.classroom.net.RequestMethod;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class CourseOrderFindAPI extends LSAPI {
    private String TAG = "CourseOrderFindAPI";

    public CourseOrderFindAPI(Long id) {
        // The id is added as a Long before request() sends it, and the request goes out from
        // inside the constructor.
        addParam("id", id);
        LSHttp ls = new LSHttp(this);
        ls.request();
    }

    @Override
    public String getAPI() {
        return "/app/v1/courseOrder/findCourseOrder";
    }

    @Override
    public void success(JSONObject jsonObject) throws Exception {
        Log.e(TAG, "success: " + jsonObject);
        // A missing or non-object result makes getJSONObject throw, so no event is posted. An
        // empty object {} instead gives a CourseOrderEvent with every field null and an empty
        // course list.
        JSONObject result = jsonObject.getJSONObject("result");
        Long id = null;
        String orderCode = null;
        String userName = null;
        String userMobile = null;
        String userEmail = null;
        String userRemark = null;
        Float discount = null;
        String kickback = null;
        String realCost = null;
        String remain = null;
        String needPaid = null;
        String paidStatus = null;
        String courseCost = null;
        List<CourseDetailsEvent> courseDetailsEventList = new ArrayList<>();
        if (result.length() > 0) {
            if (result.has("id")) {
                id = result.getLong("id");
            }
            if (result.has("orderCode")) {
                orderCode = result.getString("orderCode");
            }
            if (result.has("userName")) {
                userName = result.getString("userName");
            }
            if (result.has("userMobile")) {
                userMobile = result.getString("userMobile");
            }
            if (result.has("userEmail")) {
                userEmail = result.getString("userEmail");
            }
            if (result.has("userRemark")) {
                userRemark = result.getString("userRemark");
            }
            // discount is read as a double and narrowed to float, so 0.85 becomes 0.85f, with
            // float rounding for values that need more precision.
            if (result.has("discount")) {
                discount = (float) result.getDouble("discount");
            }
            // kickback, realCost, remain, needPaid, paidStatus and courseCost all go through
            // getString, which turns a number such as 120.5 into the string "120.5".
            if (result.has("kickback")) {
                kickback = result.getString("kickback");
            }
            if (result.has("realCost")) {
                realCost = result.getString("realCost");
            }
            if (result.has("remain")) {
                remain = result.getString("remain");
            }
            if (result.has("needPaid")) {
                needPaid = result.getString("needPaid");
            }
            if (result.has("paidStatus")) {
                paidStatus = result.getString("paidStatus");
            }
            if (result.has("courseCost")) {
                courseCost = result.getString("courseCost");
            }
            // Without a courseList key the list stays empty. With one, every entry must be a JSON
            // object, or getJSONObject throws partway through and nothing is posted.
            if (result.has("courseList")) {
                JSONArray courseList = result.getJSONArray("courseList");
                for (int i = 0; i < courseList.length(); i++) {
                    JSONObject courseJson = courseList.getJSONObject(i);
                    String name;
                    if (courseJson.has("name")) {
                        name = courseJson.getString("name");
                    } else {
                        // A missing name becomes "-" rather than null. Schedule, wholeAddress and
                        // cost below use the same default, so a course entry built here never
                        // carries null text.
                        name = "-";
                    }
                    String schedule;
                    if (courseJson.has("schedule")) {
                        schedule = courseJson.getString("schedule");
                    } else {
                        schedule = "-";
                    }
                    String wholeAddress;
                    if (courseJson.has("wholeAddress")) {
                        wholeAddress = courseJson.getString("wholeAddress");
                    } else {
                        wholeAddress = "-";
                    }
                    String cost;
                    if (courseJson.has("cost")) {
                        cost = courseJson.getString("cost");
                    } else {
                        cost = "-";
                    }
                    // The four-argument CourseDetailsEvent constructor receives only name,
                    // schedule, wholeAddress and cost from each entry.
                    CourseDetailsEvent courseDetailsEvent = new CourseDetailsEvent( name, schedule, wholeAddress, cost);
                    courseDetailsEventList.add(courseDetailsEvent);
                }

            }
        }
        // Argument order must match CourseOrderEvent's constructor, with the course list placed
        // before courseCost.
        CourseOrderEvent courseOrderEvent = new CourseOrderEvent(id, orderCode, userName, userMobile, userEmail, userRemark, discount, kickback, realCost, remain, needPaid,paidStatus,courseDetailsEventList,courseCost);
        EventBus.getDefault().post(courseOrderEvent);
    }

    @Override
    public void error(Long code, String msg) {
        Log.e(TAG, "error: " + code + " msg=" + msg);
        EventBus.getDefault().post(new ShoppingCartOrderErrorEvent(code, msg));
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
