/*
 * Sets up a screen whose status bar icons follow day or night mode, inflates its layout and checks
 * that six required views exist. If any is missing it throws with that view's resource name. Once
 * all six are found, they and the root go into a SixViewBinding that becomes the content view.
 * Five of the binding's views then get throttled click streams, each subscribed by an
 * AIMessageInfoClickListener that holds this activity and its own index from 0 to 4.
 */
package com.quasavik.mylibrary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SixViewBinding;
import app.disposal.HabitUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import org.slf4j.helpers.g_2;

import java.util.concurrent.TimeUnit;

public class AIMessageInfoActivity extends AppCompatActivity {
    public static final int defaultState = 0;
    public SixViewBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        // Dark status bar icons are asked for only outside night mode, so night mode gets light
        // icons. The init() call that follows applies the settings made on the builder.
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        // The layout is inflated with no parent and not attached, so its views can be checked
        // before setContentView. The root is later cast to FrameLayout, so the layout's root must
        // be a FrameLayout.
        View view = getLayoutInflater().inflate(R.layout.activity_ai_message_info, null, false);

        // Look up each required view; the id of the first missing one is reported below
        int id = R.id.iv_back;
        // Each id assignment comes before its lookup, so the nested checks fall out holding the
        // failed id. If ll_favorite is absent, the error names ll_favorite even though iv_back and
        // ll_debug were found.
        ImageView ivBack = (ImageView) g_2.findDescendantById(view, R.id.iv_back);
        if (ivBack != null) {
            id = R.id.ll_debug;
            LinearLayout llDebug = (LinearLayout) g_2.findDescendantById(view, R.id.ll_debug);
            if (llDebug != null) {
                id = R.id.ll_favorite;
                LinearLayout llFavorite = (LinearLayout) g_2.findDescendantById(view, R.id.ll_favorite);
                if (llFavorite != null) {
                    id = R.id.ll_history;
                    LinearLayout llHistory = (LinearLayout) g_2.findDescendantById(view, R.id.ll_history);
                    if (llHistory != null) {
                        id = R.id.ll_setting;
                        LinearLayout llSetting = (LinearLayout) g_2.findDescendantById(view, R.id.ll_setting);
                        if (llSetting != null) {
                            id = R.id.tv_activity_title;
                            TextView tvActivityTitle = (TextView) g_2.findDescendantById(view, R.id.tv_activity_title);
                            if (tvActivityTitle != null) {
                                binding = new SixViewBinding((FrameLayout) view, ivBack, llDebug, llFavorite, llHistory,
                                        llSetting, tvActivityTitle, 5);
                                setContentView(binding.getRoot());

                                // throttleFirst lets the first click through and drops further
                                // clicks for 300 ms, so a quick double tap reaches the listener
                                // once. Only the index given to each listener tells the five
                                // subscriptions apart.
                                HabitUtils.clicks((ImageView) binding.c)
                                        .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                        .subscribe(new AIMessageInfoClickListener(this, 0));

                                HabitUtils.clicks((LinearLayout) binding.f)
                                        .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                        .subscribe(new AIMessageInfoClickListener(this, 1));

                                HabitUtils.clicks((LinearLayout) binding.e)
                                        .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                        .subscribe(new AIMessageInfoClickListener(this, 2));

                                HabitUtils.clicks((LinearLayout) binding.g)
                                        .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                        .subscribe(new AIMessageInfoClickListener(this, 3));

                                HabitUtils.clicks((LinearLayout) binding.d)
                                        .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                        .subscribe(new AIMessageInfoClickListener(this, 4));
                                // Returning here keeps the success path from reaching the
                                // exception below.
                                return;
                            }
                        }
                    }
                }
            }
        }
        // getResourceName returns the full package:type/entry name, so the message names exactly
        // which view the layout lacks.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
