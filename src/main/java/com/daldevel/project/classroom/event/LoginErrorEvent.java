/*
 * Forwards a Long code and a msg String to BasicErrorEvent unchanged.
 */
package com.daldevel.project.classroom.event;

import com.daldevel.project.classroom.base.BasicErrorEvent;

public class LoginErrorEvent extends BasicErrorEvent {
    public LoginErrorEvent(Long code, String msg) {
        super(code, msg);
    }
}
