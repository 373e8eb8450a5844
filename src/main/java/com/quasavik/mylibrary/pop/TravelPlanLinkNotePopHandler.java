/*
 * Serves TravelPlanLinkNotePop as both a list-load callback and an item-click listener; the action
 * code fixed at construction decides which role applies. A load with action 2 fills the category
 * list and rebuilds the checked note ids from the popup's initial ids, while other actions fill
 * the note list. A click with action 0 switches the selected category and asks the popup to
 * refresh notes, while other actions toggle a note's id in checkedIds. All state lives on the
 * popup, which this handler reads and writes directly.
 */
package com.quasavik.mylibrary.pop;

import android.view.View;

import app.cloud2.ResultCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.bean.CodeLabel;
import com.quasavik.mylibrary.bean.NoteBean;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * TravelPlanLinkNotePop 内嵌回调处理器：
 * 列表加载回调 + 列表项点击回调。
 * <p>
 * ▸ action=2：分类列表加载成功 / 失败
 * ▸ 其他 action：笔记列表加载成功 / 失败
 * ▸ action=0：分类列表项点击
 * ▸ 其他 action：笔记列表项点击（选中/取消）
 * </p>
 */
public final class TravelPlanLinkNotePopHandler
        implements OnItemClickListener, ResultCallback {

    public final TravelPlanLinkNotePop travelPlanPop;
    public final int action; // 0=分类点击, 2=分类加载, 其他=笔记加载 / 笔记点击

    public TravelPlanLinkNotePopHandler(TravelPlanLinkNotePop travelPlanPop, int action) {
        this.travelPlanPop = travelPlanPop;
        this.action = action;
    }

    // ==================== EntryFetchListener ====================

    @Override
    public void onSuccess(Object result) {
        // The result must be a List or the cast throws. A null result passes through to the
        // helpers, which treat it as empty.
        onListLoaded((List) result);
    }

    @SuppressWarnings("unchecked")
    public void onListLoaded(List result) {
        if (action == 2) {
            applyCategoryResults(result);
        } else {
            applyNoteResults(result);
        }
    }

    @Override
    public void onError(String error) {
        // A failed category load resets the categories, checked ids, selected category and notes,
        // and shows the empty view.
        if (action == 2) {
            travelPlanPop.items = new ArrayList<>();
            travelPlanPop.categoryAdapter.setList(new ArrayList<>());
            travelPlanPop.checkedIds.clear();
            travelPlanPop.selectedId = 0;
            travelPlanPop.notes.clear();
            travelPlanPop.noteAdapter.setList(new ArrayList<>());
            travelPlanPop.emptyView.setVisibility(View.VISIBLE);
        } else {
            // A failed note load keeps checkedIds, so earlier selections survive while an empty
            // note list is shown.
            travelPlanPop.notes = new ArrayList<>();
            travelPlanPop.noteAdapter.updateSelection(travelPlanPop.checkedIds);
            travelPlanPop.noteAdapter.setList(new ArrayList<>(travelPlanPop.notes));
            travelPlanPop.emptyView.setVisibility(View.VISIBLE);
        }
    }

    // ==================== OnItemClickListener ====================

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (action == 0) {
            handleCategoryClick(position);
        } else {
            handleNoteClick(position);
        }
    }

    // ==================== 分类加载结果 ====================

    private void applyCategoryResults(List result) {
        // null becomes an empty list, so the isEmpty check below cannot throw.
        travelPlanPop.items = result == null ? new ArrayList<>() : result;
        // The adapter receives its own copy, a separate list object from items.
        travelPlanPop.categoryAdapter.setList(new ArrayList<>(travelPlanPop.items));

        // Checked ids are rebuilt from initialIds on every category load, dropping null and
        // non-positive ids. For example, 3, null, 0, 7 leaves 3 and 7.
        travelPlanPop.checkedIds.clear();
        for (Long id : (List<Long>) travelPlanPop.initialIds) {
            if (id != null && id > 0) travelPlanPop.checkedIds.add(id);
        }

        // With no categories there is nothing to select, so the note side is cleared and the empty
        // view is shown.
        if (travelPlanPop.items.isEmpty()) {
            travelPlanPop.selectedId = 0;
            travelPlanPop.notes.clear();
            travelPlanPop.noteAdapter.setList(new ArrayList<>());
            travelPlanPop.emptyView.setVisibility(View.VISIBLE);
        } else {
            // A copy of the checked ids is passed, so later edits to checkedIds do not change what
            // selectFromNotes received.
            TravelPlanLinkNotePop.selectFromNotes(travelPlanPop, new ArrayList<>(travelPlanPop.checkedIds), 0);
        }
    }

    // ==================== 笔记加载结果 ====================

    private void applyNoteResults(List result) {
        travelPlanPop.notes = result == null ? new ArrayList<>() : result;
        travelPlanPop.noteAdapter.updateSelection(travelPlanPop.checkedIds);
        travelPlanPop.noteAdapter.setList(new ArrayList<>(travelPlanPop.notes));
        // The empty view is visible only when the loaded note list is empty.
        travelPlanPop.emptyView.setVisibility(travelPlanPop.notes.isEmpty() ? View.VISIBLE : View.GONE);
    }

    // ==================== 分类点击 ====================

    private void handleCategoryClick(int position) {
        CodeLabel codeLabel = (CodeLabel) travelPlanPop.categoryAdapter.getData().get(position);
        // Tapping the category that is already selected returns early without a refresh. For
        // example, with selectedId 5, tapping code 5 stops here.
        if (codeLabel == null || codeLabel.code == travelPlanPop.selectedId) return;
        travelPlanPop.selectedId = codeLabel.code;
        travelPlanPop.categoryAdapter.selectedValue = travelPlanPop.selectedId;
        // Redraws every row so both the previously selected and the newly selected category
        // update.
        travelPlanPop.categoryAdapter.notifyDataSetChanged();
        travelPlanPop.refreshNotes();
    }

    // ==================== 笔记点击 ====================

    private void handleNoteClick(int position) {
        NoteBean note = (NoteBean) travelPlanPop.noteAdapter.getData().get(position);
        // Notes with id 0 or less are ignored, matching the filter used when rebuilding ids from
        // initialIds.
        if (note == null || note.id <= 0) return;
        // This toggles the id. With checkedIds holding 3, tapping note 3 removes it and tapping
        // note 5 adds it.
        if (travelPlanPop.checkedIds.contains(note.id)) {
            travelPlanPop.checkedIds.remove(note.id);
        } else {
            travelPlanPop.checkedIds.add(note.id);
        }
        // Only the selection is pushed to the adapter; the note list is not reloaded.
        travelPlanPop.noteAdapter.updateSelection(travelPlanPop.checkedIds);
    }
}
