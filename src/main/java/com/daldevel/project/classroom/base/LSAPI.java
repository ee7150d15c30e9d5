/*
 * Base for the app's server endpoints. A subclass supplies its path plus success and error
 * handlers, adds parameters and starts an LSHttp, which calls requestSuccess or requestFailure
 * with the reply. Both of these lead to the subclass's handlers, so every outcome ends in success
 * or error.
 */
package com.daldevel.project.classroom.base;

import com.daldevel.project.classroom.db.LSSP;
import com.daldevel.project.classroom.net.RequestMethod;
import com.daldevel.project.classroom.utils.MapUtil;

import org.json.JSONObject;

public abstract class LSAPI extends BasicAPI {
    private String TAG = "LSAPI";
    public Long offset = 0L;
    public Long limit = 10L;

    public abstract String getAPI();

    /**
     * The server's base. The system property "classroom.server" points it elsewhere, as runs and
     * tests here do at the course-server stand-in.
     */
    public static String getServer() {
        return System.getProperty("classroom.server", "https://course.example/api");
    }

    @Override
    public String getUrl() {
        // The full address is the server base followed by the subclass path, such as
        // /app/v1/user/update.
        return getServer() + getAPI();
    }

    public void addUserAuthorization() {
        addParam("accessToken", LSSP.getAccessToken());
    }

    public abstract void success(JSONObject data) throws Exception;

    public abstract void error(Long code, String msg);

    @Override
    public RequestMethod getMethod() {
        return RequestMethod.POST;
    }

    @Override
    public void addHeader(String key, String value) {
        MapUtil.add(headers, "accessToken", LSSP.getAccessToken());
    }

    @Override
    public void requestSuccess(JSONObject data) {
        // Any exception thrown by success, such as a missing JSON key, is turned into a call to
        // error with code -1, so subscribers still hear of the failure.
        try {
            success(data);
        } catch (Exception e) {
            e.printStackTrace();
            error(-1L, "数据为空，请联系后台客服");
        }
    }

    @Override
    public void requestFailure(Long code, String msg) {
        error(code, msg);
    }
}
