/*
 * Routes UI events from a GalraRiaActivity. As an RxJava Consumer it picks its behaviour from the
 * action code given at construction: 0 opens a HomeOpenPop at the popup anchor, 1 starts
 * GalraRiaAddActivity, and any other code attaches the selected fragment's ProgressController to
 * the progress container. As an adapter item listener it reacts to taps in the activity's tab
 * list.
 */
package com.quasavik.mylibrary.activity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import android.content.Intent;
import android.view.View;

import app.galraria.ProgressController;

import com.quasavik.mylibrary.bean.StringPair;
import com.quasavik.mylibrary.pop.HomeOpenPop;

import razerdp.basepopup.BasePopupWindow;

public final class GalraRiaCallback implements io.reactivex.rxjava3.functions.Consumer, com.chad.library.adapter.base.listener.OnItemClickListener {
    public final GalraRiaActivity activity;
    public final int action;

    public GalraRiaCallback(GalraRiaActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void accept(Object o) {
        // The emitted value is ignored, so only the action code fixed at construction decides the
        // branch.
        switch (action) {
            case 0:
                BasePopupWindow popup = new HomeOpenPop(activity, "other");
                popup.setPopupGravity(80);
                popup.s(activity.binding.popupAnchor);
                break;
            case 1:
                activity.startActivity(new Intent(activity, GalraRiaAddActivity.class));
                break;
            default:
                ProgressController fragment = activity.selectedFragment;
                // Nothing happens while no fragment is selected.
                if (fragment != null) fragment.attach(activity.binding.progressContainer);
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The tapped item is read from the activity's own tabAdapter by position, not from the
        // adapter argument, and only the "rule" key has an effect.
        var item = (StringPair) activity.tabAdapter.getData().get(position);
        if (item == null) return;
        String key = item.first;
        if ("rule".equals(key)) {
            activity.showList();
        } else if ("year".equals(key)) {
            // the year tab has no action
        }
    }
}
