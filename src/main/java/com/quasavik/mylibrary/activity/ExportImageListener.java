/*
 * Handles two actions of the travel-plan export screen, chosen by mode: mode 0 closes the
 * activity, and any other mode renders the timeline layout into a bitmap and hands it to a
 * background thread. The export path starts only when the layout has content and a measured size,
 * and runs once per activity because of the activity's loaded flag.
 */
package com.quasavik.mylibrary.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.data.AppDataUtils;

import function.ObjectConsumer;
import androidx.core.content.ContextCompat;

public final class ExportImageListener implements ObjectConsumer {

    public final int mode;
    public final TravelPlanExportImageActivity activity;

    public ExportImageListener(TravelPlanExportImageActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void accept(Object value) {
        switch (mode) {
            case 0: {
                TravelPlanExportImageActivity exportActivity = this.activity;
                exportActivity.finish();
                return;
            }
            default: {
                TravelPlanExportImageActivity exportActivity = this.activity;
                // loaded is set only once the checks below pass, so taps after a started export do
                // nothing.
                if (exportActivity.loaded) return;
                if (exportActivity.timelineAdapter.getData().isEmpty()) {
                    AppDataUtils.showLongToast(exportActivity.getApplicationContext(), "暂无内容");
                    return;
                }

                int width = exportActivity.binding.linearLayout.getWidth();
                int height = exportActivity.binding.linearLayout.getHeight();
                // A zero size means the layout has not been measured yet; loaded stays false, so
                // the user can tap again once it is.
                if (width <= 0 || height <= 0) {
                    AppDataUtils.showLongToast(exportActivity.getApplicationContext(), "加载中，请稍后");
                    return;
                }

                exportActivity.loaded = true;
                float scale = 1f;
                int maxHeight = 12000;
                // Tall layouts are capped at 12000 pixels by scaling both axes evenly, e.g. a
                // 1080×24000 layout gives scale 0.5 and a 540×12000 bitmap.
                if (height > maxHeight) {
                    scale = (float) maxHeight / height;
                }
                Bitmap bitmap = Bitmap.createBitmap(Math.round(width * scale), Math.round(height * scale), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // The bitmap starts transparent, so it is filled black before the layout draws
                // over it; the canvas scale then shrinks the layout's drawing to the bitmap's
                // size.
                canvas.drawColor(ContextCompat.getColor(exportActivity, R.color.black));
                canvas.scale(scale, scale);

                exportActivity.binding.linearLayout.draw(canvas);
                Thread thread = new Thread(new DeferredTaskRunnable(exportActivity, bitmap, 25));
                thread.start();
                return;
            }
        }

    }
}
