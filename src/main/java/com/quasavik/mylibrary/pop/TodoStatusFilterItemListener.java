package com.quasavik.mylibrary.pop;

import android.app.Activity;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.activity.TodoLabelActivity;
import com.quasavik.mylibrary.bean.ToggleRecord;

import java.util.ArrayList;
import java.util.HashSet;

import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import app.dispatch.UiHelper;

public final class TodoStatusFilterItemListener implements OnItemLongClickListener, OnItemClickListener {
    public final TodoStatusFilterPop pop;

    public TodoStatusFilterItemListener(TodoStatusFilterPop pop) {
        this.pop = pop;
    }

    @Override
    public final boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        ToggleRecord record = (ToggleRecord) pop.tagAdapter.getData().get(position);
        String labelText = record.text;
        Activity currentActivity = pop.getContext();
        int i = TodoLabelActivity.DEFAULT_VALUE;
        UiHelper.startActivityWithExtra(currentActivity, TodoLabelActivity.class, "label", labelText);
        // Returning true marks the long press as consumed.
        return true;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ToggleRecord tagItemData = (ToggleRecord) pop.tagAdapter.getData().get(position);
        if (tagItemData != null) {
            String currentSelectedTag = pop.selectedTag;
            String tagText = tagItemData.text;

            // Tapping the already selected tag clears the tag filter
            if (tagText.equals(currentSelectedTag)) {
                pop.selectedTag = "";
            } else {
                pop.selectedTag = tagText;
            }

            TodoStatusFilterPop currentPop = pop;
            for (int i = 0; i < currentPop.tagAdapter.getItemCount(); i++) {
                ToggleRecord toggleItem = (ToggleRecord) currentPop.tagAdapter.getData().get(i);
                if (toggleItem != null) {
                    String selectedTagName = currentPop.selectedTag;
                    String itemTagName = toggleItem.text;
                    boolean isSelected = itemTagName.equals(selectedTagName);
                    toggleItem.selected = isSelected;

                    boolean refreshedSelectedState = itemTagName.equals(currentPop.selectedTag);
                    int refreshedCount = currentPop.countTodosForTag(itemTagName);
                    // Each position gets a new ToggleRecord holding the text, the count from
                    // countTodosForTag and the selection. It is swapped in through setData so the
                    // row redraws with both values.
                    ToggleRecord updatedRecord = new ToggleRecord(itemTagName, refreshedCount, refreshedSelectedState);
                    currentPop.tagAdapter.setData(i, updatedRecord);
                }
            }

            currentPop.refreshCounts();

            if (currentPop.filterListener != null) {
                String selectedTag = currentPop.selectedTag;
                HashSet<Integer> selectedStatusesSet = currentPop.selectedStatuses;
                // The status set is copied into a new ArrayList, so the listener gets a separate
                // list whose order follows HashSet iteration and is not defined.
                currentPop.filterListener.onResult(selectedTag, new ArrayList<>(selectedStatusesSet));
            }
        }
    }
}
