/*
 * Carries a list of InformationItemEvent entries and a String total, both set in the constructor
 * and replaceable by setters. The list is not copied, and total is not computed from it.
 */
package com.daldevel.project.classroom.event;

import java.util.List;

public class InformationListEvent {

    List<InformationItemEvent> itemEvents;
    String total;

    public InformationListEvent(List<InformationItemEvent> itemEvents, String total) {
        this.itemEvents = itemEvents;
        this.total = total;
    }

    public List<InformationItemEvent> getItemEvents() {
        return itemEvents;
    }

    public void setItemEvents(List<InformationItemEvent> itemEvents) {
        this.itemEvents = itemEvents;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
