package com.quasavik.mylibrary.activity;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.TodoAdapter;
import app.disposal.HabitUtils;
import app.dispatch.UiHelper;
import app.holder.ActivitySmsCodeBinding;
import app.net.AppUtils;
import app.tagsync.TagRepository;
import app.task3.ListenerC;
import app.task3.TaskCallback;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.RefreshRequest;
import com.quasavik.mylibrary.bean.StringPair;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.bean.message.TodoActivityFinishEventBean;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.utils.PrefsStore;
import com.quasavik.mylibrary.widget.InfoWidgetProvider;
import com.quasavik.mylibrary.widget.TodoWidgetProvider;
import loader.TodoLoadCallback;
import model.FlagState;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import text.IntentBuilder;
import todo.data.TodoDataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.ThreadMode;

public class TodoActivity extends AppCompatActivity {
    public static final int NONE = 0;

    /**
     * Filled once in onCreate from views that requireView has checked, before any click handler is
     * subscribed.
     */
    public ActivitySmsCodeBinding binding;
    public TodoAdapter adapter;
    public TodoDataSource todoRepository;
    public TagRepository requestManager;
    /**
     * Raw, unfiltered list read by filterList with no null check, so it must be assigned before
     * filterList runs.
     */
    public List todoList;

    /**
     * Always holds one entry after onCreate; updateTitle rewrites that entry's second field with
     * the filter summary.
     */
    public final ArrayList<StringPair> tabs = new ArrayList<>();

    public TodoBean currentTodo;
    public MultiItemAdapter tabAdapter;
    public String currentDate;

    /**
     * Status codes used as a filter; empty means no status filter. updateTitle names codes 1 to 7,
     * and updateStatus uses emptiness to choose between redrawing and removing changed rows.
     */
    public final HashSet<Integer> selectedStatuses = new HashSet<>();

    /**
     * Empty string means no tag filter; filterList, updateTitle and updateTagButton all test for
     * emptiness.
     */
    public String tag = "";

    public boolean allStatusHint = false;
    /**
     * Checked first by onBackPressed; cleared only through exitSelectMode, which also resets the
     * bars and item flags.
     */
    public boolean selectMode = false;
    public boolean isShare = false;
    public boolean isNormalMode = true;

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the activity.
     */
    public final Handler handler = new Handler();
    public final ActivityTaskRunnable refreshTask = new ActivityTaskRunnable(this, 21);


