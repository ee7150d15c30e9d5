/*
 * Logs the user out with a parameterless form-data POST and reports either outcome through one
 * event type. success ignores the body and posts LogoutEvent with code 200 and a fixed message.
 * error posts LogoutEvent with the server's code and message, so subscribers tell the two cases
 * apart by the code.
 */
package com.daldevel.project.classroom.api;

import com.daldevel.project.classroom.base.LSAPI;
import com.daldevel.project.classroom.base.LSHttp;
import com.daldevel.project.classroom.event.LogoutEvent;
import com.daldevel.project.classroom.net.NetBuild;
import com.daldevel.project.classroom.net.RequestMethod;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class LogoutAPI extends LSAPI {
    public LogoutAPI(){
        super();
        // No parameters are added; the request fires right away.
        new LSHttp(this).request();
    }
    @Override
    public String getAPI() {
        return "/app/v1/login/logout";
    }

    @Override
    public void success(JSONObject jsonObject) throws Exception {
        EventBus.getDefault().post(new LogoutEvent(200L,"成功"));
    }

    @Override
    public void error(Long code, String msg) {

        EventBus.getDefault().post(new LogoutEvent(code,msg));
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
