/*
 * Routes RecyclerView scroll callbacks to one of two EmotionActivity behaviours, picked by the
 * caseIndex given at construction. Indices 0 and 1 refresh whether the bottom sheet may be
 * dragged. Any other index keeps the date header in step with the first visible row.
 */
package com.quasavik.mylibrary.activity;

/**
 * 情绪页 RecyclerView 滚动监听器：更新底部弹窗的可拖拽状态，或按当前可见位置更新日期标题。
 */
public final class EmotionScrollListener extends androidx.recyclerview.widget.RecyclerView.OnScrollListener {

    /**
     * Chooses the branch in onScrolled: 0 and 1 share one branch, and every other value takes the
     * header branch.
     */
    public final int caseIndex;
    public final com.quasavik.mylibrary.activity.EmotionActivity activity;

    public EmotionScrollListener(com.quasavik.mylibrary.activity.EmotionActivity activity, int i) {
        this.caseIndex = i;
        this.activity = activity;
    }

    @Override
    public void onScrolled(androidx.recyclerview.widget.RecyclerView recyclerView, int dx, int dy) {
        int i = this.caseIndex;
        com.quasavik.mylibrary.activity.EmotionActivity activity = this.activity;
        switch (i) {
            case 0:
            case 1:
                int defaultView = activity.DEFAULT_VIEW;
                activity.updateBottomSheetDraggable();
                return;
            default:
                androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof androidx.recyclerview.widget.LinearLayoutManager) {
                    int position = ((androidx.recyclerview.widget.LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    // Only a change of first visible position calls updateDateHeader, so scrolling
                    // within one row does no header work. With no rows visible the position is
                    // RecyclerView.NO_POSITION (-1), and that value is passed on unchanged.
                    if (activity.selectedIndex != position) {
                        activity.updateDateHeader(position);
                        return;
                    }
                    return;
                }
                return;
        }
    }

}
