/*
 * Fetches either the running or the ended schedule list, depending on the type passed in. It posts
 * one ScheduleListEvent tagged with that same type, so subscribers can tell the two lists apart.
 * The type field both picks the endpoint path in getAPI and is copied into the event, so it must
 * be set before the constructor starts the request.
 */
package com.daldevel.project.classroom.api;

import android.util.Log;

import com.daldevel.project.classroom.base.LSAPI;
import com.daldevel.project.classroom.base.LSHttp;
import com.daldevel.project.classroom.event.CourseDetailsEvent;
import com.daldevel.project.classroom.event.ScheduleListEvent;
import com.daldevel.project.classroom.net.NetBuild;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 这个是获取正在进行和已结束的课表
 */

public class ScheduleAPI extends LSAPI {
    private String TAG = "ScheduleAPI";
    int type = 0; //0表示获取正在进行的课表  1表示已经结束的课表

    public ScheduleAPI(int type) {
        this.type = type;
        new LSHttp(ScheduleAPI.this).request();
    }

    @Override
    public String getAPI() {
        // Any value other than 0, not just 1, selects the ended-schedule path; for example, type 2
        // also requests /app/v1/schedule/end.
        return type == 0 ? "/app/v1/schedule/running" : "/app/v1/schedule/end";
    }


    @Override
    public void success(JSONObject data) throws Exception {
        Log.d(TAG, "success: " + data);
        JSONArray jsonArray = data.getJSONArray("result");
        List<CourseDetailsEvent> courseDetailsEventList = new ArrayList<>();
        // Each array element becomes one CourseDetailsEvent, in order. A key missing from an
        // element leaves its setter uncalled, so that field keeps whatever default
        // CourseDetailsEvent gives it. An empty result array still posts an event with an empty
        // list.
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            CourseDetailsEvent courseDetailsEvent = new CourseDetailsEvent();
            if (jsonObject.has("name"))
                courseDetailsEvent.setName(jsonObject.getString("name"));
            if (jsonObject.has("schedule"))
                courseDetailsEvent.setSchedule(jsonObject.getString("schedule"));
            if (jsonObject.has("wholeAddress"))
                courseDetailsEvent.setWholeAddress(jsonObject.getString("wholeAddress"));
            if (jsonObject.has("pics"))
                courseDetailsEvent.setPics(jsonObject.getString("pics"));
            courseDetailsEventList.add(courseDetailsEvent);
        }
        ScheduleListEvent event = new ScheduleListEvent(courseDetailsEventList, type);
        EventBus.getDefault().post(event);
    }

    @Override
    public void error(Long code, String msg) {
        //此接口不做网络错误处理
    }

    @Override
    public int setRequestType() {
        return NetBuild.FORM_DATA;
    }
}
