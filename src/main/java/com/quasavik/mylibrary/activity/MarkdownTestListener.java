/*
 * Turns MarkdownTestActivity's async results and drawer long presses into screen actions; the kind
 * fixed at construction picks the branch. Kind 0 gets the folder list and builds a picker popup:
 * its rows go to ImportCallback 0 and its add button to MultiActionCallback 0. Kind 1 reloads the
 * folder. Any other kind reads note titles as dates and passes them to the heatmap. A long press
 * asks for confirmation, then sends the note's id to repository.loadNoteById with a new kind-1
 * listener, so the answer ends in refreshFolder. Errors from every kind become a long toast.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.NoteBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.MarkdownCategoryFilterPop;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.pop.PopActionListener3;
import com.quasavik.mylibrary.widget.HeatMapView4;

import app.adapter.MultiItemAdapter4;
import app.disposal.HabitUtils;
import app.holder.TaggedCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * MarkdownTestActivity's callbacks, by kind: 0 the note folders arrived (the folder picker opens),
 * 1 a long press on a note of the drawer (asks, then deletes it; the deletion's answer comes back
 * to kind 1), 2 the month's notes arrived (their days fill the heatmap).
 */
public final class MarkdownTestListener implements app.cloud2.ResultCallback, OnItemLongClickListener {
    public final MarkdownTestActivity activity;
    public final int kind;

    public MarkdownTestListener(MarkdownTestActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object data) {
        // Only 0 and 1 are matched, so kind 2 and any other value take the heatmap branch.
        switch (kind) {
            case 0: {
                List folders = (List) data;
                MarkdownCategoryFilterPop pop = new MarkdownCategoryFilterPop(activity);
                pop.setContentView(R.layout.pop_markdown_category_filter);
                RecyclerView recyclerView = pop.findViewById(R.id.recycler_view);
                recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                // The row click handler gets the same folders list object that the adapter shows.
                MultiItemAdapter4 adapter = new MultiItemAdapter4(26, folders);
                adapter.setOnItemClickListener(new TaggedCallback(pop, new ImportCallback(this, 0), folders, 25));
                recyclerView.setAdapter(adapter);
                // throttleFirst passes the first tap and drops any further taps for the next 300
                // ms.
                HabitUtils.clicks(pop.findViewById(R.id.tv_add)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                        .subscribe(new PopActionListener3(pop, new MultiActionCallback(this, 0), 4));
                // The popup is anchored on the activity's tvFavorabilityRank view.
                pop.showPopupWindow(activity.binding.tvFavorabilityRank);
                return;
            }
            case 1:
                activity.refreshFolder();
                return;
            default: {
                // A title in the pattern year年month月day日 is rewritten as a yyyy-MM-dd key, the
                // form the heatmap is given.
                SimpleDateFormat titleFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
                SimpleDateFormat keyFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                ArrayList<String> days = new ArrayList<>();
                // This is an unchecked cast, so this branch needs data to be a List of NoteBean.
                for (NoteBean note : (List<NoteBean>) data) {
                    try {
                        // parse(String) reads from the start of the text and can stop before the
                        // end, so a valid date followed by more words still marks its day.
                        Date day = titleFormat.parse(note.title);
                        days.add(keyFormat.format(day));
                    } catch (Exception ignored) {
                        // a note whose title is no date marks no day
                    }
                }
                ((HeatMapView4) activity.binding.appBar).setCurrentMonth(activity.currentDate, days);
            }
        }
    }

    @Override
    public void onError(String message) {
        // One error handler serves all kinds: only the message is shown and no state is reset.
        AppDataUtils.showLongToast(activity.getApplicationContext(), message);
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes activity.linkAdapter's data, not the adapter passed in, so both
        // must list the same rows.
        NoteBean note = (NoteBean) activity.linkAdapter.getData().get(position);
        OkOrCancelPop pop = new OkOrCancelPop(activity, "是否删除笔记「" + note.title + "」?", "删除");
        // Only OK triggers the load; cancelling the popup does nothing here.
        pop.setOkCallback(() -> activity.repository.loadNoteById(note.id, new MarkdownTestListener(activity, 1)));
        pop.showPopupWindow();
        // Returning true marks the long press as handled.
        return true;
    }
}
