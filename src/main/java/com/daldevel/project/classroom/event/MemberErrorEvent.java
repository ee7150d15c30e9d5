/*
 * Passes its Long code and String message straight to BasicErrorEvent.
 */
package com.daldevel.project.classroom.event;

import com.daldevel.project.classroom.base.BasicErrorEvent;

public class MemberErrorEvent extends BasicErrorEvent {
    public MemberErrorEvent(Long code, String message) {
        super(code, message);
    }
}
