/*
 * Carries the error code and message from a failed suggestion submit, passed straight to
 * BasicErrorEvent.
 */
package com.daldevel.project.classroom.event;

import com.daldevel.project.classroom.base.BasicErrorEvent;

/**
 * 提交联系我们，意见错误事件主体类，获取msg
 *
 */

public class SuggestionEvent extends BasicErrorEvent {
    public SuggestionEvent(Long code, String msg) {
        super(code, msg);
    }
}
