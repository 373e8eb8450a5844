/*
 * Shows the user's disease records in a vertical list and reloads them from the local SQLite
 * database each time the screen resumes. onCreate inflates the layout, requires the close button
 * and list views, and wires the adapter and a throttled close click. onResume depends on that
 * adapter: it rebuilds every row from med_user_diseases, newest start_date first. Each row is
 * given the contact's name and the names of its linked medicines before the whole list goes to the
 * adapter in one call.
 */
package com.quasavik.mylibrary.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemTypeAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.bean.MedUserDiseaseBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import app.dispatch.UiHelper;
import app.disposal.HabitUtils;
import app.holder.AIMessageDebugBinding;
import app.localdata.LocalDataUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MedDiseaseListActivity extends AppCompatActivity {

    public final static int DEFAULT_VALUE = 0;

    public AIMessageDebugBinding binding;
    public ItemTypeAdapter adapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext())).init();

        View view = getLayoutInflater().inflate(R.layout.activity_med_disease_list, null, false);
        // missingId is set before each lookup, so a missing view is named in the exception below;
        // e.g. a layout with iv_close but no rv_diseases reports rv_diseases.
        int missingId = R.id.iv_close;
        ImageView closeButton = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_close);
        if (closeButton != null) {
            missingId = R.id.rv_diseases;
            RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.rv_diseases);
            if (recyclerView != null) {
                LinearLayout root = (LinearLayout) view;
                binding = new AIMessageDebugBinding(root, closeButton, recyclerView, 7);
                setContentView(root);

                adapter = new ItemTypeAdapter(28);
                UiHelper.setLinearLayout(1, binding.recyclerView);
                binding.recyclerView.setAdapter(adapter);
                // Item clicks and child clicks use the same handler type, but each listener gets
                // its own instance bound to this activity.
                adapter.setOnItemClickListener(new MedDiseaseClickHandler(this));
                adapter.setOnItemChildClickListener(new MedDiseaseClickHandler(this));

                // throttleFirst passes only the first click in each 300 ms window, so a quick
                // double tap on the close button reaches the handler once.
                HabitUtils.clicks(binding.imageView).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new MedDiseaseClickHandler(this));
                return;
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The list is rebuilt from scratch on every resume, so changes made on other screens
        // appear when the user returns.
        List<MedUserDiseaseBean> diseases = new ArrayList<>();
        AppDatabaseHelper helper = new AppDatabaseHelper(this);
        SQLiteDatabase db = helper.getReadableDatabase();
        // Both column checks run before the query because getColumnIndexOrThrow throws on a column
        // the table lacks. Without medicine_id the bean gets 0, and without medicine_ids it gets
        // an empty string.
        boolean hasSingleMedicine = LocalDataUtils.columnExists(db, "med_user_diseases", "medicine_id");
        boolean hasMedicineIds = LocalDataUtils.columnExists(db, "med_user_diseases", "medicine_ids");
        Cursor cursor = db.query("med_user_diseases", null, null, null, null, null, "start_date DESC");
        while (cursor.moveToNext()) {
            MedUserDiseaseBean disease = new MedUserDiseaseBean(
                    cursor.getInt(cursor.getColumnIndexOrThrow("id")),
                    cursor.getString(cursor.getColumnIndexOrThrow("user_id")),
                    cursor.getString(cursor.getColumnIndexOrThrow("disease_name")),
                    hasSingleMedicine ? cursor.getInt(cursor.getColumnIndexOrThrow("medicine_id")) : 0,
                    cursor.getString(cursor.getColumnIndexOrThrow("start_date")),
                    cursor.getString(cursor.getColumnIndexOrThrow("end_date")),
                    cursor.getString(cursor.getColumnIndexOrThrow("severity")),
                    cursor.getString(cursor.getColumnIndexOrThrow("remark"))
            );
            String medicineName = "";
            disease.setMedicineIds(hasMedicineIds ? cursor.getString(cursor.getColumnIndexOrThrow("medicine_ids")) : "");
            // A contact that cannot be found leaves the user name as an empty string rather than
            // null.
            ContactBean contact = AppDataUtils.findContactById(this, disease.getUserId());
            disease.setUserName(contact == null ? "" : contact.getName());
            List<Integer> medicineIdList = disease.getMedicineIdList();
            // Only diseases with at least one linked id run the second query; otherwise the
            // medicine name stays empty.
            if (medicineIdList != null && !medicineIdList.isEmpty()) {
                // one "?" placeholder per medicine id
                StringBuilder placeholder = new StringBuilder();
                // For ids [3, 5, 9] the loop builds "?,?,?" with args {"3","5","9"}, giving the
                // selection id IN (?,?,?).
                String[] args = new String[medicineIdList.size()];
                for (int i = 0; i < medicineIdList.size(); i++) {
                    if (i > 0) {
                        placeholder.append(",");
                    }
                    placeholder.append("?");
                    args[i] = String.valueOf(medicineIdList.get(i));
                }
                // No order is requested, so names come in the order the query returns rather than
                // the id list's order, and an id repeated in the list still matches its row only
                // once.
                Cursor medicineCursor = db.query("med_medicines", new String[]{"name"},
                        "id IN (" + placeholder + ")", args, null, null, null);
                try {
                    List<String> names = new ArrayList<>();
                    while (medicineCursor.moveToNext()) {
                        names.add(medicineCursor.getString(medicineCursor.getColumnIndexOrThrow("name")));
                    }
                    // Names are joined with the ideographic comma, so [A, B] becomes "A、B". Ids
                    // with no matching row add nothing.
                    medicineName = TextUtils.join("、", names);
                } finally {
                    // Closing in finally releases the inner cursor even if reading a name throws.
                    // The outer cursor and the database are closed only after the loop.
                    medicineCursor.close();
                }
            }
            disease.setMedicineName(medicineName);
            diseases.add(disease);
        }
        cursor.close();
        db.close();
        adapter.setList(diseases);
    }

}
