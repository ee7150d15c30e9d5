/*
 * Carries the code and message of a failed withdrawal, passed unchanged to BasicErrorEvent.
 */
package com.daldevel.project.classroom.event;

import com.daldevel.project.classroom.base.BasicErrorEvent;

/**
 * 提现错误事件主体类，获取msg
 *
 */

public class WithdrawDepositEvent extends BasicErrorEvent {
    public WithdrawDepositEvent(Long code, String msg) {
        super(code, msg);
    }
}
