/*
 * Lists category names in a popup with add and edit header buttons. Each name becomes a
 * ToggleRecord whose flag is true when it equals the selected name. Add, edit and item clicks go
 * to CategoryFilterListener instances that receive this popup with indices 0, 1 and 2. Through
 * this popup they can reach the public selectListener, addListener and selectedName.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.ToggleRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.adapter.ItemAdapter;
import app.disposal.HabitUtils;
import razerdp.basepopup.BasePopupWindow;

public class CategoryFilterPop extends BasePopupWindow {
    public final ItemAdapter categoryAdapter;
    public final String selectedName;
    public TextInputCallback selectListener;
    public OnTextPickedListener addListener;

    public CategoryFilterPop(Context context, String selectedName, List<String> categories) {
        super(context);
        setContentView(R.layout.pop_category_filter);

        // A null selection is stored as "", so the equals check below always has a non-null
        // argument; in that case no non-empty name is marked.
        this.selectedName = selectedName == null ? "" : selectedName;

        // 分类列表
        RecyclerView rv = findViewById(R.id.rv_categories);
        rv.setLayoutManager(new LinearLayoutManager(context));
        categoryAdapter = new ItemAdapter(18);
        rv.setAdapter(categoryAdapter);

        // 头部按钮
        TextView tvAdd = findViewById(R.id.tv_add);
        TextView tvEdit = findViewById(R.id.tv_edit);

        HabitUtils.clicksOf(tvAdd).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new CategoryFilterListener(this, 0));
        HabitUtils.clicksOf(tvEdit).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new CategoryFilterListener(this, 1));

        // The item listener is attached before the list is filled, so clicks work on the first
        // render.
        categoryAdapter.setOnItemClickListener(new CategoryFilterListener(this, 2));

        List<Object> beans = new ArrayList<>();
        // A null category list produces an empty adapter list rather than an exception.
        if (null != categories) {
            for (String name : categories) {
                beans.add(new ToggleRecord(name, 0, name.equals(this.selectedName)));
            }
        }
        categoryAdapter.setList(beans);
    }
}
