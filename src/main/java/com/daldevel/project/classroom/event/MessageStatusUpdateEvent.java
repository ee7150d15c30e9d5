/*
 * Carries a Long code and a String message by passing both to BasicErrorEvent.
 */
package com.daldevel.project.classroom.event;

import com.daldevel.project.classroom.base.BasicErrorEvent;

public class MessageStatusUpdateEvent extends BasicErrorEvent {
    public MessageStatusUpdateEvent(Long code, String message) {
        super(code, message);
    }
}
