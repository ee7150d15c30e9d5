/*
 * Forwards its Long code and String message to BasicErrorEvent without adding anything.
 */
package com.daldevel.project.classroom.event;

import com.daldevel.project.classroom.base.BasicErrorEvent;

public class CourseListErrorEvent extends BasicErrorEvent {
    public CourseListErrorEvent(Long code, String message) {
        super(code, message);
    }
}
