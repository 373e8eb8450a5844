/*
 * Sits between a list load and a downstream DataCallback. Mode 0 keeps only records whose parent
 * id is in the given list and passes errors on. Any other mode puts the given list before the new
 * results, and on error sends the given list as a success.
 */
package com.quasavik.mylibrary.data;

import com.quasavik.mylibrary.bean.GoodsCountBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 按 mode 过滤或合并列表结果后转交给下游回调。
 */
public final class GoodsFilterCallback implements ResultListener, DataCallback {
    public final List parentIds;
    public final DataCallback delegate;
    public final int mode;
    public GoodsFilterCallback(ArrayList allActiveIds, DataCallback callback, int filterMode) {
        mode = filterMode;
        this.parentIds = allActiveIds;
        this.delegate = callback;
    }
    @Override
    public final void onSuccess(Object data) {
        // Both branches call filterOrMerge, which does its own mode split.
        switch (mode) {
            case 0:
                filterOrMerge((List) data);
                break;
            default:
                filterOrMerge((List) data);
                break;
        }
    }

    @SuppressWarnings("unchecked")
    public final void filterOrMerge(List liveItems) {
        // 以下分支按 mode 切换过滤或合并策略。
        switch (mode) {
            case 0: {
                // 只保留 parentId 出现在 parentIds 中的记录
                ArrayList<GoodsCountBean> filtered = new ArrayList<>();
                List<GoodsCountBean> items = (List<GoodsCountBean>) liveItems;
                for (GoodsCountBean record : items) {
                    // Records with a null parent id are always dropped. With ids [a, b], records
                    // with parents a, c and null leave only the one with a.
                    if (record.getParentId() != null && parentIds.contains(record.getParentId())) {
                        filtered.add(record);
                    }
                }
                delegate.onSuccess(filtered);
                break;
            }
            default: {
                // 先放入已有列表，再追加新结果
                ArrayList<GoodsCountBean> merged = new ArrayList<>(parentIds);
                merged.addAll(liveItems);
                delegate.onSuccess(merged);
                break;
            }
        }
    }
    @Override
    public final void onError3(String message) {
        switch (mode) {
            case 0:
                delegate.onError3(message);
                break;
            default:
                // 失败时直接回传已有列表
                delegate.onSuccess(parentIds);
                break;
        }
    }
}
