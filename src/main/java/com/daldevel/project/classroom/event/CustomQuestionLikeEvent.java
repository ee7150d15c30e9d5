package com.daldevel.project.classroom.event;

/**
 * Outcome of a like: code 200 with "+1", or the server's code with its message as status.
 */
public class CustomQuestionLikeEvent {
    private String status;
    private Long code;

    public CustomQuestionLikeEvent(String status, Long code) {
        this.status = status;
        this.code = code;
    }

    public String getStatus() {
        return status;
    }

    public Long getCode() {
        return code;
    }
}
