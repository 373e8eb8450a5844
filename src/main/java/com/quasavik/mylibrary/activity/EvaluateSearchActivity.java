/*
 * Searches the evaluate table by name and shows the rows in a list. onCreate hides the category
 * filter when no "category" extra is given, and wires the search button and list taps to
 * EvaluateSearchHandler. search reads the keyword and the filter switch, queries the database, and
 * replaces the adapter's rows with EvaluateBean objects built in column order.
 */
package com.quasavik.mylibrary.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.EvaluateBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.adapter.MultiTypeAdapter2;
import app.disposal.HabitUtils;

/**
 * Finds evaluations by name, in every category or (with the filter on) in the "category" extra's;
 * a tapped result is handed back as an EvaluateChooseEventBean.
 */
public class EvaluateSearchActivity extends AppCompatActivity {
    public static final int DEFAULT_STATE = 0;
    public static final int DEFAULT_MODE = 0;
    public Binding binding;
    public MultiTypeAdapter2 resultAdapter;
    public String category = "";

    /** The views the handlers read. */
    public static final class Binding {
        public View etSearch;
        public View switchFilter;
        public View tvFilterLabel;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        View root = getLayoutInflater().inflate(R.layout.activity_evaluate_search, null, false);
        setContentView(root);
        binding = new Binding();
        binding.etSearch = root.findViewById(R.id.et_search);
        binding.switchFilter = root.findViewById(R.id.switch_filter);
        binding.tvFilterLabel = root.findViewById(R.id.tv_filter_label);
        category = getIntent().getStringExtra("category");
        // Without a category the filter cannot apply, so its switch and label are hidden and
        // category becomes "". This keeps the isEmpty check in search from meeting null.
        if (TextUtils.isEmpty(category)) {
            category = "";
            binding.switchFilter.setVisibility(View.GONE);
            binding.tvFilterLabel.setVisibility(View.GONE);
        }
        ((CompoundButton) binding.switchFilter).setOnCheckedChangeListener(new CheckedChangeHandler(this, 3));

        RecyclerView recyclerView = root.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        resultAdapter = new MultiTypeAdapter2(new ArrayList<>());
        // The same handler kind 0 takes both result taps and search-button clicks.
        resultAdapter.setOnItemClickListener(new EvaluateSearchHandler(this, 0));
        recyclerView.setAdapter(resultAdapter);

        HabitUtils.clicks(root.findViewById(R.id.tv_search)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new EvaluateSearchHandler(this, 0));
        HabitUtils.clicks(root.findViewById(R.id.iv_close)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new EvaluateSearchHandler(this, 1));
    }

    /** Lists the evaluations whose name holds the search text. */
    public final void search() {
        String keyword = ((EditText) binding.etSearch).getText().toString().trim();
        // The filter applies only when the switch is on and a category exists, so a hidden switch
        // always means all categories.
        boolean inCategory = ((CompoundButton) binding.switchFilter).isChecked() && !category.isEmpty();
        ArrayList results = new ArrayList<>();
        AppDatabaseHelper helper = new AppDatabaseHelper(getApplicationContext());
        // The keyword is passed as a bound argument inside %…%. An empty keyword gives "%%", which
        // matches every non-null name. SQLite's LIKE ignores ASCII case by default, and a % or _
        // typed by the user acts as a wildcard.
        Cursor cursor = helper.getReadableDatabase().query("evaluate",
                new String[]{"id", "category", "name", "description", "cover", "class", "subclass", "score", "price"},
                inCategory ? "name LIKE ? AND category = ?" : "name LIKE ?",
                inCategory ? new String[]{"%" + keyword + "%", category} : new String[]{"%" + keyword + "%"},
                null, null, null);
        while (cursor.moveToNext()) {
            // The constructor arguments follow the projection order: score is read as an int at
            // index 7 and price as a string at index 8.
            results.add(new EvaluateBean(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                    cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getInt(7), cursor.getString(8)));
        }
        cursor.close();
        helper.close();
        // setList replaces any earlier results. Rows come in whatever order SQLite returns them,
        // because no order is given.
        resultAdapter.setList(results);
    }
}
