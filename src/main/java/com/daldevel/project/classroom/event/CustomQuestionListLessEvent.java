/*
 * Wraps a list of CustomQuestionItemEvent entries, held by reference and replaceable through the
 * setter. Its shape matches the More variant, and as a separate class it can be told apart by its
 * type.
 */
package com.daldevel.project.classroom.event;

import java.util.List;

public class CustomQuestionListLessEvent {

    List<CustomQuestionItemEvent> customQuestionItemEvents;

    public CustomQuestionListLessEvent(List<CustomQuestionItemEvent> customQuestionItemEvents) {
        this.customQuestionItemEvents = customQuestionItemEvents;
    }

    public List<CustomQuestionItemEvent> getCustomQuestionItemEvents() {
        return customQuestionItemEvents;
    }

    public void setCustomQuestionItemEvents(List<CustomQuestionItemEvent> customQuestionItemEvents) {
        this.customQuestionItemEvents = customQuestionItemEvents;
    }
}
