/*
 * Wraps a Long code and a String message and forwards both to BasicErrorEvent.
 */
package com.daldevel.project.classroom.event;

import com.daldevel.project.classroom.base.BasicErrorEvent;

public class RegisterUpLoadErrorEvent extends BasicErrorEvent {
    public RegisterUpLoadErrorEvent(Long code, String message) {
        super(code, message);
    }
}
