/*
 * Lists the disease records of one contact, read directly from the local med_user_diseases table.
 * The contact is resolved once from the "contact_name" argument and cached in contact.
 * loadDiseases then queries by that contact's id, newest start_date first, and hands the beans to
 * the adapter. It runs after the view is set up and again for every MedDiseaseEventBean delivered
 * while the fragment is started. Clicks on the holder's rightPanel are throttled and routed to an
 * EventDispatcher.
 */
package app.contact;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.bean.MedUserDiseaseBean;
import com.quasavik.mylibrary.bean.message.MedDiseaseEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import blogger.EventDispatcher;
import app.adapter.CardNoteActionHandler;
import app.adapter.ItemAdapter;
import app.disposal.HabitUtils;
import app.holder.DualPanelHolder;
import app.localdata.LocalDataUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContactDiseaseFragment extends Fragment {
    public DualPanelHolder binding;
    public ItemAdapter adapter;
    public String contactName;
    public ContactBean contact;
    public static final int DEFAULT_MODE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) contactName = getArguments().getString("contact_name", "");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_contact_detail_disease_tab, container, false);
        // missingId tracks which lookup is pending, so the exception names the first view that is
        // absent: ll_add if that is missing, otherwise recycler_view.
        int missingId = R.id.ll_add;
        LinearLayout addLayout = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(root, R.id.ll_add);
        if (addLayout != null) {
            missingId = R.id.recycler_view;
            RecyclerView recycler = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.recycler_view);
            if (recycler != null) {
                LinearLayout rootLayout;
                binding = new DualPanelHolder(rootLayout = (LinearLayout) root, addLayout, recycler, 0);
                return rootLayout;
            }
        }
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        binding.recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ItemAdapter(22);
        View emptyView = getLayoutInflater().inflate(R.layout.empty_common_small, null, false);
        adapter.setEmptyView(emptyView);
        adapter.setOnItemClickListener(new CardNoteActionHandler(this, 23));
        binding.recycler.setAdapter(adapter);
        // throttleFirst passes the first click and drops any further clicks for the next 300 ms,
        // so a quick double tap triggers the action once.
        HabitUtils.clicksOf(binding.rightPanel).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new EventDispatcher(this, 4));
        loadDiseases();
    }

    public final void loadDiseases() {
        if (TextUtils.isEmpty(contactName)) return;
        // The lookup by name runs only while contact is null, so once a contact is found, every
        // later reload reuses it without another lookup.
        if (contact == null) contact = AppDataUtils.findContactByName(getContext(), contactName);
        if (contact == null) {
            // An unknown contact clears the list. Because contact stays null, the next load tries
            // the lookup again.
            adapter.setList(null);
            return;
        }

        String[] args = {contact.getId()};
        ArrayList<MedUserDiseaseBean> list = new ArrayList<>();
        // A new helper and readable database are opened for each load. The finally block closes
        // both the cursor and the database, even when a column read throws.
        SQLiteDatabase db = new AppDatabaseHelper(getContext()).getReadableDatabase();

        // 表中可能缺少 medicine_id 或 medicine_ids 列
        boolean hasMedicineId = LocalDataUtils.columnExists(db, "med_user_diseases", "medicine_id");
        // When a column is absent, the bean gets 0 for medicine_id and an empty string for
        // medicine_ids. Calling getColumnIndexOrThrow on the missing column would instead throw
        // IllegalArgumentException and abort the whole load.
        boolean hasMedicineIds = LocalDataUtils.columnExists(db, "med_user_diseases", "medicine_ids");

        // Passing null for the columns selects every column. The contact id is bound as a
        // selection argument, not concatenated into the SQL.
        Cursor cursor = db.query("med_user_diseases", null, "user_id = ?", args, null, null, "start_date DESC");
        try {
            while (cursor.moveToNext()) {
                MedUserDiseaseBean d = new MedUserDiseaseBean(
                        cursor.getInt(cursor.getColumnIndexOrThrow("id")),
                        cursor.getString(cursor.getColumnIndexOrThrow("user_id")),
                        cursor.getString(cursor.getColumnIndexOrThrow("disease_name")),
                        hasMedicineId ? cursor.getInt(cursor.getColumnIndexOrThrow("medicine_id")) : 0,
                        cursor.getString(cursor.getColumnIndexOrThrow("start_date")),
                        cursor.getString(cursor.getColumnIndexOrThrow("end_date")),
                        cursor.getString(cursor.getColumnIndexOrThrow("severity")),
                        cursor.getString(cursor.getColumnIndexOrThrow("remark")));
                d.setMedicineIds(hasMedicineIds ? cursor.getString(cursor.getColumnIndexOrThrow("medicine_ids")) : "");
                list.add(d);
            }
        } finally { cursor.close(); db.close(); }
        adapter.setList(list);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MedDiseaseEventBean event) { loadDiseases(); }

    @Override
    public final void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onStop() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
