/*
 * Inflates a layout, checks that it contains a close icon and a settings text, and wraps the three
 * views in a MultiCallback that becomes the content view. Clicks on the icon and the text are each
 * throttled and sent to a DynamicShortcutsListener built with this activity and index 0 or 1. If
 * either view is absent, onCreate throws instead of showing a partial screen.
 */
package com.quasavik.mylibrary.activity;

import android.content.pm.ShortcutManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;

import app.cloud.MultiCallback;
import app.disposal.HabitUtils;

import java.util.concurrent.TimeUnit;

public class DynamicShortcutsActivity extends AppCompatActivity {
  public MultiCallback binding;
  public static final int DEFAULT_INDEX = 0;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ImmersionBar.with(this).statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext())).init();
    View view = getLayoutInflater().inflate(R.layout.activity_dynamic_shortcuts, null, false);
    // missingId is set to each view's ID before that view is looked up, so a null result leaves it
    // naming the view the layout lacks.
    int missingId = R.id.iv_close;
    ImageView ivClose = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_close);
    if (ivClose != null) {
      missingId = R.id.tv_setting;
      TextView tvSetting = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_setting);
      if (tvSetting != null) {
        binding = new MultiCallback((LinearLayout) view, ivClose, tvSetting, 24);
        setContentView(binding.getLinearLayout());
        var shortcutManager = getSystemService(ShortcutManager.class);

        // throttleFirst passes the first click and drops any others in the next 300 ms, so a quick
        // double tap reaches the listener once.
        HabitUtils.clicksOf((ImageView) binding.listener)
            .throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new DynamicShortcutsListener(this, 0));

        HabitUtils.clicksOf((TextView) binding.owner)
            .throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new DynamicShortcutsListener(this, 1));
        return;
      }
    }
    // Reached only when a lookup returned null; the resource name of missingId identifies the
    // absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
  }
}
