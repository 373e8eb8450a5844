/*
 * Routes taps from the workout action list to WorkoutActionAddActivity. accept receives the
 * throttled add-button clicks and opens the screen empty with request code 1001. onItemClick opens
 * it for the tapped action, passing its id under "action_id" with request code 1002.
 */
package com.quasavik.mylibrary.fragment.health;

import com.chad.library.adapter.base.BaseQuickAdapter;
import android.content.Intent;
import android.view.View;

import com.quasavik.mylibrary.activity.WorkoutActionAddActivity;
import com.quasavik.mylibrary.bean.WorkoutActionBean;

import function.ObjectConsumer;

public final class WorkoutActionListListener implements com.chad.library.adapter.base.listener.OnItemClickListener, ObjectConsumer {

    public final WorkoutActionListFragment fragment;

    public WorkoutActionListListener(WorkoutActionListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object value) {
        int state = WorkoutActionListFragment.DEFAULT_STATE;
        fragment.startActivityForResult(new Intent(fragment.requireContext(), WorkoutActionAddActivity.class), 1001);
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The bean is read from the fragment's adapter at the tapped position rather than through
        // the adapter argument; a null entry opens nothing.
        WorkoutActionBean bean = (WorkoutActionBean) fragment.adapter.getData().get(position);
        if (bean != null) {
            Intent intent = new Intent(fragment.requireContext(), WorkoutActionAddActivity.class);
            intent.putExtra("action_id", bean.getId());
            fragment.startActivityForResult(intent, 1002);
        }
    }
}
