/*
 * Handles clicks on the personal note list screen according to the mode fixed at construction.
 * Mode 0 closes the screen; mode 1 looks up the category currently selected in categoryAdapter and
 * either queries today's diary note through calendarHelper or opens a popup asking for a new
 * article title. Any other mode opens MarkdownSearchActivity for the selected category.
 */
package com.quasavik.mylibrary.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.quasavik.mylibrary.bean.CodeLabel;
import com.quasavik.mylibrary.pop.GetTextPop;
import com.quasavik.mylibrary.utils.AppUtils;

import java.util.List;

/**
 * Click listeners for the personal note list. mode 0 finishes; mode 1 creates a note/journal entry;
 * other modes open the note search screen for the selected category.
 */
public final class PersonalNoteClickListener implements View.OnClickListener {
    public final int mode;
    public final PersonalNoteListActivity activity;

    public PersonalNoteClickListener(PersonalNoteListActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                int categoryId = PersonalNoteListActivity.DEFAULT_VALUE;
                activity.finish();
                break;
            case 1:
                // 获取当前选的分类
                int value = activity.categoryAdapter.selectedValue;
                // A selected value of -1 means no category is chosen, so the click is ignored.
                if (value == -1) {
                    return;
                }

                CodeLabel selectedLabel = null;
                // Linear search by code; when no entry matches, selectedLabel stays null and the
                // new-article popup is shown.
                for (CodeLabel realItem : (List<CodeLabel>) activity.categoryAdapter.getData()) {
                    if (realItem.code == value) {
                        selectedLabel = realItem;
                        break;
                    }
                }

                // Only the category labelled "日记" takes the dated path; comparing from the
                // constant side keeps a null label from throwing.
                if (selectedLabel != null && "日记".equals(selectedLabel.label)) {
                    // 选择的是日记分类时，按今日日期处理日记
                    String currentDate = PersonalNoteListActivity.formatDate(AppUtils.todayDate());
                    // PersonalNoteCallback receives the result of the note query for today's
                    // formatted date.
                    PersonalNoteCallback callback = new PersonalNoteCallback(activity);
                    activity.calendarHelper.queryNotesByContent(callback, currentDate);
                } else {
                    // 创建新文章
                    GetTextPop popup = new GetTextPop(activity, "添加新文章");
                    // 设置点击确定回调
                    popup.setOkListener(new ActionDispatcher2(activity, 6));
                    // 设置弹窗位置
                    popup.setPopupGravity(Gravity.CENTER);
                    // 显示弹窗
                    popup.showPopupWindow();
                }
                break;
            default:
                // selectedValue is passed on here even when it is -1, unlike in mode 1.
                categoryId = activity.categoryAdapter.selectedValue;
                // 打开笔记搜索
                Intent intent = new Intent(activity, MarkdownSearchActivity.class);
                // The search opens with an empty key, title-only search off and openNote on, and
                // categoryId carries the adapter's selected value.
                intent.putExtra("searchKey", "");
                intent.putExtra("searchInTitle", false);
                intent.putExtra("openNote", true);
                intent.putExtra("categoryId", categoryId);
                activity.startActivity(intent);
                break;
        }
    }
}
