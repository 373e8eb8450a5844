/*
 * Request with a payload, a token and an action; the no-argument constructor sets action to
 * "refresh", and the int constructor leaves it null.
 */
package com.quasavik.mylibrary.bean;

public final class RefreshRequest {
    public String payload;
    public String token;
    public String action;

    public RefreshRequest() {
        action = "refresh";
    }

    public RefreshRequest(String action) {
        this.action = action;
    }

    public RefreshRequest(int unused) {
    }
}
