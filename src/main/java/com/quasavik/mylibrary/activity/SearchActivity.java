package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.AndroidFileCommonBean;
import com.quasavik.mylibrary.bean.AndroidFolderBean;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.BloggerBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.CardNoteBean;
import com.quasavik.mylibrary.bean.DateRemarkItem;
import com.quasavik.mylibrary.bean.FileItemBean;
import com.quasavik.mylibrary.bean.LinkManageBean;
import com.quasavik.mylibrary.bean.LinkManagerV2Bean;
import com.quasavik.mylibrary.bean.MovieBean;
import com.quasavik.mylibrary.bean.OneDayBean;
import com.quasavik.mylibrary.bean.SearchItemBean;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.data.BloggerDataStore;
import com.quasavik.mylibrary.data.CloudStringTask;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.PrefsStore;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;
import app.adapter.MultiTypeAdapter5;
import app.adapter.MultiItemAdapter;
import app.cloud.MovieDataSource;
import app.data2.AppDataUtils;
import app.data3.AppDatabaseQueries;
import app.disposal.HabitUtils;
import app.dispatch.UiHelper;
import app.holder.RowBinder;
import app.localdata.LocalDataUtils;
import app.net.AppUtils;
import app.search.SearchContentFragment;
import app.trackselection.ClickDispatcher;
import cloud.melsatia.AuthSession;
import io.reactivex.rxjava3.core.Observable;
import text.IntentBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Holds the adapters and the in-progress result list as public fields because the static
 * add…Results methods and the listener objects read and write them through the activity reference.
 */
