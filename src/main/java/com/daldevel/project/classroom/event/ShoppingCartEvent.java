package com.daldevel.project.classroom.event;

/**
 * Posted when a course was added to or removed from the shopping cart.
 */
public class ShoppingCartEvent {
    private boolean success;
    private int code;

    public ShoppingCartEvent(boolean success, int code) {
        this.success = success;
        this.code = code;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }
}
