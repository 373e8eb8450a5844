package com.quasavik.mylibrary.activity;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.UUID;

/**
 * Connects to named devices reported by the BLE scan.
 */
public final class HeartRateScanCallback extends ScanCallback {
    public final HeartRateActivity heartRateActivity;

    public HeartRateScanCallback(HeartRateActivity heartRateActivity) {
        super();
        this.heartRateActivity = heartRateActivity;
    }

    @Override // android.bluetooth.le.ScanCallback
    public final void onScanResult(int callbackType, ScanResult scanResult) {
        super.onScanResult(callbackType, scanResult);
        BluetoothDevice device = scanResult.getDevice();
        HeartRateActivity heartRateActivity = this.heartRateActivity;
        // Results are dropped when BLUETOOTH_CONNECT is not granted and when the
        // device has no name.
        if (ContextCompat.checkSelfPermission(heartRateActivity.getApplicationContext(), "android.permission.BLUETOOTH_CONNECT") != PackageManager.PERMISSION_GRANTED || device.getName() == null) {
            return;
        }
        UUID serviceUuid = HeartRateActivity.HEART_RATE_SERVICE;
        if (heartRateActivity.gatt != null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(heartRateActivity, "android.permission.BLUETOOTH_CONNECT") == PackageManager.PERMISSION_GRANTED) {
            // autoConnect is false, so this is a direct connect attempt. Further results are
            // ignored while bluetoothGatt is set.
            heartRateActivity.gatt = device.connectGatt(heartRateActivity, false, heartRateActivity.gattCallback);
        }
    }
}
