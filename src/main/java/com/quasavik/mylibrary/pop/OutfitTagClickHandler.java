/*
 * Handles the three buttons of the outfit tag-selection bottom pop, chosen by actionType. Type 0
 * records the current selection on the pop and opens a text-input pop whose confirm goes to an
 * OutfitTagSelectListener for the same pop. Type 1 copies the checked tags into the group being
 * edited in OutfitFormulaAddActivity, replacing what it held, then refreshes that row and closes.
 * Any other type just closes. The host activity, the group and the row position all come from the
 * pop's listener object.
 */
package com.quasavik.mylibrary.pop;

import android.graphics.Color;
import android.view.View;

import com.quasavik.mylibrary.activity.OutfitFormulaAddActivity;
import com.quasavik.mylibrary.activity.OutfitFormulaConfirmCallback;
import com.quasavik.mylibrary.bean.GroupedSelection;
import com.quasavik.mylibrary.bean.TagItem;

import java.util.ArrayList;
import java.util.List;

public final class OutfitTagClickHandler implements View.OnClickListener {

    // 当前触发的操作类型
    public final int actionType;

    // 持有外部的弹窗实例引用
    public final OutfitFormulaTagSelectBottomPop self;

    public OutfitTagClickHandler(OutfitFormulaTagSelectBottomPop self, int actionType) {
        super();
        this.actionType = actionType;
        this.self = self;
    }

    @Override
    public final void onClick(View v) {
        int actionType = this.actionType;
        OutfitFormulaTagSelectBottomPop self = this.self;

        switch (actionType) {
            // collectSelectedTags runs before the input pop is shown, so the selection as it
            // stands when add is tapped is stored on the pop first.
            case 0:
                // 逻辑：添加新标签
                int defaultValue = OutfitFormulaTagSelectBottomPop.DEFAULT_VALUE;

                // 收集当前已选中的标签
                self.collectSelectedTags();

                // 弹出文本输入弹窗
                GetTextPop getTextPop = new GetTextPop(self.getContext(), "添加新标签");

                // 设置确认监听器：当用户输入内容并点击确定时执行
                getTextPop.setOkListener(new OutfitTagSelectListener(self));

                // 弹窗背景颜色（半透明蒙层）
                getTextPop.setBackgroundColor(Color.parseColor("#66000000"));

                // 显示弹窗
                getTextPop.showPopupWindow();
                break;

            case 1:
                // 逻辑：保存标签选择结果并回调给 OutfitFormulaAddActivity
                int defaultValue2 = OutfitFormulaTagSelectBottomPop.DEFAULT_VALUE;

                // 收集当前列表中勾选数据
                ArrayList<TagItem> selectedList = new ArrayList<>();
                com.chad.library.adapter.base.BaseQuickAdapter tagAdapter = self.tagAdapter;

                // With no adapter the list stays empty, so a set listener still clears the group's
                // tags.
                if (tagAdapter != null) {
                    for (TagItem item : (List<TagItem>) tagAdapter.getData()) {
                        // 标签是否被选中
                        if (item.selected) {
                            // Each checked tag is copied into a new TagItem marked selected, so
                            // the group gets objects separate from the adapter's items.
                            selectedList.add(new TagItem(item.id, item.name, true, false));
                        }
                    }
                }

                // 数据回传
                OutfitFormulaConfirmCallback bean = self.listener;

                if (bean != null) {
                    int defaultValue3 = OutfitFormulaAddActivity.DEFAULT_VALUE;

                    OutfitFormulaAddActivity activity = bean.activity;

                    // 当前正在编辑的栏目
                    GroupedSelection item = bean.selection;

                    // 清空该栏目下的旧数据（覆盖而不是追加）
                    item.items.clear();
                    // Both lists are cleared and refilled in the same loop, so index i in items
                    // and in selected refers to the same tag. For example, checked A (id 3) and B
                    // (id 7) give items [3, 7] and selected [A, B].
                    item.selected.clear();

                    // 将勾选结果填入该栏目
                    for (TagItem item1 : selectedList) {
                        item.items.add(item1.id);
                        item.selected.add(item1.name);
                    }

                    // 刷新该栏目对应的条目
                    int position = bean.position;
                    // Only the edited row is redrawn, at the position stored on the listener.
                    activity.adapter.notifyItemChanged(position);
                }

                // 关闭当前的分类选择 Pop
                self.dismiss(true);
                break;

            // Any actionType other than 0 or 1 closes the pop without saving.
            default:
                // 逻辑：直接关闭弹窗
                int defaultValue4 = OutfitFormulaTagSelectBottomPop.DEFAULT_VALUE;

                // 关闭 Pop
                self.dismiss(true);
        }
    }
}
