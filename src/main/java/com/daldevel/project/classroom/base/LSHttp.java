/*
 * Builds and interprets the HTTP exchange for an LSAPI using OkHttp. The URL, headers and body
 * come from the API object's method, parameters and request type, and the JSON reply is reduced to
 * a call of requestSuccess or requestFailure. setRequest reads url and headers, so setURL and
 * setHeaders must run before it; for non-GET requests it calls setParams itself. Replies follow an
 * envelope of status, code, msg and data.
 */
package com.daldevel.project.classroom.base;

import android.util.Log;

import com.daldevel.project.classroom.db.LSSP;
import com.daldevel.project.classroom.net.BasicHttp;
import com.daldevel.project.classroom.net.RequestMethod;
import com.daldevel.project.classroom.net.RequestType;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LSHttp extends BasicHttp {

    private LSAPI api;

    public LSHttp(LSAPI api) {
        super(api);
        this.api = api;
    }

    @Override
    public void setURL() {
        // For GET the parameters go into the query string as given, each followed by an ampersand,
        // so parameters {captcha=ab12} give the base URL plus ?captcha=ab12&.
        if (api.getMethod() == RequestMethod.GET) {
            String param = "?";
            try {
                for (Map.Entry<String, String> entry : api.getParams().entrySet()) {
                    param += entry.getKey() + "=" + entry.getValue() + "&";
                }
                url = api.getUrl() + param;
            } catch (Exception e) {
                url = api.getUrl();
            }
        } else {
            url = api.getUrl();
            Log.e("GetPictureAPI", "setURL: url=" + url);
        }
    }

    @Override
    public void setHeaders() {
        headers = Headers.of(api.getHeaders());
    }

    @Override
    public void setParams() {
        // Form requests send every parameter as a field. Otherwise a multipart body is built in
        // which only keys whose part before a colon is type or file are sent.
        if (api.getRequestType() == RequestType.formData) {
            FormBody.Builder builder = new FormBody.Builder();
            for (Map.Entry<String, String> entry : api.getParams().entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
            requestBody = builder.build();
        } else {
            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder("AaB03x")
                    .setType(MultipartBody.FORM);
            for (Map.Entry<String, String> entry : api.getParams().entrySet()) {
                // Only the text before a colon decides the kind, so keys such as file:1 and file:2
                // can coexist in the map. A type key becomes a text part; a file key uploads the
                // file at the path held in its value, labelled image/jpg and named after the file.
                String[] element = entry.getKey().split(":");
                if (element[0].equals("type")) {
                    multipartBuilder.addFormDataPart("type", entry.getValue());
                    continue;
                }
                if (element[0].equals("file")) {
                    File file = new File(entry.getValue());
                    multipartBuilder
                            .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/jpg"), file));
                }
            }
            requestBody = multipartBuilder.build();
        }
    }

    @Override
    public void setRequest() {
        if (api.getMethod().equals(RequestMethod.GET)) {
            requestBody = null;
            String method = api.getMethod().getMethod();
            httpRequest = requestBuilder.url(url)
                    .headers(headers)
                    .method(method, requestBody)
                    .build();
        } else {
            setParams();
            String method = api.getMethod().getMethod();
            // With a non-empty saved access token, the request carries only the accessToken header
            // and the headers from setHeaders are not applied; without a token, those headers are
            // used.
            if (LSSP.getAccessToken() != null && !LSSP.getAccessToken().equals("")) {
                httpRequest = requestBuilder.url(url)
                        .addHeader("accessToken", LSSP.getAccessToken())
                        .method(method, requestBody)
                        .build();
            } else {
                httpRequest = requestBuilder.url(url)
                        .headers(headers)
                        .method(method, requestBody)
                        .build();
            }
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.e("LSHttp", "onFailure: " + e.toString());
        // Network failures, such as timeouts, reach the API as code 666 with a busy message.
        api.requestFailure(666L, "服务繁忙，请稍后再试");
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response == null) {
            api.requestFailure(601L, "请求为空");
        } else {
            JSONObject jsonResponse;
            try {
                assert response.body() != null;
                String body = response.body().string();
                // A body that is not JSON becomes an empty object, which then fails the status and
                // code check below and is reported as code -1.
                jsonResponse = new JSONObject(body);
            } catch (JSONException e) {
                e.printStackTrace();
                jsonResponse = new JSONObject();
            }
            Log.e("[result]", jsonResponse.toString());
            boolean status = false;
            long code = -1;
            String msg = "请求错误";
            try {
                // Status and code are read only when both are present. msg is optional and
                // otherwise stays the generic text.
                if (jsonResponse.has("status") && jsonResponse.has("code")) {
                    status = jsonResponse.getBoolean("status");
                    code = jsonResponse.getLong("code");
                    if (jsonResponse.has("msg")) {
                        msg = jsonResponse.getString("msg");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                api.requestFailure(666L, "服务繁忙，请稍后再试");
                return;
            }
            // Success needs code 200 and status true together. {status:true, code:200} calls
            // requestSuccess with an empty object, while {status:false, code:200} or {status:true,
            // code:500} goes to requestFailure with that code.
            if (200L == code && status) {
                try {
                    JSONObject data;
                    if (jsonResponse.has("data")) {
                        // A data value that is not an object throws here and is reported as code
                        // 666.
                        data = jsonResponse.getJSONObject("data");
                    } else {
                        data = (new JSONObject());
                    }
                    api.requestSuccess(data);
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    api.requestFailure(666L, "服务繁忙，请稍后再试");
                    return;
                }
            }
            // Reached for every non-success reply.
            api.requestFailure(code, msg);
        }
    }
}
