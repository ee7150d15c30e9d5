package com.daldevel.project.classroom.event;

/**
 * One row of the order list, filled by Gson: the field names are the server's JSON keys. realCost
 * is in cents.
 */
public class CourseOrderItemEvent {
    private String courseName;
    private String createTime;
    private String realCost;

    public String getCourseName() {
        return courseName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getRealCost() {
        return realCost;
    }
}
