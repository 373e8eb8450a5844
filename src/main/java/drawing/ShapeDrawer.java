package drawing;

import android.graphics.Canvas;
import android.graphics.Paint;

import h5.d_2;

/**
 * 形状绘制器接口：根据给定的数据在画布上绘制出具体图形。
 */
public interface ShapeDrawer {
    /**
     * 在画布上绘制形状。
     *
     * @param canvas 画布
     * @param shape  待绘制的形状数据
     * @param paint  画笔
     */
    void draw(Canvas canvas, d_2 shape, float size, float progress, Paint paint);
}
