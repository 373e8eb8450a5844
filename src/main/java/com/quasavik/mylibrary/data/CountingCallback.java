/*
 * Adapts a cloud result for a second callback in one of two modes, chosen by which constructor is
 * used. In mode 0, a null result leads to submitNoteRecord; otherwise updateNoteContent is called
 * with the note's id. Mode 1 tallies checklist items across date-named notes in an inclusive range
 * and hands {completed, total} to the wrapped callback. ResultCallback here means
 * app.cloud2.ResultCallback, because the single-type import shadows the same-package interface.
 */
package com.quasavik.mylibrary.data;

import android.content.Context;
import android.text.TextUtils;

import com.quasavik.mylibrary.activity.CallbackDispatcher;
import com.quasavik.mylibrary.activity.TravelPlanCallback2;
import com.quasavik.mylibrary.bean.NoteBean;

import java.util.LinkedHashMap;
import java.util.List;

import app.cloud2.ResultCallback;
import app.cloud2.NoteCloudService;

/**
 * mode 0：保存笔记内容，笔记不存在时先新建；
 * mode 1：筛选名称为 yyyy-MM-dd 且落在 [start, end] 区间内的笔记，
 * 解析 Markdown 统计已完成/总数，再转发结果给原始 callback。
 */
public final class CountingCallback implements ResultCallback {
    public final int mode;
    public final Context context;
    public final String start;
    public final String end;
    public final ResultCallback callback;
    /**
     * Mode 0 constructor. start and end are not used as a range here; they are passed straight
     * through to the note service calls.
     */
    public CountingCallback(Context context, String start, String end, ResultCallback callback) {
        this.mode = 0;
        this.context = context;
        this.start = start;
        this.end = end;
        this.callback = callback;
    }

    /**
     * Mode 1 constructor, with a different parameter order. startDate and endDate must be
     * yyyy-MM-dd strings, because titles are compared with them as plain strings.
     */
    public CountingCallback(String startDate, String endDate, CallbackDispatcher callback, Context context) {
        mode = 1;
        this.start = startDate;
        this.end = endDate;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public final void onError(String msg) {
        int mode = this.mode;
        ResultCallback target = callback;
        switch (mode) {
            case 0:
                target.onError(msg);
                return;
            default:
                // Only mode 1 shows the error as a long toast before forwarding it; mode 0
                // forwards it silently.
                AppDataUtils.showLongToast(this.context, msg);
                target.onError(msg);
        }
    }

    @Override
    public final void onSuccess(Object result) {
        int mode = this.mode;
        ResultCallback target = callback;
        String endDate = this.end;
        String startDate = this.start;
        Context context = this.context;
        switch (mode) {
            case 0: {
                NoteBean bean = (NoteBean) result;
                if (bean == null) {

                    NoteCloudService api = AppDataUtils.createNoteRepository(context);

                    // When the result is null, the outcome goes to a TravelPlanCallback2 built
                    // around this object, not straight to target.
                    TravelPlanCallback2 cb = new TravelPlanCallback2(this, 17);
                    api.submitNoteRecord(startDate, endDate, 0, new ResultForwardCallback( 3, context, cb));
                } else {

                    NoteCloudService api = AppDataUtils.createNoteRepository(context);
                    ResultForwardCallback cb = new ResultForwardCallback(3, context, target);
                    api.updateNoteContent(bean.id, endDate, cb);
                }
                return;
            }
            default: {
                List<NoteBean> beans = (List<NoteBean>) result;
                int totalCount = 0;
                int completedCount = 0;

                for (NoteBean bean : beans) {
                    String rawName = bean == null ? null : bean.title;
                    // Null beans and null or empty titles are skipped, so they cannot break the
                    // count.
                    if (!TextUtils.isEmpty(rawName)) {

                        java.util.regex.Matcher m = MarkdownChecklist.datePattern.matcher(rawName);
                        if (m.matches()) {
                            // String order matches date order because the pattern fixes the
                            // zero-padded yyyy-MM-dd shape. Both bounds are inclusive, and a title
                            // that fits the pattern but lies outside the bounds is ignored.
                            if (rawName.compareTo(startDate) >= 0 && rawName.compareTo(endDate) <= 0) {
                                // 命中区间：解析 Markdown，累计所有 section 里的 TodoItem
                                LinkedHashMap<String, List<TodoItem>> sections =
                                        MarkdownChecklist.parse(bean.content);
                                for (List<TodoItem> items : sections.values()) {
                                    for (TodoItem item : items) {
                                        totalCount++;
                                        if (item.checked) {
                                            completedCount++;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Completed comes first, then total. For example, two matching notes, one with "-
                // [x] a" and "- [ ] b", the other with "- [x] c", give {2, 3}. No matches give {0,
                // 0}.
                target.onSuccess(new int[]{completedCount, totalCount});
            }
        }
    }
}
