/*
 * Fetches the current user record with a form-encoded POST and posts it in one of two shapes,
 * chosen by the type given to the constructor. Type 1 produces a BalanceEvent with seven fields,
 * and any other type produces a MemberEvent that adds name and avatar. Errors follow the same
 * split into BalanceErrorEvent or MemberErrorEvent. type must be stored before the request starts,
 * because both callbacks read it.
 */
package com.daldevel.project.classroom.api;

import android.util.Log;

import com.daldevel.project.classroom.base.LSAPI;
import com.daldevel.project.classroom.base.LSHttp;
import com.daldevel.project.classroom.event.BalanceErrorEvent;
import com.daldevel.project.classroom.event.BalanceEvent;
import com.daldevel.project.classroom.event.MemberErrorEvent;
import com.daldevel.project.classroom.event.MemberEvent;
import com.daldevel.project.classroom.net.NetBuild;
import com.daldevel.project.classroom.net.RequestMethod;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class UserMemberAPI extends LSAPI {

    private String TAG = "UserMemberAPI";

    /**
     * The constructor always replaces this initial value of 1 with its argument, so the
     * initializer never decides the event type.
     */
    private int type = 1;

    public UserMemberAPI(int type) {
        this.type = type;
        new LSHttp(UserMemberAPI.this).request();
    }

    @Override
    public String getAPI() {
        return "/app/v1/user/find";
    }

    @Override
    public void success(JSONObject data) throws Exception {
        Log.e(TAG, "success: " + data);
        JSONObject jsonObject = data.getJSONObject("result");
        String money = null;
        String vipId = null;
        String status = null;
        String identityCard = null;
        String mobile = null;
        String lName = null;
        String ldiscount = null;
        String name = null;
        String avatar = null;
        // Every field is read as a string and stays null when its key is absent. An empty result
        // object leaves all nine null, and the event is still posted.
        if (jsonObject.length() > 0) {
            if (jsonObject.has("money")) {
                money = jsonObject.getString("money");
            }
            if (jsonObject.has("vipId")) {
                vipId = jsonObject.getString("vipId");
            }
            if (jsonObject.has("status")) {
                status = jsonObject.getString("status");
            }
            if (jsonObject.has("identityCard")) {
                identityCard = jsonObject.getString("identityCard");
            }
            if (jsonObject.has("mobile")) {
                mobile = jsonObject.getString("mobile");
            }
            if (jsonObject.has("lName")) {
                lName = jsonObject.getString("lName");
            }
            if (jsonObject.has("name")) {
                name = jsonObject.getString("name");
            }
            if (jsonObject.has("ldiscount")) {
                ldiscount = jsonObject.getString("ldiscount");
            }
            if (jsonObject.has("avatar")) {
                avatar = jsonObject.getString("avatar");
            }
        }
        // Only the exact value 1 selects the balance shape; for example, type 0 or type 2 both
        // post a MemberEvent carrying name and avatar.
        if (type == 1) {
            EventBus.getDefault().post(new BalanceEvent(money, vipId, status, identityCard, mobile, lName, ldiscount));
        } else {
            EventBus.getDefault().post(new MemberEvent(money, vipId, status, identityCard, mobile, lName, ldiscount, name, avatar));
        }
    }

    @Override
    public void error(Long code, String msg) {
        Log.e(TAG, "error: " + code + " msg=" + msg);
        // Errors use the same type test as success, so a subscriber only needs to listen for the
        // pair of events that matches the type it passed.
        if (type == 1) {
            EventBus.getDefault().post(new BalanceErrorEvent(code, msg));
        } else {
            EventBus.getDefault().post(new MemberErrorEvent(code, msg));
        }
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
