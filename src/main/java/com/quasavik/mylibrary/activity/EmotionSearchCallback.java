/*
 * Handles events for EmotionSearchActivity as both a plain callback and a list item listener, with
 * the action code choosing the behaviour. Item actions 0 to 2 open the tapped emotion, either
 * sharing it or showing it in a detail popup depending on the activity's canShare flag. Any other
 * item action toggles a tag filter and reruns the search.
 */
package com.quasavik.mylibrary.activity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import android.view.View;

import app.adapter.PlannerMultiTypeAdapter;

import com.quasavik.mylibrary.bean.EmotionBean;
import com.quasavik.mylibrary.pop.EmotionDetailCenterPop;

import function.ObjectConsumer;

import com.chad.library.adapter.base.listener.OnItemClickListener;

public final class EmotionSearchCallback implements ObjectConsumer, OnItemClickListener {
    public final EmotionSearchActivity activity;
    public final int action;
    public EmotionSearchCallback(EmotionSearchActivity activity, int action) {
        this.action=action;
        this.activity = activity;
    }

    @Override
    public void accept(Object o) {
        // As a plain callback, action 3 closes the screen and every other action reruns the
        // search.
        switch (action) {
            case 3:
                activity.finish();
                break;
            default:
                activity.performSearch();
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Cases 0, 1 and 2 behave the same; each reads the bean from the adapter that fired the
        // click, so the item comes from whichever list was tapped.
        switch (action){
            case 0:
                EmotionBean emotionBean0 = (EmotionBean) adapter.getData().get(position);
                if (activity.canShare) {
                    activity.shareEmotion(emotionBean0);
                } else {
                    new EmotionDetailCenterPop(activity, emotionBean0).showPopupWindow();
                }
                break;
            case 1:
                EmotionBean emotionBean1 = (EmotionBean) adapter.getData().get(position);
                if (activity.canShare) {
                    activity.shareEmotion(emotionBean1);
                } else {
                    new EmotionDetailCenterPop(activity, emotionBean1).showPopupWindow();
                }
                break;
            case 2:
                EmotionBean emotionBean2 = (EmotionBean) adapter.getData().get(position);
                if (activity.canShare) {
                    activity.shareEmotion(emotionBean2);
                } else {
                    new EmotionDetailCenterPop(activity, emotionBean2).showPopupWindow();
                }
                break;
            default:
                // Tags are read from tagAdapter, not from the clicked adapter. Membership in
                // selectedItems is toggled, so tapping a selected tag removes it and tapping an
                // unselected one adds it. The whole adapter is then notified and the search runs
                // again with the new tag set.
                String tag = (String) activity.tagAdapter.getData().get(position);
                PlannerMultiTypeAdapter adapter_ = activity.tagAdapter;
                if (adapter_.selectedItems.contains(tag)) {
                    adapter_.selectedItems.remove(tag);
                } else {
                    adapter_.selectedItems.add(tag);
                }
                adapter_.notifyDataSetChanged();
                activity.performSearch();
                break;
        }
    }
}
