/*
 * Sets a Paint's blend mode from a BlendModeCompat, choosing by platform level between the blend
 * mode API of Android Q and later and a PorterDuff Xfermode on older versions.
 */
package graphics;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;

import androidx.core.graphics.BlendModeCompat;

public abstract class PaintUtils {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        new ThreadLocal<>();
    }

    /**
     * 为画笔设置混合模式：Android Q 及以上直接使用 BlendMode，
     * 更低版本转换为 PorterDuff 模式的 Xfermode
     */
    public static void applyBlendMode(Paint paint, BlendModeCompat blendMode) {
        // On Q and later, a null blendMode passes null through to the paint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            PaintApi29.setBlendMode(paint, blendMode != null
                    ? BlendModeHelper.toBlendMode(blendMode) : null);
        } else {
            // Below Q, a null blendMode or a null result from f0 sets a null Xfermode on the
            // paint.
            PorterDuff.Mode mode = blendMode != null ? com.bumptech.glide.d_2.f0(blendMode) : null;
            PorterDuffXfermode porterDuffXfer = mode != null ? new PorterDuffXfermode(mode) : null;
            paint.setXfermode(porterDuffXfer);
        }
    }

}
