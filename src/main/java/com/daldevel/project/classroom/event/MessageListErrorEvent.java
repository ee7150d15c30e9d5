/*
 * Forwards a Long code and a String message to BasicErrorEvent without adding members.
 */
package com.daldevel.project.classroom.event;

import com.daldevel.project.classroom.base.BasicErrorEvent;

public class MessageListErrorEvent extends BasicErrorEvent {
    public MessageListErrorEvent(Long code, String message) {
        super(code, message);
    }
}
