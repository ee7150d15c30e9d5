/*
 * Forwards a Long code and a String message unchanged to BasicErrorEvent.
 */
package com.daldevel.project.classroom.event;

import com.daldevel.project.classroom.base.BasicErrorEvent;

public class DeleteUserErrorEvent extends BasicErrorEvent {
    public DeleteUserErrorEvent(Long code, String message) {
        super(code, message);
    }
}
