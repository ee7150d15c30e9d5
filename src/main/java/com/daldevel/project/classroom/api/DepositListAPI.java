/*
 * Fetches the deposit list with a parameterless form-data POST and turns the response into a
 * DepositListEvent. success reads the "result" array and the "total" value. It maps each array
 * element to a DepositListItemEvent with the inherited gson instance and posts the list together
 * with the total. error posts DepositListErrorEvent with the server's code and message.
 */
package com.daldevel.project.classroom.api;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.daldevel.project.classroom.base.LSAPI;
import com.daldevel.project.classroom.base.LSHttp;
import com.daldevel.project.classroom.event.DepositListErrorEvent;
import com.daldevel.project.classroom.event.DepositListEvent;
import com.daldevel.project.classroom.event.DepositListItemEvent;
import com.daldevel.project.classroom.net.NetBuild;
import com.daldevel.project.classroom.net.RequestMethod;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class DepositListAPI extends LSAPI {
    private String TAG="DepositListAPI";
    public DepositListAPI(){
        super();
        // The request starts during construction; no parameters are added first.
        new LSHttp(this).request();
    }
    @Override
    public String getAPI() {
        return "/app/v1/deposit/list";
    }

    @Override
    public void success(JSONObject data) throws Exception {
        Log.d(TAG, "success: "+data );
        // getJSONArray and getString throw JSONException when the key is missing, so a response
        // without "result" or "total" ends success before anything is posted.
        JSONArray result = data.getJSONArray("result");
        String total = data.getString("total");
        List<DepositListItemEvent> items=new ArrayList<>();
        // On an empty array Gson is skipped and the preset empty ArrayList is posted, so an empty
        // result reaches subscribers as an empty list rather than null.
        if (result.length()>0){
            // The anonymous TypeToken subclass keeps the element type List<DepositListItemEvent>
            // at runtime, which erasure would otherwise lose, so Gson builds typed items.
            Type listType=new TypeToken<List<DepositListItemEvent>>(){}.getType();
            items=gson.fromJson(result.toString(),listType);
        }
        EventBus.getDefault().post(new DepositListEvent(items,total));
    }

    @Override
    public void error(Long code, String msg) {
        Log.d(TAG, "error: "+code+" msg="+msg);
        EventBus.getDefault().post(new DepositListErrorEvent(code,msg));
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
