/*
 * Lets a RecyclerView of image entries be reordered by long-press drag while placeholder entries,
 * the empty strings in the adapter data, stay fixed. getMovementFlags refuses to start a drag on a
 * placeholder, and onMove refuses to drop onto one; otherwise onMove rotates the backing list and
 * then notifies the adapter. Swiping is turned off twice: once by zero swipe flags and once by
 * isItemViewSwipeEnabled.
 */
package com.quasavik.mylibrary.activity;

import android.graphics.Canvas;
import android.text.TextUtils;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

// 自定义 ItemTouchHelper 回调，处理拖拽排序
public final class EmotionItemTouchCallback extends ItemTouchHelper.Callback {

    /**
     * Stored as Object but cast to EmotionAddActivity on every use, so it must hold one, or a
     * ClassCastException is thrown during a drag.
     */
    public final Object activity;

    public EmotionItemTouchCallback(Object activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Used directly as an index into the adapter data, so layout positions and list indices
        // must line up one to one.
        int position = viewHolder.getLayoutPosition();

        // ✅ 如果是占位格 → 禁止拖拽+删除
        if (TextUtils.isEmpty((CharSequence) ((EmotionAddActivity)this.activity).imageAdapter.getData().get(position))) {
            return ItemTouchHelper.Callback.makeMovementFlags(0, 0);
        }
        // 支持上下左右拖拽，不支持滑动
        int dragFlags = 15;
        int swipeFlags = 0;
        // The drag value 15 is ItemTouchHelper UP|DOWN|LEFT|RIGHT (1|2|4|8), so an item can move
        // in any direction, as in a grid.
        return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public final boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public final boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getLayoutPosition();
        int to = target.getLayoutPosition();

        EmotionAddActivity act = (EmotionAddActivity)this.activity;

        // ✅ 如果目标位置是占位格 → 禁止拖拽交换
        if (TextUtils.isEmpty((CharSequence) act.imageAdapter.getData().get(to))) {
            return false;
        }

        // 否则正常交换
        if (from < to) {
            // Moving down rotates the range [from, to] left by one: data [a,b,c,d] with from 1 and
            // to 3 becomes [a,c,d,b].
            Collections.rotate(act.imageAdapter.getData().subList(from, to + 1), -1);
        } else {
            // Moving up rotates the range [to, from] right by one: [a,b,c,d] with from 3 and to 1
            // becomes [a,d,b,c].
            Collections.rotate(act.imageAdapter.getData().subList(to, from + 1), 1);
        }
        // The backing list is moved before the adapter is told, so rebound views read the new
        // order.
        act.imageAdapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder){
        super.clearView(recyclerView,viewHolder);
    }

    @Override
    public final void onSelectedChanged(RecyclerView.ViewHolder viewHolder,int actionState){
    }

    @Override
    public final void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive){
        super.onChildDraw(c,recyclerView, viewHolder,dX,dY,actionState,isCurrentlyActive);
    }

    @Override
    public final long getAnimationDuration(RecyclerView recyclerView,int animationType,float animateDx,float animateDy){
        return super.getAnimationDuration(recyclerView,animationType,animateDx,animateDy);
    }
}
