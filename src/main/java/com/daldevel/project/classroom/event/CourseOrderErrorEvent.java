/*
 * Passes a Long code and a String message through to BasicErrorEvent; it has no other members.
 */
package com.daldevel.project.classroom.event;

import com.daldevel.project.classroom.base.BasicErrorEvent;

public class CourseOrderErrorEvent extends BasicErrorEvent {

    public CourseOrderErrorEvent(Long code, String message) {
        super(code, message);
    }
}
