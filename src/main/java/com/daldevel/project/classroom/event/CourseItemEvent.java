package com.daldevel.project.classroom.event;

/**
 * One row of the course list, filled by Gson: the field names are the server's JSON keys.
 */
public class CourseItemEvent {
    private String id;
    private String name;
    private String dayTime;
    private String classifyName;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDayTime() {
        return dayTime;
    }

    public String getClassifyName() {
        return classifyName;
    }
}
