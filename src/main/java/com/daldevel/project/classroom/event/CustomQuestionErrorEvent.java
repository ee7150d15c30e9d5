/*
 * Wraps a Long code and a String message for BasicErrorEvent and declares nothing further.
 */
package com.daldevel.project.classroom.event;

import com.daldevel.project.classroom.base.BasicErrorEvent;

public class CustomQuestionErrorEvent extends BasicErrorEvent {
    public CustomQuestionErrorEvent(Long code, String message) {
        super(code, message);
    }
}
