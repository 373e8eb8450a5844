/*
 * Receives emotion results and picks the first image URL from the first bean whose image list is
 * not empty. If no bean has one, it blocks the calling thread for up to 10 seconds while
 * ActionDispatcher fetches a fallback, filling an AtomicReference and counting down a latch. The
 * UI update is then posted with runOnUiThread, carrying both URLs and the construction values.
 */
package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.bean.EmotionBean;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.emotion.remote.EmotionCallback;
import app.cloud.MovieDataSource;
import app.net.AppUtils;

public final class TodayOverviewCallback implements EmotionCallback {
    /**
     * The construction values below are passed unchanged to AmountImageUpdater.
     */
    public final TodayOverviewActivity activity;
    public final String              keyword;
    public final float               scale;
    public final boolean             enabled;
    public final double              offsetX;
    public final double              offsetY;

    public TodayOverviewCallback(TodayOverviewActivity activity, String keyword,
                          float scale, boolean enabled, double offsetX, double offsetY) {
        this.activity = activity;
        this.keyword = keyword;
        this.scale = scale;
        this.enabled = enabled;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override public void onError3(String msg) {}

    @Override public void onSuccess(Object obj) {
        List<EmotionBean> result = (List<EmotionBean>) obj;
        String imageUrl = null;
        for (EmotionBean bean : result) {
            // Scanning stops at the first bean with images; for beans holding [] and then [u1,
            // u2], the result is u1.
            if (!bean.getImages().isEmpty()) { imageUrl = bean.getImages().get(0); break; }
        }
        String fetchedUrl = null;
        TodayOverviewActivity activity = this.activity;
        // The fallback fetch runs only when no bean had an image.
        if (imageUrl == null) {
            // 没有图片时同步等待（最多 10 秒）获取备用图片
            MovieDataSource source = AppUtils.createImageLoader(activity.getApplicationContext(), false);
            AtomicReference<String> reference = new AtomicReference<>();
            // A count of one: the dispatcher is expected to set the reference and then count down
            // once.
            CountDownLatch latch = new CountDownLatch(1);
            source.queryMovies("", "", "", new ActionDispatcher(activity, keyword, reference, latch, 9));
            try {
                // The return value is not checked, so after a 10-second timeout the code continues
                // with whatever the reference holds.
                latch.await(10L, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so that code further up the calling thread can still
                // see it.
                Thread.currentThread().interrupt();
            }
            // Null if the dispatcher has not set a value by this point.
            fetchedUrl = reference.get();
        }
        // At most one of imageUrl and fetchedUrl is non-null here, and both are null when the
        // fallback produced nothing.
        activity.runOnUiThread(new AmountImageUpdater(this, enabled, offsetX, offsetY, scale, imageUrl, fetchedUrl, 1));
    }

}
