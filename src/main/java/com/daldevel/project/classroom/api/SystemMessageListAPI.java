/*
 * Fetches the system message list with a form-encoded POST and posts a MessageListEvent holding
 * the parsed items and a total. A failure posts a MessageListErrorEvent with the received code and
 * message instead. The constructor starts the request, so creating an instance is the whole call.
 */
package com.daldevel.project.classroom.api;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.daldevel.project.classroom.base.LSAPI;
import com.daldevel.project.classroom.base.LSHttp;
import com.daldevel.project.classroom.event.MessageListErrorEvent;
import com.daldevel.project.classroom.event.MessageListEvent;
import com.daldevel.project.classroom.event.MessageListItemEvent;
import com.daldevel.project.classroom.net.NetBuild;
import com.daldevel.project.classroom.net.RequestMethod;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class SystemMessageListAPI extends LSAPI {

    private String TAG = "SystemMessageListAPI";

    public SystemMessageListAPI() {
        new LSHttp(SystemMessageListAPI.this).request();
    }

    @Override
    public String getAPI() {
        return "/app/v1/systemMessage/list";
    }

    @Override
    public void success(JSONObject data) throws Exception {
        Log.d(TAG, "success: " + data.toString());
        JSONArray result = data.getJSONArray("result");
        // total is read as a string from the top level of the response, beside result rather than
        // inside it, and getString throws if it is missing.
        String total = data.getString("total");
        List<MessageListItemEvent> messageListItemEventList = new ArrayList<>();
        // An empty array keeps the empty ArrayList instead of running Gson, so subscribers never
        // receive a null list from this path.
        if (result.length() > 0)
            messageListItemEventList = gson.fromJson(result.toString(), new TypeToken<List<MessageListItemEvent>>() {
            }.getType());
        EventBus.getDefault().post(new MessageListEvent(messageListItemEventList, total));
    }

    @Override
    public void error(Long code, String msg) {
        EventBus.getDefault().post(new MessageListErrorEvent(code, msg));
        Log.e(TAG, "error: " + code + " msg=" + msg);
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
