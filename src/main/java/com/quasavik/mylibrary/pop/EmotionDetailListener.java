/*
 * Listener for the emotion detail bottom pop that handles both the result of a remote operation
 * and taps on the pop's image list. On error it shows the message as a long toast. On success it
 * posts an EmotionChangedEvent tagged "deletePop", posts a flag state on the default EventBus and
 * runs the pop's callback. A tap opens a cached file or a video in the video player, and any other
 * image in the gallery at that position.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.view.View;

import com.quasavik.mylibrary.activity.ImageListActivity;
import com.quasavik.mylibrary.activity.VideoPlayActivity;

import app.dispatch.UiHelper;
import app.data2.AppDataUtils;
import model.EmotionChangedEvent;
import app.emotion.remote.EmotionCallback;

import java.io.File;

public final class EmotionDetailListener implements EmotionCallback, com.chad.library.adapter.base.listener.OnItemClickListener {
    public EmotionDetailListener(EmotionDetailBottomPop pop) {
        this.pop = pop;
    }
    public final EmotionDetailBottomPop pop;

    @Override
    public final void onError3(String error) {
        EmotionDetailBottomPop this_ = pop;
        Context context = this_.getContext();
        com.quasavik.mylibrary.data.AppDataUtils.showLongToast(context, error);
    }

    @Override
    public final void onSuccess(Object obj) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new EmotionChangedEvent("deletePop"));
        UiHelper.postFlagState(org.greenrobot.eventbus.EventBus.getDefault());
        EmotionDetailBottomPop this_ = pop;
        // The callback is run without a null check, so the pop must have one set before a success
        // arrives.
        Runnable runnable = this_.callback;
        runnable.run();
    }

    @Override
    public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        EmotionDetailBottomPop emotionDetailBottomPop = pop;
        // The position indexes the record's image list directly. The same list goes to the gallery
        // below, so the tapped image and the gallery position line up.
        String s = emotionDetailBottomPop.record.getImages().get(position);
        String imagePath = com.quasavik.mylibrary.data.AppDataUtils.resolveImagePath(emotionDetailBottomPop.getContext(), s);
        File cachedImageFile = com.quasavik.mylibrary.data.AppDataUtils.findCachedImageFile(emotionDetailBottomPop.getContext(), imagePath);
        if (cachedImageFile != null) {
            VideoPlayActivity.launch(emotionDetailBottomPop.getContext(), cachedImageFile.getAbsolutePath());
            return;
        }

        if (AppDataUtils.isVideo(imagePath)) {
            VideoPlayActivity.launch(emotionDetailBottomPop.getContext(), imagePath);
        } else {

            ImageListActivity.start(emotionDetailBottomPop.getActivity(), emotionDetailBottomPop.record.getImages(), position);
        }
    }
}
