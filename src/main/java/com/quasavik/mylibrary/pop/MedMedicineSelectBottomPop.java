/*
 * A bottom popup that lets the user pick medicines from the local med_medicines table, shown in
 * groups by disease name. onCreate binds a MultiTypeAdapter to the items list and reads every row
 * newest-id first. Each row becomes a MedMedicineBean inside a TitledGroup keyed by its trimmed
 * disease name. The group that best matches searchKeyword is moved to the front, and the ordered
 * groups are handed to the adapter. The adapter callback and the confirm button use listener
 * objects built with this popup, so they can reach items and listener.
 */
package com.quasavik.mylibrary.pop;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.MedDiseaseAddActivity;
import com.quasavik.mylibrary.activity.MedDiseaseAddHandler;
import com.quasavik.mylibrary.bean.MedMedicineBean;
import com.quasavik.mylibrary.bean.TitledGroup;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.lxj.xpopup.core.BottomPopupView;
import app.adapter.MultiTypeAdapter;
import app.localdata.LocalDataUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class MedMedicineSelectBottomPop extends BottomPopupView {

    public final static int DEFAULT_INDEX = 0;
    public final MedDiseaseAddHandler listener;
    /**
     * A copy of the list passed to the constructor, never the caller's own list. The adapter is
     * built over this list, and it is empty when null was passed.
     */
    public final ArrayList<Integer> items = new ArrayList<>();
    /**
     * Never null and already trimmed. An empty value means no group gets moved to the front.
     */
    public final String searchKeyword;

    public MedMedicineSelectBottomPop(MedDiseaseAddActivity activity, String keyword,
                                      ArrayList<Integer> groups, MedDiseaseAddHandler handler) {
        super(activity);
        this.searchKeyword = keyword == null ? "" : keyword.trim();
        if (groups != null) items.addAll(groups);
        this.listener = handler;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_med_medicine_select;
    }

    @Override
    public final void onCreate() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        TextView tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        MultiTypeAdapter adapter = new MultiTypeAdapter(items, new PopActionListener4(this, 1));
        recyclerView.setAdapter(adapter);

        ArrayList<TitledGroup> groups = new ArrayList<>();

        /* ---------- 1. 先把本地数据按疾病分组 ---------- */
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(getContext());
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        /* 检查疾病名称列和封面列是否存在 */
        final boolean hasColumnDiseaseName = LocalDataUtils.columnExists(db, "med_medicines", "disease_name");
        final boolean hasColumnCover = LocalDataUtils.columnExists(db, "med_medicines", "cover");
        Cursor cursor = db.query("med_medicines",
                null, null, null, null, null,
                "id DESC");
        // LinkedHashMap keeps groups in the order they are first seen. With rows read by id DESC,
        // the group holding the newest medicine comes first. For example, ids 9 (flu), 8 (cold)
        // and 7 (flu) give the order flu, cold.
        Map<String, TitledGroup> map = new LinkedHashMap<>();
        try {
            while (cursor.moveToNext()) {
                // getString may return null for a NULL value, and TextUtils.isEmpty below treats
                // null as empty.
                String diseaseName = hasColumnDiseaseName ? cursor.getString(cursor.getColumnIndexOrThrow("disease_name")) : "";
                String groupName;
                if (TextUtils.isEmpty(diseaseName)) {
                    groupName = "其他";
                } else {
                    groupName = diseaseName.trim();
                }
                // Needed for whitespace-only names: "  " passes isEmpty but trims to "", so it
                // falls back to "其他" here.
                if (TextUtils.isEmpty(groupName)) groupName = "其他";
                TitledGroup g = map.get(groupName);
                if (g == null) {
                    g = new TitledGroup(groupName);
                    map.put(groupName, g);
                }
                // The bean keeps the untrimmed diseaseName, while the group key is the trimmed
                // one. getColumnIndexOrThrow throws if any of these columns is missing.
                g.items.add(new MedMedicineBean(cursor.getInt(cursor.getColumnIndexOrThrow("id")),
                        cursor.getString(cursor.getColumnIndexOrThrow("name")),
                        hasColumnCover ? cursor.getString(cursor.getColumnIndexOrThrow("cover")) : "",
                        diseaseName,
                        cursor.getString(cursor.getColumnIndexOrThrow("indication")),
                        cursor.getString(cursor.getColumnIndexOrThrow("specification")),
                        cursor.getString(cursor.getColumnIndexOrThrow("unit")),
                        cursor.getString(cursor.getColumnIndexOrThrow("dosage_form")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("frequency_minutes")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("daily_times")),
                        cursor.getString(cursor.getColumnIndexOrThrow("remark"))));
            }
        } finally {
            // Runs even when a column lookup throws, so the cursor and the database are always
            // closed.
            cursor.close();
            db.close();
        }

        /* ---------- 2. 关键字命中的疾病分组排在最前 ---------- */
        //先找名称完全相同（忽略大小写）的分组，找不到再找包含关键字的分组
        String preferredKey = "";
        // An exact match, ignoring case, wins over an earlier partial match. With groups "Common
        // cold" then "Cold" and keyword "cold", "Cold" is chosen. With keyword "col" no exact
        // match exists, so the first group containing it, "Common cold", is chosen.
        if (!TextUtils.isEmpty(searchKeyword)) {
            for (String key : map.keySet()) {
                if (searchKeyword.equalsIgnoreCase(key)) {
                    preferredKey = key;
                    break;
                }
            }
            if (TextUtils.isEmpty(preferredKey)) {
                for (String key : map.keySet()) {
                    if (key.toLowerCase(Locale.getDefault())
                            .contains(searchKeyword.toLowerCase(Locale.getDefault()))) {
                        preferredKey = key;
                        break;
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(preferredKey)) {
            // remove takes the group out of the map, so the addAll below does not add it a second
            // time. The other groups keep their first-seen order.
            TitledGroup g = map.remove(preferredKey);
            groups.add(g);
        }
        groups.addAll(map.values());
        // Replaces the adapter's data with the full ordered group list.
        adapter.setNewInstance(groups);
        tvConfirm.setOnClickListener(new PopButtonClickListener(this, 1));
    }

}
