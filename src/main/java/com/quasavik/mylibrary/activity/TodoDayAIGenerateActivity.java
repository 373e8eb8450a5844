package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.fragment.tododay.TodoDayFragment;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.adapter.TodoDayAdapter;
import app.disposal.HabitUtils;

/**
 * The day to-dos an AI answer proposed (the "beans" extra): their status can be ticked and their
 * order dragged; save copies the ticked ones into today's list.
 */
public class TodoDayAIGenerateActivity extends AppCompatActivity {
    public TodoDayAdapter adapter;
    public TextView tvProgress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        setContentView(R.layout.activity_todo_day_ai_generate);
        tvProgress = findViewById(R.id.tv_progress);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TodoDayAdapter(new ArrayList<>(), "");
        ArrayList<TodoDayBean> beans = (ArrayList<TodoDayBean>) getIntent().getSerializableExtra("beans");
        if (beans == null) beans = new ArrayList<>();
        // The divider between the important and the other to-dos, which a drag moves them across.
        TodoDayFragment.resetLine(beans);
        adapter.setList(beans);
        adapter.addChildClickViewIds(R.id.iv_status);
        adapter.setOnItemChildClickListener(new CallbackDispatcher6(this, 9));
        adapter.setOnItemClickListener(new CallbackHub(this, 12));
        adapter.getDraggableModule().setDragEnabled(true);
        adapter.getDraggableModule().setOnItemDragListener(new CallbackDispatcher2(this, 16));
        recyclerView.setAdapter(adapter);
        refreshProgress();
        HabitUtils.clicks(findViewById(R.id.iv_close)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TodoDayAiGenerateHandler(this, 0));
        HabitUtils.clicks(findViewById(R.id.tv_save)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TodoDayAiGenerateHandler(this, 1));
    }

    /** Shows how many of the proposed to-dos are ticked, out of all but the divider. */
    public final void refreshProgress() {
        int total = 0;
        int done = 0;
        for (TodoDayBean bean : adapter.getData()) {
            if (bean.isLine()) continue;
            total++;
            if (bean.getStatus() != 0) done++;
        }
        tvProgress.setText(done + "/" + total);
    }

    /** The copied to-dos are in today's list now: the day widgets show them. */
    public final void onSaved() {
        TodoDayActivity.updateWidgets(getApplicationContext());
    }
}
