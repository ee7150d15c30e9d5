package com.daldevel.project.classroom.event;

import com.daldevel.project.classroom.base.BasicErrorEvent;

/**
 * Carries only a code and a message; code 200 means success.
 */
public class SendRegisterEvent extends BasicErrorEvent {
    public SendRegisterEvent(Long code, String msg) {
        super(code, msg);
    }
}
