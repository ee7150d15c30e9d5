/*
 * Passes its Long code and String message to BasicErrorEvent and adds no fields or methods.
 */
package com.daldevel.project.classroom.event;

import com.daldevel.project.classroom.base.BasicErrorEvent;

public class DepositListErrorEvent extends BasicErrorEvent {
    public DepositListErrorEvent(Long code, String message) {
        super(code, message);
    }
}
