package com.daldevel.project.classroom.event;

/**
 * The new access token; null when the server's result has none.
 */
public class RefreshTokenEvent {
    private String accessToken;

    public RefreshTokenEvent(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
