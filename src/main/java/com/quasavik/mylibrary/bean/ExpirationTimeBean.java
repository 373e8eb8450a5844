/*
 * Holds an expiry record: an id, a user, and creation and expiration times kept as strings.
 */
package com.quasavik.mylibrary.bean;

/**
 * 有效时间
 */
public class ExpirationTimeBean {
    /**
     * Field and accessor names keep their underscores. The times are not parsed or compared here.
     */
    private String created_at;
    private String expiration_time;
    private int id;
    private String user;

    public String getCreated_at() {
        return created_at;
    }

    public String getExpiration_time() {
        return expiration_time;
    }

    public int getId() {
        return id;
    }

    public String getUser() {
        return user;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setExpiration_time(String expiration_time) {
        this.expiration_time = expiration_time;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
