/*
 * Bottom popup for linking notes, with a category tab row above a note list. onCreate wires both
 * adapters and the confirm button, then calls the note repository's listNoteCategories with a
 * TravelPlanLinkNotePopHandler. applySelection settles selectedId, and refreshNotes rebuilds the
 * list for it. loadIdsThen walks a list of note ids one at a time. checkedIds and the copied
 * initialIds keep the ids while the popup is open.
 */
package com.quasavik.mylibrary.pop;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiTypeCalendarAdapter;
import app.data2.AppDataUtils;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.MultiTypeItemAdapter;
import com.quasavik.mylibrary.bean.CodeLabel;
import com.quasavik.mylibrary.bean.NoteBean;
import com.quasavik.mylibrary.fragment.health.MultiStepCallback;
import com.lxj.xpopup.core.BottomPopupView;
import app.disposal.HabitUtils;
import travel.plan.PlanDataCallback;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 笔记关联弹窗。
 * 第 1 行：分类 tab。
 * 第 2 行：该分类下的笔记列表。
 */
public class TravelPlanLinkNotePop extends BottomPopupView {

    public static final int NONE;

    public final ArrayList<Long> initialIds;
    public final PlanDataCallback callback;

    public RecyclerView categoryView, noteView;
    public TextView emptyView;
    public MultiTypeCalendarAdapter categoryAdapter;
    public MultiTypeItemAdapter noteAdapter;
    public List<CodeLabel> items = new ArrayList<>();
    public List<NoteBean> notes = new ArrayList<>();
    /**
     * Category code in effect; 0 or less means none, and refreshNotes then shows an empty list.
     */
    public int selectedId = 0;
    // 已勾选的笔记 ID
    public final LinkedHashSet<Long> checkedIds = new LinkedHashSet<>();

    static {
        NONE = 0;
    }

    public TravelPlanLinkNotePop(FragmentActivity context,
                                 List<Long> initialIds,
                                 PlanDataCallback callback) {
        super(context);
        // Copied, so later changes to the caller's list don't reach the popup; null becomes an
        // empty list.
        this.initialIds = initialIds == null ? new ArrayList<>() : new ArrayList<>(initialIds);
        this.callback = callback;
    }

    // index 越界时按默认分类选中，否则加载该位置的笔记
    public static void selectFromNotes(TravelPlanLinkNotePop pop, List list, int index) {
        // The list is raw, so the element at index must be a Long, and index must be non-negative.
        // pop, list and index go on to MultiStepCallback with code 9.
        if (index >= list.size()) {
            pop.applySelection(null);
        } else {
            AppDataUtils.createNoteRepository(pop.getContext()).deleteNote((Long) list.get(index), new MultiStepCallback(pop, list, index, 9));
        }
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_travel_plan_note_link;
    }

    @Override
    public final void onCreate() {
        categoryView = findViewById(R.id.recycler_view_category);
        noteView = findViewById(R.id.recycler_view_note);
        emptyView = findViewById(R.id.tv_empty);

        categoryView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        categoryAdapter = new MultiTypeCalendarAdapter(11);
        categoryView.setAdapter(categoryAdapter);
        categoryAdapter.setOnItemClickListener(new TravelPlanLinkNotePopHandler(this, 0));

        noteView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        noteAdapter = new MultiTypeItemAdapter(22);
        noteView.setAdapter(noteAdapter);
        noteAdapter.setOnItemClickListener(new TravelPlanLinkNotePopHandler(this, 1));

        // 确定按钮
        HabitUtils.clicks(findViewById(R.id.tv_confirm))
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new PopActionListener4(this, 27));

        // applySelection and refreshNotes use the views and adapters assigned above, so neither
        // may run before onCreate gets here.
        AppDataUtils.createNoteRepository(getContext()).listNoteCategories(new TravelPlanLinkNotePopHandler(this, 2));
    }

    /**
     * items must be non-empty, since both fallbacks read items.get(0). A note whose categoryId
     * isn't among items also falls back: with codes [3, 5] and categoryId 7, selectedId becomes 3.
     * The tab highlight is redrawn before the notes are refreshed.
     */
    public final void applySelection(NoteBean noteBean) {
        if (noteBean != null) {
            selectedId = noteBean.categoryId;
        } else {
            selectedId = items.get(0).code;
        }
        boolean exists = false;
        for (CodeLabel item : items) {
            if (item.code == selectedId) {
                exists = true;
                break;
            }
        }
        if (!exists) {
            selectedId = items.get(0).code;
        }
        categoryAdapter.selectedValue = selectedId;
        categoryAdapter.notifyDataSetChanged();
        refreshNotes();
    }

    // 按当前选中分类刷新笔记列表
    public final void refreshNotes() {
        // With no valid category the list is emptied, the checked ids are pushed to the adapter
        // and the empty view is shown, with no repository call.
        if (selectedId <= 0) {
            notes = new ArrayList<>();
            noteAdapter.updateSelection(checkedIds);
            noteAdapter.setList(new ArrayList<NoteBean>(notes));
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        AppDataUtils.createNoteRepository(getContext())
                .deleteNoteCategory(selectedId, new TravelPlanLinkNotePopHandler(this, 3));
    }

    // 依次加载 ids 中的有效笔记，处理完后执行 onDone
    public final void loadIdsThen(int idx, Runnable onDone, List<Long> ids, List<NoteBean> result) {
        // Null or non-positive ids are skipped by recursing to the next index, so [null, 0, 5]
        // goes straight to index 2. A valid id is handed with idx, result and onDone to a
        // ChainStep and the method returns. onDone therefore runs here only when idx reaches the
        // end, at once for an empty list.
        if (idx >= ids.size()) {
            onDone.run();
            return;
        }
        Long noteId = ids.get(idx);
        if (noteId == null || noteId <= 0) {
            loadIdsThen(idx + 1, onDone, ids, result);
            return;
        }
        AppDataUtils.createNoteRepository(getContext()).deleteNote(noteId, new androidx.appcompat.widget.ChainStep(this, result, ids, idx, onDone, 11));
    }

}
