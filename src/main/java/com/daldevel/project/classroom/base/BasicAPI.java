/*
 * Base for each request. A subclass gives the URL, the method, the body kind and the success and
 * failure handlers, and collects its parameters and headers in maps that are read through the
 * getters.
 */
package com.daldevel.project.classroom.base;

import com.daldevel.project.classroom.net.NetBuild;
import com.daldevel.project.classroom.net.RequestMethod;
import com.daldevel.project.classroom.net.RequestType;
import com.daldevel.project.classroom.utils.MapUtil;
import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * One request: its parameters and headers, kept as strings, and the callbacks BasicHttp reports
 * to.
 */
public abstract class BasicAPI {
    /**
     * LinkedHashMap keeps the parameters and headers in the order they were added.
     */
    protected Map<String, String> params = new LinkedHashMap<>();
    protected Map<String, String> headers = new LinkedHashMap<>();
    protected Gson gson = new Gson();

    public abstract String getUrl();

    public abstract RequestMethod getMethod();

    /**
     * NetBuild.FORM_DATA (0) or NetBuild.MULTIPART (1).
     */
    public abstract int setRequestType();

    public abstract void requestSuccess(JSONObject data);

    public abstract void requestFailure(Long code, String msg);

    public RequestType getRequestType() {
        // Any value other than NetBuild.MULTIPART, not only FORM_DATA, gives a form-data body.
        return setRequestType() == NetBuild.MULTIPART ? RequestType.Multipart : RequestType.formData;
    }

    public void addParam(String key, Object value) {
        MapUtil.add(params, key, value);
    }

    public void addHeader(String key, String value) {
        MapUtil.add(headers, key, value);
    }

    public Map<String, String> getParams() {
        return params;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
