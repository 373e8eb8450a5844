/*
 * Holds one account's connection settings and tokens in public mutable fields, with their expiry
 * as a long and the user id.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class UserSession implements Serializable {
    public String url;
    public String apiKey;
    public String account;
    public String accessToken;
    public String refreshToken;
    public long expiresAt;
    public String userId;

    /**
     * Leaves every String null and expiresAt at 0 until the fields are assigned.
     */
    public UserSession() {
    }

    public UserSession(String url, String apiKey, String account, String accessToken, String refreshToken, long expiresAt, String userId) {
        this.url = url;
        this.apiKey = apiKey;
        this.account = account;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.expiresAt = expiresAt;
        this.userId = userId;
    }
}
