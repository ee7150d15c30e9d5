/*
 * Hands its Long code and its msg String unchanged to BasicErrorEvent.
 */
package com.daldevel.project.classroom.event;

import com.daldevel.project.classroom.base.BasicErrorEvent;

public class GetPictureErrorEvent extends BasicErrorEvent {
    public GetPictureErrorEvent(Long code, String msg) {
        super(code, msg);
    }
}
