/*
 * Shows the caller's list of analysis beans in a vertical RecyclerView. The whole list is set up
 * in the constructor through a DualTypeItemAdapter given the type argument 1.
 */
package com.quasavik.mylibrary.pop;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;

import java.util.ArrayList;

import razerdp.basepopup.BasePopupWindow;

public class HabitAnalysisPop extends BasePopupWindow {
    public HabitAnalysisPop(androidx.fragment.app.FragmentActivity activity, ArrayList beanList) {
        super(activity);
        setContentView(R.layout.pop_habit_analysis);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_habit_analysis);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(new DualTypeItemAdapter(1, beanList));
    }
}
