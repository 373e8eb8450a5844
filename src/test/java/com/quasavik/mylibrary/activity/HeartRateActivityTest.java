package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.le.ScanResult;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The heart-rate screen connects to a named sensor only with the Bluetooth grant and shows each rate the sensor sends. */
@RunWith(AppTestRunner.class)
public class HeartRateActivityTest {

    /** A Heart Rate Measurement as the sensor notifies it: flags, then the rate (8 or 16 bits, low byte first). */
    private static void notify(HeartRateActivity activity, byte... value) {
        BluetoothGattCharacteristic measurement = new BluetoothGattCharacteristic(HeartRateActivity.HEART_RATE_MEASUREMENT, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        measurement.setValue(value);
        activity.gattCallback.onCharacteristicChanged(null, measurement);
    }

    @Test
    public void heartRateConnectsToTheNamedSensorWithTheGrantAndShowsEachRate() throws Exception {
        BluetoothDevice sensor = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:AA:BB");
        shadowOf(sensor).setName("HR band");
        // The sensor is in range of the scan that the screen starts when it opens.
        shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).addScanResult(new ScanResult(sensor, 0, 1, 0, 255, 127, -50, 0, null, 0));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN);
        // Without the connect grant the scan's result is dropped.
        assertNull(((HeartRateActivity) Start.open(HeartRateActivity.class.getName())).gatt);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        HeartRateActivity activity = (HeartRateActivity) Start.open(HeartRateActivity.class.getName());
        assertNotNull(activity.gatt);

        notify(activity, (byte) 0, (byte) 72);
        assertEquals("72", activity.viewBinding.textView.getText().toString());
        notify(activity, (byte) 1, (byte) 0x2C, (byte) 0x01);
        assertEquals("300", activity.viewBinding.textView.getText().toString());
    }
}
