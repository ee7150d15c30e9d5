/*
 * Passes its Long code and msg String through to BasicErrorEvent unchanged.
 */
package com.daldevel.project.classroom.event;

import com.daldevel.project.classroom.base.BasicErrorEvent;

public class InformationUpLoadErrorEvent extends BasicErrorEvent {
    public InformationUpLoadErrorEvent(Long code, String msg) {
        super(code, msg);
    }
}
