/*
 * Wraps a Long code and a String message and passes both unchanged to BasicErrorEvent.
 */
package com.daldevel.project.classroom.event;

import com.daldevel.project.classroom.base.BasicErrorEvent;

public class AlipayErrorEvent extends BasicErrorEvent {
    public AlipayErrorEvent(Long code, String message) {
        super(code, message);
    }
}
