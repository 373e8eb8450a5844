package com.quasavik.mylibrary.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.TodoAdapter;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.AppUtils;

import app.disposal.HabitUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

public class TodoSearchActivity extends AppCompatActivity {

    public com.google.android.material.datepicker.c_2 binding;
    public TodoAdapter adapter;

    /**
     * Empty means no tag filter; onCreate turns a null extra into "".
     */
    public String selectedTag = "";
    /**
     * A set, so repeated statuses count once; empty means no status filter, and the label then
     * reads "全部".
     */
    public final HashSet<Integer> selectedStatuses = new HashSet<>();
    public String searchKey = "";

    /**
     * Unfiltered source list that is replaced on each reload; applyFilters never changes it.
     */
    public ArrayList allTodos = new ArrayList();

    /**
     * Indexed by status minus one, so valid statuses are 1 to 7.
     */
    public static final String[] STATUS_NAMES = new String[]{
            "计划中", "进行中", "完成", "暂停", "取消", "可能会", "未来"
    };

    /**
     * statuses must not be null, since copying it throws; a null tag or key is stored as "".
     */
    public static void start(
            Activity from,
            String tag,
            String key,
            ArrayList statuses
    ) {
        Intent intent =
                new Intent(from, TodoSearchActivity.class);
        intent.putIntegerArrayListExtra(
                "selected_statuses",
                new ArrayList<>(statuses)
        );
        intent.putExtra(
                "selected_tag",
                tag != null ? tag : ""
        );
        intent.putExtra(
                "search_key",
                key != null ? key : ""
        );
        from.startActivity(intent);
    }

    public final void applyFilters() {
        // The key is read from the search box on every call, not from the searchKey field.
        String key = CommonHelper.getTrimmedText((EditText) binding.c);
        boolean hasNoConditions =
                TextUtils.isEmpty(key)
                        && TextUtils.isEmpty(selectedTag)
                        && selectedStatuses.isEmpty();
        List<TodoBean> filtered;
        if (hasNoConditions) {
            filtered = new ArrayList<>();
        } else {
            if (selectedStatuses.isEmpty()) {
                filtered = (List) allTodos.stream().filter(new TodoFilterPredicate(this, 0)).filter(new SearchFilterPredicate(key, 24)).collect(Collectors.toList());
            } else {
                filtered = (List) allTodos.stream().filter(new TodoFilterPredicate(this, 1)).filter(new TodoFilterPredicate(this, 2)).filter(new SearchFilterPredicate(key, 25)).collect(Collectors.toList());
            }
        }
        adapter.setList(filtered);
        // The empty notice appears only when statuses are chosen and nothing matched; an empty
        // result from the key or tag alone keeps it hidden.
        boolean showEmpty = filtered.isEmpty() && !selectedStatuses.isEmpty();
        ((TextView) binding.g).setVisibility(showEmpty ? View.VISIBLE : View.GONE);
    }


