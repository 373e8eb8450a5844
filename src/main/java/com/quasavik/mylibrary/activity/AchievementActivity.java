/*
 * Shows a screen of three background images and a close control, with status bar icons matched to
 * day or night mode. The layout is inflated and four required views are looked up in order; a
 * missing one raises an exception naming it. With all present they are wrapped in a d2_2 that
 * supplies the content view. Three images are set to fixed mipmap resources, and a throttled click
 * on a fourth view finishes the activity.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.session.d2_2;
import app.disposal.HabitUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import org.slf4j.helpers.g_2;

import java.util.concurrent.TimeUnit;

public class AchievementActivity extends AppCompatActivity {

    public d2_2 binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        // The layout is inflated with no parent so the lookups can run before it is shown. Its
        // root is cast to LinearLayout, so it must be one.
        View view = getLayoutInflater().inflate(R.layout.activity_achievement, null, false);

        // Look up each required view; the id of the first missing one is reported below
        int id = R.id.iv_bg_1;
        // id is set before each lookup, so a null result leaves it naming the view that failed. A
        // missing iv_bg_3 is reported even when iv_bg_1 and iv_bg_2 exist.
        ImageView ivBg1 = (ImageView) g_2.findDescendantById(view, R.id.iv_bg_1);
        if (ivBg1 != null) {
            id = R.id.iv_bg_2;
            ImageView ivBg2 = (ImageView) g_2.findDescendantById(view, R.id.iv_bg_2);
            if (ivBg2 != null) {
                id = R.id.iv_bg_3;
                ImageView ivBg3 = (ImageView) g_2.findDescendantById(view, R.id.iv_bg_3);
                if (ivBg3 != null) {
                    id = R.id.iv_close;
                    ImageView ivClose = (ImageView) g_2.findDescendantById(view, R.id.iv_close);
                    if (ivClose != null) {
                        binding = new d2_2((LinearLayout) view, ivBg1, ivBg2, ivBg3, ivClose, 7);
                        setContentView(binding.d());

                        ((ImageView) binding.c).setImageResource(R.mipmap.bg_achievement_diamond);
                        ((ImageView) binding.d).setImageResource(R.mipmap.bg_achievement_gold);
                        ((ImageView) binding.e).setImageResource(R.mipmap.bg_achievement_silver);

                        // Taps call finish() at most once per 300 ms window, so a burst of taps
                        // does not call finish repeatedly.
                        HabitUtils.clicks((ImageView) binding.f)
                                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                .subscribe(v -> finish());
                        return;
                    }
                }
            }
        }
        // The exception message carries the full resource name of the first view that was not
        // found.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
