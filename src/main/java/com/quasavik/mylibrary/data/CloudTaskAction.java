package com.quasavik.mylibrary.data;

import cloud.melsatia.AuthSession;
import cloud.melsatia.CloudCallbackResult;

/**
 * Stores a blogger tag of a category (BloggerTagRepository): the store's insertTag with the tag's
 * name, its category and its archived flag; the result is whether a new row was stored.
 */
public final class CloudTaskAction implements CloudCallback {
    public final AuthSession client;
    public final String tagName;
    public final String category;
    public final boolean archived;
    public final int kind;

    public CloudTaskAction(AuthSession client, String tagName, String category, boolean archived, int kind) {
        this.client = client;
        this.tagName = tagName;
        this.category = category;
        this.archived = archived;
        this.kind = kind;
    }

    @Override
    public void run(CloudCallbackResult result) {
        client.insertTag(result, tagName, category, archived);
    }
}
