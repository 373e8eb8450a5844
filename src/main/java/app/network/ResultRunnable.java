/*
 * Runs one deferred action chosen by kind, on a target and payload typed as Object and cast per
 * case. Kind 0 reports a parse error to a Callback2, and kinds 1 and 2 forward an error string or
 * a result to a ResultCallback. Kind 3 copies a view's layout size into a ZoomPanController and
 * reapplies its transform. Any other kind wraps the payload Runnable in an OpenTelemetry Context
 * and runs it at once. A target or payload of the wrong type for its kind fails with a
 * ClassCastException.
 */
package app.network;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.nfc.tech.IsoDep;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;



import com.google.zxing.ResultMetadataType;
import com.quasavik.mylibrary.widget.ZoomPanController;


import io.opentelemetry.context.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import org.slf4j.event.Level;



public final class ResultRunnable implements Runnable {
    public final Object target;
    public final Object payload;
    public final int kind;

    public ResultRunnable(Object target, Object content, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = content;
    }

    public void run() {
        String savedResultImagePath = null;
        switch (this.kind) {
            case 0:
                ((Callback2) this.target).onError2("数据解析错误: " + ((Exception) this.payload).getMessage());
                break;
            case 1:
                ((ResultCallback) this.target).onError3((String) this.payload);
                break;
            case 2:
                ((ResultCallback) this.target).onSuccess(this.payload);
                break;
            case 3: {
                ZoomPanController controller = (ZoomPanController) this.target;
                View view = (View) this.payload;
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                // Without layout params the stored size is left unchanged, but the transform is
                // still applied. MATCH_PARENT and WRAP_CONTENT are copied as their negative
                // constants.
                if (lp != null) {
                    controller.fixedWidth = lp.width;
                    controller.fixedHeight = lp.height;
                }

                controller.applyTransform();
                break;
            }
            default:
                ((Context) this.target).wrap((Runnable) this.payload).run();
        }

    }
}
