/*
 * Wraps one message string, readable only from the same package.
 */
package com.daldevel.project.classroom.event;

/**
 * 修改金额事件主体类，带有msg
 *
 */

public class UpdateMoneyEvent {
    String msg;

    public UpdateMoneyEvent(String msg) {
        this.msg = msg;
    }
}
