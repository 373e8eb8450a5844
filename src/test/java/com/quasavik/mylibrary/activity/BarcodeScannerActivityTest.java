package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The barcode scanner hands the scanned code to the screen that opened it for that kind of scan, and closes. */
@RunWith(AppTestRunner.class)
public class BarcodeScannerActivityTest {

    @Test
    public void barcodeScannerHandsTheScannedCodeToTheGoodsFormThatAskedAndCloses() throws Exception {
        GoodsAddActivity form = (GoodsAddActivity) Start.open(GoodsAddActivity.class.getName());
        // As the goods form's scan button opens it.
        BarcodeScannerActivity scanner = (BarcodeScannerActivity) Start.open(
                new Intent(RuntimeEnvironment.getApplication(), BarcodeScannerActivity.class).putExtra("type", "add"));
        // What the decoder hands its callback for a scanned EAN-13 code.
        new DispatchListener(scanner, 5).barcodeResult(new BarcodeResult(new Result("6901234567892", null, null, BarcodeFormat.EAN_13), null));
        assertEquals("6901234567892", ((EditText) form.binding.viewN).getText().toString());
        assertTrue(scanner.isFinishing());
    }
}
