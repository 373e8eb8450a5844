package com.quasavik.mylibrary.pop;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import com.quasavik.mylibrary.bean.BillClassBean;
import com.quasavik.mylibrary.bean.GoodsCategoryBean;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public final class TextFilterWatcher implements TextWatcher {

    public final BasePopupWindow popup;
    /**
     * Holds a List of beans for modes 0, 1 and the default, but for mode 2 it holds the
     * empty-state LinearLayout, because that mode reads its tags from the popup.
     */
    public final Object items;
    public final int mode;

    public TextFilterWatcher(BasePopupWindow popup, Object items, int mode) {
        this.mode = mode;
        this.popup = popup;
        this.items = items;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (mode) {
            case 0: {
                BillSubclassPop p = (BillSubclassPop) popup;
                if (p.adapter != null) {
                    // The trimmed text is stored on the popup, while filtering below uses the raw
                    // text. E.g. " taxi" is matched with its leading space but saved as "taxi".
                    p.subclassName = (s == null ? "" : s.toString().trim());
                    List<BillClassBean> filtered = new ArrayList<>();
                    String input = s.toString();
                    // Only input made entirely of ASCII letters takes the pinyin path. E.g. "Cf"
                    // becomes "cf" and keeps every subclass whose pinyin contains "cf", while "c1"
                    // or empty input falls to the plain branch.
                    if (input.matches("[a-zA-Z]+")) {
                        input = input.toLowerCase();
                        for (BillClassBean subclass : (List<BillClassBean>) items) {
                            if (AppUtils.toPinyin(subclass.getSubclass()).contains(input)) {
                                filtered.add(subclass);
                            }
                        }
                    } else {
                        // Empty input shows matchedSubclasses when the popup has set it. Otherwise
                        // the loop below keeps all subclasses, since every name contains the empty
                        // string.
                        if (p.matchedSubclasses != null && TextUtils.isEmpty(input)) {
                            filtered.addAll(p.matchedSubclasses);
                        } else {
                            for (BillClassBean subclass : (List<BillClassBean>) items) {
                                // This is a case-sensitive substring test against the raw
                                // CharSequence, so mixed input such as "a1" must appear exactly as
                                // typed.
                                if (subclass.getSubclass().contains(s)) {
                                    filtered.add(subclass);
                                }
                            }
                        }
                    }
                    // updateEmptyState receives the same filtered list the adapter shows.
                    p.adapter.setList(filtered);
                    p.updateEmptyState(filtered);
                }
                break;
            }
            case 1: {
                GoodsSubclassPop p = (GoodsSubclassPop) popup;
                if (p.adapter != null) {
                    p.subclassName = (s == null ? "" : s.toString().trim());
                    List<GoodsCategoryBean> filtered = new ArrayList<>();
                    String input = s.toString();
                    if (input.matches("[a-zA-Z]+")) {
                        input = input.toLowerCase();
                        for (GoodsCategoryBean subclass : (List<GoodsCategoryBean>) items) {
                            if (AppUtils.toPinyin(subclass.getSubclass()).contains(input)) {
                                filtered.add(subclass);
                            }
                        }
                    } else {
                        // Same rules as mode 0, applied to GoodsCategoryBean subclasses.
                        if (p.matchedSubclasses != null && TextUtils.isEmpty(input)) {
                            filtered.addAll(p.matchedSubclasses);
                        } else {
                            for (GoodsCategoryBean subclass : (List<GoodsCategoryBean>) items) {
                                if (subclass.getSubclass().contains(s)) {
                                    filtered.add(subclass);
                                }
                            }
                        }
                    }
                    p.adapter.setList(filtered);
                    p.updateEmptyState(filtered);
                }
                break;
            }
            case 2: {
                MoodSelectTagPop p = (MoodSelectTagPop) popup;
                if (p.adapter != null) {
                    // TextUtils.isEmpty also counts null as empty, so a null s restores the full
                    // tags instead of reaching tag.contains.
                    if (TextUtils.isEmpty(s)) {
                        p.adapter.setList(p.tags);
                        ((LinearLayout) items).setVisibility(View.GONE);
                    } else {
                        List<String> filtered = new ArrayList<>();
                        for (String tag : (List<String>) p.tags) {
                            if (tag.contains(s)) {
                                filtered.add(tag);
                            }
                        }
                        p.adapter.setList(filtered);
                        // The LinearLayout is shown only when a non-empty query matched no tag;
                        // e.g. "xyz" against tags that lack it.
                        if (filtered.isEmpty()) {
                            ((LinearLayout) items).setVisibility(View.VISIBLE);
                        } else {
                            ((LinearLayout) items).setVisibility(View.GONE);
                        }
                    }
                }
                break;
            }
            default: {
                TodoListPop p = (TodoListPop) popup;
                if (p.adapter != null) {
                    List<TodoBean> filtered = new ArrayList<>();
                    String input = s.toString();
                    for (TodoBean todo : (List<TodoBean>) items) {
                        if (todo.getTitle().contains(s)) {
                            filtered.add(todo);
                        }
                    }
                    p.adapter.setList(filtered);
                }
                break;
            }
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
