/*
 * Key, value and action strings; action is "refresh" from the empty constructor, null from the int
 * one.
 */
package com.quasavik.mylibrary.bean;

public final class SyncRequest {
    public String key;
    public String value;
    public String action;

    public SyncRequest() {
        action = "refresh";
    }

    public SyncRequest(int flag) {
    }
}
