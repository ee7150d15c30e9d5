/*
 * Forwards a Long code and a String message to BasicErrorEvent; it adds no fields or methods.
 */
package com.daldevel.project.classroom.event;

import com.daldevel.project.classroom.base.BasicErrorEvent;

public class RewardRecordListErrorEvent extends BasicErrorEvent {
    public RewardRecordListErrorEvent(Long code, String message) {
        super(code, message);
    }
}
