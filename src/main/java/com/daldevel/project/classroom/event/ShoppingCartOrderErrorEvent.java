/*
 * Carries the error code and message for a failed cart order, passing both straight to
 * BasicErrorEvent.
 */
package com.daldevel.project.classroom.event;

import com.daldevel.project.classroom.base.BasicErrorEvent;

/**
 * 错误时，自定义带有msg的异常
 *
 */

public class ShoppingCartOrderErrorEvent extends BasicErrorEvent {
    public ShoppingCartOrderErrorEvent(Long code, String msg) {
        super(code, msg);
    }
}
