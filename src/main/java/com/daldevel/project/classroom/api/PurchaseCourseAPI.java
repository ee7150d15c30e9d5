/*
 * Posts a course id to the course order insert endpoint and routes the reply to one of two event
 * pairs, chosen by the type passed in. With type -1, success parses the order details from
 * "result" into a PurchaseCourseEvent and error posts PurchaseCourseErrorEvent. With any other
 * type the same request is made, but success only posts an empty IsPurchaseEvent and error posts
 * IsPurchaseErrorEvent. The type field is set before the request starts, and both callbacks read
 * it.
 */
package com.daldevel.project.classroom.api;

import android.util.Log;

import com.daldevel.project.classroom.base.LSAPI;
import com.daldevel.project.classroom.base.LSHttp;
import com.daldevel.project.classroom.event.IsPurchaseErrorEvent;
import com.daldevel.project.classroom.event.IsPurchaseEvent;
import com.daldevel.project.classroom.event.PurchaseCourseErrorEvent;
import com.daldevel.project.classroom.event.PurchaseCourseEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class PurchaseCourseAPI extends LSAPI {
    private String TAG="PurchaseCourseAPI";
    /**
     * The default 1 is always overwritten in the constructor, so the caller decides the mode.
     */
    private int type=1;
    /**
     *
     * @param id
     * @param type -1验证购买 如果type不为-1 则 验证是否购买
     */
    public PurchaseCourseAPI(String id,int type){
        super();
        addParam("id",id);
        // Must come before request() so the callbacks see the caller's mode rather than the
        // default.
        this.type=type;
        new LSHttp(this).request();
    }
    @Override
    public String getAPI() {
        return "/app/v1/courseOrder/insert";
    }

    @Override
    public void success(JSONObject jsonObject) throws Exception {
        Log.d(TAG, "success: "+jsonObject );
        // getJSONObject throws JSONException if "result" is missing, so even the check mode needs
        // a "result" object before IsPurchaseEvent is posted.
        JSONObject result = jsonObject.getJSONObject("result");
        String courseName=null;
        String address=null;
        String needPaid=null;
        String remain=null;
        String courseCost=null;
        String realCost=null;
        String discount=null;
        String id=null;
        String courseTime=null;
        // Each detail stays null when its key is absent; numeric values such as a cost of 100
        // arrive as the string "100" through getString.
        if (result!=null){
            if (result.has("courseName"))
                courseName = result.getString("courseName");
            if (result.has("address"))
                address = result.getString("address");
            if (result.has("needPaid"))
                needPaid = result.getString("needPaid");
            if (result.has("remain"))
                remain = result.getString("remain");
            if (result.has("courseCost"))
                courseCost = result.getString("courseCost");
            if (result.has("realCost"))
                realCost = result.getString("realCost");
            if (result.has("discount"))
                discount = result.getString("discount");
            if (result.has("id"))
                id = result.getString("id");
            if (result.has("courseTime"))
                courseTime = result.getString("courseTime");
        }
        // Example: type -1 posts PurchaseCourseEvent with all nine values; type 0 posts
        // IsPurchaseEvent and the parsed values are dropped.
        if (type==-1){
            PurchaseCourseEvent purchaseCourseEvent = new PurchaseCourseEvent(courseName,address,needPaid,remain,courseCost,realCost,discount,id,courseTime);
            EventBus.getDefault().post(purchaseCourseEvent);
        }else {
            EventBus.getDefault().post(new IsPurchaseEvent());
        }
    }

    @Override
    public void error(Long code, String msg) {
        Log.d(TAG, "error: "+code+" msg="+msg);
        if (type==-1){
            EventBus.getDefault().post(new  PurchaseCourseErrorEvent(code,msg));
        }else {
            EventBus.getDefault().post(new IsPurchaseErrorEvent(code,msg));
        }
    }

    /**
     * The request type is the literal 0 rather than a NetBuild constant. There is no getMethod
     * override, so the HTTP method comes from LSAPI.
     */
    @Override
    public int setRequestType() {
        return 0;
    }

}
