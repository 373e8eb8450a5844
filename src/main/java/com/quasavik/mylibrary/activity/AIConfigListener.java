/*
 * Handles the two buttons of the AI settings screen, picked by the action number given at
 * construction. Action 0 only closes the screen. Any other action reads the endpoint, model and
 * key text fields and two switches, stores them as one JSON string under the preference key
 * "aiConfig", and then closes the screen.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.widget.EditText;

import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.PrefsStore;
import com.kyleduo.switchbutton.SwitchButton;

import function.ObjectConsumer;

import org.json.JSONException;
import org.json.JSONObject;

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
                // The three text fields are trimmed before they are saved, so a value typed with
                // spaces around it is stored without them.
                String url = CommonHelper.getTrimmedText((EditText) aIConfigActivity.binding.tertiary);
                String model = CommonHelper.getTrimmedText((EditText) aIConfigActivity.binding.secondary);
                String key = CommonHelper.getTrimmedText((EditText) aIConfigActivity.binding.primary);
                boolean limitEnabled = ((SwitchButton) aIConfigActivity.binding.extra).isChecked();
                boolean countLimitEnabled = ((SwitchButton) aIConfigActivity.binding.detail).isChecked();
                int[] lightTypeColors = AppPreferences.lightTypeColors;
                JSONObject json = new JSONObject();
                // If a put throws, the exception is ignored and the keys added before it are still
                // saved.
                try {
                    json.put("url", url);
                    json.put("model", model);
                    json.put("key", key);
                    // The two switch states go in as JSON booleans, not strings, for example
                    // "limitEnabled":true.
                    json.put("limitEnabled", limitEnabled);
                    json.put("countLimitEnabled", countLimitEnabled);
                } catch (JSONException unused) {
                }
                // The JSON is stored before finish is called, and the screen closes only after
                // this call returns.
                PrefsStore.getInstance(applicationContext).putString("aiConfig", json.toString());
                aIConfigActivity.finish();
                return;
        }
    }
}
