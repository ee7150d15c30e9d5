/*
 * Has the same shape as the Alipay check type: a code and a message passed to BasicErrorEvent.
 */
package com.daldevel.project.classroom.event;

import com.daldevel.project.classroom.base.BasicErrorEvent;

public class CheckWxPayOrderEvent extends BasicErrorEvent {
    public CheckWxPayOrderEvent(Long code, String message) {
        super(code, message);
    }
}
