/*
 * Logs a user in with zone code, mobile number and password sent as a form-data POST, then
 * flattens the response into a LoginEvent. success takes "accessToken" from the "result" object
 * and the profile fields from its nested "userInfo" object. Any field whose key is absent is left
 * null, and all thirteen values are posted at once. error posts LoginErrorEvent with the server's
 * code and message. LoginBySMSAPI posts the same two event types, so one pair of handlers serves
 * both login paths.
 */
package com.daldevel.project.classroom.api;

import android.util.Log;

import com.daldevel.project.classroom.base.LSAPI;
import com.daldevel.project.classroom.base.LSHttp;
import com.daldevel.project.classroom.event.LoginErrorEvent;
import com.daldevel.project.classroom.event.LoginEvent;
import com.daldevel.project.classroom.net.NetBuild;
import com.daldevel.project.classroom.net.RequestMethod;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class LoginByPasswordAPI extends LSAPI {
    private String TAG="LoginByPasswordAPI";
    public LoginByPasswordAPI(String zoneCode,String mobile,String password){
        super();
        addParam("zoneCode",zoneCode);
        addParam("mobile",mobile);
        addParam("password",password);
        // The request starts only after the three credentials are added.
        new LSHttp(this).request();
    }
    @Override
    public String getAPI() {
        return "/app/v1/login/loginByPw";
    }

    @Override
    public void success(JSONObject jsonObject) throws Exception {
        Log.d(TAG, "success" );
        // getJSONObject throws JSONException when "result" is missing or not an object; success
        // stops there and no LoginEvent is posted.
        JSONObject result = jsonObject.getJSONObject("result");
        // Every field starts as null and is replaced only if its key exists, e.g. a response with
        // no "email" yields a LoginEvent whose email is null.
        String createTime=null;
        String updateTime=null;
        String id=null;
        String name=null;
        String zoneCode=null;
        String mobile=null;
        String nominateCode=null;
        String vipId=null;
        String money=null;
        String lName=null;
        String avatar=null;
        String email=null;
        String accessToken=null;
        if (result!=null){
            // A missing token does not stop the login; the event is still posted with accessToken
            // null.
            if (result.has("accessToken"))
                accessToken=result.getString("accessToken");
            // Unlike the individual fields, "userInfo" has no has() guard, so its absence throws
            // before anything is posted.
            JSONObject userInfo = result.getJSONObject("userInfo");
            if (userInfo!=null){
                if (userInfo.has("createTime"))
                    createTime=userInfo.getString("createTime");
                if (userInfo.has("updateTime"))
                    updateTime=userInfo.getString("updateTime");
                if (userInfo.has("id"))
                    id=userInfo.getString("id");
                if (userInfo.has("name"))
                    name=userInfo.getString("name");
                if (userInfo.has("zoneCode"))
                    zoneCode=userInfo.getString("zoneCode");
                if (userInfo.has("mobile"))
                    mobile=userInfo.getString("mobile");
                if (userInfo.has("nominateCode"))
                    nominateCode=userInfo.getString("nominateCode");
                if (userInfo.has("vipId"))
                    vipId=userInfo.getString("vipId");
                if (userInfo.has("money"))
                    money=userInfo.getString("money");
                userInfo.getString("status");
                if (userInfo.has("lName"))
                    lName=userInfo.getString("lName");
                if (userInfo.has("avatar"))
                    avatar=userInfo.getString("avatar");
                if (userInfo.has("email"))
                    email=userInfo.getString("email");

            }
        }
        // The arguments follow LoginEvent's parameter order, not the order they were read (avatar
        // comes right after name, email after mobile). Any change to that constructor must be
        // matched here and in LoginBySMSAPI.
        EventBus.getDefault().post(new LoginEvent(createTime,updateTime,id,name,avatar,zoneCode,mobile,email,nominateCode,vipId,money,lName,accessToken));

    }

    @Override
    public void error(Long code, String msg) {
        Log.d(TAG, "error: "+code+" msg="+msg);
        EventBus.getDefault().post(new LoginErrorEvent(code,msg));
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
