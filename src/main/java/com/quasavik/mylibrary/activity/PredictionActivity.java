package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.NoteBean;
import com.quasavik.mylibrary.data.MarkdownChecklist;
import com.quasavik.mylibrary.data.CountingCallback;
import com.quasavik.mylibrary.utils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.adapter.MultiItemAdapter;
import app.disposal.HabitUtils;

/**
 * Predictions about the bloggers of one category (the "category" extra, from the blogger list).
 * A day's predictions are one markdown checklist ("# blogger" sections, "- [ ] text" items, an
 * item checked once it came true), kept as the note titled with that day (yyyy-MM-dd), as
 * CountingCallback and androidx.media3.session.d2_2 read and write it. The day's rows are
 * app.adapter.OptionItem (MultiItemAdapter 22), drawn by ListenerAdapter; clicks go to
 * PredictionHandler.
 */
public class PredictionActivity extends AppCompatActivity {
    /** The accuracy windows in days, one per type tab (PredictionHandler 6 to 9). */
    public static final int[] TYPES = {7, 30, 90, 365};
    /** The type tabs' text colours: chosen, other. */
    public static final int[] COLORS = {R.color.color_blue, R.color.color_title_3};
    public static final int[] DEFAULT_COLORS = COLORS;
    public static final int[] VALUES = TYPES;

    public PredictionBinding binding;
    public MultiItemAdapter adapter;
    public String category;
    public String bloggerName;
    /** The day shown; date is the day the last load asked for. */
    public String selectedDate;
    public String date;
    /** The days that have predictions, newest first (dataList is the same list, as loaded). */
    public List<String> dates = new ArrayList<>();
    public List dataList;
    public int type = TYPES[0];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = new PredictionBinding((LinearLayout) getLayoutInflater().inflate(R.layout.activity_prediction, null, false));
        setContentView(binding.getRoot());
        category = getIntent().getStringExtra("category");
        binding.tvTitle.setText(TextUtils.isEmpty(category) ? "" : category);
        selectedDate = AppUtils.todayDate();
        adapter = new MultiItemAdapter(22);
        adapter.setOnItemClickListener(new PredictionHandler(this, 0));
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        HabitUtils.clicks(binding.ivBack).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new PredictionHandler(this, 1));
        HabitUtils.clicks(binding.tvPrevious).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new PredictionHandler(this, 2));
        HabitUtils.clicks(binding.tvToday).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new PredictionHandler(this, 3));
        HabitUtils.clicks(binding.tvBlogger).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new PredictionHandler(this, 4));
        HabitUtils.clicks(binding.tvAdd).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new PredictionHandler(this, 5));
        for (int i = 0; i < binding.typeViews.length; i++) {
            HabitUtils.clicks(binding.typeViews[i]).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new PredictionHandler(this, 6 + i));
        }
        refresh();
    }

    /** Loads the days that have predictions, then (ReadyCallback 3) the selected day's checklist. */
    public final void refresh() {
        date = selectedDate;
        dates = datesOf(this);
        new ReadyCallback(this, 3).onSuccess(dates);
        selectType(type);
    }

    public final void refreshList() {
        refresh();
    }

    public final void refreshPrediction() {
        refresh();
    }

    /** Shows how many predictions of the last days came true (CountingCallback 1, CallbackDispatcher 9). */
    public final void selectType(int days) {
        type = days;
        for (int i = 0; i < TYPES.length; i++) {
            binding.typeViews[i].setTextColor(getColor(TYPES[i] == days ? COLORS[0] : COLORS[1]));
        }
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, 1 - days);
        String first = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.getTime());
        new CountingCallback(first, AppUtils.todayDate(), new CallbackDispatcher(this, days, 9), this)
                .onSuccess(app.data2.AppDataUtils.queryNotes(this, null, null, null, null));
    }

    /** The days (yyyy-MM-dd note titles) that have predictions, newest first. */
    public static ArrayList<String> datesOf(Context context) {
        ArrayList<String> days = new ArrayList<>();
        for (NoteBean note : app.data2.AppDataUtils.queryNotes(context, null, null, null, null)) {
            if (note.title != null && MarkdownChecklist.datePattern.matcher(note.title).matches() && !days.contains(note.title)) {
                days.add(note.title);
            }
        }
        Collections.sort(days, Collections.reverseOrder());
        return days;
    }

    /** The day's checklist note (the note titled with the day), or null when it has none. */
    public static NoteBean loadDay(Context context, String day) {
        return app.data2.AppDataUtils.queryNotesByContent(context, day);
    }
}
