/*
 * Handles ImageBedActivity clicks, one action per handler: close, open the list, toggle the config
 * form, blank it, copy it, paste it, or save it. The form is five EditTexts, textThree, textOne,
 * volumeView, textTwo and viewTwo, always used in that order, so a copied text pastes back into
 * the same fields. Saving stores a ContactInfo as Gson JSON under "cloudR2" in PrefsStore; the
 * config form reloads it through AppPreferences.getCloudR2Config.
 */
package com.quasavik.mylibrary.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.google.gson.Gson;
import com.quasavik.mylibrary.bean.ContactInfo;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.PrefsStore;

public final class ImageBedActionHandler implements function.ObjectConsumer
{
    /**
     * 0 finishes, 1 opens the list, 2 toggles, 3 blanks the form, 4 copies, 5 pastes, any other
     * value saves.
     */
    public final int action;
    public final ImageBedActivity activity;
    @Override
    public final void accept(Object object)
    {
        kotlin.Unit event = (kotlin.Unit) object;
        ImageBedActivity activity = this.activity;
        switch (this.action)
        {
            case 0:
            {
                activity.finish();
                break;
            }
            case 1:
            {
                activity.startActivity(new Intent(activity, ImageBedListActivity.class));
                break;
            }
            case 2:
            {
                // Only the switch to true refills the fields from the stored config; switching
                // back to false leaves the fields as they are.
                activity.configHidden = !activity.configHidden;
                if (activity.configHidden)
                {
                    activity.fillConfig(AppPreferences.getCloudR2Config(activity.getApplicationContext()));
                }
                activity.refreshConfigVisibility();
                break;
            }
            case 3:
            {
                // Resets the fields from a new ContactInfo only; the stored config stays until a
                // save.
                activity.fillConfig(new ContactInfo());
                break;
            }
            case 4:
            {
                // copy the five config lines to the clipboard
                String text = ((EditText) activity.binding.textThree).getText().toString().trim() + "\n"
                        + ((EditText) activity.binding.textOne).getText().toString().trim() + "\n"
                        + ((EditText) activity.binding.volumeView).getText().toString().trim() + "\n"
                        + ((EditText) activity.binding.textTwo).getText().toString().trim() + "\n"
                        + ((EditText) activity.binding.viewTwo).getText().toString().trim();
                // Each field is trimmed and the five are joined with newlines in the order paste
                // reads them back.
                android.content.ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setPrimaryClip(android.content.ClipData.newPlainText("图床配置", text));
                AppDataUtils.showLongToast(activity.getApplicationContext(), "已复制");
                break;
            }
            case 5:
            {
                // paste five config lines from the clipboard
                ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                android.content.ClipData clip = clipboardManager.getPrimaryClip();
                // t is null when there is no clip, no item, or an item with no text.
                CharSequence t = (clip != null && clip.getItemCount() > 0) ? clip.getItemAt(0).getText() : null;
                if (t == null)
                {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "剪贴板为空");
                }
                else
                {
                    // CRLF is turned into LF and a trailing newline after the fifth line is dropped,
                    // so it does not add a sixth part. "a\r\nb\r\nc\r\nd\r\ne\r\n" gives 5 parts.
                    String s = t.toString().replace("\r\n", "\n");
                    if (s.endsWith("\n") && s.split("\n", -1).length == 6)
                    {
                        s = s.substring(0, s.length() - 1);
                    }
                    String[] parts = s.split("\n", -1);
                    // Limit -1 keeps empty parts, so blank lines count: "a\nb\nc\nd\n" splits into
                    // five parts with an empty last one and is accepted.
                    if (parts.length != 5)
                    {
                        AppDataUtils.showLongToast(activity.getApplicationContext(), "剪贴板内容格式不正确");
                    }
                    else
                    {
                        ((EditText) activity.binding.textThree).setText(parts[0].trim());
                        ((EditText) activity.binding.textOne).setText(parts[1].trim());
                        ((EditText) activity.binding.volumeView).setText(parts[2].trim());
                        ((EditText) activity.binding.textTwo).setText(parts[3].trim());
                        ((EditText) activity.binding.viewTwo).setText(parts[4].trim());
                    }
                }
                break;
            }
            default:
            {
                // Reads the five fields, trimmed, in the same order as copy and paste.
                String name = CommonHelper.getTrimmedText((android.widget.EditText) activity.binding.textThree);
                String phone = CommonHelper.getTrimmedText((android.widget.EditText) activity.binding.textOne);
                String email = CommonHelper.getTrimmedText((android.widget.EditText) activity.binding.volumeView);
                String address = CommonHelper.getTrimmedText((android.widget.EditText) activity.binding.textTwo);
                String remark = CommonHelper.getTrimmedText((android.widget.EditText) activity.binding.viewTwo);
                ContactInfo contactInfo = new ContactInfo();
                contactInfo.name = name;
                contactInfo.phone = phone;
                contactInfo.email = email;
                contactInfo.address = address;
                contactInfo.remark = remark;
                // all fields empty clears the stored config
                if (TextUtils.isEmpty(name) && TextUtils.isEmpty(phone) && TextUtils.isEmpty(email)
                        && TextUtils.isEmpty(address) && TextUtils.isEmpty(remark))
                {
                    // Clearing writes the JSON of an empty ContactInfo rather than removing the
                    // key.
                    PrefsStore.getInstance(activity.getApplicationContext()).putString("cloudR2", new Gson().toJson(new ContactInfo()));
                    activity.configHidden = false;
                    activity.refreshConfigVisibility();
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "已清除图床配置");
                }
                else if (!AppDataUtils.isTravelPlanComplete(contactInfo))
                {
                    // A partly filled form is not saved and the stored config is left unchanged.
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "请填写完整");
                }
                else
                {
                    // On a successful save the form state is set back to false and visibility
                    // refreshed, as for a clear.
                    PrefsStore.getInstance(activity.getApplicationContext()).putString("cloudR2", new Gson().toJson(contactInfo));
                    activity.configHidden = false;
                    activity.refreshConfigVisibility();
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "已保存");
                }
                break;
            }
        }
    }

    public ImageBedActionHandler(ImageBedActivity activityImpl, int action)
    {
        this.action = action;
        this.activity = activityImpl;
    }
}
