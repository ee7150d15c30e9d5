package com.daldevel.project.classroom.event;

import com.daldevel.project.classroom.base.BasicErrorEvent;

/**
 * Carries only a code and a message; code 200 means success.
 */
public class DeleteUserEvent extends BasicErrorEvent {
    public DeleteUserEvent(Long code, String msg) {
        super(code, msg);
    }
}
