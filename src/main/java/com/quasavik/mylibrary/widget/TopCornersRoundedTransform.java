/*
 * Glide bitmap transformation that redraws the source image into a bitmap of the same size,
 * clipped to a rectangle whose top two corners are rounded by the given radius and whose bottom
 * corners stay square. The radius is part of the disk cache key, so results for different radii
 * are cached separately.
 */
package com.quasavik.mylibrary.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

/**
 * 自定义图片变换：仅对图片的上方两个角进行圆角处理
 */
public final class TopCornersRoundedTransform extends BitmapTransformation {
    public final float radius; // 圆角半径（上方两个角）

    /**
     * 构造函数
     * @param radius 圆角半径（单位像素）
     */
    public TopCornersRoundedTransform(float radius) {
        this.radius = radius;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // 生成缓存键，因为变换参数（圆角半径）影响结果，需要区分缓存
        String cacheKey = "TopCornersRoundedTransformation" + radius;
        // For radius 12 the key string is "TopCornersRoundedTransformation12.0", because a float
        // is concatenated with its decimal part.
        messageDigest.update(cacheKey.getBytes(Key.CHARSET));
    }

    @Override
    public Bitmap transform(BitmapPool pool,
                            Bitmap toTransform,
                            int outWidth,
                            int outHeight) {
        if (toTransform == null) {
            return null;
        }

        int width = toTransform.getWidth();
        int height = toTransform.getHeight();

        // 从图片池中复用或创建新的目标位图
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // A new bitmap is allocated only when the pool returns null.
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        // 创建画布，以便在位图上绘制
        Canvas canvas = new Canvas(bitmap);
        // 创建画笔，启用抗锯齿，并将原始图片作为着色器
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // With the source set as the shader, filling the path paints the image pixels that fall
        // inside it, aligned at the origin.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP,
                                         Shader.TileMode.CLAMP));

        // 创建一个路径，仅包含上方两个圆角矩形，下方两个直角
        Path path = new Path();
        RectF rect = new RectF(0, 0, width, height);
        // 定义圆角半径数组：
        // [0] [1] 左上角 radius, radius
        // [2] [3] 右上角 radius, radius
        // [4] [5] 右下角 0,0
        // [6] [7] 左下角 0,0
        float[] radii = new float[]{
                radius, radius,
                radius, radius,
                0, 0, 0, 0
        };
        // The path covers the full bitmap, so only the two top corner arcs cut away pixels.
        path.addRoundRect(rect, radii, Path.Direction.CW);

        // 沿着路径绘制（即只绘制圆角区域，其余部分透明）
        canvas.drawPath(path, paint);

        return bitmap;
    }
}
