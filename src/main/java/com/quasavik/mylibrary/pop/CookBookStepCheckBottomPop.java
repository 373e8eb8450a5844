/*
 * Bottom sheet that lists recipe steps for viewing. onCreate attaches a CookBookStepAdapter and
 * hands it whatever list steps holds at that moment.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CookBookStepAdapter;
import com.quasavik.mylibrary.R;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.List;

public class CookBookStepCheckBottomPop extends BottomPopupView {
    /**
     * Must be assigned before the popup is created. Assigning a new list after onCreate does not
     * reach the adapter.
     */
    public List steps;
    public RecyclerView recyclerView;
    public CookBookStepAdapter stepAdapter;

    public CookBookStepCheckBottomPop(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_cook_book_step_check_bottom;
    }

    @Override
    public final void onCreate() {
        //步骤列表
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        stepAdapter = new CookBookStepAdapter();
        recyclerView.setAdapter(stepAdapter);

        // Sets whatever steps holds at this moment, null included if it was never assigned.
        stepAdapter.setList(steps);
    }
}
