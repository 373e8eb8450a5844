/*
 * Listener for the outfit tag-selection bottom pop. It checks typed tag text and also handles taps
 * on the tag list. Checking finds or creates the tag, adds its text to the selected list once,
 * shows a toast and reloads the tags. A tap flips the item's selected flag and redraws that row,
 * and a long press opens the tag menu.
 */
package com.quasavik.mylibrary.pop;

import android.app.Activity;
import android.view.View;

import com.quasavik.mylibrary.bean.TagItem;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppUtils;

import travel.plan.LabeledFlag;

import java.util.ArrayList;

public final class OutfitTagSelectListener implements com.chad.library.adapter.base.listener.OnItemClickListener, com.chad.library.adapter.base.listener.OnItemLongClickListener, StringValidator {
    public OutfitTagSelectListener(OutfitFormulaTagSelectBottomPop pop) {
        this.pop = pop;
    }

    public final OutfitFormulaTagSelectBottomPop pop;

    @Override
    public final boolean validate(String text) {
        OutfitFormulaTagSelectBottomPop this_ = pop;
        LabeledFlag newTag = AppUtils.findOrCreateTag(this_.getContext(), text);
        // A null result rejects the text, and nothing is added or reloaded.
        if (newTag == null) {
            return false;
        } else {
            ArrayList<String> tags = this_.selectedTags;
            String tagText = newTag.text;
            // The contains check keeps selectedTags free of duplicates when the same text is
            // entered twice.
            if (!tags.contains(tagText)) {
                tags.add(tagText);
            }
            Activity context = this_.getContext();
            // The toast text is chosen by the tag's enabled flag.
            String message = newTag.enabled ? "已添加标签" : "标签已存在";
            AppDataUtils.showLongToast(context, message);
            this_.loadTags();
            return true;
        }
    }

    @Override
    public final boolean onItemLongClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        OutfitFormulaTagSelectBottomPop this_ = pop;
        TagItem tagItem = (TagItem) this_.tagAdapter.getData().get(position);
        if (tagItem == null) {
            return true;
        }
        Activity context = this_.getContext();
        PopActionRunner popHelper = new PopActionRunner(this_, 0);
        AppUtils.showTagMenu(context, view, tagItem.id, tagItem.name, popHelper);
        // Returning true consumes the long press, including when the item is null.
        return true;
    }

    @Override
    public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        OutfitFormulaTagSelectBottomPop this_ = pop;
        TagItem tagItem = (TagItem) this_.tagAdapter.getData().get(position);
        if (tagItem == null) {
            return;
        }
        boolean selected = tagItem.selected;
        tagItem.selected = !selected;
        this_.tagAdapter.notifyItemChanged(position);
    }
}
