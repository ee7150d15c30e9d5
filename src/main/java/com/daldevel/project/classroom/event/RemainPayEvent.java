/*
 * Hands a Long code and a msg String straight to BasicErrorEvent.
 */
package com.daldevel.project.classroom.event;

import com.daldevel.project.classroom.base.BasicErrorEvent;

public class RemainPayEvent extends BasicErrorEvent {
    public RemainPayEvent(Long code, String msg) {
        super(code, msg);
    }
}
