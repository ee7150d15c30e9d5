/*
 * Carries a list of CourseDetailsEvent entries with the int type of the request; the list has a
 * setter, but type does not.
 */
package com.daldevel.project.classroom.event;

import java.util.List;

public class ScheduleListEvent {
    private List<CourseDetailsEvent> courseDetailsEventList;
    /** The ScheduleAPI type asked for: 0 running, 1 ended. */
    private int type;

    /**
     * type is stored without any check, so values other than 0 or 1 pass straight through to
     * getType.
     */
    public ScheduleListEvent(List<CourseDetailsEvent> courseDetailsEventList, int type) {
        this.courseDetailsEventList = courseDetailsEventList;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public List<CourseDetailsEvent> getCourseDetailsEventList() {
        return courseDetailsEventList;
    }

    public void setCourseDetailsEventList(List<CourseDetailsEvent> courseDetailsEventList) {
        this.courseDetailsEventList = courseDetailsEventList;
    }
}
