package com.daldevel.project.classroom.event;

/**
 * The ticket returned for a correctly answered captcha picture.
 */
public class VerifyPictureEvent {
    private String ticket;

    public VerifyPictureEvent(String ticket) {
        this.ticket = ticket;
    }

    public String getTicket() {
        return ticket;
    }
}
