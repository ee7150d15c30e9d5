/*
 * Requests the reward record list for a given appRewardTime with a form-encoded POST that the
 * constructor starts. The response becomes one RewardRecordListEvent holding the invite count, the
 * nominate code and the parsed reward items, and a failure becomes a RewardRecordListErrorEvent.
 * Both events go out on the default EventBus, so callers get results only by subscribing, not from
 * the constructor.
 */
package com.daldevel.project.classroom.api;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.daldevel.project.classroom.base.LSAPI;
import com.daldevel.project.classroom.base.LSHttp;
import com.daldevel.project.classroom.event.RewardListItemEvent;
import com.daldevel.project.classroom.event.RewardRecordListErrorEvent;
import com.daldevel.project.classroom.event.RewardRecordListEvent;
import com.daldevel.project.classroom.net.NetBuild;
import com.daldevel.project.classroom.net.RequestMethod;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class RewardRecordListAPI extends LSAPI {

    private String TAG = "RewardRecordListAPI";

    public RewardRecordListAPI(String appRewardTime) {
        addParam("appRewardTime", appRewardTime);
        new LSHttp(this).request();
    }

    @Override
    public String getAPI() {
        return "/app/v1/rewardRecord/list";
    }

    @Override
    public void success(JSONObject data) throws Exception {
        Log.e(TAG, "success: " + data);
        // The result key must hold a JSON object; if it is absent or not an object, getJSONObject
        // throws before any event is posted.
        JSONObject jsonObject = data.getJSONObject("result");
        //返回数据
        String inviteCount = null;
        String nominateCode = null;
        JSONArray rewardRecordList = null;
        List<RewardListItemEvent> rewardListItemEventList = new ArrayList<>();
        // An empty result object skips all parsing, so the event carries null for both strings and
        // an empty list rather than a null list.
        if (jsonObject.length() > 0) {
            if (jsonObject.has("inviteCount")) {
                inviteCount = jsonObject.getString("inviteCount");
            }
            if (jsonObject.has("nominateCode")) {
                nominateCode = jsonObject.getString("nominateCode");
            }
            if (jsonObject.has("rewardRecordList")) {
                rewardRecordList = jsonObject.getJSONArray("rewardRecordList");
            }

            //开始解析列表内容
            if (rewardRecordList != null && rewardRecordList.length() > 0) {
                // Gson needs the TypeToken to recover the element type List<RewardListItemEvent>,
                // which erasure would otherwise lose. The array is turned back into a string
                // because Gson parses text, not org.json objects.
                rewardListItemEventList = gson.fromJson(rewardRecordList.toString(), new TypeToken<List<RewardListItemEvent>>() {
                }.getType());
            }
        }
        EventBus.getDefault().post(new RewardRecordListEvent(inviteCount, nominateCode, rewardListItemEventList));
    }

    @Override
    public void error(Long code, String msg) {
        Log.d(TAG, "error: " + code + " msg=" + msg);
        EventBus.getDefault().post(new RewardRecordListErrorEvent(code, msg));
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
