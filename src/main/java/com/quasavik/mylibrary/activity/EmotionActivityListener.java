/*
 * Handles two kinds of events for the emotion list screen. As a remote callback, a successful
 * Integer result above 300 turns off the header for non-members, and errors are ignored. As a
 * child-click listener, it opens the item's contact if there is one. Otherwise, for an item with
 * exactly one image, it plays the cached local file as a video when one exists, or else opens the
 * image viewer.
 */
package com.quasavik.mylibrary.activity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import android.view.View;

import app.emotion.remote.EmotionCallback;

import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.bean.EmotionBean;
import com.quasavik.mylibrary.utils.AppPreferences;

import com.quasavik.mylibrary.data.AppDataUtils;

import java.io.File;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;

public final class EmotionActivityListener implements EmotionCallback, OnItemChildClickListener {
    public final EmotionActivity activity;

    public EmotionActivityListener(EmotionActivity emotionActivity) {
        this.activity = emotionActivity;
    }

    @Override // app.emotion.remote.EmotionCallback
    public final void onError3(String message) {
    }

    @Override // app.emotion.remote.EmotionCallback
    public final void onSuccess(Object result) {
        // The result must be an Integer, or the cast throws. For example, 301 for a non-member
        // clears showHeader; nothing here ever sets it back to true.
        if (((Integer) result).intValue() > 300 && !AppPreferences.isMember(this.activity.getApplicationContext())) {
            this.activity.showHeader = false;
        }
    }

    @Override // listeners.ItemChildClickListener
    public final void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        EmotionActivity emotionActivity = this.activity;
        // A contact takes priority over images; the bean is read again by position in each branch.
        if (((EmotionBean) emotionActivity.linearAdapter.getData().get(position)).getContactBean() != null) {
            ContactBean contactBean = ((EmotionBean) emotionActivity.linearAdapter.getData().get(position)).getContactBean();
            ContactActivity.start(emotionActivity, contactBean);
        } else if (((EmotionBean) emotionActivity.linearAdapter.getData().get(position)).getImages().size() == 1) {
            String url = ((EmotionBean) emotionActivity.linearAdapter.getData().get(position)).getImages().get(0);
            // If a cached local file exists for the URL, the file is played as a video; otherwise
            // the image list opens at index 0.
            File realPath = AppDataUtils.findCachedImageFile(emotionActivity.getApplicationContext(), url);
            if (realPath != null) {
                VideoPlayActivity.launch(emotionActivity, realPath.getAbsolutePath());
            } else {
                ImageListActivity.start(emotionActivity, ((EmotionBean) emotionActivity.linearAdapter.getData().get(position)).getImages(), 0);
            }
        }
    }
}
