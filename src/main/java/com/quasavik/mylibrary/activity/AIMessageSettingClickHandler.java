/*
 * Handles one click action on the AI message settings screen, with the branch fixed by the mode
 * given at construction. Mode 0 closes the screen and mode 1 opens the AI configuration screen.
 * Any other mode saves the form and then closes. Saving does two separate steps: it reads the JSON
 * returned by AppPreferences.getAiMessageSetting, sets countLimit and writes the object back under
 * aiMessageSetting, then reads that JSON again, sets explainMode and writes it back. Each step
 * keeps whatever other keys the JSON it parsed already held.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.PrefsStore;
import com.kyleduo.switchbutton.SwitchButton;

import function.ObjectConsumer;

import org.json.JSONObject;

public final class AIMessageSettingClickHandler implements ObjectConsumer {
    /**
     * Chooses the branch in accept. It is fixed per instance, so each clickable view needs its own
     * handler.
     */
    public final int mode;
    public final AIMessageSettingActivity activity;

    public AIMessageSettingClickHandler(AIMessageSettingActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void accept(Object object) {
        switch (mode) {
            case 0: {
                int i = AIMessageSettingActivity.defaultCode;
                activity.finish();
                break;
            }
            case 1: {
                int i = AIMessageSettingActivity.defaultCode;
                activity.startActivity(new Intent(activity, AIConfigActivity.class));
                break;
            }
            default: {
                String text = CommonHelper.getTrimmedText((EditText) activity.binding.c);
                boolean empty = TextUtils.isEmpty(text);
                // Stays 0 when the entry is empty, so clearing the field saves a limit of 0 rather
                // than leaving the old value.
                int countLimit = 0;
                if (!empty) {
                    try {
                        // Text such as "12" gives 12. Text such as "abc", or a number past the int
                        // range such as "9999999999", throws and takes the toast path below.
                        countLimit = Integer.parseInt(text);
                    } catch (NumberFormatException e) {
                        Toast.makeText(activity.getApplicationContext(),
                                "\u8bf7\u8f93\u5165\u6709\u6548\u7684\u6570\u5b57", Toast.LENGTH_SHORT).show();
                        // Returning here saves neither countLimit nor explainMode and leaves the
                        // screen open, so the user can correct the number.
                        return;
                    }
                }
                // Merge the count limit into the stored AI message settings JSON
                Context context = activity.getApplicationContext();
                String setting = AppPreferences.getAiMessageSetting(context);
                JSONObject json;
                // A missing or malformed stored value falls back to an empty object, so a corrupt
                // setting is replaced instead of blocking the save.
                try {
                    if (TextUtils.isEmpty(setting)) {
                        json = new JSONObject();
                    } else {
                        json = new JSONObject(setting);
                    }
                } catch (Exception e) {
                    json = new JSONObject();
                }
                // A failure in put or in the write is swallowed. The explainMode step and finish
                // still run.
                try {
                    json.put("countLimit", countLimit);
                    PrefsStore.getInstance(context).putString("aiMessageSetting", json.toString());
                } catch (Exception e) {
                }
                // Merge the explain mode flag into the stored AI message settings JSON
                Context context1 = activity.getApplicationContext();
                boolean checked = ((SwitchButton) activity.binding.g).isChecked();
                String setting1 = AppPreferences.getAiMessageSetting(context1);
                JSONObject json1;
                try {
                    if (TextUtils.isEmpty(setting1)) {
                        json1 = new JSONObject();
                    } else {
                        json1 = new JSONObject(setting1);
                    }
                } catch (Exception e) {
                    json1 = new JSONObject();
                }
                try {
                    // Stored as a JSON boolean, not as text.
                    json1.put("explainMode", checked);
                    PrefsStore.getInstance(context1).putString("aiMessageSetting", json1.toString());
                } catch (Exception e) {
                }
                // Reached only after both write attempts, so the screen closes after saving even
                // if a write failed silently.
                activity.finish();
                break;
            }
        }
    }
}
