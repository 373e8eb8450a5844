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

import app.data2.CommonUtils;

import callback.ConnectionCallback;
import callback.ConnectionResult;

import com.google.zxing.ResultMetadataType;
import com.quasavik.mylibrary.widget.ZoomPanController;
import com.journeyapps.barcodescanner.u_2;

import device.DeviceConnection;

import io.opentelemetry.context.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import org.slf4j.event.Level;

import otp.OtpSession;

import scan.CaptureHandler;

/**
 * One Runnable for several jobs. kind picks the branch and fixes the types target and payload must
 * have, and a mismatch fails with ClassCastException.
 */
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
                if (lp != null) {
                    // The layout size is copied into the controller before applyTransform so the
                    // transform uses it; without layout params the previous values stay.
                    controller.fixedWidth = lp.width;
                    controller.fixedHeight = lp.height;
                }

                controller.applyTransform();
                break;
            }
            case 4: {
                CaptureHandler handler = (CaptureHandler) this.target;
                com.journeyapps.barcodescanner.b_2 rawResult = (com.journeyapps.barcodescanner.b_2) this.payload;
                com.journeyapps.barcodescanner.k_2 manager = (com.journeyapps.barcodescanner.k_2) handler.manager;
                Activity activity = manager.a;
                int segmentIndex = 0;
                // Only when manager.d is true is the preview frame also saved, and its path added
                // to the result.
                if (manager.d) {
                    u_2 sourceData = rawResult.b;
                    com.google.zxing.datamatrix.decoder.a_2 source = sourceData.a;
                    // The frame is compressed at quality 90 and decoded at inSampleSize 2, halving
                    // each side; e.g. 1280x720 becomes 640x360.
                    Rect rect = new Rect(0, 0, source.b, source.c);
                    YuvImage img = new YuvImage(source.a, sourceData.b, source.b, source.c, null);
                    ByteArrayOutputStream bytest = new ByteArrayOutputStream();
                    img.compressToJpeg(rect, 90, bytest);
                    byte[] jpegBytes = bytest.toByteArray();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 2;
                    Bitmap bitmap = BitmapFactory.decodeByteArray(jpegBytes, 0, jpegBytes.length, options);
                    int previewRotation = sourceData.c;
                    // Rotating by the frame's rotation makes a copy, so it is skipped at 0.
                    if (previewRotation != 0) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(previewRotation);
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
                                false);
                    }

                    try {
                        File file = File.createTempFile("barcodeimage", ".jpg", activity.getCacheDir());
                        FileOutputStream outputStream = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                        outputStream.close();
                        savedResultImagePath = file.getAbsolutePath();
                    } catch (IOException e) {
                        // A failed save is only logged; the scan result is still delivered,
                        // without SCAN_RESULT_IMAGE_PATH.
                        Log.w("k", "Unable to create temporary file and store bitmap! " + e);
                    }
                }

                Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                intent.addFlags(524288);
                intent.putExtra("SCAN_RESULT", rawResult.a.a);
                com.google.zxing.g_2 result = rawResult.a;
                intent.putExtra("SCAN_RESULT_FORMAT", result.d.toString());
                byte[] rawBytes = result.b;
                // Raw bytes are added only when present and non-empty.
                if (rawBytes != null && rawBytes.length > 0) {
                    intent.putExtra("SCAN_RESULT_BYTES", rawBytes);
                }
                Map metadata = result.e;
                if (metadata != null) {
                    if (metadata.containsKey(ResultMetadataType.UPC_EAN_EXTENSION)) {
                        intent.putExtra("SCAN_RESULT_UPC_EAN_EXTENSION", metadata.get(ResultMetadataType.UPC_EAN_EXTENSION).toString());
                    }
                    Number orientation = (Number) metadata.get(ResultMetadataType.ORIENTATION);
                    if (orientation != null) {
                        intent.putExtra("SCAN_RESULT_ORIENTATION", orientation.intValue());
                    }
                    String ecLevel = (String) metadata.get(ResultMetadataType.ERROR_CORRECTION_LEVEL);
                    if (ecLevel != null) {
                        intent.putExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL", ecLevel);
                    }
                    Iterable byteSegments = (Iterable) metadata.get(ResultMetadataType.BYTE_SEGMENTS);
                    if (byteSegments != null) {
                        // Segments are numbered from 0 in iteration order:
                        // SCAN_RESULT_BYTE_SEGMENTS_0, _1 and so on.
                        for (byte[] byteSegment : (Iterable<byte[]>) byteSegments) {
                            intent.putExtra("SCAN_RESULT_BYTE_SEGMENTS_" + segmentIndex, byteSegment);
                            segmentIndex++;
                        }
                    }
                }

                if (savedResultImagePath != null) {
                    intent.putExtra("SCAN_RESULT_IMAGE_PATH", savedResultImagePath);
                }

                // -1 is Activity.RESULT_OK; the result is set before manager.a() runs.
                activity.setResult(-1, intent);
                manager.a();
                break;
            }
            case 5: {
                com.yubico.yubikit.android.transport.nfc.c_2 nfcDevice = (com.yubico.yubikit.android.transport.nfc.c_2) this.target;
                Runnable event = (Runnable) this.payload;

                try {
                    // kind 5 blocks the current thread, polling every 250 ms until the tag leaves
                    // the field, so it must not run on the main thread.
                    IsoDep iso = IsoDep.get(nfcDevice.c);
                    iso.connect();

                    // Wait until the tag is taken away
                    while (iso.isConnected()) {
                        // Security, interrupt and I/O errors all end the wait silently, and event
                        // still runs afterwards.
                        Thread.sleep(250L);
                    }
                } catch (SecurityException e) {
                } catch (InterruptedException e) {
                } catch (IOException e) {
                }

                event.run();
                break;
            }
            case 6: {
                com.yubico.yubikit.android.transport.usb.f_2 usbDevice = (com.yubico.yubikit.android.transport.usb.f_2) this.target;
                ConnectionCallback callback = (ConnectionCallback) this.payload;

                try {
                    // kind 6: a worker loop takes queued callbacks and runs each with the one OTP
                    // connection until the queue yields g_2.i.
                    OtpSession otpConnection = (OtpSession) ((com.yubico.yubikit.android.transport.usb.g_2) usbDevice.c).b.b(OtpSession.class);

                    try {
                        while (true) {
                            try {
                                ConnectionCallback task = (ConnectionCallback) ((LinkedBlockingQueue) usbDevice.b).take();
                                if (task == com.yubico.yubikit.android.transport.usb.g_2.i) {
                                    CommonUtils.logDebugMessage(com.yubico.yubikit.android.transport.usb.g_2.h, "Closing CachedOtpConnection");
                                    break;
                                }

                                try {
                                    task.invoke(new ConnectionResult(otpConnection, null));
                                } catch (Exception e) {
                                    CommonUtils.logAtLevel(Level.ERROR, com.yubico.yubikit.android.transport.usb.g_2.h, "OtpConnection callback threw an exception", e);
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Throwable error) {
                        try {
                            ((DeviceConnection) otpConnection).close();
                        } catch (Throwable closeError) {
                            error.addSuppressed(closeError);
                        }

                        throw error;
                    }

                    ((DeviceConnection) otpConnection).close();
                } catch (IOException e) {
                    callback.invoke(ConnectionResult.failure(e));
                }
                break;
            }
            default:
                Context.c((Context) this.target, (Runnable) this.payload);
        }

    }
}
