/*
 * Opens WorkoutPlanAddActivity from the workout plan list. Tapping a row edits that plan, passing
 * its id as "plan_id" with request code 1002. A click on the add card, delivered through accept,
 * starts a blank editor with request code 1001. The two codes keep an edit result distinct from an
 * add result.
 */
package com.quasavik.mylibrary.fragment.health;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.activity.WorkoutPlanAddActivity;
import com.quasavik.mylibrary.bean.WorkoutPlanBean;

import function.ObjectConsumer;

import com.chad.library.adapter.base.listener.OnItemClickListener;

public final class WorkoutPlanListListener implements OnItemClickListener, ObjectConsumer {
    public final WorkoutPlanListFragment fragment;
    public WorkoutPlanListListener(WorkoutPlanListFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public final void onItemClick(BaseQuickAdapter adapter, @NonNull View view, int position) {
        // position indexes the fragment's adapter data; a null entry is skipped without opening
        // anything.
        WorkoutPlanBean bean = (WorkoutPlanBean) fragment.adapter.getData().get(position);
        if(bean != null){
            Intent intent = new Intent(fragment.requireContext(), WorkoutPlanAddActivity.class);
            intent.putExtra("plan_id",bean.getId());
            fragment.startActivityForResult(intent,1002);
        }
    }

    @Override
    public final void accept(Object o) {
        fragment.startActivityForResult(new Intent(fragment.requireContext(), WorkoutPlanAddActivity.class),1001);
    }
}
