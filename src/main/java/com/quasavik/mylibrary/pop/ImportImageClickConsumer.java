/*
 * Handles the two options of the image import popup. Each delivered Unit dismisses the popup, then
 * tells the listener which option was picked: 0 for action 0, and 1 for any other code.
 */
package com.quasavik.mylibrary.pop;

import com.quasavik.mylibrary.activity.MultiActionListener;

// 类摘要：把 ImportImagePop 中的按钮点击包装成统一执行单元。
public final class ImportImageClickConsumer implements function.ObjectConsumer {
    public final int action;
    public final ImportImagePop pop;
    /**
     * Must be non-null, because both branches call it without a check.
     */
    public final MultiActionListener listener;

    public ImportImageClickConsumer(ImportImagePop importImagePop, MultiActionListener multiActionListener, int action) {
        this.action = action;
        this.pop = importImagePop;
        this.listener = multiActionListener;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.action) {
            case 0:
                kotlin.Unit event = (kotlin.Unit) obj;
                ImportImagePop importImagePop = this.pop;
                int defaultValue = ImportImagePop.DEFAULT_VALUE;
                // The popup is dismissed before the listener runs, so the callback acts after the
                // popup has closed.
                importImagePop.dismiss(true);
                MultiActionListener multiActionListener = this.listener;
                multiActionListener.onPickerOption(0);
                break;
            default:
                kotlin.Unit event2 = (kotlin.Unit) obj;
                ImportImagePop importImagePop2 = this.pop;
                int defaultValue2 = ImportImagePop.DEFAULT_VALUE;
                importImagePop2.dismiss(true);
                MultiActionListener multiActionListener2 = this.listener;
                multiActionListener2.onPickerOption(1);
                break;
        }
    }
}
