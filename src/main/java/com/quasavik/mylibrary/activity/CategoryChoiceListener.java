/*
 * Handles an event for the blogger manager settings screen, where the mode fixed at construction
 * picks the action. Mode 0 finishes the activity. Any other mode builds a keyword option list from
 * the stored "category" tags and then the strings from BloggerDataStore.getAllBloggers. It shows
 * that list in a TextChoosePop under the keyword text view, preselecting the saved keyword.
 */
package com.quasavik.mylibrary.activity;

import android.text.TextUtils;
import android.widget.TextView;

import com.quasavik.mylibrary.data.BloggerDataStore;
import com.quasavik.mylibrary.data.BloggerTagRepository;
import com.quasavik.mylibrary.pop.TextChoosePop;
import com.quasavik.mylibrary.utils.AppPreferences;

import app.net.AppUtils;
import function.ObjectConsumer;

import java.util.ArrayList;
import java.util.List;

public final class CategoryChoiceListener implements ObjectConsumer {
    public final int mode;
    public final BloggerManagerSettingActivity activity;

    public CategoryChoiceListener(BloggerManagerSettingActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void accept(final Object obj) {
        // The event object is not read, so every nonzero mode behaves the same.
        int i = this.mode;
        BloggerManagerSettingActivity bloggerManagerSettingActivity = this.activity;
        switch (i) {
            case 0:
                bloggerManagerSettingActivity.finish();
                return;
            default:
                // Options: "无" first, then the stored categories without empty entries or duplicates
                ArrayList arrayList = new ArrayList();
                arrayList.add("无");
                for (String str : BloggerTagRepository.fetchBloggerTags(bloggerManagerSettingActivity, "category")) {
                    if (!TextUtils.isEmpty(str) && !arrayList.contains(str)) {
                        arrayList.add(str);
                    }
                }
                // Entries from this second source that the first loop already added are skipped,
                // so the list keeps the order of first appearance.
                for (String str2 : (List<String>) BloggerDataStore.getAllBloggers(bloggerManagerSettingActivity)) {
                    if (!TextUtils.isEmpty(str2) && !arrayList.contains(str2)) {
                        arrayList.add(str2);
                    }
                }
                String bloggerManagerSetting = AppPreferences.getBloggerManagerSetting(bloggerManagerSettingActivity).keyword;
                // A null or empty saved keyword falls back to "无", which is also the first option
                // in the list.
                if (bloggerManagerSetting == null) {
                    bloggerManagerSetting = "";
                }
                if (TextUtils.isEmpty(bloggerManagerSetting)) {
                    bloggerManagerSetting = "无";
                }
                TextChoosePop textChoosePop = new TextChoosePop(bloggerManagerSettingActivity, bloggerManagerSetting, arrayList, null);
                textChoosePop.layoutHolder = new androidx.media3.session.ActivityActionHandler(bloggerManagerSettingActivity, arrayList, 12);
                // 120 dp converted to pixels is used for both the popup width and the horizontal
                // offset below.
                int dpToPx = AppUtils.dpToPx(bloggerManagerSettingActivity, 120.0f);
                textChoosePop.setPopupWidth(dpToPx);
                // 80 is Gravity.BOTTOM, placing the popup below its anchor.
                textChoosePop.setPopupGravity(80);
                // The offset is the anchor width minus the popup width. For example, a 400 px
                // keyword view and a 300 px popup give an offset of 100, so both right edges line
                // up.
                textChoosePop.setOffsetX(bloggerManagerSettingActivity.binding.tvKeyword.getWidth() - dpToPx);
                textChoosePop.showPopupWindow(bloggerManagerSettingActivity.binding.tvKeyword);
                return;
        }
    }
}
