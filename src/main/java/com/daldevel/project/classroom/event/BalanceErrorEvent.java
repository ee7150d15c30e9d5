/*
 * Hands its Long code and String message straight to BasicErrorEvent and adds no members.
 */
package com.daldevel.project.classroom.event;

import com.daldevel.project.classroom.base.BasicErrorEvent;

public class BalanceErrorEvent extends BasicErrorEvent {
    public BalanceErrorEvent(Long code, String message) {
        super(code, message);
    }
}
