/*
 * Serves two roles for an EmotionDetailCenterPop. As a click consumer, it closes the popup and
 * opens EmotionDetailActivity with the popup's EmotionBean as the "bean" extra. As an item-click
 * listener on the media list, it opens the tapped attachment. Both paths read the popup's emotion
 * field at call time, so they follow whatever bean the popup currently holds.
 */
package com.quasavik.mylibrary.pop;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.quasavik.mylibrary.activity.EmotionDetailActivity;
import com.quasavik.mylibrary.activity.ImageListActivity;
import com.quasavik.mylibrary.activity.VideoPlayActivity;
import com.quasavik.mylibrary.bean.EmotionBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import function.ObjectConsumer;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.io.File;

public final class EmotionDetailCenterListener implements OnItemClickListener, ObjectConsumer {
    public final EmotionDetailCenterPop detailPop;

    public EmotionDetailCenterListener(EmotionDetailCenterPop emotionDetailCenterPop) {
        this.detailPop = emotionDetailCenterPop;
    }

    @Override
    public final void accept(Object obj) {
        kotlin.Unit event = (kotlin.Unit) obj;
        int i = EmotionDetailCenterPop.DEFAULT_VALUE;
        EmotionDetailCenterPop emotionDetailCenterPop = this.detailPop;
        emotionDetailCenterPop.dismiss(true);
        Activity activity = emotionDetailCenterPop.getContext();
        EmotionBean emotionBean = emotionDetailCenterPop.emotion;
        Intent intent = new Intent(activity, (Class<?>) EmotionDetailActivity.class);
        intent.putExtra("bean", emotionBean);
        activity.startActivity(intent);
    }

    @Override
    public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int i) {
        EmotionDetailCenterPop emotionDetailCenterPop = this.detailPop;
        EmotionBean emotionBean = emotionDetailCenterPop.emotion;
        // The position indexes the bean's image list directly, so the adapter's data must be in
        // the same order as getImages().
        String image = emotionBean.getImages().get(i);
        String resolveImagePath = AppDataUtils.resolveImagePath(emotionDetailCenterPop.getContext(), image);
        File findCachedImageFile = AppDataUtils.findCachedImageFile(emotionDetailCenterPop.getContext(), resolveImagePath);
        // Resolution order: a cached local file wins and is played from its absolute path.
        // Otherwise a path recognized as video is played directly. Anything else opens the image
        // viewer with the full image list, starting at the tapped position.
        if (findCachedImageFile != null) {
            VideoPlayActivity.launch(emotionDetailCenterPop.getContext(), findCachedImageFile.getAbsolutePath());
        } else if (app.data2.AppDataUtils.isVideo(resolveImagePath)) {
            VideoPlayActivity.launch(emotionDetailCenterPop.getContext(), resolveImagePath);
        } else {
            ImageListActivity.start(emotionDetailCenterPop.getContext(), emotionBean.getImages(), i);
        }
    }
}
