/*
 * Feeds scanner results straight into the scan history screen's onActivityResult. It then checks
 * the open adapter and a freshly opened screen that reads the stored entries back.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.google.zxing.integration.android.IntentIntegrator;
import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.RecordEntry;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.HashSet;
import java.util.Set;

/** The scan history stores each code the scanner reads, nothing for a cancelled scan, and lists them. */
@RunWith(AppTestRunner.class)
public class QrCodeScanActivityTest {

    @Test
    public void storesEachReadCodeAndNothingForACancelledScan() throws Exception {
        QrCodeScanActivity activity = (QrCodeScanActivity) Start.open(QrCodeScanActivity.class.getName());
        // Each result is delivered under the ZXing integrator's request code, with the read text
        // in the SCAN_RESULT extra.
        activity.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "https://example.com"));
        activity.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "WIFI:S:home;;"));
        // A cancelled result carries no intent and must add no entry, so two entries remain.
        activity.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_CANCELED, null);
        // Each stored scan shows in the open history at once.
        assertEquals(2, activity.adapter.getData().size());

        QrCodeScanActivity again = (QrCodeScanActivity) Start.open(QrCodeScanActivity.class.getName());
        // Compared as a set, so the check does not depend on the order the history lists entries
        // in.
        Set<String> codes = new HashSet<>();
        for (Object entry : again.adapter.getData()) codes.add(((RecordEntry) entry).title);
        assertEquals(Set.of("https://example.com", "WIFI:S:home;;"), codes);
    }
}