    public static void start(Activity activity) {
        IntentBuilder.start(activity, TodoActivity.class);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before the first load so refresh messages posted during setup reach
        // onMessageEvent.
        EventBus.getDefault().register(this);

        ImmersionBar immersionBar = ImmersionBar.with(this);
        // Dark status-bar icons in day mode and light ones in night mode.
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();

        // Inflated with no parent; the root is cast to FrameLayout below, so the layout's top
        // element must be one.
        View view = getLayoutInflater().inflate(R.layout.activity_todo, null, false);
        EditText etContent = (EditText) requireView(view, R.id.et_content);
        ImageView ivBackShare = (ImageView) requireView(view, R.id.iv_back_share);
        ImageView ivEnlarge = (ImageView) requireView(view, R.id.iv_enlarge);
        ImageView ivFinish = (ImageView) requireView(view, R.id.iv_finish);
        ImageView ivMore = (ImageView) requireView(view, R.id.iv_more);
        ImageView ivSearch = (ImageView) requireView(view, R.id.iv_search);
        LinearLayout llBottom = (LinearLayout) requireView(view, R.id.ll_bottom);
        LinearLayout llDeleteBack = (LinearLayout) requireView(view, R.id.ll_delete_back);
        LinearLayout llHint = (LinearLayout) requireView(view, R.id.ll_hint);
        LinearLayout llSelect = (LinearLayout) requireView(view, R.id.ll_select);
        LinearLayout llShare = (LinearLayout) requireView(view, R.id.ll_share);
        LinearLayout llTop = (LinearLayout) requireView(view, R.id.ll_top);
        RecyclerView recyclerView = (RecyclerView) requireView(view, R.id.recycler_view);
        RecyclerView rvTopTabs = (RecyclerView) requireView(view, R.id.rv_top_tabs);
        TextView tvHint = (TextView) requireView(view, R.id.tv_hint);
        TextView tvSelectAll = (TextView) requireView(view, R.id.tv_select_all);
        TextView tvSelectDelete = (TextView) requireView(view, R.id.tv_select_delete);
        TextView tvSelectShare = (TextView) requireView(view, R.id.tv_select_share);
        TextView tvSelectStatus = (TextView) requireView(view, R.id.tv_select_status);
        TextView tvSelectTag = (TextView) requireView(view, R.id.tv_select_tag);
        TextView tvSend = (TextView) requireView(view, R.id.tv_send);
        TextView tvShare = (TextView) requireView(view, R.id.tv_share);
        TextView tvTitle = (TextView) requireView(view, R.id.tv_title);
        FrameLayout rootView = (FrameLayout) view;
        // The binding constructor is positional; the argument order must match its parameters,
        // since several neighbours share a type.
        binding = new ActivitySmsCodeBinding(rootView, etContent, ivBackShare, ivEnlarge, ivFinish, ivMore, ivSearch,
                llBottom, llDeleteBack, llHint, llSelect, llShare, llTop, recyclerView, rvTopTabs, tvHint,
                tvSelectAll, tvSelectDelete, tvSelectShare, tvSelectStatus, tvSelectTag, tvSend, tvShare, tvTitle);
        setContentView(rootView);

        todoRepository = AppUtils.createTodoRepository(this);
        requestManager = com.bumptech.glide.d_2.createRemoteProvider(this);

        // ORs in the underline flag so the paint's other flags are kept.
        binding.tvHint.getPaint().setFlags(binding.tvHint.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // In share mode the share bar replaces the bottom input bar.
        if (getIntent().hasExtra("is_share") && getIntent().getBooleanExtra("is_share", false)){
            binding.llShare.setVisibility(View.VISIBLE);
            binding.llBottom.setVisibility(View.GONE);
            isShare = true;
        }
        if (getIntent().hasExtra("tag")){
            tag = getIntent().getStringExtra("tag");
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(layoutManager);

        adapter = new TodoAdapter();
        adapter.addChildClickViewIds(R.id.iv_status);
        adapter.setOnItemClickListener(new TodoListHandler(this));
        adapter.setOnItemLongClickListener(new TodoListener(this));
        adapter.setOnItemChildClickListener(new TodoListener(this));
        binding.recyclerView.setAdapter(adapter);
        adapter.setEmptyView(R.layout.empty_todo);

        // Horizontal tab strip; its single entry is reset on the next line and later renamed by
        // updateTitle.
        tabAdapter = new MultiItemAdapter(23);
        LinearLayoutManager tabLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        binding.rvTopTabs.setLayoutManager(tabLayoutManager);
        binding.rvTopTabs.setAdapter(tabAdapter);
        UiHelper.resetToSingleEntry(tabs, "status", "全部");
        tabAdapter.setList(tabs);
        tabAdapter.setOnItemClickListener(new TodoClickHandler(this, 0));

        Context appContext = getApplicationContext();
        // Defaults to true when the preference has never been written.
        allStatusHint = PrefsStore.getInstance(appContext).prefs.getBoolean("todoAllStatusHint", true);

        currentDate = com.quasavik.mylibrary.utils.AppUtils.tomorrowDate();

        // A missing extra or a null list leaves the status filter empty.
        selectedStatuses.clear();
        if (getIntent().hasExtra("statuses")){
            ArrayList<Integer> statusIds = getIntent().getIntegerArrayListExtra("statuses");
            if (statusIds != null) {
                selectedStatuses.addAll(statusIds);
            }
        }

        // Runs after tag and statuses are read so the first tab shows them; tabs is non-empty
        // because of the reset above.
        updateTitle();
        todoRepository.loadTodos(new TodoListener(this));

        HabitUtils.clicksOf(binding.tvTitle)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new TodoClickHandler(this, 1));

        HabitUtils.clicksOf(binding.tvSend)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new TodoClickHandler(this, 7));

        HabitUtils.clicksOf(binding.ivBackShare)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new TodoClickHandler(this, 8));

