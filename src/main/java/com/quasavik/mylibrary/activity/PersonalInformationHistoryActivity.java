/*
 * Shows how each field of the stored personal information changed across the three newest saved
 * records. onCreate binds three views, attaches a vertical list with its adapter, and then calls
 * loadHistory, which reads the records, parses each one's JSON into a key/value map, and builds
 * one group per key whose value changed. With fewer than three records it shows a toast and closes
 * the screen. Clicks on the two image views are throttled to one per 300 ms.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiTypeAdapter2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.DateItem;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import app.disposal.HabitUtils;
import app.holder.DataViewBinding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class PersonalInformationHistoryActivity extends AppCompatActivity {

    public DataViewBinding binding;
    public MultiTypeAdapter2 adapter;
    public final static int DEFAULT_VALUE = 0;

    public PersonalInformationHistoryActivity() {
    }


    /**
     * Must run after adapter is assigned, because it ends by handing the built groups to the
     * adapter. The database helper is opened and closed within this call.
     */
    public final void loadHistory(){
        Context context = getApplicationContext();
        AppDatabaseHelper db = new AppDatabaseHelper(context);
        // Newest first, limited to three rows, so at most three records are ever compared.
        Cursor cursor = db.getReadableDatabase().query(
                "personal_information", new String[]{"id", "data", "create_time"},
                null, null, null, null, "create_time DESC", "3"
        );
        ArrayList<DateItem> dateItems = new ArrayList<>();
        while (cursor.moveToNext()){
            String id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
            String data = cursor.getString(cursor.getColumnIndexOrThrow("data"));
            String create_time = cursor.getString(cursor.getColumnIndexOrThrow("create_time"));
            dateItems.add(new DateItem(id, data, create_time));
        }
        cursor.close();
        db.close();
        // With zero to two rows, the toast is shown and finish() is called, and the adapter keeps
        // its previous (empty) list.
        if (dateItems.size() < 3) {
            AppDataUtils.showLongToast(getApplicationContext(), "历史数据小于三条，无法展示");
            finish();
            return;
        }
        // Reversed to oldest-first, so the change detection below walks forward in time.
        Collections.reverse(dateItems);
        ArrayList data = new ArrayList<>();
        if (!dateItems.isEmpty()) {
            // Collects every key that appears in any record, so a key present in only one record
            // is still examined. Records that are null or have empty data are skipped.
            HashSet<String> colorNameSet = new HashSet<>();
            for (DateItem dataItem :  dateItems) {
                if (dataItem==null){
                    continue;
                }
                String dataString = dataItem.data;
                if (TextUtils.isEmpty(dataString)){
                    continue;
                }
                // Gson turns JSON numbers into Double here, so String.valueOf below yields text
                // such as "1.0" for them.
                Map<String, Object> colors = new Gson().fromJson(dataString,new TypeToken<Map<String, Object>>(){}.getType());
                colorNameSet.addAll(colors.keySet());
            }
            // The set has no fixed iteration order, so groups reach the adapter in no particular
            // key order.
            for (String name : colorNameSet) {
                NamedItems photoGroup = null;
                ArrayList<StringPair> childList = new ArrayList<>();
                boolean isDifferent = false;
                String prevHex = null;
                for (DateItem dataItem : dateItems) {
                    if (dataItem==null){
                        continue;
                    }
                    String dataString = dataItem.data;
                    // A record without the key counts as the value "", so a key that appears or
                    // disappears also registers as a change.
                    String currentHex = "";
                    if (!TextUtils.isEmpty(dataString)){
                        Map<String, Object> colors = new Gson().fromJson(dataString, new TypeToken<Map<String, Object>>(){}.getType());
                        if (colors.containsKey(name)) {
                            currentHex = String.valueOf(colors.get(name));
                        }
                    }
                    // Each entry is compared only to the one before it. For values A, A, B, the
                    // first A is added because prevHex is null, the second is skipped, and B is
                    // added and sets isDifferent, giving two entries. A, B, A gives three entries.
                    if (prevHex == null || !currentHex.equals(prevHex)) {
                        StringPair time = new StringPair();
                        time.title = dataItem.createTime;
                        time.content = currentHex;
                        childList.add(time);
                        if (prevHex != null) {
                            isDifferent = true;
                        }
                    }
                    prevHex = currentHex;
                }
                // If a key has the same value in all records, it collects only one entry and no
                // change, so it is left out entirely.
                if (isDifferent){
                    photoGroup = new NamedItems();
                    photoGroup.name = name;
                    photoGroup.items = childList;
                }
                if (photoGroup != null) {
                    data.add(photoGroup);
                }
            }
        }
        adapter.setList(data);
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        // The layout's root must be a LinearLayout because of the cast below.
        View root = getLayoutInflater().inflate(R.layout.activity_personal_information_history, null, false);
        int id;
        // Bind each required child view; a missing one aborts with its resource name.
        missingId:
        {
            id = R.id.iv_close;
            ImageView closeView = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, id);
            if (closeView == null) {
                break missingId;
            }
            id = R.id.iv_list;
            ImageView listView = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, id);
            if (listView == null) {
                break missingId;
            }
            id = R.id.recycler_view;
            RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(root, id);
            if (recyclerView == null) {
                break missingId;
            }
            LinearLayout rootLayout = (LinearLayout) root;
            binding = new DataViewBinding(rootLayout, closeView, listView, recyclerView, 3);
            setContentView(rootLayout);
            getApplicationContext();
            binding.recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            // Created before loadHistory, which relies on it.
            adapter = new MultiTypeAdapter2(24, 0);
            binding.recyclerView.setAdapter(adapter);
            // This call may call finish(), but onCreate still goes on to attach the click
            // handlers.
            loadHistory();

            // Both images share one handler class, each given its own int argument, and each is
            // throttled to one click per 300 ms.
            HabitUtils.clicks(binding.imageView)
                    .throttleFirst(300L,TimeUnit.MILLISECONDS)
                    .subscribe(new PersonalInformationHistoryClickHandler(this, 0));

            HabitUtils.clicks(binding.imageView2)
                    .throttleFirst(300L,TimeUnit.MILLISECONDS)
                    .subscribe(new PersonalInformationHistoryClickHandler(this, 1));
            return;
        }
        String resourceName = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }




}
