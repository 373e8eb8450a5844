/*
 * Reacts to input on CardNoteHomeFragment, acting by the kind given at construction. Taps on a
 * movie (kind 0) or a tag (any other kind) replace the activity's centre fragment with a new
 * CardNoteListFragment filtered on that item and reset the activity's tabs to match. accept serves
 * the throttled clicks: kind 2 opens the unfiltered list, kind 3 opens the current note's details,
 * and any other kind reloads the note. onClick turns a position picked in the detail popup into a
 * filter string for the activity's showList.
 */
package com.quasavik.mylibrary.fragment.cardnote;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CardNoteActivity;
import com.quasavik.mylibrary.bean.MovieBean;
import com.quasavik.mylibrary.bean.CardNoteBean;
import com.quasavik.mylibrary.pop.CardNoteDetailCenterPop;
import com.quasavik.mylibrary.pop.PositionClickListener;

import java.util.ArrayList;

import function.ObjectConsumer;

import app.dispatch.UiHelper;

import com.chad.library.adapter.base.listener.OnItemClickListener;

public final class CardNoteItemListener implements OnItemClickListener, ObjectConsumer, PositionClickListener {
    public final int kind;
    public final CardNoteHomeFragment fragment;

    public CardNoteItemListener(CardNoteHomeFragment fragment, int index) {
        this.kind = index;
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        switch (this.kind) {
            case 0: {
                MovieBean item = (MovieBean) fragment.movieAdapter.getData().get(position);
                if (item != null) {
                    FragmentActivity activity = fragment.getActivity();
                    // Navigation only works inside CardNoteActivity; in any other host the tap
                    // does nothing.
                    if (activity instanceof CardNoteActivity) {
                        CardNoteActivity cardNoteActivity = (CardNoteActivity) activity;
                        String title = item.getTitle();
                        // Marks the activity as off its home page before the centre fragment is
                        // swapped.
                        cardNoteActivity.atHome = false;
                        CardNoteListFragment listFragment = new CardNoteListFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("source", title);
                        // The list is already filtered by this source, so it is told to hide the
                        // source filter.
                        bundle.putBoolean("hideSource", true);
                        listFragment.setArguments(bundle);
                        // The activity's currentFragment is set before the transaction so it
                        // refers to the fragment being shown.
                        cardNoteActivity.currentFragment = listFragment;
                        ArrayList filterList = cardNoteActivity.tabs;
                        // The tabs shrink to one "movie" entry for this title, and a copy goes to
                        // the tab adapter.
                        UiHelper.resetToSingleEntry(filterList, "movie", title);
                        cardNoteActivity.tabAdapter.setNewInstance(new ArrayList<>(filterList));
                        FragmentManager fragmentManager = cardNoteActivity.getSupportFragmentManager();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        // replace drops the home fragment from fl_center; the transaction is not
                        // added to the back stack.
                        transaction.replace(R.id.fl_center, cardNoteActivity.currentFragment);
                        transaction.commit();
                    }
                }
                break;
            }
            default: {
                String tag = (String) fragment.tagAdapter.getData().get(position);
                if (tag != null) {
                    FragmentActivity activity = fragment.getActivity();
                    if (activity instanceof CardNoteActivity) {
                        CardNoteActivity cardNoteActivity = (CardNoteActivity) activity;
                        cardNoteActivity.atHome = false;
                        CardNoteListFragment listFragment = new CardNoteListFragment();
                        Bundle bundle = new Bundle();
                        // No hideSource flag here, so the list keeps its source filter for tag
                        // results.
                        bundle.putString("tag", tag);
                        listFragment.setArguments(bundle);
                        cardNoteActivity.currentFragment = listFragment;
                        ArrayList filterList = cardNoteActivity.tabs;
                        UiHelper.resetToSingleEntry(filterList, "tag", tag);
                        cardNoteActivity.tabAdapter.setNewInstance(new ArrayList<>(filterList));
                        FragmentManager fragmentManager = cardNoteActivity.getSupportFragmentManager();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.replace(R.id.fl_center, cardNoteActivity.currentFragment);
                        transaction.commit();
                    }
                }
                break;
            }
        }
    }

    @Override
    public final void onClick(int position) {
        CardNoteBean currentNote = fragment.currentNote;
        // Position 0 filters by author, 1 by source, 2 by source and page joined with a newline,
        // so source "S" and page "3" give "source:S\npage:3"; any other position gives an empty
        // string.
        String from = position == 0 ?
                "author:" + currentNote.getAuthor() :
                position == 1 ?
                        "source:" + currentNote.getSource() :
                        position == 2 ?
                                "source:" + currentNote.getSource() + "\npage:" + currentNote.getPage()
                                : "";
        FragmentActivity activity = fragment.getActivity();
        if (activity instanceof CardNoteActivity) {
            ((CardNoteActivity) activity).showList(from);
        }
    }

    @Override
    public final void accept(Object object) {
        switch (this.kind) {
            case 2: {
                FragmentActivity activity = fragment.getActivity();
                if (activity instanceof CardNoteActivity) {
                    ((CardNoteActivity) activity).showList(null);
                }
                break;
            }
            case 3: {
                if (fragment.currentNote != null) {
                    new CardNoteDetailCenterPop(fragment.requireActivity(), fragment.currentNote,
                            new CardNoteItemListener(fragment, 5), false)
                            .showPopupWindow();
                }
                break;
            }
            default: {
                // Kinds other than 2 and 3 reload the latest note from the store.
                fragment.showCurrentNote();
                break;
            }
        }
    }

}
