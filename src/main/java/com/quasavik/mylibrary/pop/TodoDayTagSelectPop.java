package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.ToggleRecord;

import app.adapter.ItemAdapter;
import app.callbacks.MultiActionCallback;
import app.disposal.HabitUtils;
import app.family.CallbackDispatcher2;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

public class TodoDayTagSelectPop extends BasePopupWindow {


    public final ItemAdapter tagAdapter;
    public final ArrayList selectedTags = new ArrayList();
    public CallbackDispatcher2 tagListener;
    public MultiActionCallback tagCallback;

    public TodoDayTagSelectPop(Context context, ArrayList tags, ArrayList selectedTag) {
        super(context);
        setContentView(R.layout.pop_todo_day_tag_select);

        RecyclerView recyclerView2 =  findViewById(R.id.rv_tags);
        recyclerView2.setLayoutManager(new LinearLayoutManager(context));
        tagAdapter = new ItemAdapter(18);
        recyclerView2.setAdapter(tagAdapter);

        TextView tvAdd = findViewById(R.id.tv_add);
        TextView tvBatch = findViewById(R.id.tv_batch);
        TextView tvEdit = findViewById(R.id.tv_edit);

        // selectedTags must be filled before the rows are built, because each row's checked flag
        // is read from it; adding to or removing from this list later leaves the caller's list
        // unchanged.
        selectedTags.addAll(selectedTag);

        HabitUtils.clicks(tvAdd)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new TodoDayTagSelectListener(this,0));

        HabitUtils.clicks(tvEdit)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new TodoDayTagSelectListener(this,1));

        HabitUtils.clicks(tvBatch)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new TodoDayTagSelectListener(this,2));

        tagAdapter.setOnItemClickListener(new TodoDayTagSelectListener(this,3));

        ArrayList toggleRecords = new ArrayList<>();
        // tags must hold Strings. contains compares with equals, so a tag counts as selected only
        // when an equal string is in selectedTags.
        for(String tag: (ArrayList<String>) tags){
            toggleRecords.add(new ToggleRecord(tag,0,selectedTags.contains(tag)));

        }
        tagAdapter.setList(toggleRecords);
    }

}
