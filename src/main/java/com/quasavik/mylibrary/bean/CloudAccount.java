/*
 * Carries a url with the username and password for it as three public, serializable string fields.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class CloudAccount implements Serializable {
    public String url;
    public String username;
    public String password;

    public CloudAccount(String url, String username, String password) {
        this.url = url;
        this.username = username;
        this.password = password;
    }
}
