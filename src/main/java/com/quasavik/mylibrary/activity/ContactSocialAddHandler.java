/*
 * Drives the add/edit screen for a contact's social link, with `kind` choosing the action: close,
 * open a platform picker, save, or a two-tap delete. The same class also receives the platform
 * picker's selection through select. Saving needs a platform and passes an unchanged URL straight
 * through. Otherwise, when the input holds more than a link, it first offers to keep only the
 * extracted link. Deleting removes the row from the contact_social table when the entry has an id,
 * posts a "refresh" ContactEventBean and closes the screen.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.ContactSocialBean;
import com.quasavik.mylibrary.bean.message.ContactEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.ContentSwitchListener;
import com.quasavik.mylibrary.pop.TextChoosePop;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public final class ContactSocialAddHandler implements function.ObjectConsumer, ContentSwitchListener {

    /**
     * In accept, 0 closes, 1 opens the picker, 2 saves, and any other value deletes; the instance
     * registered on the picker is created with 4, and kind has no effect on select.
     */
    public final int kind;
    public final ContactSocialAddActivity activity;

    public ContactSocialAddHandler(ContactSocialAddActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void accept(Object encryptEvent) {
        final ContactSocialAddActivity activity = this.activity;
        switch (kind) {
            case 0: {
                ArrayList platforms = ContactSocialAddActivity.PLATFORMS;
                activity.finish();
                return;
            }
            case 1: {
                ArrayList platforms = ContactSocialAddActivity.PLATFORMS;
                InputMethodManager imm = (InputMethodManager) activity.getSystemService("input_method");
                // The keyboard is hidden only when both the service and the account field's window
                // token are available, since hiding needs that token.
                if (imm != null && activity.binding.accountInput.getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(activity.binding.accountInput.getWindowToken(), 0);
                }
                TextChoosePop pop = new TextChoosePop(activity, null, ContactSocialAddActivity.PLATFORMS, null);
                pop.layoutHolder = new ContactSocialAddHandler(activity, 4);
                pop.showPopupWindow(activity.binding.platformLayout);
                return;
            }
            case 2: {
                if (TextUtils.isEmpty(activity.platform)) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "请选择平台");
                    return;
                }
                String s = CommonHelper.getTrimmedText(activity.binding.urlInput);
                ContactSocialBean existing = activity.socialBean;
                // An existing entry whose URL is unchanged is saved directly, skipping the
                // link-extraction prompts.
                if (existing != null && TextUtils.equals(s, existing.getUrl())) {
                    activity.saveContact(s);
                    return;
                }
                // Offer to keep only the bare link when the input contains extra text around it
                String shortUrl = null;
                if (!TextUtils.isEmpty(s)) {
                    Matcher matcher = Pattern.compile("https?://\\S+").matcher(s);
                    if (matcher.find()) {
                        shortUrl = matcher.group();
                    }
                }
                if (shortUrl != null && !shortUrl.equals(s)) {
                    activity.showExtractPrompt(shortUrl, s);
                    return;
                }
                if ("小红书".equals(activity.platform)) {
                    String profileUrl = null;
                    // Reached only when the input is exactly one link or contains none; a profile
                    // address of this form is cut at the first "?", e.g. ".../profile/abc?x=1"
                    // offers ".../profile/abc".
                    if (!TextUtils.isEmpty(s) && s.startsWith("https://www.xiaohongshu.com/user/profile/") && s.contains("?")) {
                        profileUrl = s.substring(0, s.indexOf("?"));
                    }
                    if (profileUrl != null) {
                        activity.showExtractPrompt(profileUrl, s);
                        return;
                    }
                }
                activity.saveContact(s);
                return;
            }
            default: {
                // Without a loaded socialBean there is nothing to delete, so the tap is ignored.
                if (activity.socialBean == null) {
                    return;
                }
                // First tap asks for confirmation, second tap deletes
                if (activity.newEntry) {
                    // While newEntry is true the first tap clears it and restyles the button as a
                    // red confirmation; the next tap reaches the delete below.
                    activity.newEntry = false;
                    activity.binding.deleteView.setText("是否删除");
                    activity.binding.deleteView.getPaint().setFlags(0);
                    activity.binding.deleteView.setTextColor(activity.getColor(R.color.white));
                    activity.binding.deleteLayout.setBackgroundResource(R.drawable.bg_red_color_corner_8);
                    return;
                }
                Context context = activity.getApplicationContext();
                ContactSocialBean social = activity.socialBean;
                String id = social.getId();
                // The row is deleted only for a non-empty id, but the refresh event and finish
                // happen either way.
                if (id != null && !id.isEmpty()) {
                    // A fresh helper is opened for this single delete and closed right after it.
                    SQLiteOpenHelper helper = new AppDatabaseHelper(context);
                    helper.getWritableDatabase().delete("contact_social", "id = ?", new String[]{id});
                    helper.close();
                }
                EventBus.getDefault().post(new ContactEventBean("refresh"));
                activity.finish();
            }
        }
    }

    @Override
    public final void select(int position) {
        ArrayList platforms = ContactSocialAddActivity.PLATFORMS;
        ContactSocialAddActivity activity = this.activity;
        String platform = ContactSocialAddActivity.PLATFORMS.get(position);
        // Reselecting the current platform changes nothing; a new choice updates the label text
        // and switches it to the title colour.
        if (!TextUtils.equals(activity.platform, platform)) {
            activity.platform = platform;
            activity.binding.platformView.setText(platform);
            activity.binding.platformView.setTextColor(activity.getColor(R.color.color_title_2));
        }
    }
}
