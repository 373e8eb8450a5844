/*
 * Runs a Bluetooth LE heart-rate session for HeartRateActivity. Once the link is connected it
 * discovers services, then enables notifications on the heart-rate measurement characteristic. It
 * decodes each notification into beats per minute and hands the value to the activity on the UI
 * thread. These steps must happen in that order, because values only arrive after the client
 * configuration descriptor has been written.
 */
package com.quasavik.mylibrary.activity;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

public final class HeartRateGattCallback extends BluetoothGattCallback {
    public final HeartRateActivity activity;

    public HeartRateGattCallback(HeartRateActivity owner) { activity = owner; }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            // When BLUETOOTH_CONNECT is not granted (0 is PERMISSION_GRANTED), discovery is
            // skipped and the connection is left open; other state changes, such as disconnects,
            // are ignored.
            if (androidx.core.content.ContextCompat.checkSelfPermission(activity.getApplicationContext(), "android.permission.BLUETOOTH_CONNECT")
                    != 0) return;
            gatt.discoverServices();
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            BluetoothGattService s = gatt.getService(HeartRateActivity.HEART_RATE_SERVICE);
            if (s != null) {
                BluetoothGattCharacteristic c = s.getCharacteristic(HeartRateActivity.HEART_RATE_MEASUREMENT);
                if (c != null) {
                    if (androidx.core.content.ContextCompat.checkSelfPermission(activity.getApplicationContext(), "android.permission.BLUETOOTH_CONNECT")
                            != 0) return;
                    gatt.setCharacteristicNotification(c, true);
                    // Enabling notification locally is not enough: writing
                    // ENABLE_NOTIFICATION_VALUE to this descriptor tells the device to start
                    // sending measurements.
                    BluetoothGattDescriptor desc = c.getDescriptor(HeartRateActivity.CLIENT_CONFIG_DESCRIPTOR);
                    if (desc != null) {
                        desc.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        gatt.writeDescriptor(desc);
                    }
                }
            }
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        if (characteristic.getUuid().equals(HeartRateActivity.HEART_RATE_MEASUREMENT)) {
            byte[] bytes = characteristic.getValue();
            int bpm = 0;
            if (bytes != null && bytes.length != 0) {
                // bit 0 of the flags byte selects an 8-bit or a 16-bit heart rate value
                int format = bytes[0] & 1;
                // Example: flags 0x00 with value byte 0x48 give 72, while flags 0x01 with bytes
                // 0x2C and 0x01 give 0x2C + (0x01 << 8) = 300. A payload too short for its format
                // leaves bpm at 0, and that 0 is still passed on.
                if (format == 0 && bytes.length > 1) {
                    bpm = bytes[1] & 0xff;
                } else if (format == 1 && bytes.length > 2) {
                    bpm = (bytes[1] & 0xff) + ((bytes[2] & 0xff) << 8);
                }
            }
            final int heartRate = bpm;
            // GATT callbacks do not run on the main thread, so the view update is posted to the UI
            // thread.
            activity.runOnUiThread(() -> {
                activity.updateBpm(heartRate);
            });
        }
    }

}
