/*
 * Shows AI message history for a year, starting from the year of the "date" extra. After binding
 * five required views it sets up a vertical list with AIMessageHistoryAdapter. It then parses the
 * date and shows its year, and loadYear asks the AI service for that year's messages. About 300 ms
 * later it posts a task carrying the date's month. Three throttled buttons go to
 * AIMessageHistoryListener with indices 0, 1 and 2. The year field is the state they share:
 * loadYear always queries whatever year holds when it is called.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dispatch2.ActionHandler;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import app.disposal.HabitUtils;
import app.holder.AIMessageHistoryBinding;
import app.localdata.LocalDataUtils;
import app.store.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class AIMessageHistoryActivity extends AppCompatActivity {
    public AIMessageHistoryBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar m = ImmersionBar.with(this);
        m.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        m.init();

        View root = getLayoutInflater().inflate(R.layout.activity_ai_message_history, null, false);
        // Starts at iv_back, the first of five lookups; each later one sets its own id first.
        int missingId = R.id.iv_back;
        // Each required view is looked up in turn; the first missing one is reported below
        bind: {
            ImageView backView = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.iv_back);
            if (backView == null) break bind;
            missingId = R.id.iv_last_date;
            ImageView lastDateView = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.iv_last_date);
            if (lastDateView == null) break bind;
            missingId = R.id.iv_next_date;
            ImageView nextDateView = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.iv_next_date);
            if (nextDateView == null) break bind;
            missingId = R.id.recycler_view;
            RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.recycler_view);
            if (recyclerView == null) break bind;
            missingId = R.id.tv_date;
            TextView dateView = (TextView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.tv_date);
            if (dateView == null) break bind;

            // The layout's root must be a LinearLayout for this cast.
            LinearLayout rootLayout = (LinearLayout) root;
            binding = new AIMessageHistoryBinding(rootLayout, backView, lastDateView, nextDateView, recyclerView,
                    dateView, 0);
            setContentView(rootLayout);

            getApplicationContext();
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            binding.recyclerView.setLayoutManager(linearLayoutManager);
            // The adapter is kept in a field as well as attached to the list.
            adapter = new AIMessageHistoryAdapter(this);
            binding.recyclerView.setAdapter(adapter);

            // The "date" extra must match yyyy-MM-dd; text that does not parse throws
            // ParseException and the activity closes.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            try {
                date = getIntent().getStringExtra("date");
                Date parsedDate = simpleDateFormat.parse(date);
                calendar = Calendar.getInstance();
                calendar.setTime(parsedDate);
                // year is set before loadYear, which reads the field rather than taking a
                // parameter.
                year = calendar.get(Calendar.YEAR);
                binding.textView.setText(year + "");
                loadYear();
                // Calendar.MONTH is zero-based, so January gives 0 and December 11; the task gets
                // this value with the fixed argument 3 and runs on the main looper 300 ms later.
                int month = calendar.get(Calendar.MONTH);
                new Handler(Looper.getMainLooper())
                        .postDelayed(new androidx.viewpager2.widget.MonthScrollOrTodoDeleteTask(this, month, 3), 300L);
            } catch (ParseException e) {
                // finish() does not leave onCreate, so the click subscriptions below are still
                // registered after a parse failure.
                finish();
            }

            // imageView, imageView2 and imageView3 get indices 0, 1 and 2, each throttled to one
            // tap per 300 ms.
            HabitUtils.clicks(binding.imageView).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new AIMessageHistoryListener(this,0));
            HabitUtils.clicks(binding.imageView2).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new AIMessageHistoryListener(this,1));
            HabitUtils.clicks(binding.imageView3).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new AIMessageHistoryListener(this,2));
            return;
        }
        throw new NullPointerException(
                "Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    public static final int NO_FLAG = 0;
    /**
     * Raw "date" extra as received, in yyyy-MM-dd form when parsing succeeds.
     */
    public String date;
    public Calendar calendar;
    public AIMessageHistoryAdapter adapter;
    /**
     * Year currently shown in the date text and queried by loadYear.
     */
    public int year;
    public Set dateSet;

    /**
     * Starts a message load for the current year: the year goes to the ActionHandler callback,
     * with 11, and through StringUtils.appendIntAndGet as the query argument.
     */
    public final void loadYear() {
        // Copying the field means this request keeps the year it started with, even if the field
        // changes before the callback runs.
        int finalYear = year;
        LocalDataUtils.createAiService(getApplicationContext())
                .loadMessagesByDate(new ActionHandler(this, finalYear, 11),
                        StringUtils.appendIntAndGet(new StringBuilder(), year, ""));
    }
}
