/*
 * Handles clicks on a review screen. accept picks an action by the id fixed at construction, and
 * onItemClick reacts to list rows. saveToDiary saves every draft to preferences as a single JSON
 * string. It then builds Markdown text from the drafts that are not empty and hands it to
 * diaryManager under the category "日记". The Markdown popup opens only while the activity has a
 * selectedEntry.
 */
package com.quasavik.mylibrary.activity;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.quasavik.mylibrary.bean.StringPair;
import com.quasavik.mylibrary.pop.HomeOpenPop;
import com.quasavik.mylibrary.pop.MarkdownBottomPop;
import com.quasavik.mylibrary.utils.PrefsStore;
import com.lxj.xpopup.core.BasePopupView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import function.ObjectConsumer;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.PopupInfo;
import razerdp.basepopup.BasePopupWindow;

/**
 * ReviewTodayActivity 中的点击回调。
 *
 * <p>由 {@link #accept(Object)} 派发：
 * <ul>
 *   <li>1 — 弹出 HomeOpenPop</li>
 *   <li>2 — 保存编辑内容并生成日记</li>
 *   <li>其他 — 弹出 Markdown 底部 Pop</li>
 * </ul>
 *
 * <p>{@link #onItemClick} 在点击日期项时打开年度时间线。
 */
public final class ReviewTodayListener implements OnItemClickListener, ObjectConsumer {

    public final ReviewTodayActivity activity;
    public final int actionId;

    public ReviewTodayListener(ReviewTodayActivity activity, int actionId) {
        this.activity = activity;
        this.actionId = actionId;
    }

    @Override
    public void accept(Object o) {
        switch (actionId) {
            case 1: showHomeOpenPop(); break;
            case 2: saveToDiary(); break;
            default: showMarkdownPop(); break;
        }
    }

    private void showHomeOpenPop() {
        BasePopupWindow window = new HomeOpenPop(activity, "other");
        window.setPopupGravity(Gravity.BOTTOM);
        window.showPopupWindow((TextView) activity.binding.g);
    }

    private void saveToDiary() {
        // The map reference is taken first, then saveDraft runs; the JSON copy and the diary below
        // both iterate this reference.
        HashMap<String, String> diaryDrafts = activity.drafts;
        activity.saveDraft();
        JSONObject draftsObj = new JSONObject();
        try {
            for (Map.Entry<String, String> e : diaryDrafts.entrySet()) {
                draftsObj.put(e.getKey(), e.getValue());
            }
        } catch (JSONException e) { e.printStackTrace(); }
        // All drafts are stored as one JSON object string under the key reflectionEditData.
        PrefsStore.getInstance(activity.getApplicationContext()).putString("reflectionEditData", draftsObj.toString());
        StringBuilder diaryBuilder = new StringBuilder("# 事件\n\n");
        boolean diaryHasContent = false;
        // HashMap iteration order decides the section order, so it does not follow insertion
        // order.
        for (String title2 : diaryDrafts.keySet()) {
            String content = diaryDrafts.get(title2);
            // Null or empty drafts get no section.
            if (!TextUtils.isEmpty(content)) {
                // For example, a draft "Work" with content "done" adds "### Work\n\ndone\n\n"
                // after the "# 事件" header.
                diaryBuilder.append("### ").append(title2).append("\n\n").append(content);
                diaryBuilder.append("\n\n");
                diaryHasContent = true;
            }
        }
        String diary;
        // If no section was added, diary stays empty and no note is created, so the header is
        // never saved alone.
        if (diaryHasContent) diary = diaryBuilder.toString();
        else diary = "";
        if (!TextUtils.isEmpty(diary))
            activity.diaryManager.createNoteCategory(new ActivityHolder(activity, diary,25), "日记");
    }

    private void showMarkdownPop() {
        // With no selectedEntry, this action does nothing.
        if (activity.selectedEntry != null) {
            XPopup.Builder builder = new XPopup.Builder();
            PopupInfo options = builder.popupInfo;
            options.isDismissOnTouchOutside = Boolean.TRUE;
            options.autoDismiss = true;
            BasePopupView view = new MarkdownBottomPop(activity, activity.selectedEntry, null);
            view.popupInfo = options;
            view.show();
        }
    }

    @Override
    public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        // position indexes analyticsParams, which must line up with the adapter's rows. Only a row
        // whose pair starts with "date" opens the timeline.
        if ("date".equals(activity.analyticsParams.get(position).first))
            TimelineYearActivity.start(activity, activity.currentDate);
    }
}
