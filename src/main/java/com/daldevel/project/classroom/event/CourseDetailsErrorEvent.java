/*
 * Passes its Long code and String message unchanged to BasicErrorEvent and adds no members.
 */
package com.daldevel.project.classroom.event;

import com.daldevel.project.classroom.base.BasicErrorEvent;

public class CourseDetailsErrorEvent extends BasicErrorEvent {
    public CourseDetailsErrorEvent(Long code, String message) {
        super(code, message);
    }
}
