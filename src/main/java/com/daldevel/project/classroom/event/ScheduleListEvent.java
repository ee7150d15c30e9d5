package com.daldevel.project.classroom.event;

import java.util.List;

/**
 * Reuses CourseDetailsEvent for each entry; the list is stored and returned by reference, not
 * copied.
 */
public class ScheduleListEvent {
    private List<CourseDetailsEvent> courseDetailsEventList;

    public ScheduleListEvent(List<CourseDetailsEvent> courseDetailsEventList) {
        this.courseDetailsEventList = courseDetailsEventList;
    }

    public List<CourseDetailsEvent> getCourseDetailsEventList() {
        return courseDetailsEventList;
    }

    public void setCourseDetailsEventList(List<CourseDetailsEvent> courseDetailsEventList) {
        this.courseDetailsEventList = courseDetailsEventList;
    }
}
