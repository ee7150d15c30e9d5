/*
 * Pairs a list of CourseOrderItemEvent entries with a String total, and both can be replaced
 * through setters. The list is held by reference, and total is never derived from it, so the two
 * agree only if the caller keeps them in step.
 */
package com.daldevel.project.classroom.event;

import java.util.List;

public class CourseOrderListEvent {

    List<CourseOrderItemEvent> courseOrderItemEvents;
    String total;

    public CourseOrderListEvent(List<CourseOrderItemEvent> courseOrderItemEvents, String total) {
        this.courseOrderItemEvents = courseOrderItemEvents;
        this.total = total;
    }

    public List<CourseOrderItemEvent> getCourseOrderItemEvents() {
        return courseOrderItemEvents;
    }

    public void setCourseOrderItemEvents(List<CourseOrderItemEvent> courseOrderItemEvents) {
        this.courseOrderItemEvents = courseOrderItemEvents;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
