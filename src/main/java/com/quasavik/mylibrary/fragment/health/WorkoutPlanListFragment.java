/*
 * Lists the active workout plan templates and links to adding or editing one. onCreateView binds
 * the layout's add card and list by hand. onViewCreated creates the adapter, sends list taps and
 * throttled add-card taps to a WorkoutPlanListListener, and loads the list. onResume reloads the
 * list each time the fragment returns to the foreground. binding is cleared in onDestroyView, and
 * both loaders check it first.
 */
package com.quasavik.mylibrary.fragment.health;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiItemAdapter4;
import app.disposal.HabitUtils;
import app.holder.FrameListHolder2;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.slf4j.helpers.g_2;

public class WorkoutPlanListFragment extends Fragment {
    public static final int DEFAULT_TYPE = 0;
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    public FrameListHolder2 binding;
    /**
     * Created in onViewCreated, which runs before onResume, so the reload there finds it set.
     */
    public MultiItemAdapter4 adapter;

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_workout_plan_list, container, false);
        int id = R.id.rcf_add;
        RecyclerView view1;
        RoundedCornerFrameLayout view = (RoundedCornerFrameLayout) g_2.findDescendantById(root, id);
        // id holds whichever lookup failed. It stays rcf_add if the card is missing and becomes
        // rv_plan_list only once the card is found, so the exception names the missing view.
        if (view != null && (view1 = (RecyclerView) g_2.findDescendantById(root, id = R.id.rv_plan_list)) != null) {
            binding = new FrameListHolder2((FrameLayout) root, view, view1, 2);
            return binding.getFrameView();
        } else {
            String resourceName = root.getResources().getResourceName(id);
            throw new NullPointerException(new StringBuilder(70).append("Missing required view with ID: ").append(resourceName).toString());
        }
    }

    @Override
    public final void onDestroyView() {
        // Dropping the binding lets the view tree be released while the fragment lives on, which
        // is why onResume checks for null.
        binding = null;
        super.onDestroyView();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (binding != null) {
            ArrayList planBeans = kotlin.reflect.w_2.getActivePlanTemplates(requireContext());
            adapter.setNewInstance(planBeans);
        }
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        adapter = new MultiItemAdapter4(22);
        binding.listView.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.listView.setAdapter(adapter);
        adapter.setOnItemClickListener(new WorkoutPlanListListener(this));
        HabitUtils.clicks(binding.cardView)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new WorkoutPlanListListener(this));

        // Because onResume also loads, the list is fetched twice when the fragment is first shown.
        if (binding != null) {
            ArrayList planBeans = kotlin.reflect.w_2.getActivePlanTemplates(requireContext());
            adapter.setNewInstance(planBeans);
        }
    }
}
