package com.quasavik.mylibrary.activity;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * The QR scanner that PermissionResultHandler hands the scan intent to: zxing-android-embedded's
 * capture screen, held in portrait by its manifest entry.
 */
public class PortraitCaptureActivity extends CaptureActivity {
}
