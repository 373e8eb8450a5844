package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.utils.PrefsStore;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.adapter.HomeCardAdapter;
import app.disposal.HabitUtils;
import razerdp.basepopup.BasePopupWindow;

/**
 * The class picker: one row per class (a ChoiceGroup), its subclasses as chips, the current
 * class and subclass marked. A picked chip, the add button and a new subclass go to listener.
 */
public class FlowLayoutPop extends BasePopupWindow implements DataPickCallback {
    public final DataPickCallback listener;

    /** showHint shows the one-time hint of the bill search until it is closed. */
    public FlowLayoutPop(Context context, ArrayList groups, String myClass, String subclass, boolean showHint, DataPickCallback listener) {
        super(context);
        this.listener = listener;
        setContentView(R.layout.pop_flow_layout);
        setPopupGravity(Gravity.BOTTOM);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        HomeCardAdapter adapter = new HomeCardAdapter(myClass, subclass, this);
        recyclerView.setAdapter(adapter);
        adapter.setList(groups);
        boolean hint = showHint && PrefsStore.getInstance(context).prefs.getBoolean("billSearchChooseClassHint", true);
        findViewById(R.id.fl_hint).setVisibility(hint ? View.VISIBLE : View.GONE);
        TimeUnit unit = TimeUnit.MILLISECONDS;
        HabitUtils.clicks(findViewById(R.id.iv_close)).throttleFirst(300L, unit).subscribe(new FlowLayoutConsumer(this, 0));
        HabitUtils.clicks(findViewById(R.id.fl_hint)).throttleFirst(300L, unit).subscribe(new FlowLayoutConsumer(this, 1));
        HabitUtils.clicks(findViewById(R.id.tv_add)).throttleFirst(300L, unit).subscribe(event -> onClear());
    }

    @Override
    public void onSave(String myClass, String subclass) {
        listener.onSave(myClass, subclass);
    }

    @Override
    public void onClear() {
        listener.onClear();
    }

    @Override
    public void onInput(String myClass) {
        listener.onInput(myClass);
    }
}
