/*
 * Shows a heart rate screen with a 180-second ring countdown drawn by CircularTimerView above a
 * text view for the beats-per-minute value. A Bluetooth LE scan runs while the screen is open. The
 * scan and GATT callbacks are built with this activity in the constructor, updateBpm writes a
 * reading to the text view, and gatt holds the connection. onDestroy undoes onCreate's work: it
 * stops the scan with the same callback object, then disconnects and closes gatt when one is set.
 */
package com.quasavik.mylibrary.activity;

import android.Manifest;
import android.animation.ValueAnimator;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import animation.AnimatorUpdateHandler;
import app.disposal.HabitUtils;
import app.net.AppUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.widget.CircularTimerView;
import com.quasavik.mylibrary.widget.ViewTaskRunner;
import app.holder.ActivityCardNoteSettingBinding;
import org.slf4j.helpers.g_2;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class HeartRateActivity extends AppCompatActivity {

   /**
    * Built once in the constructor with this activity; final, so each instance keeps the same
    * callback for its whole life.
    */
   public final HeartRateGattCallback gattCallback;

    /** Hands each device that the scan started in onCreate finds to the connect step. */
    public final HeartRateScanCallback scanCallback;

    public ActivityCardNoteSettingBinding viewBinding;

    /**
     * The three ids share the Bluetooth base UUID and differ only in their leading 16-bit value.
     */
    public static final UUID HEART_RATE_SERVICE = UUID.fromString("0000180D-0000-1000-8000-00805f9b34fb");
    public static final UUID HEART_RATE_MEASUREMENT = UUID.fromString("00002A37-0000-1000-8000-00805f9b34fb");
    public static final UUID CLIENT_CONFIG_DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Null until a connection is stored; onDestroy closes it and sets it back to null.
     */
    public BluetoothGatt gatt;
    public HeartRateActivity() {
        new Handler();
        // The callbacks hold this activity from construction on, before onCreate has built any
        // views.
        scanCallback = new HeartRateScanCallback(this);
        gattCallback = new HeartRateGattCallback(this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        View root = getLayoutInflater().inflate(R.layout.activity_heart_rate, null, false);
        // missingId tracks the view being looked up, so the exception names the first one that is
        // missing.
        int missingId = R.id.iv_close;
        ImageView ivClose = (ImageView) g_2.findDescendantById(root, R.id.iv_close);
        if (ivClose != null) {
            missingId = R.id.ll_list;
            LinearLayout llList = (LinearLayout) g_2.findDescendantById(root, R.id.ll_list);
            if (llList != null) {
                missingId = R.id.tv_value;
                TextView tvValue = (TextView) g_2.findDescendantById(root, R.id.tv_value);
                if (tvValue != null) {
                    // The root is cast to LinearLayout, so the layout's top element must be one.
                    LinearLayout rootLayout = (LinearLayout) root;
                    viewBinding = new ActivityCardNoteSettingBinding(rootLayout, ivClose, llList, tvValue, 1);
                    setContentView(rootLayout);
                    CircularTimerView timer = new CircularTimerView(this);
                    // The ring starts with no arc and the timer marked as running.
                    timer.sweepAngle = 0.0F;
                    timer.running = true;
                    Handler handler = new Handler();
                    timer.handler = handler;
                    timer.arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    timer.arcPaint.setStyle(Paint.Style.STROKE);
                    timer.arcPaint.setStrokeWidth(10.0F);
                    timer.arcPaint.setColor(Color.RED);
                    timer.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    timer.textPaint.setColor(Color.WHITE);
                    timer.textPaint.setTextSize(48.0F);
                    timer.textPaint.setTextAlign(Paint.Align.CENTER);

                    // 设置布局
                    int size = AppUtils.dpToPx(this, 200.0F);
                    // A 200 dp square, centred, with a 15 dp margin below; dpToPx converts to
                    // pixels for the screen density.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                    params.gravity = Gravity.CENTER;
                    params.setMargins(0, 0, 0, AppUtils.dpToPx(this, 15.0F));
                    timer.setLayoutParams(params);

                    // 计时180秒：先停掉旧的动画和定时任务再重新开始
                    ValueAnimator oldAnimator = timer.animator;
                    // A fresh view has no animator or finish task yet, so these checks only take
                    // effect on a timer that was started before.
                    if (oldAnimator != null && oldAnimator.isRunning()) {
                        timer.animator.cancel();
                    }
                    ViewTaskRunner oldTick = timer.finishTask;
                    if (oldTick != null) {
                        handler.removeCallbacks(oldTick);
                    }
                    // 180 * 1000 gives 180000 ms; the animator runs from 0 to 360 over that time,
                    // which is 2 degrees per second.
                    long duration = timer.elapsedMillis = 180 * 1000L;
                    timer.running = true;
                    timer.animator = ValueAnimator.ofFloat(0.0F, 360.0F);
                    timer.animator.setDuration(duration);
                    timer.animator.addUpdateListener(new AnimatorUpdateHandler(timer, 3));
                    // The finish task is kept on the timer so that a later restart can remove it
                    // from the handler.
                    timer.finishTask = new ViewTaskRunner(timer, 1);
                    timer.animator.start();
                    // Posted right away with no delay, at the same moment the animator starts.
                    handler.post(timer.finishTask);
                    // Added to the LinearLayout found as ll_list above.
                    viewBinding.linearLayout.addView(timer);

                    // Clicks on the binding's image view are throttled to the first one in each
                    // 300 ms window.
                    HabitUtils.clicks(viewBinding.imageView).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new ActivityActionCallback(this, 25));
                    // The scan needs BLUETOOTH_SCAN and Bluetooth switched on; it is stopped in onDestroy.
                    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                    // getDefaultAdapter returns null on devices without Bluetooth; if any check
                    // fails, the scan is skipped without notice.
                    if (adapter != null && adapter.getBluetoothLeScanner() != null
                            && AppUtils.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED) {
                        adapter.getBluetoothLeScanner().startScan(scanCallback);
                    }
                    return;
                }
            }
        }
        String message = "Missing required view with ID: ".concat(root.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    /** Shows the heart rate that HeartRateGattCallback read from the sensor. */
    public final void updateBpm(int bpm) {
        // String.valueOf is needed because setText with an int argument looks up a string
        // resource.
        viewBinding.textView.setText(String.valueOf(bpm));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.getBluetoothLeScanner() != null
                && AppUtils.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED) {
            // Uses the same checks as onCreate; stopScan must receive the same callback object
            // that startScan got.
            adapter.getBluetoothLeScanner().stopScan(scanCallback);
        }
        if (gatt != null) {
            // disconnect and close need BLUETOOTH_CONNECT; without it the method returns and gatt
            // keeps its value.
            if (AppUtils.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT)
                    != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // disconnect ends the link and close frees the client; clearing the field afterwards
            // keeps a second pass from closing it again.
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
    }
}
