package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.DayColorInfo;
import com.quasavik.mylibrary.utils.AppUtils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.adapter.MultiTypeAdapter4;
import app.disposal.HabitUtils;

/**
 * Searches the diary notes (DayColorInfo rows, as the year calendar reads them) by their text; a
 * tapped day is posted to the day screen and this one closes (MultiActionCallback 17,
 * ActionDispatcher2 4 for back).
 */
public class OneDaySearchActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;
    public MultiTypeAdapter4 searchAdapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.activity_one_day_search, null, false);
        setContentView(root);
        searchAdapter = new MultiTypeAdapter4(11);
        searchAdapter.setOnItemClickListener(new MultiActionCallback(this, 17));
        RecyclerView list = root.findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(searchAdapter);
        HabitUtils.clicks(root.findViewById(R.id.iv_back)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new ActionDispatcher2(this, 4));
        ((EditText) root.findViewById(R.id.et_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString().trim());
            }
        });
    }

    /** The days whose note contains the keyword; an empty keyword lists nothing. */
    public final void search(String keyword) {
        ArrayList<DayColorInfo> found = new ArrayList<>();
        if (!keyword.isEmpty()) {
            // The diary notes of every year: the year "%" makes getYearEvents' create_time LIKE "%-%".
            for (DayColorInfo day : AppUtils.getYearEvents(getApplicationContext(), "%")) {
                if (day.content != null && day.content.contains(keyword)) found.add(day);
            }
        }
        searchAdapter.keyword = keyword;
        searchAdapter.setList(found);
    }
}
