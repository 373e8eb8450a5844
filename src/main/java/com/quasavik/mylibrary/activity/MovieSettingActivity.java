/*
 * Shows the movie page's two display modes and highlights the stored one. onCreate tints the
 * status bar for day or night, binds the close, list and grid views to MovieSettingListener kinds
 * 0, 1 and 2, and then colours the two mode labels. updateDisplayModeColors reads the stored mode
 * again on each call, so it also reflects a mode stored after the screen opened.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.utils.AppPreferences;

import app.disposal.HabitUtils;

import java.util.concurrent.TimeUnit;

/** Movie settings: the list or grid display of the movie page ("movieDisplayMode" 0 or 1). */
public class MovieSettingActivity extends AppCompatActivity {
    public static final int DEFAULT_INDEX = 0;

    private TextView modeList;
    private TextView modeGrid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        // The status bar text is dark in day mode and light in night mode.
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        setContentView(R.layout.activity_movie_setting);
        modeList = findViewById(R.id.tv_mode_list);
        modeGrid = findViewById(R.id.tv_mode_grid);
        // throttleFirst lets the first click in each 300 ms window through and drops the rest, so
        // a double tap acts once.
        HabitUtils.clicks(findViewById(R.id.iv_close)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new MovieSettingListener(this, 0));
        HabitUtils.clicks(modeList).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new MovieSettingListener(this, 1));
        HabitUtils.clicks(modeGrid).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new MovieSettingListener(this, 2));
        updateDisplayModeColors();
    }

    /** The chosen display mode is blue, the other grey. */
    public final void updateDisplayModeColors() {
        int mode = AppPreferences.getMovieDisplayMode(this);
        // A stored value other than 0 or 1 leaves both labels grey.
        modeList.setTextColor(getColor(mode == 0 ? R.color.color_blue : R.color.color_title_3));
        modeGrid.setTextColor(getColor(mode == 1 ? R.color.color_blue : R.color.color_title_3));
    }
}
