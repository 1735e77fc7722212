package com.galleno.freerecharge.model;

/**
 * One completed task of the weekly offers, keyed by the app id in sessionId.
 */
public class SessionInfo {
    String sessionId, userName;
    boolean active, loggedIn;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }
}
