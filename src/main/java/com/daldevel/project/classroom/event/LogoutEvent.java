/*
 * Hands a Long code and a String message to BasicErrorEvent; it adds nothing else.
 */
package com.daldevel.project.classroom.event;

import com.daldevel.project.classroom.base.BasicErrorEvent;

public class LogoutEvent extends BasicErrorEvent {
    public LogoutEvent(Long code, String message) {
        super(code, message);
    }
}
