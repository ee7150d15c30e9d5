/*
 * Carries a Long code and a String message by forwarding both to BasicErrorEvent.
 */
package com.daldevel.project.classroom.event;

import com.daldevel.project.classroom.base.BasicErrorEvent;

public class BeGoldVipEvent extends BasicErrorEvent {
    public BeGoldVipEvent(Long code, String message) {
        super(code, message);
    }
}
