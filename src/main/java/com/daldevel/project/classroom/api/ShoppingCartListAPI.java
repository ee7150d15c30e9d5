/*
 * Loads the shopping cart with a form-encoded POST and converts the result object into a
 * ShoppingCartListEvent that holds the item list plus four summary amounts; a failure posts a
 * ShoppingCartErrorEvent instead. The summary fields are optional and default to zero, while every
 * item field is required, so one incomplete item throws and stops the whole event. Each item
 * starts unselected, which leaves selection to whoever consumes the event.
 */
package com.daldevel.project.classroom.api;

import android.util.Log;

import com.daldevel.project.classroom.base.LSAPI;
import com.daldevel.project.classroom.base.LSHttp;
import com.daldevel.project.classroom.event.ShoppingCartErrorEvent;
import com.daldevel.project.classroom.event.ShoppingCartItemEvent;
import com.daldevel.project.classroom.event.ShoppingCartListEvent;
import com.daldevel.project.classroom.net.NetBuild;
import com.daldevel.project.classroom.net.RequestMethod;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class ShoppingCartListAPI extends LSAPI {

    private String TAG = "ShoppingCartListAPI";

    public ShoppingCartListAPI() {
        new LSHttp(ShoppingCartListAPI.this).request();
    }

    @Override
    public String getAPI() {
        return "/app/v1/shopping/list";
    }

    @Override
    public void success(JSONObject data) throws Exception {
        Log.d(TAG, "success: " + data);
        JSONObject json = data.getJSONObject("result");
        // Each amount starts at zero, so a missing key yields zero rather than null in the event.
        // For example, a result with only totalFee 500 gives favourable 0, discountFee 0, totalFee
        // 500 and discount 0.0.
        Long nFavourable = 0L;
        Long nDiscountFee = 0L;
        Long nTotalFee = 0L;
        Double nDiscount = 0.0;
        if (json.has("favourable")) {
            nFavourable = json.getLong("favourable");
        }
        if (json.has("discountFee")) {
            nDiscountFee = json.getLong("discountFee");
        }
        if (json.has("totalFee")) {
            nTotalFee = json.getLong("totalFee");
        }
        if (json.has("discount")) {
            nDiscount = json.getDouble("discount");
        }
        JSONArray array = null;
        // A missing list becomes an empty array, so the code below needs no null check and the
        // event then carries an empty list.
        if (json.has("shoppingCartList")) {
            array = json.getJSONArray("shoppingCartList");
        } else {
            array = new JSONArray();
        }
        List<ShoppingCartItemEvent> shoppingCartItemEventList = new ArrayList<>();
        if (array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject j = array.getJSONObject(i);
                ShoppingCartItemEvent shoppingCartItemEvent = new ShoppingCartItemEvent();
                // These getters throw JSONException when a key is absent, unlike the optional
                // summary keys above.
                shoppingCartItemEvent.setId(j.getLong("id"));
                shoppingCartItemEvent.setCourseId(j.getLong("courseId"));
                shoppingCartItemEvent.setUserId(j.getLong("userId"));
                shoppingCartItemEvent.setCourseName(j.getString("courseName"));
                // Only the first comma-separated picture is kept. For example, "a.jpg,b.jpg"
                // becomes "a.jpg", and a value with no comma is kept whole.
                shoppingCartItemEvent.setCoursePics(j.getString("coursePics").split(",")[0]);
                shoppingCartItemEvent.setCourseCost(j.getLong("courseCost"));
                shoppingCartItemEvent.setStatus(j.getInt("status"));
                shoppingCartItemEvent.setValid(j.getInt("valid"));
                shoppingCartItemEvent.setSelect(false);
                shoppingCartItemEventList.add(shoppingCartItemEvent);
            }
        }
        EventBus.getDefault().post(new ShoppingCartListEvent(shoppingCartItemEventList, nFavourable, nDiscountFee, nTotalFee, nDiscount));
    }

    @Override
    public void error(Long code, String msg) {
        Log.e(TAG, "error: " + code + " msg=" + msg);
        EventBus.getDefault().post(new ShoppingCartErrorEvent(code, msg));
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
