/*
 * Forwards a Long code and a String message to BasicErrorEvent; it declares nothing else.
 */
package com.daldevel.project.classroom.event;

import com.daldevel.project.classroom.base.BasicErrorEvent;

public class InformationListErrorEvent extends BasicErrorEvent {
    public InformationListErrorEvent(Long code, String message) {
        super(code, message);
    }
}
