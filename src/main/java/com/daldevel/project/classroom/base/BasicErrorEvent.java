package com.daldevel.project.classroom.base;

/**
 * A server answer's code and message, for the events that carry only these.
 */
public class BasicErrorEvent {
    private Long code;
    private String msg;

    public BasicErrorEvent(Long code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public Long getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
