/*
 * Base for OkHttp calls driven by a BasicAPI. request() runs setURL, setHeaders and setRequest in
 * that order, logs the URL, params and headers held by basicAPI, then enqueues httpRequest on the
 * client from LsApp with this object as the Callback. Subclasses fill the public fields and must
 * have httpRequest built by the end of setRequest. Replies arrive in their onResponse and
 * onFailure.
 */
package com.daldevel.project.classroom.net;

import android.util.Log;

import com.daldevel.project.classroom.app.LsApp;
import com.daldevel.project.classroom.base.BasicAPI;

import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;

public abstract class BasicHttp implements Callback {
    public Request httpRequest;
    public String url;
    public Headers headers;
    public RequestBody requestBody;
    public BasicAPI basicAPI;
    public Request.Builder requestBuilder = new Request.Builder();

    public BasicHttp(BasicAPI basicAPI) {
        this.basicAPI = basicAPI;
    }

    public abstract void setURL();

    public abstract void setHeaders();

    public abstract void setParams();

    public abstract void setRequest();

    public void request() {

        setURL();
        setHeaders();
        setRequest();
        Log.e("[URL] ==", basicAPI.getUrl());
        // Each param entry opens with an extra brace, so params {a=1} log as {{a:1,}. getParams
        // and getHeaders must not return null, since this runs outside the try.
        StringBuffer strParams = new StringBuffer("{");
        for (String key : basicAPI.getParams().keySet()) {
            strParams.append("{" + key + ":" + basicAPI.getParams().get(key) + ",");
        }
        strParams.append("}");
        Log.e("[params] ", "" + strParams);
        StringBuffer strHeader = new StringBuffer("{");
        for (String key : basicAPI.getHeaders().keySet()) {
            strHeader.append(key + ":" + basicAPI.getHeaders().get(key) + ",");
        }
        strHeader.append("}");
        Log.e("[header] ", "" + strHeader);


        try {
            // If newCall or enqueue throws, the trace is printed and neither callback method runs.
            LsApp.getOkHttpClientInstance().newCall(httpRequest).enqueue(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



}
