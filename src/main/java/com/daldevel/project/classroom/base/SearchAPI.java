/*
 * Sends a search string by POST form to the server as soon as the object is constructed. The reply
 * is only logged: success reads the result array but keeps nothing and posts no event. A reply
 * without that array throws, and LSAPI turns that into a call to error, which also just logs.
 */
package com.daldevel.project.classroom.base;

import android.util.Log;

import com.daldevel.project.classroom.net.NetBuild;
import com.daldevel.project.classroom.net.RequestMethod;

import org.json.JSONObject;

public class SearchAPI extends LSAPI {
    String TAG="SearchAPI";

    public SearchAPI(String searchStr) {
        addParam("searchStr", searchStr);
        new LSHttp(this).request();
    }

    @Override
    public String getAPI() {
        return   "/app/v1/chargeMap/list";
    }

    @Override
    public void success(JSONObject data) throws Exception {
        Log.e(TAG, "success: data="+data );
        data.getJSONArray("result");

    }

    @Override
    public void error(Long code, String msg) {
        Log.e(TAG, "success: code="+code );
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
