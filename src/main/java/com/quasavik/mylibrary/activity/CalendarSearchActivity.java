/*
 * Builds a search screen by inflating its layout, checking that five required views exist, and
 * wrapping them in a binding before wiring anything to it. If any lookup fails, creation stops
 * with a NullPointerException naming the first missing view. Once the binding is set, it attaches
 * a result list, two throttled click streams, a text watcher and an editor-action listener to the
 * query field. It then asks the role store for all roles, delivering them to a UiCallback bound to
 * this activity.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.FiveViewBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiItemAdapter3;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import app.data2.RoleStore;
import com.quasavik.mylibrary.data.AppDataUtils;
import app.data2.WeekStore;
import app.dispatch.UiHelper;
import app.disposal.HabitUtils;
import app.localdata.LocalDataUtils;
import org.slf4j.helpers.g_2;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class CalendarSearchActivity extends AppCompatActivity {
    /** The default of SearchConsumer's reads; no mode is kept here. */
    public static final int ZERO = 0;
    public FiveViewBinding binding;
    public MultiItemAdapter3 resultAdapter;
    public WeekStore repository;
    public RoleStore sessionHelper;
    /**
     * Formats as year-month-day in the device's default locale; SimpleDateFormat is not
     * thread-safe, so it belongs to one thread.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public final HashMap searchCache = new HashMap<>();
    /**
     * Starts empty rather than null, so string calls on it do not need a null check.
     */
    public String query = "";
    public int state = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar r = ImmersionBar.with(this);
        boolean dark = HabitUtils.isNightMode(getApplicationContext());
        // The dark-font flag is the negation of night mode, so status bar icons are dark in day
        // mode and light in night mode.
        r.statusBarDarkFont(!dark);
        r.init();
        // Inflated with no parent; setContentView below attaches the root.
        View view = getLayoutInflater().inflate(R.layout.activity_calendar_search, null, false);
        // Each required view is looked up in turn; missingId names the one that failed
        int missingId = R.id.et_search;
        EditText etSearch = (EditText) g_2.findDescendantById(view, R.id.et_search);
        if (etSearch != null) {
            missingId = R.id.iv_back;
            ImageView ivBack = (ImageView) g_2.findDescendantById(view, R.id.iv_back);
            if (ivBack != null) {
                missingId = R.id.iv_search;
                ImageView ivSearch = (ImageView) g_2.findDescendantById(view, R.id.iv_search);
                if (ivSearch != null) {
                    missingId = R.id.rv_result;
                    RecyclerView rvResult = (RecyclerView) g_2.findDescendantById(view, R.id.rv_result);
                    if (rvResult != null) {
                        missingId = R.id.tv_empty;
                        TextView tvEmpty = (TextView) g_2.findDescendantById(view, R.id.tv_empty);
                        if (tvEmpty != null) {
                            // Reached only when all five lookups succeeded; the root is cast to
                            // FrameLayout, so any other root type throws ClassCastException.
                            setContentView((binding = new FiveViewBinding((FrameLayout) view, etSearch, ivBack,
                                    ivSearch, rvResult, tvEmpty, 7)).getRoot());
                            repository = LocalDataUtils.createRemoteClient(this, false);
                            sessionHelper = AppDataUtils.createBackupStore(this);
                            resultAdapter = new MultiItemAdapter3(2);
                            UiHelper.setLinearLayout(1, (RecyclerView) binding.f);
                            ((RecyclerView) binding.f).setAdapter(resultAdapter);
                            TimeUnit unit = TimeUnit.MILLISECONDS;
                            // throttleFirst keeps only the first click in each 300 ms window, so a
                            // double tap reaches the consumer once.
                            HabitUtils.clicks((ImageView) binding.d).throttleFirst(300L, unit).subscribe(new SearchConsumer(this, 0));
                            HabitUtils.clicks((ImageView) binding.e).throttleFirst(300L, unit).subscribe(new SearchConsumer(this, 1));
                            ((EditText) binding.c).addTextChangedListener(new SearchTextWatcher(this, 1));
                            ((EditText) binding.c).setOnEditorActionListener(new SearchEditorActionListener(this, 0));
                            ((EditText) binding.c).requestFocus();
                            // Issued last, after every listener is attached.
                            sessionHelper.getAllRoles(new UiCallback(this, 22));
                            return;
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. missingId was set just before that lookup, so
        // a missing iv_search reports R.id.iv_search.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
