/*
 * Feeds a remote emotion-comment result into EmotionDetailActivity. On success the result is
 * appended to the comment adapter, and on error the message is shown as a long toast.
 */
package com.quasavik.mylibrary.activity;

import app.emotion.remote.EmotionCallback;

import com.quasavik.mylibrary.bean.EmotionCommentBean;
import com.quasavik.mylibrary.data.AppDataUtils;

public final class EmotionDetailCallback implements EmotionCallback {
    public final EmotionDetailActivity activity;
    public EmotionDetailCallback(EmotionDetailActivity activity) { this.activity = activity; }
    @Override
    public final void onSuccess(Object data) { activity.commentAdapter.addData((EmotionCommentBean) data); }
    @Override
    public final void onError3(String msg) { AppDataUtils.showLongToast(activity.getApplicationContext(), msg); }
}
