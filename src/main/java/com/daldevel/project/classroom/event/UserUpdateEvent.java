/*
 * Carries the error code and message for a failed profile update, passed unchanged to
 * BasicErrorEvent.
 */
package com.daldevel.project.classroom.event;

import com.daldevel.project.classroom.base.BasicErrorEvent;

/**
 * 修改个人信息错误，自定义异常
 *
 */

public class UserUpdateEvent extends BasicErrorEvent {
    public UserUpdateEvent(Long code, String msg) {
        super(code, msg);
    }
}
