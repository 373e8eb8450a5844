/*
 * Responds to CardNoteListFragment in two ways. onText applies a chapter picked in the page
 * picker: it fills tvPage, marks it blue as an active filter and refreshes the list. onItemClick
 * opens the detail popup for the tapped note.
 */
package com.quasavik.mylibrary.fragment.cardnote;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CallbackDispatcher;
import com.quasavik.mylibrary.bean.CardNoteBean;
import com.quasavik.mylibrary.pop.CardNoteDetailCenterPop;
import com.quasavik.mylibrary.pop.TextSelectCallback;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import com.chad.library.adapter.base.listener.OnItemClickListener;

public final class CardNoteChapterListener implements OnItemClickListener, TextSelectCallback {
    public final CardNoteListFragment fragment;

    public CardNoteChapterListener(CardNoteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onText(String text) {
        CardNoteListFragment fragment = this.fragment;
        fragment.binding.tvPage.setText(text);
        fragment.binding.rcfPage.setBackgroundColor(fragment.getResources().getColor(R.color.color_blue));
        fragment.refreshList();
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The note is read from the fragment's adapter at the tapped position, and the position is
        // handed to CallbackDispatcher with this listener.
        new CardNoteDetailCenterPop(fragment.requireActivity(), (CardNoteBean) fragment.adapter.getData().get(position),
                new CallbackDispatcher(CardNoteChapterListener.this, position, 24), true).showPopupWindow();
    }
}
