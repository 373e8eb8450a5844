// Stand-in for XPopup (com.lxj.xpopup, not served by any registry): helpers for popups.
package com.lxj.xpopup.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;

public final class XPopupUtils {
    private XPopupUtils() {
    }

    /** An underline of the given width and colour (2 dp high on a clear strip), as an input's background. */
    public static BitmapDrawable createBitmapDrawable(Context context, int width, int color) {
        float density = context.getResources().getDisplayMetrics().density;
        int height = Math.max(1, (int) (20 * density));
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColor(color);
        new Canvas(bitmap).drawRect(0, height - 2 * density, bitmap.getWidth(), height, paint);
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        drawable.setGravity(android.view.Gravity.BOTTOM);
        return drawable;
    }
}
