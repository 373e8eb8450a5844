/*
 * Handles the cookbook step popup's two buttons: index 0 asks for confirmation in an OkOrCancelPop
 * whose OK callback receives the popup and listener, and any other index validates the step text
 * and seconds and hands them to the listener.
 */
package com.quasavik.mylibrary.pop;

import com.quasavik.mylibrary.data.AppDataUtils;

import function.ObjectConsumer;

// 菜谱步骤弹窗的点击事件，按 i 分派
public final class CookBookStepActions implements ObjectConsumer {

    /**
     * 0 opens the delete confirmation; any other value saves.
     */
    public final int i;
    public final CookBookStepPop post;
    public final ItemPickListener listener;

    public CookBookStepActions(CookBookStepPop post, ItemPickListener listener, int i) {
        this.i = i;
        this.post = post;
        this.listener = listener;
    }

    @Override
    public final void accept(Object object) {
        final int i = this.i;
        final ItemPickListener listener = this.listener;
        CookBookStepPop post = this.post;
        switch (i) {
            case 0:
                final int i1 = CookBookStepPop.NONE;
                OkOrCancelPop pop = new OkOrCancelPop(post.getContext(), "确定删除该步骤吗？", "确定");
                pop.setOkCallback(new CookBookStepCallback(post, listener));
                pop.showPopupWindow();
                break;
            default:
                // isEmpty does not trim, so whitespace-only text passes.
                String step = post.etContent.getText().toString();
                if (step.isEmpty()) {
                    AppDataUtils.showLongToast(post.getContext(), "请输入内容");
                    post.etContent.requestFocus();
                    return;
                }
                // Empty seconds mean 0; non-numeric or out-of-int-range text fails to parse and
                // negatives are rejected, each with a toast and focus on the field. Example: "90"
                // calls onItemPicked(90, step).
                int time;
                String durationStr = post.etSecond.getText().toString();
                if (!durationStr.isEmpty()) {
                    try {
                        time = Integer.parseInt(durationStr);
                        if (time < 0) {
                            AppDataUtils.showLongToast(post.getContext(), "秒数不能小于0");
                            post.etSecond.requestFocus();
                            return;
                        }
                    } catch (Exception e) {
                        AppDataUtils.showLongToast(post.getContext(), "请输入正常的秒数");
                        post.etSecond.requestFocus();
                        return;
                    }
                } else time = 0;
                listener.onItemPicked(time, step);
                // Dismisses only after a successful save; each rejection keeps the popup open.
                post.dismiss(true);
                break;
        }
    }
}
