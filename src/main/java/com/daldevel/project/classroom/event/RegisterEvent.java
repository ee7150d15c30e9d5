package com.daldevel.project.classroom.event;

/**
 * Outcome of a registration: code 200 on success, otherwise the server's code and message.
 */
public class RegisterEvent {
    private String msg;
    private Long code;

    public RegisterEvent(String msg, Long code) {
        this.msg = msg;
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public Long getCode() {
        return code;
    }
}
