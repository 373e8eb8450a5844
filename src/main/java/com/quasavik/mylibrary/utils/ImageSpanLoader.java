/*
 * Loads a user image into a CircleInitialSpan that is already attached to a TextView's text, using
 * Glide. The bitmap is scaled to the span's size and cropped to a circle. The result goes to a
 * SpannedImageTarget, which receives the span and its view. The shared cache, two-thread executor
 * and main-thread handler are static and public, so any caller sees the same instances.
 */
package com.quasavik.mylibrary.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import app.data2.AppDataUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.quasavik.mylibrary.widget.CircleInitialSpan;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * ImageSpan 图片加载器（基于 Glide）
 */
public abstract class ImageSpanLoader {

    // 内存缓存
    public static final ConcurrentHashMap<String, TimestampedText> cache = new ConcurrentHashMap<>();

    public static final ExecutorService executor =
            Executors.newFixedThreadPool(2);

    public static final Handler mainHandler =
            new Handler(Looper.getMainLooper());

    /**
     * Does nothing when userImg is empty or when the span has been removed from the text.
     * getSpanStart returns -1 in that case, so no request is started for a span that is no longer
     * shown.
     */
    public static void loadSpanImage(TextView textView, CircleInitialSpan span, String userImg) {
        if (!TextUtils.isEmpty(userImg)) {
            CharSequence text = textView.getText();
            // 只在 span 仍挂在文本上时加载
            if (text instanceof Spanned && ((Spanned) text).getSpanStart(span) >= 0) {
                // Target edge in pixels is the text size times the span's scale factor, rounded
                // and kept at least 1. For example, a 40 px text size with a scale of 1.5 gives a
                // 60×60 request.
                int size = Math.max(1, Math.round(textView.getTextSize()
                        * CircleInitialSpan.sizeScales[span.scaleIndex]));
                // Anything thrown while building or starting the request is swallowed, so the span
                // keeps whatever it showed before.
                try {
                    RequestBuilder<Bitmap> requestBuilder = Glide.with(textView)
                            .asBitmap()
                            .apply(new RequestOptions().override(size, size).circleCrop());
                    Context context = textView.getContext();
                    // 异步加载并替换
                    requestBuilder
                            .load(userImg.startsWith("android://") ? AppDataUtils.getFileInFilesDir(context, userImg.substring(10)).getAbsolutePath() : userImg)
                            .into(new SpannedImageTarget(textView, span));
                } catch (Exception e) {
                    // 加载失败时保持原样
                }
            }
        }
    }
}
