/*
 * Pairs a list of CourseItemEvent entries with a String total. The list is stored by reference,
 * not copied, and nothing ties total to the list's size.
 */
package com.daldevel.project.classroom.event;

import java.util.List;

public class CourseListEvent {
    List<CourseItemEvent> itemEvents;
    String total;

    public CourseListEvent(List<CourseItemEvent> itemEvents, String total) {
        this.itemEvents = itemEvents;
        this.total = total;
    }

    public List<CourseItemEvent> getItemEvents() {
        return itemEvents;
    }

    public void setItemEvents(List<CourseItemEvent> itemEvents) {
        this.itemEvents = itemEvents;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
