/*
 * Carries the code and message of a WeChat Pay failure, passed unchanged to BasicErrorEvent.
 */
package com.daldevel.project.classroom.event;

import com.daldevel.project.classroom.base.BasicErrorEvent;

/**
 * 微信支付错误时调用
 *
 */

public class WechatyPayErrorEvent extends BasicErrorEvent {
    public WechatyPayErrorEvent(Long code, String msg) {
        super(code, msg);
    }
}
