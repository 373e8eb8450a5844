/*
 * Reacts to a tag chosen in the anchor popup by toggling it in the activity's selected tags and
 * redrawing the activity's selection. It then copies the activity's selected and full tag lists
 * back into the popup, so both sides show the same state.
 */
package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.pop.GetListAnchorPop;
import com.quasavik.mylibrary.pop.MarkerInterface2;
import com.quasavik.mylibrary.pop.TextResultCallback;

import java.util.ArrayList;

public final class BloggerTagSelectHandler implements MarkerInterface2, TextResultCallback {

    public final int type;
    public final BloggerManagerAddActivity activity;
    public final GetListAnchorPop pop;

    public BloggerTagSelectHandler(BloggerManagerAddActivity activity, GetListAnchorPop pop, int callbackType) {
        this.type = callbackType;
        this.activity = activity;
        this.pop = pop;
    }

    @Override
    public final void onResult(String tag) {
        BloggerManagerAddActivity act = activity;
        // A tag that is already selected is removed, so picking it a second time undoes the first
        // pick.
        if (act.selectedTags.contains(tag)) {
            act.selectedTags.remove(tag);
        } else {
            act.selectedTags.add(tag);
        }

        act.updateSelectedView();

        ArrayList<String> synced = new ArrayList<>(act.selectedTags);
        GetListAnchorPop pop = this.pop;
        // Clearing before addAll replaces the popup's selection instead of merging into it, so a
        // tag removed above also leaves the popup.
        pop.selectedAnchors.clear();
        pop.selectedAnchors.addAll(synced);

        ArrayList<String> picked = new ArrayList<>(act.allTags);
        pop.anchors = new ArrayList<>(picked);
        if (pop.anchorAdapter != null) {
            pop.anchorAdapter.setList(new ArrayList<>(pop.anchors));
        }
    }

}
