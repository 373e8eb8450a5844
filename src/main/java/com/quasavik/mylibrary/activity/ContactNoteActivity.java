/*
 * Shows the notes stored for one contact, whose id comes from the "contact_id" intent extra;
 * without that extra the screen closes at once. onCreate inflates the layout, checks each required
 * view, sets up the list adapter and the click handlers, and then registers with EventBus.
 * loadNotes reads the contact_note table and passes the rows to the adapter. It runs on each
 * resume and whenever a "refresh" or "refreshMessage" event arrives, while a "delete" event closes
 * the screen. onDestroy unregisters from EventBus.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.ContactNoteBean;
import com.quasavik.mylibrary.bean.message.ContactEventBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import app.adapter.ItemAdapter;
import app.disposal.HabitUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.holder.BillRecurringBinding;
import org.slf4j.helpers.g_2;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 关系备忘录
 */
public class ContactNoteActivity extends AppCompatActivity {
    public static final int NO_TYPE = 0;

    public BillRecurringBinding binding;
    /**
     * Set once in onCreate from the intent. loadNotes reads it on every reload.
     */
    public String contactId;
    public ItemAdapter noteAdapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar.with(this).statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext())).init();

        View view = getLayoutInflater().inflate(R.layout.activity_contact_note, null, false);
        // missingId is moved forward before each lookup, so when a lookup returns null the
        // exception at the end names that view. For example, if iv_close is absent, missingId
        // already holds iv_close when the nested ifs fall through.
        int missingId = R.id.iv_add;
        ImageView ivAdd = (ImageView) g_2.findDescendantById(view, R.id.iv_add);
        if (ivAdd != null) {
            missingId = R.id.iv_close;
            ImageView ivClose = (ImageView) g_2.findDescendantById(view, R.id.iv_close);
            if (ivClose != null) {
                missingId = R.id.rv_note;
                RecyclerView rvNote = (RecyclerView) g_2.findDescendantById(view, R.id.rv_note);
                if (rvNote != null) {
                    missingId = R.id.tv_title;
                    TextView tvTitle = (TextView) g_2.findDescendantById(view, R.id.tv_title);
                    if (tvTitle != null) {
                        // The inflated root is cast to LinearLayout, so the layout's top element
                        // must be one.
                        LinearLayout root = (LinearLayout) view;
                        binding = new BillRecurringBinding(root, ivAdd, ivClose, rvNote, tvTitle, 2);
                        setContentView(root);

                        contactId = getIntent().getStringExtra("contact_id");
                        // With no contact id there is nothing to list. Finishing here also skips
                        // the adapter setup and the EventBus registration.
                        if (contactId == null) {
                            finish();
                            return;
                        }

                        noteAdapter = new ItemAdapter(26);
                        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                        binding.recyclerView.setAdapter(noteAdapter);
                        noteAdapter.setEmptyView(R.layout.empty_contact_note);
                        // Click and long click both go to ContactNoteClickHandler. Only the second
                        // argument tells them apart.
                        noteAdapter.setOnItemClickListener(new ContactNoteClickHandler(this, 2));
                        noteAdapter.setOnItemLongClickListener(new ContactNoteClickHandler(this, 3));

                        // throttleFirst keeps only the first click in each 300 ms window, so a
                        // quick double tap fires the handler once.
                        HabitUtils.clicks(binding.imageView2).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new ContactNoteClickHandler(this, 0));
                        HabitUtils.clicks(binding.imageView).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new ContactNoteClickHandler(this, 1));

                        // Registration comes last and happens only after setup succeeds, which is
                        // why onDestroy checks isRegistered first.
                        EventBus.getDefault().register(this);
                        return;
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onDestroy() {
        // The early finish path in onCreate never registers, so unregistering is guarded.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Events are delivered on the main thread, so loadNotes can update the adapter directly.
     * Messages other than the three handled here are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContactEventBean bean) {
        if (bean.getMessage().equals("refresh") || bean.getMessage().equals("refreshMessage")) {
            loadNotes();
        } else if (bean.getMessage().equals("delete")) {
            finish();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloading on every resume, including the first one after onCreate, keeps the list in
        // step with the table.
        loadNotes();
    }

    public final void loadNotes() {
        Context context = getApplicationContext();
        String id = contactId;
        ArrayList<ContactNoteBean> list = new ArrayList<>();
        // A null or empty id produces an empty list, which still replaces the adapter's contents.
        if (id != null && !id.isEmpty()) {
            // A new helper is made on each call. The cursor and the helper are both closed before
            // the adapter is updated.
            SQLiteOpenHelper helper = new AppDatabaseHelper(context);
            // 置顶优先，其次按创建时间倒序
            Cursor cursor = helper.getReadableDatabase()
                    .query("contact_note", null, "contact_id = ?", new String[]{id}, null, null,
                            "is_pinned DESC, create_time DESC");
            while (cursor.moveToNext()) {
                // parseContactNote converts each row in cursor order, so the list keeps the
                // query's sort.
                list.add(com.quasavik.mylibrary.data.AppDataUtils.parseContactNote(cursor));
            }
            cursor.close();
            helper.close();
        }
        noteAdapter.setList(list);
    }
}
