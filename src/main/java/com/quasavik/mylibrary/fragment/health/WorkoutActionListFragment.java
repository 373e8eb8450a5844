/*
 * Lists the saved workout actions and opens the add or edit screen from them. onCreateView binds
 * the views, and onViewCreated sets up the list, the item click and the throttled add-button
 * clicks. The list is reloaded from getAllWorkoutActions both in onViewCreated and in every
 * onResume, so changes made on the add screen show up once this fragment resumes. onDestroyView
 * clears binding, and the null checks stop a reload when there is no view.
 */
package com.quasavik.mylibrary.fragment.health;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiItemAdapter4;
import app.holder.FrameListHolder2;
import app.disposal.HabitUtils;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.WorkoutActionBean;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class WorkoutActionListFragment extends Fragment {

    public static final int DEFAULT_STATE;

    public FrameListHolder2 binding;
    public MultiItemAdapter4 adapter;

    static {
        DEFAULT_STATE = 0;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_workout_action_list, container, false);
        // As in the other fragments, id tracks the view being looked up, so the exception names
        // whichever required view is missing.
        int id = R.id.rcf_add;
        RoundedCornerFrameLayout addButton = (RoundedCornerFrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.rcf_add);
        if (addButton != null) {
            id = R.id.rv_action_list;
            RecyclerView listView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.rv_action_list);
            if (listView != null) {
                this.binding = new FrameListHolder2((FrameLayout) view, addButton, listView, 1);
                return this.binding.getFrameView();
            }
        }

        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        // Clearing the binding releases the views; onResume checks for null before reloading.
        this.binding = null;
        super.onDestroyView();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.binding != null) {
            ArrayList<WorkoutActionBean> list = kotlin.reflect.w_2.getAllWorkoutActions(requireContext());
            this.adapter.setNewInstance((List) list);
        }

    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        MultiItemAdapter4 adapter4 = new MultiItemAdapter4(
                21);
        this.adapter = adapter4;
        (this.binding).listView
                .setLayoutManager(new LinearLayoutManager(this.requireContext(), LinearLayoutManager.VERTICAL, false));
        (this.binding).listView.setAdapter(this.adapter);
        // One listener class handles both kinds of tap: onItemClick for list rows and accept for
        // the add button.
        WorkoutActionListListener listener = new WorkoutActionListListener(this);
        adapter4.setOnItemClickListener(listener);
        // Ignore repeated taps on the add button within 300 ms
        HabitUtils.clicks(this.binding.cardView)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new WorkoutActionListListener(this));
        // This fills the list as soon as the view exists; onResume reloads it again whenever the
        // fragment resumes.
        if (this.binding != null) {
            ArrayList<WorkoutActionBean> list = kotlin.reflect.w_2.getAllWorkoutActions(this.requireContext());
            this.adapter.setNewInstance((List) list);
        }

    }
}
