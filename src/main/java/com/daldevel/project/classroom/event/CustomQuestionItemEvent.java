package com.daldevel.project.classroom.event;

/**
 * One question of a question list, filled by Gson: the field names are the server's JSON keys.
 */
public class CustomQuestionItemEvent {
    private Long id;
    private String title;

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