    public final void hideKeyboard() {
        // getSystemService may return null, so the keyboard is hidden only when the service
        // exists.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(((EditText) binding.c).getWindowToken(), 0);
        }
    }

    public final void reloadTodos() {
        // Replaces the list with fresh data and then applies the current filters, so the screen
        // reflects the latest state.
        allTodos = kotlin.reflect.w_2.getAllTodos(getApplicationContext());
        applyFilters();
    }

    public final void updateFilterLabels() {
        String statusText;
        if (selectedStatuses.isEmpty()) {
            statusText = "状态：全部";
        } else {
            // Sorted so the label has the same order whatever the HashSet iteration order is; for
            // example, {3, 1} gives "状态：计划中、完成", from STATUS_NAMES[0] and STATUS_NAMES[2].
            ArrayList<Integer> sorted = new ArrayList<>(selectedStatuses);
            Collections.sort(sorted);
            StringBuilder sb = new StringBuilder("状态：");
            for (int i = 0; i < sorted.size(); i++) {
                int s = sorted.get(i);
                // Values outside 1 to 7 are skipped, but the separator check uses the position in
                // the sorted list, not the count of names written.
                if (s >= 1 && s <= 7) {
                    sb.append(STATUS_NAMES[s - 1]);
                    if (i < sorted.size() - 1) {
                        sb.append("、");
                    }
                }
            }
            statusText = sb.toString();
        }
        ((TextView) binding.h).setText(statusText);
        // The tag label is hidden when no tag is set; otherwise it shows the tag name followed by
        // "×".
        if (TextUtils.isEmpty(selectedTag)) {
            ((TextView) binding.i).setVisibility(View.GONE);
        } else {
            ((TextView) binding.i).setVisibility(View.VISIBLE);
            ((TextView) binding.i).setText("清单：" + selectedTag + "  ×");
        }
    }

    // 生命周期和交互代码
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        com.gyf.immersionbar.ImmersionBar immersionBar = com.gyf.immersionbar.ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        View view = getLayoutInflater().inflate(R.layout.activity_todo_search, null, false);
        // missingId is moved forward before each lookup, so the exception at the end names the
        // first view that was not found.
        int missingId = R.id.et_search;
        EditText etSearch = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_search);
        if (etSearch != null) {
            missingId = R.id.iv_back;
            ImageView ivBack = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_back);
            if (ivBack != null) {
                missingId = R.id.iv_search;
                ImageView ivSearch = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_search);
                if (ivSearch != null) {
                    missingId = R.id.recycler_view;
                    RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view);
                    if (recyclerView != null) {
                        missingId = R.id.tv_empty;
                        TextView tvEmpty = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_empty);
                        if (tvEmpty != null) {
                            missingId = R.id.tv_status_filter;
                            TextView tvStatusFilter = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_status_filter);
                            if (tvStatusFilter != null) {
                                missingId = R.id.tv_tag_filter;
                                TextView tvTagFilter = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_tag_filter);
                                if (tvTagFilter != null) {
                                    FrameLayout root = (FrameLayout) view;
                                    binding = new com.google.android.material.datepicker.c_2(root, etSearch,
                                            ivBack, ivSearch, recyclerView, tvEmpty, tvStatusFilter, tvTagFilter, 13);
                                    setContentView(binding.getRoot());
                                    ((EditText) binding.c).requestFocus();
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                    ((RecyclerView) binding.f).setLayoutManager(layoutManager);

                                    adapter = new TodoAdapter();
                                    // Display preferences are read once here; changing them
                                    // elsewhere does not reach this adapter until the activity is
                                    // created again.
                                    adapter.setDisplayOptions(
                                            AppPreferences.isHideDescription(getApplicationContext()),
                                            AppPreferences.isStrikethrough(getApplicationContext()),
                                            AppPreferences.isShowCreateTime(getApplicationContext())
                                    );
                                    // Only taps on iv_status inside a row go to the child-click
                                    // listener.
                                    adapter.addChildClickViewIds(R.id.iv_status);
                                    adapter.setOnItemClickListener(new TravelPlanCallback2(this, 0));
                                    adapter.setOnItemChildClickListener(new CallbackDispatcher6(this, 16));
                                    ((RecyclerView) binding.f).setAdapter(adapter);

                                    // Only this field is set here; applyFilters takes its key from
                                    // the search box, which is filled from the intent below.
                                    searchKey = AppUtils.tomorrowDate();

                                    // 接收跳转 Intent 传递过来的状态参数
                                    ArrayList<Integer> passedStatuses = getIntent().getIntegerArrayListExtra("selected_statuses");
                                    // null when the extra is absent, which leaves the set empty.
                                    if (passedStatuses != null) {
                                        selectedStatuses.addAll(passedStatuses);
                                    }

                                    if (getIntent().hasExtra("selected_tag")) {
                                        selectedTag = getIntent().getStringExtra("selected_tag");
                                    }
                                    // getStringExtra may return null, and the later TextUtils
                                    // checks and label text expect a non-null tag.
                                    if (selectedTag == null) selectedTag = "";

                                    // 接收 Intent 里先前传递好的搜索词
                                    String searchKeyIntent = getIntent().hasExtra("search_key") ? getIntent().getStringExtra("search_key") : "";
                                    // Normalized because the next lines call length() on it to put
                                    // the cursor at the end of the restored text.
                                    if (searchKeyIntent == null) searchKeyIntent = "";
                                    ((EditText) binding.c).setText(searchKeyIntent);
                                    ((EditText) binding.c).setSelection(searchKeyIntent.length());

                                    // 更新 UI 过滤状态提示
                                    updateFilterLabels();
                                    // Labels are set before the reload so they match the filters
                                    // that applyFilters uses.
                                    reloadTodos();

                                    HabitUtils.clicksOf((ImageView) binding.d)
                                            .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                            .subscribe(new TodoSearchCallback(this, 0));

                                    HabitUtils.clicksOf((ImageView) binding.e)
                                            .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                            .subscribe(new TodoSearchCallback(this, 1));

                                    ((EditText) binding.c).setOnEditorActionListener(new SearchEditorActionListener(this, 2));

                                    ((EditText) binding.c).addTextChangedListener(new androidx.appcompat.widget.FilterTextWatcher(this, 11));

                                    HabitUtils.clicksOf((TextView) binding.i)
                                            .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                            .subscribe(new TodoSearchCallback(this, 2));

                                    HabitUtils.clicksOf((TextView) binding.h)
                                            .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                            .subscribe(new TodoSearchCallback(this, 3));

                                    HabitUtils.clicksOf((TextView) binding.g)
                                            .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                            .subscribe(new TodoSearchCallback(this, 4));
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the nested lookups returned null.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Also runs right after onCreate, and again on each return to this screen, so changes made
        // elsewhere show up.
        reloadTodos();
    }
}
