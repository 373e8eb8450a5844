/*
 * Shows a static layout whose only wired control is an icon that closes the screen, with the
 * status bar text matched to day or night mode.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.disposal.HabitUtils;
import app.holder.ContactItemBinding;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import org.slf4j.helpers.g_2;

import java.util.concurrent.TimeUnit;

public class SelfBalancingActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;
    public ContactItemBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        View view = getLayoutInflater().inflate(R.layout.activity_self_balancing, null, false);
        // A missing view throws with its resource name, so a layout mismatch fails when the screen
        // is created.
        ImageView ivBack = (ImageView) g_2.findDescendantById(view, R.id.iv_back);
        if (ivBack == null) {
            String resourceName = view.getResources().getResourceName(R.id.iv_back);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // The root must be a LinearLayout, and the same object is passed to the binding and to
        // setContentView.
        LinearLayout layout = (LinearLayout) view;
        binding = new ContactItemBinding(layout, ivBack, 1);
        setContentView(layout);

        // Only the first click in each 300 ms window passes, so repeated taps call finish once.
        HabitUtils.clicks(binding.icon)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(o -> finish());
    }
}
