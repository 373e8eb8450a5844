package com.quasavik.mylibrary.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.TodoDayTempBean;
import com.quasavik.mylibrary.bean.TodoDayTempMonthBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import app.adapter.BeanMatchFilter;
import app.data2.AppDataUtils;
import app.disposal.HabitUtils;
import app.holder.AIMessageDebugBinding;
import app.net.AppUtils;
import org.slf4j.helpers.g_2;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

public class TodoDayTempAnalysisActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;

    public AIMessageDebugBinding binding;
    public ArrayList templates;

    public BeanMatchFilter adapter;

    /**
     * Taken from the "date" intent extra; it must be non-null and in yyyy-MM-dd form, or the parse
     * below throws.
     */
    public String date;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();

        View rootView = getLayoutInflater().inflate(R.layout.activity_todo_day_temp_analysis, null, false);

        // id of the view currently looked up, reported when it is missing
        int missingId = R.id.iv_close;
        ImageView ivClose = (ImageView) g_2.findDescendantById(rootView, R.id.iv_close);
        if (ivClose != null)
        {
            missingId = R.id.recycler_view;
            RecyclerView recyclerView = (RecyclerView) g_2.findDescendantById(rootView, R.id.recycler_view);
            if (recyclerView != null)
            {
                // The cast requires the layout's root to be a LinearLayout.
                binding = new AIMessageDebugBinding((LinearLayout) rootView, ivClose, recyclerView, 13);
            }
        }

        if (binding == null)
        {
            String resourceName = rootView.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        // rootView is the same view handed to the binding as its root.
        setContentView(rootView);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Each item is given the screen width less 46 dp, converted to pixels by AppUtils.dpToPx.
        int itemWidth = AppUtils.getScreenWidth(this) - AppUtils.dpToPx(getApplicationContext(), 46.0F);
        adapter = new BeanMatchFilter(itemWidth);
        binding.recyclerView.setAdapter(adapter);

        date = getIntent().getStringExtra("date");

        templates = AppDataUtils.queryTodoDayTemplates(getApplicationContext());

        LocalDate localDate = LocalDate.parse(date, DateTimeFormatter.ofPattern("yyyy-MM-dd"));

        ArrayList<String> targetItems = new ArrayList<>();
        ArrayList<String> targetItemIds = new ArrayList<>();
        ArrayList<String> targetItemColors = new ArrayList<>();

        // The three lists are filled in step, so index i in each refers to the same template.
        for (TodoDayTempBean tempBean :(ArrayList<TodoDayTempBean>) templates)
        {
            targetItems.add(tempBean.getName());
            targetItemIds.add(tempBean.getId());
            targetItemColors.add(tempBean.getColor());
        }

        int dayOfWeek = localDate.getDayOfWeek().getValue();// 1 (周一) 到 7 (周日)
        int _dayOfMonth = localDate.getDayOfMonth();
        Map<String, List<String>> dateMap = new HashMap<>();


        AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(getApplicationContext());
        SQLiteDatabase database = appDatabaseHelper.getWritableDatabase();
        // The year comes from the device clock, not from the date extra, so only rows from the
        // current year are read.
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);

        StringBuilder placeholders = new StringBuilder();

        // Emits one "?" per template name joined by commas, so three names give "?,?,?".
        for (int i = 0; i < targetItems.size(); i++)
        {
            placeholders.append("?");

            if (i < targetItems.size() - 1)
            {
                placeholders.append(",");
            }
        }

        String query;
        ArrayList<String> selectionArgs;

        // GROUP BY removes repeated rows that share both name and create_time, and ORDER BY
        // returns each name's dates in ascending order.
        query = "SELECT name, create_time AS create_date FROM todo_day " +
                "WHERE strftime('%Y', create_time) = ? AND " +
                "name IN (" + placeholders.toString() + ") AND status = 1 " +
                "GROUP BY name, create_date " +
                "ORDER BY name, create_date";

        // The year is added first and the names after it, matching the order of the placeholders
        // in the query.
        selectionArgs = new ArrayList<>();
        selectionArgs.add(String.valueOf(currentYear));
        selectionArgs.addAll(targetItems);

        Cursor cursor = database.rawQuery(query, selectionArgs.toArray(new String[0]));

        if (cursor != null)
        {
            // Groups dates by template name; two templates with the same name therefore receive
            // the same dates.
            while (cursor.moveToNext())
            {
                String itemName = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                String createDate = cursor.getString(cursor.getColumnIndexOrThrow("create_date"));

                if (!dateMap.containsKey(itemName))
                {
                    dateMap.put(itemName, new ArrayList<>());
                }
                dateMap.get(itemName).add(createDate);
            }

            cursor.close();
        }

        // The cursor is closed before the database, and both are released before the adapter is
        // filled.
        database.close();

        ArrayList<TodoDayTempMonthBean> todoDayBeans = new ArrayList<>();

        for (int i = 0; i < targetItems.size(); i++)
        {
            String itemName = targetItems.get(i);
            String itemId = targetItemIds.get(i);
            String itemColor = targetItemColors.get(i);

            List<String> dates = dateMap.get(itemName);

            if (dates != null)
            {
                // The TreeSet removes duplicate date strings and keeps them sorted as strings.
                TreeSet<String> uniqueDates = new TreeSet<>(dates);
                todoDayBeans.add(new TodoDayTempMonthBean(itemId, itemName, uniqueDates, itemColor));
            } else
            {
                TreeSet<String> emptyDates = new TreeSet<>();
                todoDayBeans.add(new TodoDayTempMonthBean(itemId, itemName, emptyDates, itemColor));
            }
        }

        adapter.setList(todoDayBeans);

        // Code 17 selects the close action in ActionDispatcher2.
        HabitUtils.clicksOf(binding.imageView)
                .throttleFirst(300, TimeUnit.MILLISECONDS) // 防抖 300ms
                .subscribe(new ActionDispatcher2(this, 17));

    }
}
