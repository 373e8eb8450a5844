/*
 * Lists a contact's detail lines vertically, with a close icon that dismisses the pop. The caller
 * builds the lines; the pop only displays them.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;

import java.util.List;

import app.adapter.ItemAdapter;
import razerdp.basepopup.BasePopupWindow;

/**
 * Shows a contact's details, one line each ("姓名：…", "电话：…"), with a close button.
 */
public class ContactInfoPop extends BasePopupWindow {
    public ContactInfoPop(Context context, List lines) {
        super(context);
        setContentView(R.layout.pop_contact_info);
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        ItemAdapter adapter = new ItemAdapter(23);
        // The lines go to the adapter as they are, so their order is the display order.
        adapter.setList(lines);
        recyclerView.setAdapter(adapter);
    }
}
