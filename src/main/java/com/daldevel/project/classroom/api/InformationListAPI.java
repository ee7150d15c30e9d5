/*
 * Loads the information list with a parameterless form-data POST. success takes the "result" array
 * and the "total" string from the response. It converts the array to InformationItemEvent objects
 * with the inherited gson and posts both in an InformationListEvent. error forwards the server's
 * code and message in an InformationListErrorEvent.
 */
package com.daldevel.project.classroom.api;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.daldevel.project.classroom.base.LSAPI;
import com.daldevel.project.classroom.base.LSHttp;
import com.daldevel.project.classroom.event.InformationItemEvent;
import com.daldevel.project.classroom.event.InformationListErrorEvent;
import com.daldevel.project.classroom.event.InformationListEvent;
import com.daldevel.project.classroom.net.NetBuild;
import com.daldevel.project.classroom.net.RequestMethod;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class InformationListAPI extends LSAPI {
    private String TAG = "InformationListAPI";
    public InformationListAPI() {
        super();
        new LSHttp(this).request();
    }

    @Override
    public String getAPI() {
        return "/app/v1/information/list";
    }

    @Override
    public void success(JSONObject jsonObject) throws Exception {
        // Both keys are required: org.json throws JSONException if "result" is not an array or
        // "total" is absent, and then no event is posted. getString also turns a numeric total
        // into text, e.g. 12 becomes "12".
        JSONArray result = jsonObject.getJSONArray("result");
        String total = jsonObject.getString("total");
        List<InformationItemEvent> list=new ArrayList<>();
        // Gson runs only for a non-empty array. "[]" leaves the preset empty ArrayList, so
        // list.size() in the log below has a list to work on and the posted list is not null.
        if(result.length()>0){
            // The TypeToken subclass carries the generic element type at runtime, which Gson needs
            // to build InformationItemEvent instances.
            Type listType = new TypeToken<List<InformationItemEvent>>() {
            }.getType();
            list = gson.fromJson(result.toString(), listType);
        }
        Log.e(TAG, "success: "+jsonObject+"\n "+list.size() );
        EventBus.getDefault().post(new InformationListEvent(list,total));
    }

    @Override
    public void error(Long code, String msg) {
        Log.e(TAG, "error: "+code+" msg="+msg );
        EventBus.getDefault().post(new InformationListErrorEvent(code,msg));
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
