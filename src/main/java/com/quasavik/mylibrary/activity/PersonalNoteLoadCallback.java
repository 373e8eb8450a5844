/*
 * Result handler for a note screen, where type selects what the result list holds: 0 receives
 * category CodeLabels, and any other value receives NoteBeans. For categories, it refills the
 * activity's extras map and the note adapter's categories. It builds a capped chip list headed by
 * an entry for all with code -1, selects the chip labelled 日记 or else the first one, and loads
 * notes unless pendingId already equals the selected code. For notes, it shows only those with
 * non-blank content. Both paths stop early if the activity is finishing or destroyed.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;

import com.quasavik.mylibrary.bean.CodeLabel;
import com.quasavik.mylibrary.bean.NoteBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import app.adapter.MultiTypeCalendarAdapter;
import app.adapter.NoteCardAdapter;
import app.cloud2.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class PersonalNoteLoadCallback implements ResultCallback {

    public final PersonalNoteListActivity activity;

    public final int type;

    public PersonalNoteLoadCallback(PersonalNoteListActivity personalNoteListActivity, int i) {
        this.type = i;
        this.activity = personalNoteListActivity;
    }

    @Override
    public final void onError(String str) {
        // Both types report an error the same way, as a long toast with the given message.
        int i = this.type;
        PersonalNoteListActivity personalNoteListActivity = this.activity;
        switch (i) {
            case 0:
                AppDataUtils.showLongToast(personalNoteListActivity, str);
                return;
            default:
                AppDataUtils.showLongToast(personalNoteListActivity, str);
                return;
        }
    }

    public final void handleList(List list) {
        int i = this.type;
        PersonalNoteListActivity personalNoteListActivity = this.activity;
        switch (i) {
            case 0:
                // The cast is unchecked; with type 0 the list must hold CodeLabel elements.
                List<CodeLabel> codeLabels = list;
                // A result can arrive after the screen closed; its views are then left alone.
                if (personalNoteListActivity.isFinishing() || personalNoteListActivity.isDestroyed()) {
                    return;
                }
                // extras maps code to label; with duplicate codes, the last label wins.
                HashMap map = personalNoteListActivity.extras;
                map.clear();
                for (CodeLabel codeLabel : codeLabels) {
                    map.put(codeLabel.code, codeLabel.label);
                }
                // The adapter's categories copy every label, not just those shown as chips.
                HashMap map2 = personalNoteListActivity.noteAdapter.categories;
                map2.clear();
                if (map != null) {
                    map2.putAll(map);
                }
                List<CodeLabel> arrayList = new ArrayList<>();
                arrayList.add(new CodeLabel(-1, "全部"));
                int i2 = 0;
                // The chip list is capped at 11 entries: the entry for all plus at most ten
                // categories. For example, 15 labels give 11 chips and 3 labels give 4.
                while (i2 < codeLabels.size() && arrayList.size() < 11) {
                    CodeLabel codeLabel2 = codeLabels.get(i2);
                    arrayList.add(codeLabel2);
                    i2++;
                }
                personalNoteListActivity.categoryAdapter.setList(arrayList);
                // Searches the capped list for the label 日记; if none is found, i3 falls back to 0,
                // the entry for all.
                int i3 = 0;
                while (true) {
                    if (i3 < arrayList.size()) {
                        if ("日记".equals(arrayList.get(i3).label)) {
                            break;
                        } else {
                            i3++;
                        }
                    } else {
                        i3 = 0;
                        break;
                    }
                }
                MultiTypeCalendarAdapter multiTypeCalendarAdapter = personalNoteListActivity.categoryAdapter;
                multiTypeCalendarAdapter.selectedValue = arrayList.get(i3).code;
                multiTypeCalendarAdapter.notifyDataSetChanged();
                NoteCardAdapter noteCardAdapter = personalNoteListActivity.noteAdapter;
                // Note cards show their category only while the entry for all (code -1) is
                // selected.
                noteCardAdapter.showCategory = arrayList.get(i3).code == -1;
                noteCardAdapter.notifyDataSetChanged();
                ((RoundedCornerFrameLayout) personalNoteListActivity.binding.c).setVisibility(personalNoteListActivity.categoryAdapter.selectedValue == -1 ? View.GONE : View.VISIBLE);
                personalNoteListActivity.refreshOnResume = true;
                Integer num = personalNoteListActivity.pendingId;
                // A null pendingId always triggers loadNotes; a pendingId equal to the selected
                // code skips it.
                if (num == null || num.intValue() != arrayList.get(i3).code) {
                    personalNoteListActivity.loadNotes();
                    return;
                }
                return;
            default:
                // The cast is unchecked; with any type other than 0 the list must hold NoteBean
                // elements.
                List<NoteBean> notes = list;
                if (personalNoteListActivity.isFinishing() || personalNoteListActivity.isDestroyed()) {
                    return;
                }
                List<NoteBean> arrayList2 = new ArrayList<>();
                for (NoteBean noteBean : notes) {
                    String content = noteBean.content;
                    // Notes whose content is null, empty or whitespace-only are dropped before
                    // display.
                    if (content != null && !content.trim().isEmpty()) {
                        arrayList2.add(noteBean);
                    }
                }
                personalNoteListActivity.noteAdapter.setList(arrayList2);
                return;
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        // Both types go through handleList, which picks the element type from type.
        switch (this.type) {
            case 0:
                handleList((List) obj);
                return;
            default:
                handleList((List) obj);
                return;
        }
    }
}
