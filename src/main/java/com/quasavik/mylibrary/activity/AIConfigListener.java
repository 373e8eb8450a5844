package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.widget.EditText;

import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.PrefsStore;
import com.kyleduo.switchbutton.SwitchButton;

import function.ObjectConsumer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Action 0 closes AIConfigActivity. Any other action saves the form as a JSON string under the
 * "aiConfig" preference key, then closes.
 */
public final class AIConfigListener implements ObjectConsumer {
    public final int action;
    public final AIConfigActivity activity;

    public AIConfigListener(AIConfigActivity aIConfigActivity, int action) {
        this.action = action;
        this.activity = aIConfigActivity;
    }

    @Override
    public final void accept(Object obj) {
        int action = this.action;
        AIConfigActivity aIConfigActivity = this.activity;
        switch (action) {
            case 0:
                kotlin.Unit backClick = (kotlin.Unit) obj;
                int noFlag = AIConfigActivity.NO_FLAG;
                aIConfigActivity.finish();
                return;
            default:
                kotlin.Unit saveClick = (kotlin.Unit) obj;
                int saveNoFlag = AIConfigActivity.NO_FLAG;
                Context applicationContext = aIConfigActivity.getApplicationContext();
                // All three text fields are trimmed and saved even when empty. No field is
                // required.
                String url = EditTextUtils.getTrimmedText((EditText) aIConfigActivity.binding.urlEdit);
                String model = EditTextUtils.getTrimmedText((EditText) aIConfigActivity.binding.modelEdit);
                String key = EditTextUtils.getTrimmedText((EditText) aIConfigActivity.binding.keyEdit);
                boolean limitEnabled = ((SwitchButton) aIConfigActivity.binding.limitSwitch).isChecked();
                boolean countLimitEnabled = ((SwitchButton) aIConfigActivity.binding.countLimitSwitch).isChecked();
                int[] lightTypeColors = AppPreferences.lightTypeColors;
                JSONObject json = new JSONObject();
                // If a put throws, the fields added so far are still saved.
                try {
                    json.put("url", url);
                    json.put("model", model);
                    json.put("key", key);
                    json.put("limitEnabled", limitEnabled);
                    json.put("countLimitEnabled", countLimitEnabled);
                } catch (JSONException unused) {
                }
                // Each save replaces the whole previous "aiConfig" value.
                PrefsStore.getInstance(applicationContext).putString("aiConfig", json.toString());
                aIConfigActivity.finish();
                return;
        }
    }
}
