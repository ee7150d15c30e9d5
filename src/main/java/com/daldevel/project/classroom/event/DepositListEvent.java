/*
 * Pairs a list of DepositListItemEvent entries with a total stored as a String. The list is kept
 * by reference rather than copied, and total is set separately, so nothing makes it equal the list
 * size.
 */
package com.daldevel.project.classroom.event;

import java.util.List;

public class DepositListEvent {
    List<DepositListItemEvent> listItemEvents;
    String total;

    public DepositListEvent(List<DepositListItemEvent> listItemEvents, String total) {
        this.listItemEvents = listItemEvents;
        this.total = total;
    }

    public List<DepositListItemEvent> getListItemEvents() {
        return listItemEvents;
    }

    public void setListItemEvents(List<DepositListItemEvent> listItemEvents) {
        this.listItemEvents = listItemEvents;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