        HabitUtils.clicksOf(binding.tvHint)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new TodoClickHandler(this, 9));

        HabitUtils.clicksOf(binding.llDeleteBack)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new TodoClickHandler(this, 10));
        HabitUtils.clicksOf(binding.llShare)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new TodoClickHandler(this, 11));

        HabitUtils.clicksOf(binding.ivMore)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new TodoClickHandler(this, 12));

        binding.etContent.addTextChangedListener(new MentionTextWatcher(this, 4));
        // Sets the initial state for an empty input: send and enlarge hidden, more shown.
        boolean noText = app.dispatch.UiHelper.isTextEmpty(binding.etContent);

        binding.tvSend.setVisibility(noText ? View.GONE : View.VISIBLE);
        binding.ivMore.setVisibility(noText ? View.VISIBLE : View.GONE);
        binding.ivEnlarge.setVisibility(noText ? View.GONE : View.VISIBLE);

        HabitUtils.clicksOf(binding.ivSearch)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new TodoClickHandler(this, 13));

        HabitUtils.clicksOf(binding.ivFinish)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new TodoClickHandler(this, 14));

        HabitUtils.clicksOf(binding.tvSelectStatus)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new TodoClickHandler(this, 15));

        HabitUtils.clicksOf(binding.tvSelectTag)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new TodoClickHandler(this, 2));

        HabitUtils.clicksOf(binding.tvSelectDelete)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new TodoClickHandler(this, 3));

        HabitUtils.clicksOf(binding.tvSelectAll)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new TodoClickHandler(this, 4));

        HabitUtils.clicksOf(binding.tvSelectShare)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new TodoClickHandler(this, 5));

        HabitUtils.clicksOf(binding.ivEnlarge)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new TodoClickHandler(this, 6));
    }

    // Looks up a required child view and fails with its resource name when it is absent.
    private static View requireView(View root, int id) {
        View child = org.slf4j.helpers.g_2.findDescendantById(root, id);
        if (child == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        return child;
    }

    @Override
    public final void onDestroy() {
        // Other subscribers are told the screen is closing before this one stops listening.
        EventBus.getDefault().post(new TodoActivityFinishEventBean());
        // Unregisters only when registration is in place.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public final void onBackPressed() {
        // Back press first leaves select mode, then asks before discarding non-blank input, and
        // only otherwise closes; the trim makes whitespace-only input count as empty.
        if (selectMode) {
            exitSelectMode();
        } else if (!TextUtils.isEmpty(binding.etContent.getText().toString().trim())) {
            OkOrCancelPop okOrCancelDialog = new OkOrCancelPop(getApplicationContext(), "输入框中仍有内容，是否放弃？", "放弃");
            okOrCancelDialog.setOkCallback(new TodoListener(this));
            okOrCancelDialog.showPopupWindow();
        } else {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshRequest message) {
        // equals is called on action, so a message with a null action would throw here.
        if (message.action.equals("refresh")) {
            loadData(false, false);
        } else if (message.action.equals("refresh_label")) {
            loadData(false, true);
        } else if (message.action.equals("refreshAndWidget")) {
            loadData(false, false);
            refreshWidgets();
        } else if (message.action.equals("refreshEvent") && "todo".equals(message.payload)) {
            todoRepository.loadTodos(new CallbackDispatcher3(this, message, 0));
        }
    }

    public final void updateTitle() {
        // Status code n maps to entry n-1; codes outside 1 to 7 are skipped.
        String[] statusArr = new String[]{"计划中", "进行中", "完成", "暂停", "取消", "可能会", "未来"};
        if (tabs.isEmpty()) return;

        StringBuilder title = new StringBuilder();
        boolean hasTag = !TextUtils.isEmpty(tag);
        boolean hasStatus = !selectedStatuses.isEmpty();

        // Example: tag "Work" with statuses {3, 1} sorts to [1, 3] and gives "Work(计划中、完成)"; with
        // no tag the parentheses are dropped.
        if (!hasTag && !hasStatus) {
            title.append("全部");
        } else if (hasTag && !hasStatus) {
            title.append(tag);
        } else if (!hasTag && hasStatus) {
            ArrayList<Integer> statusList = new ArrayList<>(selectedStatuses);
            Collections.sort(statusList);
            for (int i = 0; i < statusList.size(); i++) {
                int status = statusList.get(i);
                if (status >= 1 && status <= 7) {
                    title.append(statusArr[status - 1]);
                    if (i < statusList.size() - 1) title.append("、");
                }
            }
        } else {
            title.append(tag).append("(");
            ArrayList<Integer> statusList = new ArrayList<>(selectedStatuses);
            Collections.sort(statusList);
            for (int i = 0; i < statusList.size(); i++) {
                int status = statusList.get(i);
                if (status >= 1 && status <= 7) {
                    title.append(statusArr[status - 1]);
                    if (i < statusList.size() - 1) title.append("、");
                }
            }
            title.append(")");
        }


        // The tab entry is changed in place, and setList pushes it back so the strip redraws.
        tabs.get(0).second = title.toString();
        tabAdapter.setList(tabs);
    }

    /** The name TaskCallback kind 10 continues the deletion under (= deleteSelected). */
    public final void syncNext(List alldata, List index, int currentIndex) {
        deleteSelected(alldata, index, currentIndex);
    }

    /**
     * Once currentIndex reaches the end, every delete has been sent and the chosen positions are
     * removed from a copy of the adapter data.
     */
    public final void deleteSelected(List<TodoBean> alldata, List<Integer> index, int currentIndex) {
        if (currentIndex >= alldata.size()) {
            ArrayList<TodoBean> result = new ArrayList<>(adapter.getData());
            // Descending order keeps positions valid: for [1, 4], removing 4 then 1 is correct,
            // while removing 1 first would shift the old item 5 into position 4.
            Collections.sort(index, Collections.reverseOrder());
            // The loop variable is an unboxed int, so remove takes a position, not an object.
            for (int selectedIndex : index) {
                result.remove(selectedIndex);
            }
            adapter.setList(result);
            exitSelectMode();
            return;
        }
        // One delete per call; the callback gets the full list, the positions and the current
        // index.
        todoRepository.deleteTodo(alldata.get(currentIndex), new TaskCallback(this, alldata, index, currentIndex, 10));
    }

    // Shows the status shared by all selected items, or the default text when they differ.
    public final void updateStatusLabel() {
        // null means both "none seen yet" and "selected items differ", so having no selected items
        // also shows the default text.
        String statusLabel = null;
        for (TodoBean todo : (List<TodoBean>) adapter.getData()) {
            if (!todo.isSelect()) continue;
            if (statusLabel == null) {
                statusLabel = todo.getStatusString();
            } else if (!statusLabel.equals(todo.getStatusString())) {
                statusLabel = null;
                break;
            }
        }
        if (statusLabel != null) {
            binding.tvSelectStatus.setText(statusLabel);
        } else {
            binding.tvSelectStatus.setText("状态");
        }
    }

    // Shows the label shared by all selected items, or nothing when they differ.
    public final void updateLabelText() {
        String labelText = null;
        for (TodoBean todo : (List<TodoBean>) adapter.getData()) {
            if (!todo.isSelect()) continue;
            if (labelText == null) {
                labelText = todo.getLabel();
            } else if (!labelText.equals(todo.getLabel())) {
                labelText = null;
                break;
            }
        }
        if (labelText != null) {
            binding.tvSelectTag.setText(labelText);
        } else {
            binding.tvSelectTag.setText("");
        }
    }

    public final void exitSelectMode() {
        // Clears every item's flag before the full redraw so no row stays checked.
        for (TodoBean todo : (List<TodoBean>) adapter.getData()) {
            todo.setSelect(false);
        }
        selectMode = false;
        adapter.highlightSelected = false;
        adapter.notifyDataSetChanged();
        binding.llTop.setVisibility(View.VISIBLE);
        binding.llBottom.setVisibility(View.VISIBLE);
        binding.llSelect.setVisibility(View.GONE);
        binding.tvSelectDelete.setText("删除");
        binding.tvSelectDelete.setBackgroundResource(R.drawable.bg_bg2_color_corner_8);
        isNormalMode = true;
    }


    // Highlights the select-all button only when the list is non-empty and every item is selected.
    public final void updateTagButton() {
        // With no tag filter the button is left as it is.
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        for (TodoBean todo : (List<TodoBean>) adapter.getData()) {
            if (!todo.isSelect()) {
                binding.tvSelectAll.setBackgroundResource(R.drawable.bg_bg2_color_corner_8);
                return;
            }
        }
        // The loop ended, so every item is selected; an empty list still gets the normal
        // background.
        if (adapter.getItemCount() > 0) {
            binding.tvSelectAll.setBackgroundResource(R.drawable.bg_blue_color_corner_8);
        }else {
            binding.tvSelectAll.setBackgroundResource(R.drawable.bg_bg2_color_corner_8);
        }
    }

    /**
     * Parameter order differs from updateLabel: timestamp first, list last.
     */
    public final void updateStatus(String timestamp, int index, int newStatus, List<TodoBean> alldata) {
        if (index >= alldata.size()) {
            // Walks backwards so removeAt does not shift positions still to be visited. With a
            // status filter active, changed rows are removed instead of redrawn; for selected
            // positions 2 and 5, 5 goes first.
            for (int i = adapter.getItemCount() - 1; i >= 0; i--) {
                if (((TodoBean) adapter.getData().get(i)).isSelect()) {
                    if (selectedStatuses.isEmpty()) {
                        adapter.notifyItemChanged(i);
                    } else {
                        adapter.removeAt(i);
                    }
                }
            }
            EventBus.getDefault().post(new FlagState());
            refreshWidgets();
            return;
        }
        // Changes the item in memory before saving; the callback gets the list, index, status and
        // timestamp.
        TodoBean currentTodo = alldata.get(index);
        currentTodo.setStatus(newStatus);
        currentTodo.setUpdateTime(timestamp);
        todoRepository.updateTodo(currentTodo, new ListenerC(this, alldata, index, newStatus, timestamp));
    }

    public final void updateLabel(List<TodoBean> alldata, int index, String newLabel, String timestamp) {
        if (index >= alldata.size()) {
            // Only labels change here, so positions stay fixed and a forward walk is fine.
            for (int i = 0; i < adapter.getItemCount(); i++) {
                if (((TodoBean) adapter.getData().get(i)).isSelect()) {
                    ((TodoBean) adapter.getData().get(i)).setLabel(newLabel);
                    adapter.notifyItemChanged(i);
                }
            }
            UiHelper.postFlagState(EventBus.getDefault());
            return;
        }
        // Same pattern as updateStatus: edit in memory, save, and hand the callback the state
        // needed for the next step.
        TodoBean todo = alldata.get(index);
        todo.setLabel(newLabel);
        todo.setUpdateTime(timestamp);
        todoRepository.updateTodo(todo, new androidx.appcompat.widget.ChainStep(this, alldata, index, newLabel, timestamp, 5));
    }

    public final void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocus = getCurrentFocus();
        // With nothing focused, a new detached view stands in so a view is still there to read a
        // window token from.
        if (currentFocus == null) {
            currentFocus = new View(this);
        }
        inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
    }

    public final void filterList() {
        List filtered;
        // Three cases: no filters applies two predicates, tag only applies one, and any status
        // filter applies two, whatever the tag.
        if (selectedStatuses.isEmpty()) {
            if (tag.isEmpty()) {
                filtered = (List)todoList.stream()
                        .filter(new ListFilterPredicate2(15))
                        .filter(new TodoFilterPredicate(this, 0))
                        .collect(Collectors.toList());
            } else {
                filtered = (List)todoList.stream()
                        .filter(new TodoFilterPredicate(this, 1))
                        .collect(Collectors.toList());
            }
        } else {
            filtered = (List)todoList.stream()
                    .filter(new TodoFilterPredicate(this, 2))
                    .filter(new TodoFilterPredicate(this, 3))
                    .collect(Collectors.toList());
        }
        // Replaces the adapter's whole data set with the filtered result.
        adapter.setList(filtered);
    }

    public final void refreshWidgets() {
        updateWidgets(getApplicationContext());
    }

    public final void loadData(final boolean async, final boolean refreshLabel) {
        // Both flags go to the callback, in the order refreshLabel then async, the reverse of this
        // method's parameters.
        todoRepository.loadTodos(new TodoLoadCallback(this, refreshLabel, async, 3));
    }

    /**
     * Static, so any Context can refresh the widgets without an activity instance.
     */
    public static void updateWidgets(Context context) {
        Class<TodoWidgetProvider> widgetProviderClass = TodoWidgetProvider.class;
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = UiHelper.getWidgetIds(context, widgetProviderClass, appWidgetManager);

        for (int appWidgetId : appWidgetIds) {
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.list_view);
        }

        // 更新 TodoWidgetProvider
        Intent todoWidgetIntent = new Intent(context, TodoWidgetProvider.class);
        // The explicit update broadcast with the widget ids makes the provider run its update for
        // those widgets.
        todoWidgetIntent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
        todoWidgetIntent.putExtra("appWidgetIds", appWidgetIds);
        context.sendBroadcast(todoWidgetIntent);

        // 更新 InfoWidgetProvider
        AppWidgetManager appWidgetManager2 = AppWidgetManager.getInstance(context);
        // The info widget's ids are looked up separately and sent in their own broadcast.
        int[] appWidgetIds2 = UiHelper.getWidgetIds(context, InfoWidgetProvider.class, appWidgetManager2);
        Intent infoWidgetIntent = new Intent(context, InfoWidgetProvider.class);
        infoWidgetIntent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
        infoWidgetIntent.putExtra("appWidgetIds", appWidgetIds2);
        context.sendBroadcast(infoWidgetIntent);
    }

    // The import pop's text (or the page it fetched): an exported list opens the import screen.
    public final void refreshList(String content) {
        com.quasavik.mylibrary.bean.TodoImportBean bean = null;
        // A JSON syntax error is swallowed and treated like a null result, so both end in the same
        // error toast.
        try {
            bean = new com.google.gson.Gson().fromJson(content, com.quasavik.mylibrary.bean.TodoImportBean.class);
        } catch (com.google.gson.JsonSyntaxException e) {
        }
        if (bean == null || bean.getData() == null) {
            com.quasavik.mylibrary.data.AppDataUtils.showLongToast(getApplicationContext(), "格式错误");
            return;
        }
        // The parsed bean travels as an intent extra to the import screen.
        startActivity(new Intent(this, TodoImportActivity.class).putExtra("bean", bean));
    }
}
