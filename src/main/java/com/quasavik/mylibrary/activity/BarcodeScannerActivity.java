/*
 * Shows a continuously decoding barcode scanner for QR codes and seven one-dimensional formats,
 * configured from the launching Intent. Each result goes to a DispatchListener, and the camera
 * follows the activity's resume and pause.
 */
package com.quasavik.mylibrary.activity;

import android.app.Activity;
import android.os.Bundle;

import com.journeyapps.barcodescanner.DefaultDecoderFactory;
import com.google.zxing.BarcodeFormat;
import com.quasavik.mylibrary.R;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.Arrays;

/**
 * 自定义扫码界面。
 */
public class BarcodeScannerActivity extends Activity {

    public DecoratedBarcodeView scannerView;
    public String scanType;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_scanner);

        // Null when the Intent has no "type" extra.
        scanType = getIntent().getStringExtra("type");

        scannerView = findViewById(R.id.zxing_barcode_scanner);
        // Formats outside these eight are not decoded.
        scannerView.getBarcodeView().setDecoderFactory(new DefaultDecoderFactory(Arrays.asList(
                BarcodeFormat.QR_CODE,
                BarcodeFormat.CODE_128,
                BarcodeFormat.CODE_39,
                BarcodeFormat.CODE_93,
                BarcodeFormat.EAN_13,
                BarcodeFormat.EAN_8,
                BarcodeFormat.UPC_A,
                BarcodeFormat.UPC_E
        )));
        scannerView.initializeFromIntent(getIntent());
        // Keeps decoding after each result instead of stopping at the first one.
        scannerView.decodeContinuous(new DispatchListener(this, 5));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The camera runs only while the activity is in the foreground, paused again in onPause.
        scannerView.getBarcodeView().resume();
    }

    @Override
    public final void onPause() {
        super.onPause();
        scannerView.getBarcodeView().pause();
    }
}
