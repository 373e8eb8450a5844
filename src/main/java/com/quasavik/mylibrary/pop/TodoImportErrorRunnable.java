package com.quasavik.mylibrary.pop;

import android.view.View;

import com.quasavik.mylibrary.data.AppDataUtils;

/**
 * Runs after a failed import request. Both types show the same long toast and hide the progress
 * bar.
 */
public final class TodoImportErrorRunnable implements Runnable {
    public final int type;
    public final TodoPopCallbacks owner;

    public TodoImportErrorRunnable(TodoPopCallbacks owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void run() {
        int type = this.type;
        TodoPopCallbacks todoPopCallbacks = this.owner;
        switch (type) {
            case 0:
                AppDataUtils.showLongToast(((TodoImportBottomPop) todoPopCallbacks.owner).getContext(), "请求失败");
                ((TodoImportBottomPop) todoPopCallbacks.owner).progressBar.setVisibility(View.GONE);
                return;
            default:
                AppDataUtils.showLongToast(((TodoImportBottomPop) todoPopCallbacks.owner).getContext(), "请求失败");
                ((TodoImportBottomPop) todoPopCallbacks.owner).progressBar.setVisibility(View.GONE);
                return;
        }
    }
}
