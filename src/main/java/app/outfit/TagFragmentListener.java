/*
 * Handles events on ClothingFragment's screen, reaching into its adapters and its selectedTagId.
 * The mode given at construction matters only for long presses: 2 targets a clothing card, and
 * every other value targets a tag chip. accept opens the add-item screen, and onItemClick opens
 * the same screen with the card's id. validate takes a typed tag name, selects the matching or
 * newly created tag, and refreshes the fragment.
 */
package app.outfit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.activity.ClothingAddActivity;
import com.quasavik.mylibrary.bean.ClothingItem;
import com.quasavik.mylibrary.bean.TagItem;
import com.quasavik.mylibrary.data.ActionDispatcher;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.pop.StringValidator;
import com.quasavik.mylibrary.utils.AppUtils;

import app.dispatch.UiHelper;

import app.family.TaskRunnable;

import function.ObjectConsumer;

import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import travel.plan.LabeledFlag;

public final class TagFragmentListener implements ObjectConsumer, OnItemClickListener, OnItemLongClickListener, StringValidator {
    /**
     * Read only by onItemLongClick.
     */
    public final int mode;
    public final ClothingFragment fragment;

    public TagFragmentListener(ClothingFragment fragment, int i) {
        this.mode = i;
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object obj) {
        FragmentActivity activity = fragment.requireActivity();
        UiHelper.startFragmentActivity(activity, ClothingAddActivity.class);
    }

    /**
     * Returns false when AppUtils.findOrCreateTag yields null, and true once the tag has been
     * selected and the fragment reloaded.
     */
    @Override
    public final boolean validate(String str) {
        ClothingFragment fragment = this.fragment;
        LabeledFlag tagFlag = AppUtils.findOrCreateTag(fragment.requireContext(), str);
        if (tagFlag == null) {
            return false;
        } else {
            // The flag's text is used as the tag id. It is set before reloadData so that queryTags
            // highlights this tag and queryItems filters by it.
            fragment.selectedTagId = tagFlag.text;
            // enabled picks between the two toast messages, one for a newly added tag and one for
            // a tag that already exists.
            AppDataUtils.showLongToast(fragment.requireContext(), tagFlag.enabled ? "已添加标签" : "标签已存在");
            fragment.reloadData();
            return true;
        }
    }

    @Override
    public final boolean onItemLongClick(BaseQuickAdapter quickAdapter, View view, int i) {
        ClothingFragment fragment = this.fragment;
        switch (mode) {
            case 2:
                {
                    // In mode 2 the position indexes the item adapter. Deletion happens only
                    // through ActionDispatcher code 20, attached as the confirmation's OK action.
                    ClothingItem clothingItem = (ClothingItem) fragment.itemAdapter.getData().get(i);
                    if (clothingItem != null) {
                        OkOrCancelPop pop = new OkOrCancelPop(fragment.requireContext(), "确定删除该衣物？");
                        pop.setOkCallback(new ActionDispatcher(fragment, clothingItem, 20));
                        pop.showPopupWindow();
                    }
                    return true;
                }
            default:
                {
                    // Every other mode treats the position as a chip index. The footer entry
                    // (isAddItem) and the "all" chip get no menu, so only stored tags open
                    // AppUtils.showTagMenu with TaskRunnable code 13.
                    TagItem tag = (TagItem) fragment.tagAdapter.getData().get(i);
                    if (tag != null && !tag.isAddItem) {
                        String tagId = tag.id;
                        if (!TextUtils.equals("all", tagId)) {
                            Context context = fragment.requireContext();
                            TaskRunnable dispatcher = new TaskRunnable(fragment, 13);
                            AppUtils.showTagMenu(context, view, tagId, tag.name, dispatcher);
                        }
                    }
                    // Long presses always count as handled, even when nothing is shown.
                    return true;
                }
        }
    }

    @Override
    public final void onItemClick(BaseQuickAdapter quickAdapter, View view, int i) {
        ClothingFragment fragment = this.fragment;
        ClothingItem selected = (ClothingItem) fragment.itemAdapter.getData().get(i);
        if (selected != null) {
            Activity activity = fragment.requireActivity();
            Intent intent = new Intent(activity, ClothingAddActivity.class);
            // The item id travels as extra_item_id; accept starts the same activity without it.
            intent.putExtra("extra_item_id", selected.id);
            activity.startActivity(intent);
        }
    }
}
