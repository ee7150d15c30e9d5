/*
 * Pairs MessageListItemEvent entries with a String total. Both come from the constructor and can
 * be swapped through setters. The list reference is shared with the caller, and total is stored as
 * given rather than counted.
 */
package com.daldevel.project.classroom.event;

import java.util.List;

public class MessageListEvent {
    List<MessageListItemEvent> listItemEvents;
    String total;

    public MessageListEvent(List<MessageListItemEvent> listItemEvents, String total) {
        this.listItemEvents = listItemEvents;
        this.total = total;
    }

    public List<MessageListItemEvent> getListItemEvents() {
        return listItemEvents;
    }

    public void setListItemEvents(List<MessageListItemEvent> listItemEvents) {
        this.listItemEvents = listItemEvents;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
