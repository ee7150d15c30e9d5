/*
 * Updates the status of one system message by posting its id as form data and reports the result
 * with a MessageStatusUpdateEvent. Success and failure share that event type. Success gives code
 * 200 and a fixed message without reading the response; failure gives the server's code and
 * message.
 */
package com.daldevel.project.classroom.api;

import com.daldevel.project.classroom.base.LSAPI;
import com.daldevel.project.classroom.base.LSHttp;
import com.daldevel.project.classroom.event.MessageStatusUpdateEvent;
import com.daldevel.project.classroom.net.NetBuild;
import com.daldevel.project.classroom.net.RequestMethod;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class MessageStatusUpdateAPI extends LSAPI {

    /**
     * 更新消息状态
     *
     * @param id 消息Id
     */
    public MessageStatusUpdateAPI(String id) {
        super();
        addParam("id", id);
        // Constructing the object is enough to send the update; no further call is needed.
        new LSHttp(this).request();
    }

    @Override
    public String getAPI() {
        return "/app/v1/systemMessage/update";
    }

    @Override
    public void success(JSONObject data) throws Exception {
        // The response data is not read; only the fact that success was called matters.
        EventBus.getDefault().post(new MessageStatusUpdateEvent(200L, "成功"));
    }

    @Override
    public void error(Long code, String msg) {
        EventBus.getDefault().post(new MessageStatusUpdateEvent(code, msg));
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
