package com.daldevel.project.classroom.event;

import java.util.List;

/**
 * Holds a list of CustomQuestionItemEvent entries by reference, with a setter to swap it. It
 * mirrors the Less variant field for field and differs only in its type.
 */
public class CustomQuestionListMoreEvent {

    List<CustomQuestionItemEvent> customQuestionItemEvents;

    public CustomQuestionListMoreEvent(List<CustomQuestionItemEvent> customQuestionItemEvents) {
        this.customQuestionItemEvents = customQuestionItemEvents;
    }

    public List<CustomQuestionItemEvent> getCustomQuestionItemEvents() {
        return customQuestionItemEvents;
    }

    public void setCustomQuestionItemEvents(List<CustomQuestionItemEvent> customQuestionItemEvents) {
        this.customQuestionItemEvents = customQuestionItemEvents;
    }
}
