/*
 * Sends a user profile update (id, avatar, email, invite code, password) as a POST form as soon as
 * the object is constructed, and reports the outcome through EventBus. Success and failure both
 * arrive as a UserUpdateEvent, so subscribers tell them apart by its code: 200 for success,
 * otherwise the code that LSHttp or LSAPI passed to error.
 */
package com.daldevel.project.classroom.api;

import android.util.Log;

import com.daldevel.project.classroom.base.LSAPI;
import com.daldevel.project.classroom.base.LSHttp;
import com.daldevel.project.classroom.event.UserUpdateEvent;
import com.daldevel.project.classroom.net.NetBuild;
import com.daldevel.project.classroom.net.RequestMethod;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class UserUpdateAPI extends LSAPI{
    public UserUpdateAPI(String id,String avatar, String email, String inviteCode, String password) {
        addParam("id", id);
        addParam("avatar", avatar);
        addParam("email", email);
        addParam("inviteCode", inviteCode);
        addParam("password", password);
        new LSHttp(this).request();
    }

    private static final String TAG = "UserUpdateAPI";

    @Override
    public String getAPI() {
        return "/app/v1/user/update";
    }

    @Override
    public void success(JSONObject data) throws Exception {
        Log.e(TAG, "success: "+data );
        // The response data is only logged; the event carries a fixed 200 code and a fixed
        // message.
        EventBus.getDefault().post(new UserUpdateEvent(200L,"成功"));
    }

    @Override
    public void error(Long code, String msg) {
        Log.e(TAG, "error: "+code+" msg="+msg );
        EventBus.getDefault().post(new UserUpdateEvent(code,msg));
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
