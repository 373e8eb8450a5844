/*
 * Shows the AI settings screen. It binds the required views and throws a NullPointerException
 * naming the first missing one. It then fills the URL, model and key fields from the stored AI
 * config, using built-in defaults when the URL or model is blank. It sets the two limit switches
 * from preferences and passes throttled back and save clicks to AIConfigListener. Views are read
 * back through RowHolder's generic fields, so the constructor argument order decides which field
 * holds which view.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.kyleduo.switchbutton.SwitchButton;
import app.disposal.HabitUtils;
import app.holder.RowHolder;

import java.util.concurrent.TimeUnit;

public class AIConfigActivity extends AppCompatActivity {
    public RowHolder binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dark status bar icons in day mode and light ones in night mode keep them readable.
        ImmersionBar m = ImmersionBar.with(this);
        m.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        m.init();

        View root = getLayoutInflater().inflate(R.layout.activity_ai_config, null, false);
        // Starts at et_ai_key because that is the first lookup; each later step moves it forward
        // before its own lookup.
        int missingId = R.id.et_ai_key;
        // Each required view is looked up in turn; the first missing one is reported below
        bind: {
            EditText keyView = (EditText) org.slf4j.helpers.g_2.findDescendantById(root, R.id.et_ai_key);
            if (keyView == null) break bind;
            missingId = R.id.et_ai_model;
            EditText modelView = (EditText) org.slf4j.helpers.g_2.findDescendantById(root, R.id.et_ai_model);
            if (modelView == null) break bind;
            missingId = R.id.et_ai_url;
            EditText urlView = (EditText) org.slf4j.helpers.g_2.findDescendantById(root, R.id.et_ai_url);
            if (urlView == null) break bind;
            missingId = R.id.iv_back;
            ImageView backView = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.iv_back);
            if (backView == null) break bind;
            missingId = R.id.iv_save;
            ImageView saveView = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.iv_save);
            if (saveView == null) break bind;
            missingId = R.id.switch_count_limit;
            SwitchButton countLimitView = (SwitchButton) org.slf4j.helpers.g_2.findDescendantById(root, R.id.switch_count_limit);
            if (countLimitView == null) break bind;
            missingId = R.id.switch_input_limit;
            SwitchButton inputLimitView = (SwitchButton) org.slf4j.helpers.g_2.findDescendantById(root, R.id.switch_input_limit);
            if (inputLimitView == null) break bind;
            missingId = R.id.tv_activity_title;
            TextView titleView = (TextView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.tv_activity_title);
            if (titleView == null) break bind;

            // The root must be a FrameLayout for this cast. The arguments go in the order key,
            // model, URL, back, save, count-limit switch, input-limit switch and title, and the
            // later code reads the key from primary, the model from secondary and the URL from
            // tertiary.
            binding = new RowHolder((FrameLayout) root, keyView, modelView, urlView, backView, saveView,
                    countLimitView, inputLimitView, titleView);
            setContentView(binding.getRoot());

            // When the stored URL is null or empty, TextUtils.isEmpty selects the default
            // chat-completions endpoint; otherwise the stored text is shown as it is.
            String url = AppPreferences.getAiConfigValue(getApplicationContext(), "url");
            ((EditText) binding.tertiary).setText(
                    TextUtils.isEmpty(url) ? "https://api.deepseek.com/chat/completions" : url);
            // The same fallback applies to the model, but a value made only of spaces is not
            // empty, so it is shown unchanged instead of the default.
            String model = AppPreferences.getAiConfigValue(getApplicationContext(), "model");
            ((EditText) binding.secondary).setText(
                    TextUtils.isEmpty(model) ? "deepseek-v4-flash" : model);
            ((EditText) binding.primary).setText(AppPreferences.getAiConfigValue(getApplicationContext(), "key"));

            ((SwitchButton) binding.extra).setChecked(AppPreferences.isAiLimitEnabled(getApplicationContext()));
            ((SwitchButton) binding.detail).setChecked(AppPreferences.isAiCountLimitEnabled(getApplicationContext()));

            // leadingIcon gets listener index 0 and trailingIcon index 1; throttleFirst passes the
            // first tap in each 300 ms window and drops the rest.
            HabitUtils.clicks((ImageView) binding.leadingIcon).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new AIConfigListener(this,0));
            HabitUtils.clicks((ImageView) binding.trailingIcon).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new AIConfigListener(this,1));
            // Returning here skips the throw, which is reached only when a lookup breaks out of
            // the block.
            return;
        }
        // The message carries the readable resource name of the first view that was not found.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }


    public static final int NO_FLAG = 0;
}
