/*
 * A plain holder of a username and password as Strings, with getters and setters; both are null
 * until set.
 */
package com.galleno.freerecharge.model;

public class LoginCredentials {
    String username, password;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
