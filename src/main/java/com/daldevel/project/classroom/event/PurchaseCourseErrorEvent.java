/*
 * Forwards a Long code and a msg String unchanged to BasicErrorEvent.
 */
package com.daldevel.project.classroom.event;

import com.daldevel.project.classroom.base.BasicErrorEvent;

public class PurchaseCourseErrorEvent extends BasicErrorEvent {
    public PurchaseCourseErrorEvent(Long code, String msg) {
        super(code, msg);
    }
}
