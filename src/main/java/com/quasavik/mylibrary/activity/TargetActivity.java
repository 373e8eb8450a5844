/*
 * Sets up a screen of three required views. onCreate checks that each one exists and builds a
 * binding from them. It then passes throttled clicks on two of those views to listener objects
 * built with this activity and the integers 0 and 1.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.disposal.HabitUtils;
import io.reactivex.rxjava3.core.Observable;
import app.store.ControllerRegistry;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;

import java.util.concurrent.TimeUnit;

public class TargetActivity extends AppCompatActivity {
    public static final int NO_ID = 0;
    public ControllerRegistry binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();

        View root = getLayoutInflater().inflate(R.layout.activity_target, null, false);
        // missingId follows each lookup, so the exception at the end names whichever view was
        // absent.
        int missingId = R.id.fl_task_1;
        FrameLayout flTask1 = (FrameLayout) org.slf4j.helpers.g_2.findDescendantById(root, R.id.fl_task_1);
        if (flTask1 != null) {
            missingId = R.id.iv_close;
            ImageView ivClose = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.iv_close);
            if (ivClose != null) {
                missingId = R.id.tv_activity_title;
                TextView tvActivityTitle = (TextView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.tv_activity_title);
                if (tvActivityTitle != null) {
                    // Arguments are positional and must keep this order to match the binding's
                    // constructor.
                    binding = new ControllerRegistry(
                            (LinearLayout) root,
                            flTask1,
                            ivClose,
                            tvActivityTitle,
                            26
                    );
                    setContentView(binding.getRoot());

                    // throttleFirst keeps only the first tap in each 300 ms window, so rapid
                    // repeats reach each listener once.
                    Observable closeClicks = HabitUtils.clicksOf((ImageView) binding.third);
                    TimeUnit milliseconds = TimeUnit.MILLISECONDS;
                    closeClicks.throttleFirst(300, milliseconds).subscribe(new TargetClickListener(this, 0));
                    HabitUtils.clicksOf((FrameLayout) binding.second).throttleFirst(300, milliseconds).subscribe(new TargetClickListener(this, 1));
                    return;
                }
            }
        }
        // Reached only when one of the three lookups returned null.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
