/*
 * Forwards a Long code and a String message to BasicErrorEvent and declares nothing else.
 */
package com.daldevel.project.classroom.event;

import com.daldevel.project.classroom.base.BasicErrorEvent;

public class CheckAliPayOrderEvent extends BasicErrorEvent {
    public CheckAliPayOrderEvent(Long code, String message) {
        super(code, message);
    }
}
