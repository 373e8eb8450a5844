/*
 * Serves the personal note list screen in two roles. As an async result callback it receives a
 * note bean: if the note has text it opens a date picker set to today, otherwise it queries the
 * note titled with yesterday's date. As the category list's click listener it stores the tapped
 * category code, toggles category display in the note list and reloads the notes.
 */
package com.quasavik.mylibrary.activity;

import android.app.DatePickerDialog;
import android.view.View;

import com.quasavik.mylibrary.bean.CodeLabel;
import com.quasavik.mylibrary.bean.NoteBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import app.cloud2.ResultCallback;
import com.chad.library.adapter.base.listener.OnItemClickListener;

public final class PersonalNoteCallback implements OnItemClickListener, ResultCallback {

    public final PersonalNoteListActivity activity;

    public PersonalNoteCallback(PersonalNoteListActivity personalNoteListActivity) {
        this.activity = personalNoteListActivity;
    }

    // 显示错误信息
    @Override
    public void onError(String string) {
        AppDataUtils.showLongToast(this.activity, string);
    }

    // 根据笔记内容决定选日期或查询前一天的笔记
    @Override
    public void onSuccess(Object object) {
        NoteBean bean = (NoteBean) object;
        PersonalNoteListActivity activity = this.activity;
        // 页面正在关闭或已销毁时不处理
        if (activity.isFinishing() || activity.isDestroyed()) return;

        // 已有内容时弹出日期选择
        if (bean != null) {
            String content = bean.content;
            // A null bean, or content that is null or only whitespace, skips the date picker and
            // falls through to the previous-day query.
            if (content != null && !content.trim().isEmpty()) {
                int initMarker = PersonalNoteListActivity.DEFAULT_VALUE;
                Calendar calendar = Calendar.getInstance();
                new DatePickerDialog(activity, new DateSetHandler(activity, 8),
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                return;
            }
        }

        // 否则查询前一天的笔记
        Calendar calendar = Calendar.getInstance();
        // One day is subtracted from today, formatted as yyyy-MM-dd, passed through formatDate,
        // and then used both as the query title and in the follow-up callback.
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        Date time = calendar.getTime();
        String dateStr = PersonalNoteListActivity.formatDate(new SimpleDateFormat("yyyy-MM-dd").format(time));
        activity.calendarHelper.queryNotesByTitle(new ActivityHolder(this, dateStr, 16), dateStr);
    }

    // 处理分类列表项点击
    @Override
    public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int i) {
        final PersonalNoteListActivity activity = this.activity;
        // Code -1 is treated as the show-all entry: the note rows then display their category and
        // the RoundedCornerFrameLayout in binding.c is hidden.
        final int id = ((CodeLabel) activity.categoryAdapter.getData().get(i)).code;

        activity.categoryAdapter.selectedValue = id;
        activity.categoryAdapter.notifyDataSetChanged();

        activity.noteAdapter.showCategory = (id == -1);
        activity.noteAdapter.notifyDataSetChanged();

        ((RoundedCornerFrameLayout) activity.binding.c).setVisibility(
                activity.categoryAdapter.selectedValue == -1
                        ? View.GONE : View.VISIBLE);

        // Notes reload only after the selected code is stored, so loadNotes sees the new category.
        activity.loadNotes();
    }
}
