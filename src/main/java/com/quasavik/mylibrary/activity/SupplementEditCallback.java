/*
 * Serves SupplementEditActivity in two roles: it turns nutrient suggestions into chips, and it
 * toggles time-slot rows in timeSlotAdapter. Suggestion chips replace whatever selectedSlotsLayout
 * held before, leaving out any name already in selectedNutrients. Tapping a chip adds its name,
 * re-renders the selected chips and dismisses the suggestion pop. Errors from the suggestion
 * source are shown as a long toast.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;

import com.google.android.flexbox.FlexboxLayout;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import app.supplement.SupplementCallback;

import java.util.ArrayList;
import java.util.List;

public final class SupplementEditCallback implements OnItemClickListener, SupplementCallback {

    public final SupplementEditActivity activity;

    public SupplementEditCallback(SupplementEditActivity supplementEditActivity) {
        activity = supplementEditActivity;
    }

    @Override
    public final void onError(String message) {
        AppDataUtils.showLongToast(activity.getApplicationContext(), message);
    }

    @Override
    public final void onSuccess(Object obj) {
        List<String> suggestions = (List<String>) obj;

        // 检查 Activity 状态，避免 Context 相关问题
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }


        // 清空现有标签
        activity.binding.selectedSlotsLayout.removeAllViews();

        // 过滤出未选中的标签
        List<String> availableTags = new ArrayList<>();
        // A suggestion is skipped only when selectedNutrients already contains it; repeated names
        // within the suggestions themselves are all kept.
        for (String tag : suggestions) {
            if (!activity.selectedNutrients.contains(tag)) {
                availableTags.add(tag);
            }
        }

        // If every suggestion is already selected, the layout stays empty after the earlier clear.
        if (!availableTags.isEmpty()) {
            for (final String tag : availableTags) {
                View chip = activity.createChip(tag, false);
                // Each listener captures its own tag string. When suggestionPop is null, the name
                // is still added but the chips stay on screen.
                chip.setOnClickListener(v -> {
                    // 添加到选中列表
                    activity.selectedNutrients.add(tag);
                    activity.renderSelectedChips();
                    //关闭弹窗
                    if (activity.suggestionPop != null) {
                        activity.suggestionPop.dismiss();
                    }
                });
                activity.binding.selectedSlotsLayout.addView(chip);
            }
        }
    }

    @Override
    public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        ((SelectionState) activity.timeSlotAdapter.getData().get(position)).checked = !((SelectionState) activity.timeSlotAdapter.getData().get(position)).checked;
        // As with the chips, the adapter argument is unused; only the tapped row of
        // timeSlotAdapter is flipped and redrawn.
        activity.timeSlotAdapter.notifyItemChanged(position);
    }
}
