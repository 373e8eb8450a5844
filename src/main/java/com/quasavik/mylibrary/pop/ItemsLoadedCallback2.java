/*
 * Collects an asynchronously loaded list of supplement items into a caller-owned list, then runs a
 * completion action. The completion action runs on both the success and the error path.
 */
package com.quasavik.mylibrary.pop;

import com.quasavik.mylibrary.bean.SupplementItemBean;

import java.util.List;

import app.supplement.SupplementCallback;

/**
 * 补剂列表加载回调：结果追加到 target 后执行 onDone。
 * <p>
 * ▸ type=0：追加前把每项 userId 设为 "local_self"
 * ▸ 其他：直接追加
 * </p>
 */
public final class ItemsLoadedCallback2 implements SupplementCallback {

    public final List target;
    public final Runnable onDone;
    public final int type;

    public ItemsLoadedCallback2(List target, androidx.media3.session.e1_2 onDone, int type) {
        this.target = target;
        this.onDone = onDone;
        this.type = type;
    }

    @Override
    public void onSuccess(Object result) {
        onListLoaded((List) result);
    }

    @SuppressWarnings("unchecked")
    public void onListLoaded(List result) {
        // For type 0, each item's user id is set to "local_self" before the items are added. The
        // cast requires every element to be a SupplementItemBean.
        if (type == 0) {
            for (SupplementItemBean item : (List<SupplementItemBean>) result) {
                item.setUserId("local_self");
            }
        }
        target.addAll(result);
        onDone.run();
    }

    @Override
    public void onError(String error) {
        // An error leaves target unchanged but still calls onDone, so completion runs on both
        // paths.
        onDone.run();
    }
}
