/*
 * Holds the parameters needed to pay for a course order through WeChat Pay, all kept as strings.
 * They are fixed at construction and the class has only getters, so its methods give no way to
 * replace a value.
 */
package com.daldevel.project.classroom.event;

/**
 * 课程订单微信支付事件主体类，获取支付所需参数
 *
 */

public class WechatPayEvent {
    String packaged;
    String appid;
    String sign;
    String orderCode;
    String partnerid;
    String prepayid;
    String payId;
    String noncestr;
    String timestamp;

    /**
     * All nine parameters are strings, so swapping two of them still compiles; the order must
     * match the field list. None is checked for null.
     */
    public WechatPayEvent(String packaged, String appid, String sign, String orderCode, String partnerid, String prepayid, String payId, String noncestr, String timestamp) {
        this.packaged = packaged;
        this.appid = appid;
        this.sign = sign;
        this.orderCode = orderCode;
        this.partnerid = partnerid;
        this.prepayid = prepayid;
        this.payId = payId;
        this.noncestr = noncestr;
        this.timestamp = timestamp;
    }


    public String getPackaged() {
        return packaged;
    }

    public String getAppid() {
        return appid;
    }

    public String getSign() {
        return sign;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPayId() {
        return payId;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
