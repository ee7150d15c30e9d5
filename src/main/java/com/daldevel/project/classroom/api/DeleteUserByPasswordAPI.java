/*
 * Deletes an account identified by zone code and mobile number, using the password instead of a
 * captcha. The three values go out as form data in a POST. Creating the object adds the parameters
 * and sends the request at once. It posts the same DeleteUserEvent and DeleteUserErrorEvent as the
 * captcha variant, so one set of subscribers handles both.
 */
package com.daldevel.project.classroom.api;

import android.util.Log;

import com.daldevel.project.classroom.base.LSAPI;
import com.daldevel.project.classroom.base.LSHttp;
import com.daldevel.project.classroom.event.DeleteUserErrorEvent;
import com.daldevel.project.classroom.event.DeleteUserEvent;
import com.daldevel.project.classroom.net.NetBuild;
import com.daldevel.project.classroom.net.RequestMethod;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class DeleteUserByPasswordAPI extends LSAPI {
    private String TAG="DeleteUserByPasswordAPI";
    public DeleteUserByPasswordAPI(String zoneCode,String mobile,String password){
        super();
        addParam("zoneCode",zoneCode);
        addParam("mobile",mobile);
        addParam("password",password);
        // Runs after the parameters are added, because the request is built from them here.
        new LSHttp(this).request();
    }

    @Override
    public String getAPI() {
        return "/app/v1/user/deleteByPassword";
    }

    @Override
    public void success(JSONObject jsonObject) throws Exception {
        // The body is logged and not parsed; the posted event always carries code 200 and the
        // fixed message.
        Log.e(TAG, "success: "+jsonObject );
        //注销账号成功事件
        EventBus.getDefault().post(new DeleteUserEvent(200L,"賬號註銷成功！"));
    }

    @Override
    public void error(Long code, String msg) {
        // Failure passes the server's code and message straight into DeleteUserErrorEvent.
        Log.e(TAG, "error: "+code+" "+msg );
        //注销账号失败
        EventBus.getDefault().post(new DeleteUserErrorEvent(code,msg));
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