public class SearchActivity extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Shared by the static saveSearchHistory and the instance history code, so both sides read and
     * write the same JSON array of SearchItemBean.
     */
    public static final Gson gson = new Gson();
    /**
     * Built in onCreate only after every required view was found. title is used as the search
     * EditText, rowViewO as the tag list, rowViewP as the history list, rowViewQ as the result
     * list and rowViewL as the sort toggle.
     */
    public RowBinder binding;
    /**
     * One SearchItemBean per source that produced hits, set from the headers list at the end of
     * addMediaAndFileResults.
     */
    public MultiItemAdapter tagAdapter;
    /**
     * Its data list holds SearchItemBean entries, newest at index 0. recordHistoryItem and
     * saveHistory both depend on that order.
     */
    public MultiTypeAdapter5 historyAdapter;
    /**
     * Shows OneDayBean rows, either resultItems as built or a date-sorted copy, depending on
     * dateSortMode.
     */
    public MultiItemAdapter resultAdapter;
    /**
     * Master list in source-grouped order. performSearch replaces it with a new list per search,
     * and the add…Results methods append to whatever list the field holds when they run.
     */
    public ArrayList<OneDayBean> resultItems = new ArrayList<>();
    /**
     * Read by addMediaAndFileResults to choose the published order and the toggle icon.
     */
    public boolean dateSortMode = false; // 全部内容模式：false=树形结果, true=按时间排序

    /**
     * Created in onCreate; addQuickSearchResults calls it, so that stage cannot run before
     * onCreate has finished.
     */
    public MovieDataSource quickSearcher;

    /**
     * Moves an entry to the top of the history without duplicates, where a duplicate means the
     * same type and the same keyword. Example: history [A/0, B/1, A/1], add A/1: the top entry
     * differs in type, so the loop removes index 2, then A/1 is inserted, giving [A/1, A/0, B/1].
     * The same keyword under another type is kept.
     */
    public final void recordHistoryItem(SearchItemBean item) {
        // If the entry is already on top, nothing changes and nothing is saved, which avoids a
        // preference write on repeated identical searches.
        if (historyAdapter.getItemCount() > 0) {
            SearchItemBean first = (SearchItemBean) historyAdapter.getData().get(0);
            if (first.type == item.type && TextUtils.equals(first.keyword, item.keyword)) {
                return;
            }
        }

        // Walks backwards so that removing index i does not shift the indexes still to be visited.
        for (int i = historyAdapter.getItemCount() - 1; i >= 0; i--) {
            SearchItemBean history = (SearchItemBean) historyAdapter.getData().get(i);
            if (history.type == item.type && TextUtils.equals(history.keyword, item.keyword)) {
                historyAdapter.getData().remove(i);
                historyAdapter.notifyItemRemoved(i);
            }
        }
        // Inserts before saving, so the persisted list starts with the new entry; saveHistory then
        // keeps only the first 12.
        historyAdapter.getData().add(0, item);
        historyAdapter.notifyItemInserted(0);
        saveHistory();
    }

    /**
     * Publishes a date-ordered view without reordering resultItems, so switching back to tree mode
     * still has the grouped order.
     */
    public final void sortResultsByDate() {
        // The copy is shallow, so the items are the same OneDayBean objects as in resultItems and
        // clearing the flags below also changes them there.
        ArrayList<OneDayBean> sorted = new ArrayList<>(resultItems);
        // Ordering comes entirely from SortComparator with mode 0.
        Collections.sort(sorted, new SortComparator(0));
        // In date order, rows from different sources mix, so no row keeps the first-of-group flag
        // set by the add…Results methods.
        for (OneDayBean item : sorted) {
            item.setFirst(false);
        }
        resultAdapter.setList(sorted);
    }

    /**
     * Returns the configured search base plus the encoded keyword, or the bare base when keyword
     * keeping is off or the keyword is empty.
     */
    public final String buildWebSearchUrl(String keyword) {
        Context applicationContext = getApplicationContext();
        int[] table = AppPreferences.TABLE;
        // A stored value made only of spaces trims to empty and falls back to the built-in default
        // base.
        String baseUrl = PrefsStore.getInstance(applicationContext).prefs.getString("searchBrowserUrl", "").trim();
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = "https://cn.bing.com/search?q=";
        }
        boolean keepWord = PrefsStore.getInstance(getApplicationContext()).prefs.getBoolean("searchBrowserKeepWord", true); // 默认记录词
        if (keepWord && !TextUtils.isEmpty(keyword)) {
            // The keyword is trimmed and then encoded with Uri.encode. Example: " cat dog " is
            // appended as "cat%20dog", so the base is expected to end in a query parameter.
            return baseUrl + Uri.encode(keyword.trim());
        }
        return baseUrl;
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Binds all views, fails loudly if one is missing, wires adapters, listeners and click
     * streams, and loads the saved history.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        com.gyf.immersionbar.ImmersionBar immersionBar = com.gyf.immersionbar.ImmersionBar.with(this);
        // Dark status-bar text in day mode and light text in night mode, so it stays readable
        // against the background.
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();

        // Inflated with no parent because the root itself becomes the content view below.
        View root = getLayoutInflater().inflate(R.layout.activity_search, null, false);
        // Holds the id of the last lookup, so the exception at the end can name the view that was
        // missing.
        int id;
        {
            // Each lookup is tried only if every earlier one succeeded; the first null leaves the
            // chain with id still pointing at that view.
            id = R.id.et_search;
            EditText etSearch = (EditText) org.slf4j.helpers.g_2.findDescendantById(root, id);
            if (etSearch != null) {
                id = R.id.iv_close;
                ImageView ivClose = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, id);
                if (ivClose != null) {
                    id = R.id.iv_mode_web_setting;
                    ImageView ivModeWebSetting = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, id);
                    if (ivModeWebSetting != null) {
                        id = R.id.iv_search;
                        ImageView ivSearch = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, id);
                        if (ivSearch != null) {
                            id = R.id.iv_sort_toggle;
                            ImageView ivSortToggle = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, id);
                            if (ivSortToggle != null) {
                                id = R.id.ll_search_mode;
                                LinearLayout llSearchMode = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(root, id);
                                if (llSearchMode != null) {
                                    id = R.id.rcf_mode_app_search;
                                    RoundedCornerFrameLayout rcfModeAppSearch = (RoundedCornerFrameLayout) org.slf4j.helpers.g_2.findDescendantById(root, id);
                                    if (rcfModeAppSearch != null) {
                                        id = R.id.rcf_mode_default;
                                        RoundedCornerFrameLayout rcfModeDefault = (RoundedCornerFrameLayout) org.slf4j.helpers.g_2.findDescendantById(root, id);
                                        if (rcfModeDefault != null) {
                                            id = R.id.rcf_mode_quick_search;
                                            RoundedCornerFrameLayout rcfModeQuickSearch = (RoundedCornerFrameLayout) org.slf4j.helpers.g_2.findDescendantById(root, id);
                                            if (rcfModeQuickSearch != null) {
                                                id = R.id.rcf_mode_web;
                                                RoundedCornerFrameLayout rcfModeWeb = (RoundedCornerFrameLayout) org.slf4j.helpers.g_2.findDescendantById(root, id);
                                                if (rcfModeWeb != null) {
                                                    id = R.id.rcf_search;
                                                    RoundedCornerFrameLayout rcfSearch = (RoundedCornerFrameLayout) org.slf4j.helpers.g_2.findDescendantById(root, id);
                                                    if (rcfSearch != null) {
                                                        id = R.id.recycler_view;
                                                        RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(root, id);
                                                        if (recyclerView != null) {
                                                            id = R.id.recycler_view_history;
                                                            RecyclerView recyclerViewHistory = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(root, id);
                                                            if (recyclerViewHistory != null) {
                                                                id = R.id.recycler_view_result;
                                                                RecyclerView recyclerViewResult = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(root, id);
                                                                if (recyclerViewResult != null) {
                                                                    id = R.id.tv_hint;
                                                                    TextView tvHint = (TextView) org.slf4j.helpers.g_2.findDescendantById(root, id);
                                                                    if (tvHint != null) {
                                                                        // The layout root must be a FrameLayout or this cast
                                                                        // throws ClassCastException.
                                                                        FrameLayout rootView = (FrameLayout) root;
                                                                        // The binding is created only when all fifteen child
                                                                        // views exist, so later code uses its fields without
                                                                        // null checks.
                                                                        binding = new RowBinder(rootView, etSearch, ivClose, ivModeWebSetting, ivSearch, ivSortToggle, llSearchMode, rcfModeAppSearch, rcfModeDefault, rcfModeQuickSearch, rcfModeWeb, rcfSearch, recyclerView, recyclerViewHistory, recyclerViewResult, tvHint);
                                                                        setContentView(rootView);

                                                                        // Must exist before any search reaches
                                                                        // addQuickSearchResults.
                                                                        quickSearcher = AppUtils.createImageLoader(this, false);

                                                                        // 初始化搜索框和键盘
                                                                        ((EditText) binding.title).requestFocus();
                                                                        ((InputMethodManager) getSystemService("input_method")).showSoftInput((EditText) binding.title, InputMethodManager.SHOW_IMPLICIT);

                                                                        // Tags wrap onto several lines instead of scrolling
                                                                        // in one row.
                                                                        FlexboxLayoutManager tagLayoutManager = new FlexboxLayoutManager(getApplicationContext());
                                                                        UiHelper.applyFlexSettings(tagLayoutManager, 0, 1, 0);
                                                                        ((RecyclerView) binding.rowViewO).setLayoutManager(tagLayoutManager);

                                                                        // The listener classes are reused in different
                                                                        // roles: SearchResultListener handles tag clicks and
                                                                        // result long clicks, and SearchItemHandler handles
                                                                        // tag long clicks and history clicks.
                                                                        tagAdapter = new MultiItemAdapter(29);
                                                                        tagAdapter.setOnItemClickListener(new SearchResultListener(this));
                                                                        tagAdapter.setOnItemLongClickListener(new SearchItemHandler(this));
                                                                        ((RecyclerView) binding.rowViewO).setAdapter(tagAdapter);

                                                                        FlexboxLayoutManager flexHistoryLayoutManager = new FlexboxLayoutManager(getApplicationContext());
                                                                        UiHelper.applyFlexSettings(flexHistoryLayoutManager, 0, 1, 0);
                                                                        // The helper creates the history adapter for this
                                                                        // layout manager; it is set on the list again below
                                                                        // after its listeners are attached.
                                                                        historyAdapter = UiHelper.setFlexLayoutAndCreate((RecyclerView) binding.rowViewP, flexHistoryLayoutManager, 1);
                                                                        historyAdapter.setOnItemClickListener(new SearchItemHandler(this));
                                                                        historyAdapter.setOnItemLongClickListener(new ItemChildClickHandler(this));
                                                                        ((RecyclerView) binding.rowViewP).setAdapter(historyAdapter);

                                                                        ((RecyclerView) binding.rowViewQ).setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                                                                        // Only the tv_date child view reports child clicks,
                                                                        // and those go to ItemChildClickHandler, the same
                                                                        // class that handles history long clicks.
                                                                        resultAdapter = new MultiItemAdapter(14);
                                                                        resultAdapter.addChildClickViewIds(R.id.tv_date);
                                                                        resultAdapter.setOnItemChildClickListener(new ItemChildClickHandler(this));
                                                                        resultAdapter.setOnItemClickListener(new CallbackDispatcher6(this, 4));
                                                                        resultAdapter.setOnItemLongClickListener(new SearchResultListener(this));

                                                                        // Inflated against the result list for its layout
                                                                        // params but not attached, because the adapter owns
                                                                        // the footer.
                                                                        View footerView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.footer_search_result_bottom, (RecyclerView) binding.rowViewQ, false);
                                                                        resultAdapter.setFooterView(footerView);
                                                                        ((RecyclerView) binding.rowViewQ).setAdapter(resultAdapter);

                                                                        // 处理传入的搜索关键字
                                                                        String keyword = getIntent().getStringExtra("keyword");
                                                                        // A keyword passed in the intent prefills the field
                                                                        // with the cursor at the end; no search runs until
                                                                        // the user triggers one.
                                                                        if (!TextUtils.isEmpty(keyword)) {
                                                                            ((EditText) binding.title).setText(keyword);
                                                                            ((EditText) binding.title).setSelection(keyword.length());
                                                                        }

                                                                        // 初始可见性
                                                                        String currentKey = ((EditText) binding.title).getText().toString().trim();
                                                                        // Run once so the mode bar and history list match
                                                                        // the prefilled text before any typing.
                                                                        updateSearchModeVisibility(currentKey);

                                                                        // 初始化首页历史记录片段 (带自适应图标逻辑与对旧版数据的向下兼容)
                                                                        ArrayList<SearchItemBean> history = new ArrayList<>();
                                                                        // History comes in two formats: a JSON array
                                                                        // starting with "[" and a pipe-separated form in
                                                                        // which each token ends with a single digit type.
                                                                        Context applicationContext = getApplicationContext();
                                                                        int[] table = AppPreferences.TABLE;
                                                                        String saved = PrefsStore.getInstance(applicationContext).prefs.getString("searchHistory", "");
                                                                        if (!TextUtils.isEmpty(saved)) {
                                                                            if (saved.trim().startsWith("[")) {
                                                                                try {
                                                                                    // The TypeToken subclass keeps the generic element
                                                                                    // type so Gson builds SearchItemBean objects instead
                                                                                    // of maps.
                                                                                    java.lang.reflect.Type type = new TypeToken<List<SearchItemBean>>() {
                                                                                    }.getType();
                                                                                    List<SearchItemBean> parsedList = gson.fromJson(saved, type);
                                                                                    if (parsedList != null) {
                                                                                        for (SearchItemBean item : parsedList) {
                                                                                            // Entries without a keyword are dropped instead of
                                                                                            // shown as blank chips.
                                                                                            if (item == null || item.keyword == null) continue;
                                                                                            int itemType = item.type;
                                                                                            // Any stored icon is overwritten, so the icon always
                                                                                            // follows the current getIconForType mapping.
                                                                                            item.iconRes = getIconForType(itemType);
                                                                                            // 类型 14 的条目按附加信息替换为网站 Logo
                                                                                            if (itemType == 14 && !TextUtils.isEmpty(item.subtitle)) {
                                                                                                // Entries written by saveSearchHistory are type 14
                                                                                                // with a subtitle; when getLogoResource returns
                                                                                                // anything other than -1, that logo replaces the
                                                                                                // generic search icon.
                                                                                                int mappedRes = SearchContentFragment.getLogoResource(item.subtitle);
                                                                                                if (mappedRes != -1) {
                                                                                                    item.iconRes = mappedRes;
                                                                                                }
                                                                                            }
                                                                                            // A parse error is caught below, so a broken array
                                                                                            // leaves whatever entries were added before the
                                                                                            // failure, possibly none.
                                                                                            history.add(item);
                                                                                        }
                                                                                    }
                                                                                } catch (Exception ignored) {
                                                                                }
                                                                            } else {
                                                                                // Pipe-separated tokens: the last character must be
                                                                                // a digit and gives the type, so only types 0 to 9
                                                                                // fit this form. Example: "milk3|taxi1" yields
                                                                                // entries of type 3 and type 1, and a token such as
                                                                                // "milk" with no trailing digit is skipped.
                                                                                String[] tokens = saved.split("\\|");
                                                                                for (String token : tokens) {
                                                                                    if (!TextUtils.isEmpty(token) && token.length() >= 2) { // 检查内容与类型
                                                                                        int endIndex = token.length() - 1;
                                                                                        if (!token.isEmpty() && Character.isDigit(token.charAt(endIndex))) {
                                                                                            // Only the last character is parsed, so "x12"
                                                                                            // becomes type 2, not 12.
                                                                                            int typeIndex = Integer.parseInt("" + token.charAt(endIndex));
                                                                                            // Type 3 has no case in getIconForType and gets the
                                                                                            // default icon.
                                                                                            int resId = getIconForType(typeIndex);
                                                                                            String clean = IntentBuilder.trimEnd(token, 1, 0);
                                                                                            history.add(new SearchItemBean(typeIndex, clean, resId));
                                                                                        }
                                                                                    } else {
                                                                                        // A lone "3" token becomes a type-3 entry with an
                                                                                        // empty keyword and the pay icon; any other
                                                                                        // one-character token is dropped.
                                                                                        if (token.length() == 1 && token.charAt(0) == '3') {
                                                                                            history.add(new SearchItemBean(3, "", R.drawable.icon_pay_purple));
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                            // Runs only when something was stored; with no saved
                                                                            // history the adapter keeps its initial data.
                                                                            historyAdapter.setList(history);
                                                                        }

                                                                        ((EditText) binding.title).addTextChangedListener(new SearchTextWatcher(this, 4));

                                                                        ((EditText) binding.title).setOnEditorActionListener(new androidx.appcompat.widget.KeyboardActionListener(this, 13));

                                                                        // Every clickable view gets its own stream;
                                                                        // throttleFirst lets the first click in each 300 ms
                                                                        // window through and drops the rest, so a double tap
                                                                        // acts once.
                                                                        TimeUnit unit = TimeUnit.MILLISECONDS;
                                                                        // Each SearchClickHandler gets the activity and a
                                                                        // distinct code from 0 to 7, one per view.
                                                                        Observable iconClicks = HabitUtils.clicks(binding.icon);
                                                                        iconClicks.throttleFirst(300L, unit).subscribe(new SearchClickHandler(this, 0));

                                                                        Observable actionIconClicks = HabitUtils.clicks((ImageView) binding.rowViewK);
                                                                        actionIconClicks.throttleFirst(300L, unit).subscribe(new SearchClickHandler(this, 1));

                                                                        Observable entryViewClicks = HabitUtils.clicks((RoundedCornerFrameLayout) binding.actionViewH);
                                                                        entryViewClicks.throttleFirst(300L, unit).subscribe(new SearchClickHandler(this, 2));

                                                                        Observable optionViewClicks = HabitUtils.clicks((RoundedCornerFrameLayout) binding.actionViewG);
                                                                        optionViewClicks.throttleFirst(300L, unit).subscribe(new SearchClickHandler(this, 3));

                                                                        Observable secondaryIconClicks = HabitUtils.clicks((ImageView) binding.rowViewJ);
                                                                        secondaryIconClicks.throttleFirst(300L, unit).subscribe(new SearchClickHandler(this, 4));

                                                                        Observable actionViewClicks = HabitUtils.clicks((RoundedCornerFrameLayout) binding.rowViewN);
                                                                        actionViewClicks.throttleFirst(300L, unit).subscribe(new SearchClickHandler(this, 5));

                                                                        Observable shortcutViewClicks = HabitUtils.clicks((RoundedCornerFrameLayout) binding.rowViewM);
                                                                        shortcutViewClicks.throttleFirst(300L, unit).subscribe(new SearchClickHandler(this, 6));

                                                                        Observable sortToggleClicks = HabitUtils.clicks((ImageView) binding.rowViewL);
                                                                        sortToggleClicks.throttleFirst(300L, unit).subscribe(new SearchClickHandler(this, 7));
                                                                        // Leaves here on success, so the exception below is
                                                                        // reached only when one of the lookups returned
                                                                        // null.
                                                                        return;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its resource name, which makes the missing
        // view identifiable in the crash message.
        String message = "Missing required view with ID: ".concat(root.getResources().getResourceName(id));
        throw new NullPointerException(message);
    }

    /**
     * Adds movie, blogger and file rows, then closes the helper and publishes resultItems and
     * headers to the adapters.
     */
    public static void addMediaAndFileResults(SearchActivity activity, String keyword, AppDatabaseHelper helper, List<SearchItemBean> headers, List<MovieBean> movies) {
        // 2. 观影记录
        if (!movies.isEmpty()) {
            // A header is added only for sources that produced rows, so the tag list shows only
            // groups that exist.
            headers.add(new SearchItemBean(10, "观影记录", R.drawable.icon_movie));
        }

        for (MovieBean item : movies) {
            // Label is "[status] title", and only the title string is attached as the row object,
            // not the MovieBean.
            OneDayBean resultItem = new OneDayBean(item.getCreateTime(), 10, "[" + item.getStatusString() + "] " + item.getTitle(), new ArrayList<>(), null);
            resultItem.setObj(item.getTitle());
            // The first row of each source group gets the first flag; sortResultsByDate clears
            // these flags in date mode.
            if (movies.indexOf(item) == 0) resultItem.setFirst(true);
            activity.resultItems.add(resultItem);
        }

        // 3. 博主管理
        Context applicationContext = activity.getApplicationContext();
        ExecutorService executor = BloggerDataStore.executor;
        // The session is passed into the blogger task that runBlocking executes, waiting for its
        // result before continuing.
        AuthSession authSession = AppDatabaseQueries.createImageLoader(applicationContext, false);
        // runBlocking waits for the task, so this stage does not continue until the blogger lookup
        // is done.
        List<BloggerBean> bloggers = (List<BloggerBean>) BloggerDataStore.runBlocking(new CloudStringTask(authSession, keyword, 2));
        // A null result is treated the same as no hits.
        if (bloggers == null) bloggers = new ArrayList<>();
        if (!bloggers.isEmpty()) {
            headers.add(new SearchItemBean(19, "博主管理", R.mipmap.bg_default_avatar));
        }
        for (BloggerBean item : bloggers) {
            // Example: name "Ann", category "Tech", platform "Web" gives "Ann(Tech)[Web]"; an
            // empty category or platform leaves out its bracket.
            StringBuilder label = new StringBuilder();
            label.append(item.getName());
            if (!TextUtils.isEmpty(item.getCategory())) {
                label.append("(").append(item.getCategory()).append(")");
            }
            if (!TextUtils.isEmpty(item.getPlatform())) {
                label.append("[").append(item.getPlatform()).append("]");
            }

            OneDayBean resultItem = new OneDayBean(item.getUpdateTime(), 19, label.toString(), new ArrayList<>(), null);
            resultItem.setObj(item);

            if (bloggers.indexOf(item) == 0) resultItem.setFirst(true);
            activity.resultItems.add(resultItem);
        }

        // 4. 文件（安卓文件管理）
        int sortType = AppPreferences.getAndroidFileSetting(activity.getApplicationContext()).optInt("sortType", 1);
        ArrayList<AndroidFolderBean> folders = LocalDataUtils.searchAndroidFolders(activity.getApplicationContext(), sortType, keyword);
        ArrayList<FileItemBean> files = LocalDataUtils.searchAndroidFiles(activity.getApplicationContext(), sortType, keyword);
        // Folders and files share one type-20 header and one group.
        if (!folders.isEmpty() || !files.isEmpty()) {
            headers.add(new SearchItemBean(20, "文件", R.drawable.icon_file_manager));
        }
        // A single flag across both loops, so only the very first folder, or the first file when
        // no folder matched, starts the group.
        boolean isFirstFile = true;
        for (AndroidFolderBean folder : folders) {
            String folderLabelText = "[文件夹] " + folder.getName() + (TextUtils.isEmpty(folder.getDescription()) ? "" : "(" + folder.getDescription() + ")");
            // Folders and files are both wrapped as AndroidFileCommonBean; the boolean marks
            // folders, which get an empty path.
            AndroidFileCommonBean folderItem = new AndroidFileCommonBean(folder.getId(), folder.getName(), true, "", folder.getModifiedTime(), folder.isFavorite(), folder.getDescription());
            OneDayBean folderLabelItem = new OneDayBean(folder.getModifiedTime(), 20, folderLabelText, new ArrayList<>(), null);
            folderLabelItem.setObj(folderItem);
            folderLabelItem.setFirst(isFirstFile);
            activity.resultItems.add(folderLabelItem);
            isFirstFile = false;
        }
        for (FileItemBean file : files) {
            String fileLabelText = file.name + (TextUtils.isEmpty(file.description) ? "" : "(" + file.description + ")");
            AndroidFileCommonBean fileItem = new AndroidFileCommonBean(file.id, file.name, false, file.path, file.getModifiedTime(), file.favorite, file.description);
            OneDayBean fileLabelItem = new OneDayBean(file.getModifiedTime(), 20, fileLabelText, new ArrayList<>(), null);
            fileLabelItem.setObj(fileItem);
            fileLabelItem.setFirst(isFirstFile);
            activity.resultItems.add(fileLabelItem);
            isFirstFile = false;
        }

        // The helper opened in performSearch is closed here, so earlier stages must be finished
        // with the database before this point.
        helper.close();
        // The empty view is inflated and wired only once per adapter; later empty searches just
        // make the existing one visible again.
        if (activity.resultItems.isEmpty() && activity.resultAdapter.getEmptyLayout() == null) {
            View emptyView = LayoutInflater.from(activity).inflate(R.layout.empty_search_result, (RecyclerView) activity.binding.rowViewQ, false);
            // Wires the back button inside the empty view through a ClickDispatcher built with
            // code 11.
            emptyView.findViewById(R.id.tv_back_to_search_mode).setOnClickListener(new ClickDispatcher(activity, 11));
            activity.resultAdapter.setEmptyView(emptyView);
        } else if (activity.resultItems.isEmpty()) {
            activity.resultAdapter.getEmptyLayout().setVisibility(View.VISIBLE);
        }

        // Marks the last row of the whole list, regardless of source.
        if (!activity.resultItems.isEmpty()) activity.resultItems.get(activity.resultItems.size() - 1).setEnd(true);
        ((RecyclerView) activity.binding.rowViewO).setVisibility(headers.isEmpty() ? View.GONE : View.VISIBLE);
        // Shown only when there are results.
        activity.binding.subtitle.setVisibility(activity.resultItems.isEmpty() ? View.GONE : View.VISIBLE);
        // 排序切换按钮仅在有结果时显示
        ((ImageView) activity.binding.rowViewL).setVisibility(activity.resultItems.isEmpty() ? View.GONE : View.VISIBLE);
        ((ImageView) activity.binding.rowViewL).setImageResource(activity.dateSortMode ? R.drawable.icon_date : R.drawable.icon_tree);

        // The list is published only here, after every stage has added rows, so partial results
        // are never shown.
        if (activity.dateSortMode) activity.sortResultsByDate();
        else activity.resultAdapter.setList(activity.resultItems);
        // Headers are published after the rows.
        activity.tagAdapter.setList(headers);
    }

    /**
     * Movie lookup is asynchronous: the callback receives keyword, helper and headers and this
     * method returns at once.
     */
    public static void addQuickSearchResults(SearchActivity activity, String keyword, AppDatabaseHelper helper, List<SearchItemBean> headers) {
        activity.quickSearcher.searchMovies(new SearchResultCallback3(activity, keyword, helper, headers), keyword);
    }

    /**
     * Turns week positions into timestamps: getWeek is added as a day offset to startDate and the
     * fractional hour is split into hours and minutes. An empty positions list returns an empty
     * list.
     */
    public static ArrayList<String> buildWeekDateStrings(SearchActivity activity, String startDate, List<CalendarWeekBean.PositionBean> positions) throws ParseException {
        ArrayList<String> result = new ArrayList<>();

        // 解析startDate为Calendar对象
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // Throws ParseException when startDate does not start with a yyyy-MM-dd date.
        Date startDateObj = sdf.parse(startDate);
        Calendar startCal = Calendar.getInstance();
        startCal.setTime(startDateObj);

        // 遍历每个PositionBean
        for (CalendarWeekBean.PositionBean pos : positions) {
            // Each position starts from a clone, so offsets do not add up across iterations.
            Calendar currentCal = (Calendar) startCal.clone();

            // 根据week偏移天数
            currentCal.add(Calendar.DAY_OF_YEAR, pos.getWeek());

            // 拆分24小时数值为小时和分钟
            double hourPos = pos.getHourPosition();
            // Minutes are truncated, not rounded. Example: 9.75 gives 9:45, but 9.7 gives 9:41
            // because 0.7 in double arithmetic times 60 is just under 42.
            int hours = (int) hourPos;
            int minutes = (int) ((hourPos - hours) * 60);

            // 设置时间
            currentCal.set(Calendar.HOUR_OF_DAY, hours);
            currentCal.set(Calendar.MINUTE, minutes);
            // Seconds and milliseconds are zeroed so every result ends in ":00".
            currentCal.set(Calendar.SECOND, 0);
            currentCal.set(Calendar.MILLISECOND, 0);

            // 转为字符串
            SimpleDateFormat fullSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            result.add(fullSdf.format(currentCal.getTime()));
        }

        return result;
    }

    /**
     * Adds card note and link rows, then starts the note-tag lookup, whose callback gets the
     * activity, headers, keyword and helper in that argument order.
     */
    public static void addCardAndLinkResults(SearchActivity activity, AppDatabaseHelper helper, String keyword, List<SearchItemBean> headers) {
        // 5. 卡片笔记
        List<CardNoteBean> cards = LocalDataUtils.queryByKeys(activity.getApplicationContext(), keyword, "", "", "");
        if (!cards.isEmpty()) {
            headers.add(new SearchItemBean(16, "卡片笔记", R.drawable.icon_card_note));
        }
        for (CardNoteBean item : cards) {
            // Card rows have an empty date string.
            OneDayBean resultItem = new OneDayBean("", 16, item.getContent(), new ArrayList<>(), null);
            if (cards.indexOf(item) == 0) resultItem.setFirst(true);
            resultItem.setObj(item);
            activity.resultItems.add(resultItem);
        }


        // 6. 链接
        ArrayList<LinkManagerV2Bean> linkResults = AppDataUtils.searchLinks(activity.getApplicationContext(), keyword);
        // Links come from two stores and share one type-17 header.
        ArrayList<LinkManageBean> quickStartResults = AppDatabaseQueries.queryQuickStartLinks(activity.getApplicationContext(), keyword, "");
        if (!linkResults.isEmpty() || !quickStartResults.isEmpty()) {
            headers.add(new SearchItemBean(17, "链接", R.drawable.icon_link));
        }
        // The boolean spans both loops, so only the first link overall starts the group.
        boolean isFirstLink = true;
        for (LinkManagerV2Bean item : linkResults) {
            OneDayBean resultItem = new OneDayBean("", 17, item.getName() + (TextUtils.isEmpty(item.getDescribe()) ? "" : "(" + item.getDescribe() + ")"), new ArrayList<>(), null);
            if (isFirstLink) {
                resultItem.setFirst(true);
                isFirstLink = false;
            }
            resultItem.setObj(item);
            activity.resultItems.add(resultItem);
        }
        for (LinkManageBean item : quickStartResults) {
            // Quick-start links are converted to LinkManagerV2Bean with a null first field and an
            // empty last field, so the row object has one type for both sources.
            LinkManagerV2Bean converted = new LinkManagerV2Bean(null, item.getName(), item.getLink(), item.getDescribe(), item.getCategory(), "");
            OneDayBean resultItem = new OneDayBean("", 17, item.getName() + (TextUtils.isEmpty(item.getDescribe()) ? "" : "(" + item.getDescribe() + ")"), new ArrayList<>(), null);
            if (isFirstLink) {
                resultItem.setFirst(true);
                isFirstLink = false;
            }
            resultItem.setObj(converted);
            activity.resultItems.add(resultItem);
        }
        // Creates the cloud store and passes it a SearchResultCallback3 with the same activity,
        // headers, keyword and helper.
        AppDataUtils.createCloudStore(activity.getApplicationContext()).addNoteTag(new SearchResultCallback3(activity, headers, keyword, helper), keyword);

    }

    public static void addTodoAndPeriodResults(SQLiteDatabase db, SearchActivity activity, AppDatabaseHelper helper, String keyword, List<SearchItemBean> headers) {
        List<TodoDayBean> todoResults = LocalDataUtils.queryTodoDaysByNameLike(db, keyword);
        if (!todoResults.isEmpty()) {
            headers.add(new SearchItemBean(3, "日待办", R.drawable.icon_todo_day_blue));
        }
        for (TodoDayBean item : todoResults) {
            // Finished items are dated by finish time and unfinished ones by creation time, which
            // sets their place in date mode.
            String date = TextUtils.isEmpty(item.getFinishTime()) ? item.getCreateTime() : item.getFinishTime();
            OneDayBean resultItem = new OneDayBean(date, 3, item.getName(), new ArrayList<>(), null);
            // Status 0 rows get the "未完成" tag; other statuses get none.
            if (item.getStatus() == 0) {
                resultItem.setTagText("未完成");
            }
            if (todoResults.indexOf(item) == 0) resultItem.setFirst(true);
            // These rows get no row object.
            activity.resultItems.add(resultItem);
        }

        ArrayList<DateRemarkItem> periodResults = org.slf4j.helpers.g_2.queryMenstrualByRemark(db, keyword);
        if (!periodResults.isEmpty()) {
            headers.add(new SearchItemBean(6, "经期", R.drawable.icon_menstrual));
        }
        for (DateRemarkItem item : periodResults) {
            // A null remark is shown as an empty label.
            String remark = item.remark == null ? "" : item.remark;
            OneDayBean resultItem = new OneDayBean(item.date, 6, remark, new ArrayList<>(), null);
            if (periodResults.indexOf(item) == 0) resultItem.setFirst(true);
            activity.resultItems.add(resultItem);
        }

        // The remote client is created with false and given a SearchResultCallback2.
        LocalDataUtils.createRemoteClient(activity.getApplicationContext(), false).search(new SearchResultCallback2(db, activity, helper, keyword, headers), keyword);
    }

    /**
     * Returns the icon resource for a search item type.
     *
     * @return an icon resource.
     */
    public static int getIconForType(int type) {
        // Types 0 and 3 have no case and get the default icon.
        switch (type) {
            case 5:
                return R.drawable.icon_todo_red;
            case 1:
                return R.drawable.icon_pay_purple;
            case 2:
                return R.drawable.icon_emotion_pink;
            case 6:
                return R.drawable.icon_menstrual;
            case 4:
                return R.drawable.icon_calendar;
            case 10:
                return R.drawable.icon_movie;
            case 16:
                return R.drawable.icon_card_note;
            case 17:
                return R.drawable.icon_link;
            case 18:
                return R.drawable.icon_edit;
            case 19:
                return R.mipmap.bg_default_avatar;
            case 20:
                return R.drawable.icon_file_manager;
            case 13:
            // Types 13 and 14 share the search icon; on load, type 14 entries with a subtitle may
            // swap it for a logo.
            case 14:
                return R.drawable.icon_search;
            default:
                return R.drawable.icon_ai;
        }
    }

    /**
     * Save search keyword to shared preference as the newest history entry.
     *
     * @param keyword   one of the keyword the user searched
     * @param subtitle  extra text stored with the entry
     */
    public static void saveSearchHistory(Context context, String keyword, String subtitle) {
        // An empty keyword leaves the stored history unchanged.
        if (TextUtils.isEmpty(keyword)) return;

        ArrayList<SearchItemBean> savedArray = new ArrayList<>();
        int[] table = AppPreferences.TABLE;
        String saved = PrefsStore.getInstance(context).prefs.getString("searchHistory", "");

        // 旧版格式的记录不再读取
        if (!TextUtils.isEmpty(saved) && saved.trim().startsWith("[")) {
            try {
                java.lang.reflect.Type type = new TypeToken<List<SearchItemBean>>() {
                }.getType();
                List<SearchItemBean> parsedList = gson.fromJson(saved, type);
                if (parsedList != null) {
                    for (SearchItemBean item : parsedList) {
                        if (item != null && item.keyword != null) {
                            savedArray.add(item);
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }

        // Entries matching SearchFilterPredicate built from the keyword and code 23 are removed
        // before the new entry is added.
        savedArray.removeIf(new SearchFilterPredicate(keyword, 23));
        // Entries written here are always type 14; the subtitle is what onCreate later uses to
        // look up a logo.
        SearchItemBean newSearchItem = new SearchItemBean(14, keyword, getIconForType(14));
        newSearchItem.subtitle = subtitle;
        savedArray.add(0, newSearchItem);
        while (savedArray.size() > 12) savedArray.remove(savedArray.size() - 1);

        // Writes preferences directly, so an open SearchActivity's adapter does not see this
        // entry, and its next saveHistory replaces this key with the adapter contents.
        PrefsStore.getInstance(context.getApplicationContext()).putString("searchHistory", gson.toJson(savedArray));
    }

    /**
     * Serializes the first 12 history entries back to "searchHistory" as a JSON array, the format
     * onCreate reads first.
     */
    public final void saveHistory() {
        ArrayList<SearchItemBean> recentSearches = new ArrayList<>();
        for (int i = 0; i < Math.min(historyAdapter.getItemCount(), 12); i++) {
            SearchItemBean item = (SearchItemBean) historyAdapter.getData().get(i);
            int type = item.type;
            // Rebuilt entries keep type, keyword, url and subtitle; the icon is recomputed from
            // type, and onCreate overwrites it again on load.
            recentSearches.add(new SearchItemBean(type, item.keyword, getIconForType(type), item.url));
            SearchItemBean lastItem = recentSearches.get(recentSearches.size() - 1);
            lastItem.subtitle = item.subtitle;
        }
        Context applicationContext = getApplicationContext();
        String json = gson.toJson(recentSearches);
        int[] table = AppPreferences.TABLE;
        PrefsStore.getInstance(applicationContext).putString("searchHistory", json);
    }

    // 根据类型跳转对应Activity
    public final void openSearchResult(int type, String key) {
        Intent intent = null;
        if (type == 1) {
            intent = new Intent(this, BillSearchActivity.class);
            // An empty key opens bill search without a search_key extra.
            if (!TextUtils.isEmpty(key)) intent.putExtra("search_key", key);
        } else if (type == 2) {
            if (TextUtils.isEmpty(key))
                EmotionActivity.start(this);
            else EmotionSearchActivity.startWithKey(this, key);
        } else if (type == 6) {
            if (TextUtils.isEmpty(key)) {
                // Types 6, 3 and 5 with an empty key return here, so nothing opens, nothing is
                // recorded and the keyboard stays up.
                return;
            } else intent = new Intent(this, MenstrualSearchActivity.class)
                    .putExtra("search_key", key);
        } else if (type == 3) {
            if (TextUtils.isEmpty(key)) {
                return;
            } else intent = new Intent(this, TodoDaySearchActivity.class)
                    .putExtra("search_key", key);
        } else if (type == 5) {
            if (TextUtils.isEmpty(key)) {
                return;
            } else {
                TodoSearchActivity.start(this, "", key, new ArrayList<>());
            }
        } else if (type == 10) {
            // Types 10, 13, 19, 20, 16 and 17 open their screen whatever the key; 19, 20, 16 and
            // 17 do not pass it.
            MovieSearchActivity.start(this, key);
        } else if (type == 13) {
            WebActivity.start(this, key, buildWebSearchUrl(key));
        } else if (type == 19) {
            BloggerManagerActivity.launch(this);
        } else if (type == 20) {
            FileManagerActivity.launch(this);
        } else if (type == 16) {
            CardNoteActivity.start(this);
        } else if (type == 17) {
            intent = new Intent(this, LinkManageActivity.class);
        } else if (type == 18) {
            if (TextUtils.isEmpty(key)) {
                // An empty key opens Markdown search with an empty key and title-only search
                // turned off; otherwise startSearch is used.
                intent = new Intent(this, MarkdownSearchActivity.class);
                intent.putExtra("searchKey", "");
                intent.putExtra("searchInTitle", false);
            } else {
                MarkdownSearchActivity.startSearch(this, key);
            }
        }

        // Only some branches build an intent; the others start their screen through a static
        // helper above.
        if (intent != null) startActivity(intent);

        // 记录搜索
        SearchItemBean item = new SearchItemBean(type, key, getIconForType(type));
        if (type == 13) {
            // The URL is built again for the history entry, so it reflects the settings at the
            // time of the search.
            item.url = buildWebSearchUrl(key);
        }
        recordHistoryItem(item);
        hideKeyboard(); // 搜索场景统一隐藏软键盘
    }

    /**
     * Runs a full search for the trimmed field text, or clears the results when it is empty.
     */
    public final void performSearch() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(((EditText) binding.title).getWindowToken(), 0);
        String input = ((EditText) binding.title).getText().toString();
        String key = input.trim();
        // For a non-empty key this shows the mode bar, which is hidden again in the else branch
        // below.
        updateSearchModeVisibility(key);

        // An empty or whitespace-only key shows the history list again, through
        // updateSearchModeVisibility.
        if (TextUtils.isEmpty(key)) {
            // 清空搜索 -> 清除结果展示并隐藏相关视图
            resultAdapter.setList(new ArrayList<>());
            hideEmptyView();
            ((RecyclerView) binding.rowViewO).setVisibility(View.GONE);
            binding.subtitle.setVisibility(View.GONE);
        } else {
            // Mode bar and history are hidden while results are shown.
            binding.container.setVisibility(View.GONE);
            ((RecyclerView) binding.rowViewP).setVisibility(View.GONE);
            hideEmptyView();
            ArrayList<SearchItemBean> headers = new ArrayList<>();
            // A new list, so rows from an earlier search are not mixed in.
            resultItems = new ArrayList<>();

            // 调用数据库获取账本数据
            AppDatabaseHelper helper = new AppDatabaseHelper(getApplicationContext());
            // The database and helper stay open after this method returns; addMediaAndFileResults
            // closes the helper.
            SQLiteDatabase db = helper.getWritableDatabase();
            // The condition is on an empty literal, so the first query text is the one used.
            String searchRawLocal = TextUtils.isEmpty("") ? "SELECT * FROM bill_pay WHERE remark LIKE ? ORDER BY date DESC LIMIT 100"
                    : "SELECT * FROM bill_pay WHERE type == '' AND remark LIKE ? ORDER BY date DESC LIMIT 100";
            // The key is wrapped in % for a substring match; % and _ inside the key act as LIKE
            // wildcards. At most 100 bills are returned, newest date first.
            Cursor payCursor = db.rawQuery(searchRawLocal, new String[]{"%" + key + "%"});
            ArrayList<BillPayBean> payResults = new ArrayList<>();
            while (payCursor.moveToNext()) {
                payResults.add(LocalDataUtils.readBillPay(payCursor));
            }
            payCursor.close();
            if (!payResults.isEmpty()) {
                headers.add(new SearchItemBean(1, "账本", R.drawable.icon_pay_purple));
            }
            // Example: type "0", class Food, subclass Lunch, final price 12, remark team gives
            // "[支出]Food-Lunch 12(team)". Without a subclass it is "[支出]Food 12", and a refund adds
            // "(含退款5)".
            for (BillPayBean item : payResults) {
                StringBuilder labelBuilder = new StringBuilder();
                String t = item.getType();
                // Types other than "0", "1" and "2" get no bracket prefix.
                switch (t) {
                    case "2":
                        labelBuilder.append("[来往]");
                        break;
                    case "1":
                        labelBuilder.append("[收入]");
                        break;
                    case "0":
                        labelBuilder.append("[支出]");
                        break;
                }
                // Expenses (type "0") show the final price; other types show the plain price.
                labelBuilder.append(item.getMyClass()).append(TextUtils.isEmpty(item.getSubclass()) ? " " : "-" + item.getSubclass() + " ").append(item.getType().equals("0") ? item.getFinalPrice() : item.getPrice());
                if (item.hasRefundPrice())
                    labelBuilder.append("(含退款").append(item.getRefundPrice()).append(")");
                if (!TextUtils.isEmpty(item.getRemark()))
                    labelBuilder.append("(").append(item.getRemark()).append(")");
                OneDayBean labelItem = new OneDayBean(item.getDate(), 1, labelBuilder.toString(), new ArrayList<>(), null);
                if (payResults.indexOf(item) == 0) labelItem.setFirst(true);
                // Only the bill id is attached, not the bean.
                labelItem.setObj(item.getId());
                resultItems.add(labelItem);
            }

            List<TodoBean> todos = kotlin.reflect.w_2.searchTodos(getApplicationContext(), db, key);
            if (!todos.isEmpty()) {
                headers.add(new SearchItemBean(5, "待办", R.drawable.icon_todo_red));
            }
            for (TodoBean todo : todos) {
                // Label is title plus "(description)" when there is one.
                String todoName = todo.getTitle() + (TextUtils.isEmpty(todo.getDescription()) ? "" : "(" + todo.getDescription() + ")");
                OneDayBean todoLabelItem = new OneDayBean(todo.getUpdateTime(), 5, todoName, new ArrayList<>(), null);
                if (todos.indexOf(todo) == 0) todoLabelItem.setFirst(true);
                todoLabelItem.setObj(todo.getId());
                resultItems.add(todoLabelItem);
            }

            // Emotion search gets a SearchResultCallback that holds db, this activity, helper, key
            // and headers, so the search goes on after this method returns.
            com.bumptech.glide.d_2.createEmotionProvider(getApplicationContext()).searchEmotionsByContent(new SearchResultCallback(db, this, helper, key, headers), key);
            // The trimmed key is recorded as a type-0 history entry. No screen is opened for type 0,
            // but the keyboard is hidden.
            openSearchResult(0, key);
        }
    }

    /**
     * The empty view exists only after addMediaAndFileResults created it, hence the null check.
     */
    public final void hideEmptyView() {
        if (resultAdapter.getEmptyLayout() != null) resultAdapter.getEmptyLayout().setVisibility(View.GONE);
    }

    // 根据输入内容切换模式栏与历史记录的显隐
    public final void updateSearchModeVisibility(String key) {
        // The mode bar and the history list are shown one at a time; performSearch then hides the
        // mode bar for a non-empty key.
        boolean empty = TextUtils.isEmpty(key);
        binding.container.setVisibility(empty ? View.GONE : View.VISIBLE);
        ((RecyclerView) binding.rowViewP).setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    /**
     * Uses the focused view's window token, so nothing is hidden when no view has focus; clearing
     * focus afterwards keeps the field from reopening the keyboard.
     */
    public final void hideKeyboard() {
        // getSystemService can return null, so the manager is checked before use.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        ((EditText) binding.title).clearFocus();
    }
}
