/*
 * Logs a user in with zone code, mobile number and captcha sent as form data in a POST, and turns
 * the response into the same LoginEvent the password login posts. success reads "accessToken" from
 * the "result" object and the profile values from "result.userInfo", keeping null for each absent
 * key, then posts one LoginEvent. error posts LoginErrorEvent with the server's code and message.
 * Parsing matches LoginByPasswordAPI field for field, except that this copy does not read
 * "status".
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

public class LoginBySMSAPI extends LSAPI {
    private String TAG="LoginBySMSAPI";
    public  LoginBySMSAPI(String zoneCode,String mobile,String captcha){
        super();
        addParam("zoneCode",zoneCode);
        addParam("mobile",mobile);
        addParam("captcha",captcha);
        // Fired last, once all three parameters are in place.
        new LSHttp(this).request();
    }
    @Override
    public String getAPI() {
        return "/app/v1/login/loginBySms";
    }

    @Override
    public void success(JSONObject jsonObject) throws Exception {
        Log.d(TAG, "success" );
        // A missing or non-object "result" makes getJSONObject throw JSONException, which ends
        // success with no event posted.
        JSONObject result = jsonObject.getJSONObject("result");
        // All thirteen locals default to null, and each is overwritten only when its key exists,
        // e.g. a userInfo without "vipId" gives LoginEvent a null vipId.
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
        String email=null;
        String avatar=null;
        String accessToken=null;
        if (result!=null){
            if (result.has("accessToken"))
                accessToken=result.getString("accessToken");
            // "userInfo" has no has() guard, so it must be present for the login event to be
            // posted.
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
                // Values are read with getString, which turns numbers into text, e.g. a money
                // value of 0 arrives as "0".
                if (userInfo.has("lName"))
                    lName=userInfo.getString("lName");
                if (userInfo.has("email"))
                    email=userInfo.getString("email");
                if (userInfo.has("avatar"))
                    avatar=userInfo.getString("avatar");

            }
        }
        // The arguments follow LoginEvent's parameter order rather than the reading order above;
        // keep both login classes in step if that constructor changes.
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
