/*
 * Uploads a file with a multipart POST and routes the outcome to one of two event families by
 * type: type "1" uses the register upload events and any other type uses the information upload
 * events. The constructor stores context and type before starting the request because both success
 * and error read them. A success response without result shows a toast instead of posting any
 * event.
 */
package com.daldevel.project.classroom.api;

import android.content.Context;
import android.util.Log;

import com.daldevel.project.classroom.base.LSAPI;
import com.daldevel.project.classroom.base.LSHttp;
import com.daldevel.project.classroom.event.InformationUpLoadErrorEvent;
import com.daldevel.project.classroom.event.InformationUpLoadEvent;
import com.daldevel.project.classroom.event.RegisterUpLoadErrorEvent;
import com.daldevel.project.classroom.event.RegisterUpLoadEvent;
import com.daldevel.project.classroom.net.NetBuild;
import com.daldevel.project.classroom.net.RequestMethod;
import com.daldevel.project.classroom.utils.AppUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class UploadAPI extends LSAPI {

    private String TAG = "UploadAPI";
    private Context context;

    private String type;

    public UploadAPI(Context context, String type, String file) {
        this.context = context;
        this.type = type;

        Log.e(TAG, "UploadAPI: " + file);

        addParam("type", type);
        addParam("file", file);
        new LSHttp(UploadAPI.this).request();
    }

    @Override
    public String getAPI() {
        return "/app/v1/oss/upload";
    }

    @Override
    public void success(JSONObject data) throws Exception {
        Log.d(TAG, "success: data=" + data);
        if (data.has("result")) {
            if ("1".equals(type)) {
                // Integer.parseInt(type) throws NumberFormatException for a non-numeric type, so
                // only numeric types reach an event. For type "1" the event gets the result string
                // and 1.
                EventBus.getDefault().post(new RegisterUpLoadEvent(data.getString("result"), Integer.parseInt(type)));
            } else {
                EventBus.getDefault().post(new InformationUpLoadEvent(data.getString("result"), Integer.parseInt(type)));
            }
        } else {
            // context is needed only here, to show the toast when result is absent.
            AppUtil.showToast(context, "数据出错，请稍后再试");
        }
    }

    @Override
    public void error(Long code, String msg) {
        Log.d(TAG, "error: " + code + " msg=" + msg);
        if ("1".equals(type)) {
            EventBus.getDefault().post(new RegisterUpLoadErrorEvent(code, msg));
        } else {
            EventBus.getDefault().post(new InformationUpLoadErrorEvent(code, msg));
        }
    }

    @Override
    public RequestMethod getMethod() {
        return RequestMethod.POST;
    }

    @Override
    public int setRequestType() {
        // The only API here that sends multipart instead of form data.
        return NetBuild.MULTIPART;
    }
}
