/*
 * Builds a settings screen with the same status bar handling and the same fail-fast lookup of six
 * required views. If any is missing, it throws with that view's resource name. With all present, a
 * SixViewBinding becomes the content view and two stored preferences fill the form. The count
 * limit goes into the text field and the explain-mode flag sets the switch. Three views then get
 * click streams throttled to one click per 300 ms, each handled by an AIMessageSettingClickHandler
 * built with this activity and an index of 0, 1 or 2.
 */
package com.quasavik.mylibrary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SixViewBinding;
import app.disposal.HabitUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.kyleduo.switchbutton.SwitchButton;
import org.slf4j.helpers.g_2;

import java.util.concurrent.TimeUnit;

public class AIMessageSettingActivity extends AppCompatActivity {
    public static final int defaultCode = 0;
    public SixViewBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        // Dark status bar icons are requested only when the app is not in night mode, and init()
        // then applies the setting.
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        // The layout is inflated detached so that each required view can be verified before
        // anything is shown. Its root must be a FrameLayout because of the cast when the binding
        // is built.
        View view = getLayoutInflater().inflate(R.layout.activity_ai_message_setting, null, false);

        // Look up each required view; the id of the first missing one is reported below
        int id = R.id.et_count_limit;
        // Because id is reassigned before each lookup, a null result drops through every enclosing
        // if with id naming that view. For example, a missing iv_save ends with the error naming
        // iv_save.
        EditText etCountLimit = (EditText) g_2.findDescendantById(view, R.id.et_count_limit);
        if (etCountLimit != null) {
            id = R.id.iv_back;
            ImageView ivBack = (ImageView) g_2.findDescendantById(view, R.id.iv_back);
            if (ivBack != null) {
                id = R.id.iv_save;
                ImageView ivSave = (ImageView) g_2.findDescendantById(view, R.id.iv_save);
                if (ivSave != null) {
                    id = R.id.ll_config_key;
                    LinearLayout llConfigKey = (LinearLayout) g_2.findDescendantById(view, R.id.ll_config_key);
                    if (llConfigKey != null) {
                        id = R.id.switch_explain_mode;
                        SwitchButton switchExplainMode = (SwitchButton) g_2.findDescendantById(view, R.id.switch_explain_mode);
                        if (switchExplainMode != null) {
                            id = R.id.tv_activity_title;
                            TextView tvActivityTitle = (TextView) g_2.findDescendantById(view, R.id.tv_activity_title);
                            if (tvActivityTitle != null) {
                                binding = new SixViewBinding((FrameLayout) view, etCountLimit, ivBack, ivSave, llConfigKey,
                                        switchExplainMode, tvActivityTitle, 6);
                                setContentView(binding.getRoot());

                                // Load current settings
                                int countLimit = AppPreferences.getAiCountLimit(getApplicationContext());
                                // Only a positive stored limit is written into the field. A stored
                                // 25 shows as "25", while zero or a negative value leaves the
                                // field as the layout defines it.
                                if (countLimit > 0) {
                                    ((EditText) binding.c).setText(String.valueOf(countLimit));
                                }
                                ((SwitchButton) binding.g).setChecked(
                                        AppPreferences.isAiExplainMode(getApplicationContext()));

                                // Click listeners
                                HabitUtils.clicks((ImageView) binding.d)
                                        .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                        .subscribe(new AIMessageSettingClickHandler(this, 0));

                                // The three subscriptions differ only in the index passed to the
                                // handler. That index is what separates the actions for the three
                                // views.
                                HabitUtils.clicks((LinearLayout) binding.f)
                                        .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                        .subscribe(new AIMessageSettingClickHandler(this, 1));

                                HabitUtils.clicks((ImageView) binding.e)
                                        .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                        .subscribe(new AIMessageSettingClickHandler(this, 2));
                                // The return keeps the successful path away from the exception
                                // below.
                                return;
                            }
                        }
                    }
                }
            }
        }
        // The resource name comes from the id left by the first failed lookup, giving a
        // package:type/entry string in the message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
