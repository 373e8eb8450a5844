/*
 * Handles the filter bar and import actions of CardNoteListFragment, picking the branch by the
 * kind fixed at construction. Kinds 0 to 3 each work one filter field (search key, author, source,
 * page) as a toggle: an empty field opens a prompt or picker, while a filled one is cleared, its
 * chip reset to color_bg_2 and the list refreshed. Kind 4 saves the active filters as a quick
 * action. Any other kind imports quiz questions as JSON from the clipboard. Every branch reads and
 * writes the fragment's binding, so it must only run while that binding is set.
 */
package com.quasavik.mylibrary.fragment.cardnote;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.TravelPlanCallback2;
import com.quasavik.mylibrary.bean.CardNoteBean;
import com.quasavik.mylibrary.bean.QuizQuestionBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.GetListPop;
import com.quasavik.mylibrary.pop.GetTextPop;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import app.adapter.CardNoteActionHandler;
import app.dispatch.UiHelper;
import app.sync.dispatch.MultiCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import function.ObjectConsumer;

public final class CardNoteActionListener implements ObjectConsumer {
    public final int kind;
    public final CardNoteListFragment fragment;

    public CardNoteActionListener(CardNoteListFragment fragment, int index) {
        this.kind = index;
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object object) {
        CardNoteListFragment fragment = this.fragment;
        // The Object argument is ignored; the kind alone decides the action.
        switch (this.kind) {
            case 0: {
                if (UiHelper.isTextEmpty(fragment.binding.tvSearchKey)) {
                    // The field is empty when this branch runs, so the prompt starts with empty
                    // text; QuickActionSaveListener kind 0 writes the entered text back and
                    // refreshes.
                    GetTextPop pop = new GetTextPop(fragment.getContext(), "关键词：",
                            fragment.binding.tvSearchKey.getText().toString());
                    pop.setOkListener(new QuickActionSaveListener(fragment, 0));
                    pop.showPopupWindow();
                } else {
                    fragment.binding.tvSearchKey.setText("");
                    fragment.binding.rcfSearchKey
                            .setBackgroundColor(fragment.getResources().getColor(R.color.color_bg_2));
                    fragment.refreshList();
                }
                break;
            }
            case 1: {
                if (UiHelper.isTextEmpty(fragment.binding.tvAuthor)) {
                    // Choices come from the adapter's current rows, so they can only narrow a list
                    // that is already filtered.
                    List<CardNoteBean> list = (List<CardNoteBean>) fragment.adapter.getData();
                    // The HashSet drops duplicates, so the picker's order follows set iteration
                    // rather than list order; for example authors "A", "", "A", "B" give the two
                    // choices A and B.
                    HashSet<String> authorsSet = new HashSet<>();
                    for (CardNoteBean item : list) {
                        if (!TextUtils.isEmpty(item.getAuthor())) {
                            authorsSet.add(item.getAuthor());
                        }
                    }
                    // When no row has an author, a toast is shown and no picker opens.
                    if (authorsSet.isEmpty()) {
                        AppDataUtils.showLongToast(fragment.getContext(), "没有作者信息");
                    } else {
                        GetListPop pop;
                        (pop = new GetListPop(fragment.getContext(), new ArrayList<>(authorsSet))).itemListener = new TravelPlanCallback2(fragment, 29);
                        pop.showPopupWindow();
                    }
                } else {
                    fragment.binding.tvAuthor.setText("");
                    fragment.binding.rcfAuthor
                            .setBackgroundColor(fragment.getResources().getColor(R.color.color_bg_2));
                    fragment.refreshList();
                }
                break;
            }
            case 2: {
                if (UiHelper.isTextEmpty(fragment.binding.tvSource)) {
                    List<CardNoteBean> list = (List<CardNoteBean>) fragment.adapter.getData();
                    HashSet<String> sourceSet = new HashSet<>();
                    for (CardNoteBean item : list) {
                        if (!TextUtils.isEmpty(item.getSource())) {
                            sourceSet.add(item.getSource());
                        }
                    }
                    if (sourceSet.isEmpty()) {
                        AppDataUtils.showLongToast(fragment.getContext(), "没有作品信息");
                    } else {
                        GetListPop pop;
                        (pop = new GetListPop(fragment.getContext(), new ArrayList<>(sourceSet))).itemListener = new CardNoteActionHandler(fragment, 22);
                        pop.showPopupWindow();
                    }
                } else {
                    // Clearing the source also clears the page, because a page choice only has
                    // meaning inside a chosen source (case 3 requires one).
                    fragment.binding.tvSource.setText("");
                    fragment.binding.tvPage.setText("");
                    fragment.binding.rcfSource
                            .setBackgroundColor(fragment.getResources().getColor(R.color.color_bg_2));
                    fragment.binding.rcfPage
                            .setBackgroundColor(fragment.getResources().getColor(R.color.color_bg_2));
                    fragment.refreshList();
                }
                break;
            }
            case 3: {
                if (UiHelper.isTextEmpty(fragment.binding.tvPage)) {
                    // A page can only be picked after a source is set; otherwise a toast asks for
                    // a source first.
                    if (UiHelper.isTextEmpty(fragment.binding.tvSource)) {
                        AppDataUtils.showLongToast(fragment.getContext(), "请先选择作品");
                    } else {
                        List<CardNoteBean> list = (List<CardNoteBean>) fragment.adapter.getData();
                        HashSet<String> pageSet = new HashSet<>();
                        for (CardNoteBean item : list) {
                            if (!TextUtils.isEmpty(item.getPage())) {
                                pageSet.add(item.getPage());
                            }
                        }
                        if (pageSet.isEmpty()) {
                            AppDataUtils.showLongToast(fragment.getContext(), "没有章节信息");
                        } else {
                            GetListPop pop;
                            (pop = new GetListPop(fragment.getContext(), new ArrayList<>(pageSet))).itemListener = new CardNoteChapterListener(fragment);
                            pop.showPopupWindow();
                        }
                    }
                } else {
                    fragment.binding.tvPage.setText("");
                    fragment.binding.rcfPage
                            .setBackgroundColor(fragment.getResources().getColor(R.color.color_bg_2));
                    fragment.refreshList();
                }
                break;
            }
            case 4: {
                // A quick action needs at least one of the four filters set, since its link is
                // built from them.
                if (UiHelper.isTextEmpty(fragment.binding.tvAuthor)
                        && UiHelper.isTextEmpty(fragment.binding.tvSource)
                        && UiHelper.isTextEmpty(fragment.binding.tvPage)
                        && UiHelper.isTextEmpty(fragment.binding.tvSearchKey)) {
                    AppDataUtils.showLongToast(fragment.getContext(), "请先选择筛选条件");
                } else {
                    GetTextPop pop;
                    (pop = new GetTextPop(fragment.getContext(), "快捷操作名称：")).setOkListener(new QuickActionSaveListener(fragment, 1));
                    pop.showPopupWindow();
                }
                break;
            }
            default: {
                ClipboardManager cm = (ClipboardManager) fragment.requireActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // Only the first clip item's text is used; a missing clip, item or text ends the
                // action silently.
                if (cm.hasPrimaryClip()) {
                    ClipData clip = cm.getPrimaryClip();
                    if (clip != null && clip.getItemCount() > 0) {
                        ClipData.Item itemAt = clip.getItemAt(0);
                        if (itemAt != null && itemAt.getText() != null) {
                            String s = itemAt.getText().toString().trim();
                            // A fenced block is unwrapped: "```json" is 7 characters and the
                            // closing "```" is 3, so "```json[...]```" becomes "[...]".
                            if (s != null && s.startsWith("```json") && s.endsWith("```")) {
                                s = s.substring(7);
                                s = s.substring(0, s.length() - 3);
                            }
                            Gson gson = new Gson();
                            try {
                                // The parse checks that the text is a JSON list of
                                // QuizQuestionBean; the raw string s, not the parsed list, is what
                                // gets passed on.
                                List<QuizQuestionBean> beans = gson.fromJson(s, new CardNoteListFragment$7(fragment).getType());
                                GetTextPop pop;
                                (pop = new GetTextPop(fragment.getContext(), "问答名称：")).setOkListener(new MultiCallback(fragment, s, 10));
                                pop.showPopupWindow();
                            } catch (Exception e) {
                                e.printStackTrace();
                                AppDataUtils.showLongToast(fragment.getContext(), "解析失败");
                            }
                        }
                    }
                }
                break;
            }
        }
    }
}
