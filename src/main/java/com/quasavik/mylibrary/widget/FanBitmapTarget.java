/*
 * Receives a bitmap that Glide loads for one sector of a TravelPlanFanView, writes it into the
 * view's bitmaps array at a fixed index, and redraws the view on success.
 */
package com.quasavik.mylibrary.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * 自定义图片加载目标
 * 用于接收加载完成的位图，并将其传递给 TravelPlanFanView 进行显示。
 */
public final class FanBitmapTarget extends SimpleTarget<Bitmap> {
    public final TravelPlanFanView fanView; // 扇形图视图的引用
    public final int index; // 该图对应的扇区索引
    // 构造函数，接收扇形视图、宽高以及扇区索引
    public FanBitmapTarget(TravelPlanFanView fanView, int width, int height, int index) {
        // Width and height go to SimpleTarget as the size Glide is asked to load at.
        super(width, height);
        this.fanView = fanView; // 初始化扇形图引用
        this.index = index; // 初始化扇区索引
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        Bitmap bitmap = resource;
        // The index must be within the bounds of fanView.bitmaps, or this assignment throws.
        fanView.bitmaps[index] = bitmap; // 把加载好的位图存到对应扇区的位置
        fanView.invalidate(); // 刷新视图，重新绘制扇形图
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        // 将该扇区对应的图片置为 null
        fanView.bitmaps[index] = null;
    }
}
