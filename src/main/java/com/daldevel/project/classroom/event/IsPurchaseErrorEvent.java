/*
 * Wraps a Long code and a String message and forwards both to BasicErrorEvent.
 */
package com.daldevel.project.classroom.event;

import com.daldevel.project.classroom.base.BasicErrorEvent;

public class IsPurchaseErrorEvent extends BasicErrorEvent {
    public IsPurchaseErrorEvent(Long code, String message) {
        super(code, message);
    }
}
