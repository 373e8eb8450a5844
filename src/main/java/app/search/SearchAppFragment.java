/*
 * Shows the user's app scene categories in a list and, while the search box holds text, a grid of
 * matching apps. Matches come from the installed-app list, plus either rows from a local SQLite
 * cache or entries of appList. onViewCreated binds the views, reads preferences and arguments,
 * loads categories, starts a background loader, reloads apps, wires throttled clicks and then
 * applies any initial search key. EventBus events rebuild the categories, reload the apps or clear
 * the box. appContext is set in onAttach and cleared in onDetach, and filterApps, loadCategories
 * and reloadApps return early while it is null.
 */
package app.search;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.FilterTextWatcher;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiTypeAdapter2;
import app.data2.AppDataUtils;
import app.disposal.HabitUtils;
import app.localdata.LocalDataUtils;
import app.ui.callbacks.GlobalLayoutRunner;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.AdapterItemListener;
import com.quasavik.mylibrary.activity.CallbackDispatcher;
import com.quasavik.mylibrary.activity.CardNoteCallbackHub;
import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.activity.MultiTypeItemAdapter;
import com.quasavik.mylibrary.activity.SearchEditorActionListener;
import com.quasavik.mylibrary.activity.TravelPlanCallback2;
import com.quasavik.mylibrary.bean.AppInfo;
import com.quasavik.mylibrary.bean.AppSceneCategoryBean;
import com.quasavik.mylibrary.bean.message.AppManagerChangeEventBean;
import com.quasavik.mylibrary.data.SwitchFunction;
import com.quasavik.mylibrary.pop.EditAndDelClassPop;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.PrefsStore;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import model.AppSceneChangedEvent;
import model.ClearSearchEvent;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchAppFragment extends Fragment {

    public RecyclerView recyclerView;
    public MultiTypeItemAdapter adapter;
    /**
     * Source scanned by filterApps when the cache is off; each entry is cast to AppInfo, so any
     * other element type throws ClassCastException there.
     */
    public List appList;
    public EditText searchInput;
    public TextView closeButton;
    public RoundedCornerFrameLayout addLayout;
    public ImageView moreButton;
    public ImageView timelineButton;

    /**
     * Application context from onAttach, or null after onDetach; the loading and filtering methods
     * check it before touching the package manager or database.
     */
    public Context appContext;
    /**
     * Set from the "category_id" argument; when non-null, loadCategories shows only that one
     * category and the bottom bar is hidden.
     */
    public String categoryId;
    public LinearLayout bottomLayout;
    public LinearLayout mainLayout;
    public GlobalLayoutRunner layoutListener;
    public RecyclerView installedRecycler;
    public MultiTypeAdapter2 installedAdapter;
    /**
     * Replaced wholesale by reloadApps; filterApps matches against it first, and its results take
     * precedence over cached or appList duplicates.
     */
    public ArrayList installedApps;
    public TextView refreshCacheView;
    /**
     * Defaults here are overwritten in onViewCreated from the "searchAppFilterSystem" and
     * "searchAppCacheEnabled" preferences, which use the same defaults.
     */
    public boolean filterSystem = true;
    public boolean cacheEnabled = false;

    public boolean noticeShown = false;
    public boolean pendingSearch = false;
    /**
     * Initial query from the "search_key" argument; when non-empty it is written into the search
     * box at the end of onViewCreated.
     */
    public String searchKey = "";
    public boolean autoShowKeyboard = true;

    public static final int defaultFlag = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_app, container, false);
    }

    /**
     * Runs on the main thread, so loadCategories can update the adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppSceneChangedEvent event) {
        loadCategories();
    }

    /**
     * Runs on the main thread and re-reads the installed apps, re-filtering with the current query
     * if there is one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppManagerChangeEventBean event) {
        //重新拉取已安装应用列表
        reloadApps();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ClearSearchEvent event) {
        this.searchInput.setText("");
    }

    /**
     * Static helper that anchors an edit/delete popup to the given view and routes its clicks
     * through CallbackDispatcher with the item position and index 23; 80 is the value of Android's
     * Gravity.BOTTOM.
     */
    public static void showEditClassPop(SearchAppFragment fragment, int position, View view) {
        EditAndDelClassPop pop = new EditAndDelClassPop(fragment.getContext(), R.layout.pop_edit_and_sort_left);
        pop.bindClickListeners(new CallbackDispatcher(fragment, position, 23));
        pop.setPopupGravity(80);
        pop.showPopupWindow(view);
    }

    @Override
    public void onDestroy() {
        // The isRegistered check keeps this from failing when registration never happened.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // mainLayout is assigned in the same step that creates layoutListener, so it is non-null
        // whenever this branch runs; removing the listener stops layout callbacks into a destroyed
        // fragment.
        if (layoutListener != null) {
            mainLayout.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        // onViewCreated can run again for a new view on the same fragment instance, and EventBus
        // throws if a subscriber is registered twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        recyclerView = view.findViewById(R.id.recycler_view);
        installedRecycler = view.findViewById(R.id.recycler_view_install);
        searchInput = view.findViewById(R.id.et_search);
        closeButton = view.findViewById(R.id.tv_close);
        addLayout = view.findViewById(R.id.rcf_add);
        moreButton = view.findViewById(R.id.iv_more);
        timelineButton = view.findViewById(R.id.iv_time_line);
        bottomLayout = view.findViewById(R.id.ll_bottom);
        mainLayout = view.findViewById(R.id.ll_main);
        refreshCacheView = view.findViewById(R.id.tv_refresh_cache);

        //监听窗口区域变化
        layoutListener = new GlobalLayoutRunner(this, 9);
        mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        //匹配多种类型item的适配器
        CardNoteCallbackHub cardNoteCallbackHub = new CardNoteCallbackHub(this, 9);
        adapter = new MultiTypeItemAdapter(cardNoteCallbackHub);
        // Taps on an item's name or add icon go to AdapterItemListener with index 13; taps
        // elsewhere on the item are not routed here.
        adapter.addChildClickViewIds(R.id.tv_name, R.id.iv_add);
        adapter.setOnItemChildClickListener(new AdapterItemListener(this, 13));
        // The footer is inflated against recyclerView for its layout params but not attached,
        // since the adapter adds it itself.
        View foot = LayoutInflater.from(getActivity()).inflate(R.layout.footer_20, recyclerView, false);
        adapter.addFooterView(foot);
        recyclerView.setAdapter(adapter);

        installedAdapter = new MultiTypeAdapter2(R.layout.item_app_list_3);
        installedAdapter.setOnItemClickListener(new TravelPlanCallback2(this, 20));

        // Without a context the grid gets no layout manager or adapter; filterApps also returns
        // early in that state, so the grid is never filled.
        if (appContext != null) {
            installedRecycler.setLayoutManager(new GridLayoutManager(appContext, 4));
            installedRecycler.setAdapter(installedAdapter);
        }

        int[] prefsValues = PrefsStore.values;
        // noticeShown defaults to false.
        noticeShown = AppPreferences.getPrefsHelper(getContext()).preferences.getBoolean("appOpenNotice", false);
        filterSystem = AppPreferences.getPrefsHelper(getContext()).preferences.getBoolean("searchAppFilterSystem", true);
        cacheEnabled = AppPreferences.getPrefsHelper(getContext()).preferences.getBoolean("searchAppCacheEnabled", false);
        // Arguments can narrow the view to one category, which also hides the keyboard, and can
        // decide whether the search box takes focus when "is_category" is true.
        if (getArguments() != null) {
            if (getArguments().containsKey("category_id")) {
                categoryId = getArguments().getString("category_id");
                bottomLayout.setVisibility(View.GONE);
                hideKeyboard();
            }
            autoShowKeyboard = getArguments().getBoolean("auto_show_keyboard", true);
            if (getArguments().containsKey("is_category") && getArguments().getBoolean("is_category")) {
                if (autoShowKeyboard) {
                    //自动弹出时一定要获取焦点
                    searchInput.requestFocus();
                } else {
                    searchInput.clearFocus();
                }
            }

            if (getArguments().containsKey("search_key")) {
                searchKey = getArguments().getString("search_key", "");
            }
        }

        // Categories load synchronously on the main thread before the app list is read.
        loadCategories();

        //已安装应用列表
        if (appContext != null) {
            // AppListLoader runs on its own thread, while the reloadApps call below reads
            // installedApps synchronously on the main thread.
            new Thread(new AppListLoader(this, appContext, 0)).start();
        }
        //显示搜索结果
        reloadApps();

        // Each control ignores further clicks for 300 ms after one is accepted; the index 0 to 4
        // tells SearchActionListener which control fired.
        HabitUtils.clicksOf(closeButton).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new SearchActionListener(this, 0));
        HabitUtils.clicksOf(addLayout).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new SearchActionListener(this, 1));
        HabitUtils.clicksOf(moreButton).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new SearchActionListener(this, 2));
        HabitUtils.clicksOf(timelineButton).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new SearchActionListener(this, 3));
        HabitUtils.clicksOf(refreshCacheView).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new SearchActionListener(this, 4));

        // 监听输入变化
        searchInput.addTextChangedListener(new FilterTextWatcher(this, 13));

        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this, 4));

        // Runs after the watchers are attached; setText also notifies the text watcher, and
        // filterApps is called directly as well.
        if (!TextUtils.isEmpty(searchKey)) {
            searchInput.setText(searchKey);
            CommonHelper.moveCursorToEnd(searchInput);
            filterApps(searchKey);
        }
    }

    /**
     * Builds the app grid for a query: installed apps first, then cache rows or appList entries
     * not already present by package name. Empty or null input hides both the grid and the refresh
     * view. For example, "  WeChat " is trimmed to "WeChat", lowercased to "wechat" for matching,
     * and a cache row named "WeChat Work" would be added unless its package already matched.
     */
    public final void filterApps(String key) {
        if (appContext == null) return;

        final String query = key == null ? "" : key.trim();
        if (TextUtils.isEmpty(query)) {
            installedRecycler.setVisibility(View.GONE);
            refreshCacheView.setVisibility(View.GONE);
            return;
        }

        final String q = query.toLowerCase();
        ArrayList result = new ArrayList<>();
        ArrayList resultPackages = new ArrayList<>();

        // 1. 实时过滤installedApps
        List<AppInfo> currentInstalled = installedApps == null ? new ArrayList<>() : installedApps;
        for (AppInfo app : currentInstalled) {
            if (matchesQuery(app, q)) {
                result.add(app);
                resultPackages.add(app.packageName);
            }
        }

        // 2. 根据cache按钮状态，补充cache数据
        if (cacheEnabled) {
            SQLiteOpenHelper helper = new AppDatabaseHelper(appContext);
            SQLiteDatabase db = helper.getReadableDatabase();
            // Cache rows are scoped to this device by its ANDROID_ID, so rows stored under another
            // device id never match.
            String androidId = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);

            String selection = "device_id = ? AND (LOWER(app_name) LIKE ?)";
            // The query "WeChat" becomes the pattern "%wechat%", which LOWER(app_name) must
            // contain; both values are bound as selection arguments.
            String[] selectionArgs = {androidId, "%" + query.toLowerCase() + "%"};

            Cursor cursor = db.query(
                    "app_cache",
                    new String[]{"package_name", "app_name", "is_system"},
                    selection,
                    selectionArgs,
                    null, null, null
            );
            PackageManager pm = appContext.getPackageManager();
            ArrayList<AppInfo> cacheList = new ArrayList<>();

            while (cursor.moveToNext()) {
                AppInfo app = new AppInfo();
                app.packageName = cursor.getString(cursor.getColumnIndexOrThrow("package_name"));
                app.setLabel(cursor.getString(cursor.getColumnIndexOrThrow("app_name")));
                // is_system holds 1 for system apps; any other value is read as a user app.
                app.system = cursor.getInt(cursor.getColumnIndexOrThrow("is_system")) == 1;
                try {
                    // A package that is no longer installed keeps its cached name and stays in the
                    // list, only without the icon from the package manager.
                    app.icon = pm.getApplicationIcon(app.packageName);
                } catch (PackageManager.NameNotFoundException ignored) {

                }
                cacheList.add(app);
            }
            // Cursor, database and helper are closed here, after all rows are read, because the
            // loop needs the open cursor.
            cursor.close();
            db.close();
            helper.close();

            // 不重复添加和实时搜索相同的应用
            for (AppInfo app : cacheList) {
                if (filterSystem && app.system) {
                    continue;
                }
                if (resultPackages.contains(app.packageName)) continue;
                result.add(app);
            }
        } else {
            // Same rules as the cache branch, but the appList entries also pass through
            // matchesQuery.
            if (appList != null) {
                for (Object obj : appList) {
                    AppInfo app = (AppInfo) obj;
                    if (filterSystem && app.system) {
                        continue;
                    }
                    if (!matchesQuery(app, q)) {
                        continue;
                    }
                    if (resultPackages.contains(app.packageName)) {
                        continue;
                    }
                    result.add(app);
                }
            }
        }

        // With no match, the refresh-cache link appears only when the cache is on; otherwise the
        // grid is shown and its list replaced.
        if (result.isEmpty()) {
            installedRecycler.setVisibility(View.GONE);
            if (cacheEnabled) {
                refreshCacheView.setVisibility(View.VISIBLE);
            } else {
                refreshCacheView.setVisibility(View.GONE);
            }
        } else {
            refreshCacheView.setVisibility(View.GONE);
            installedRecycler.setVisibility(View.VISIBLE);
            installedAdapter.setList(result);
        }
    }

    /**
     * Expects the query already lowercased; tries a substring of the lowercased label or category,
     * then the pinyin initials of the label. The initials are compared as returned by
     * AppUtils.toPinyinInitials, without lowercasing. A null app or null fields count as empty
     * strings, so with query "a" a null app returns false.
     */
    public static boolean matchesQuery(AppInfo app, String query) {
        String label = app == null || app.label == null ? "" : app.label;
        String category = app == null || app.category == null ? "" : app.category;
        if (label.toLowerCase().contains(query) || category.toLowerCase().contains(query)) {
            return true;
        }
        if (TextUtils.isEmpty(label)) {
            return false;
        }
        String initials = AppUtils.toPinyinInitials(label);
        return !TextUtils.isEmpty(initials) && initials.contains(query);
    }

    /**
     * Reads all scene apps and categories, then appends each app to the category whose id equals
     * the app's description. With categoryId set, the adapter gets a one-item list for that
     * category, or stays unchanged if no id matches. Otherwise every category is attached and
     * sorted.
     */
    public final void loadCategories() {
        if (appContext == null) return;
        ArrayList apps = LocalDataUtils.queryAppScenes(appContext, appContext.getPackageManager());
        ArrayList categories = LocalDataUtils.queryAppSceneCategories(appContext);

        if (categoryId != null) {
            for (Object obj : categories) {
                AppSceneCategoryBean categoryBean = (AppSceneCategoryBean) obj;
                if (categoryBean.getId().equals(categoryId)) {
                    for (Object i : apps) {
                        AppInfo bean = (AppInfo) i;
                        if (categoryBean.getId().equals(bean.description)) {
                            categoryBean.getData().add(bean);
                        }
                    }
                    adapter.setList(new ArrayList<>(Arrays.asList(categoryBean)));
                    break;
                }
            }
        } else {
            // Sorted by the key that SwitchFunction(2) extracts, into a new list; the category
            // beans themselves are the ones filled below.
            List sortedCategories = (List) categories.stream().sorted(Comparator.comparing(new SwitchFunction(2))).collect(Collectors.toList());
            for (Object obj : sortedCategories) {
                AppSceneCategoryBean categoryBean = (AppSceneCategoryBean) obj;
                for (Object i : apps) {
                    AppInfo bean = (AppInfo) i;
                    if (categoryBean.getId().equals(bean.description)) {
                        categoryBean.getData().add(bean);
                    }
                }
            }
            adapter.setList(sortedCategories);
        }
    }

    /**
     * Refreshes installedApps on the calling thread and re-runs the filter only for a non-empty
     * query, so an empty box leaves the grid's visibility as it was.
     */
    public final void reloadApps() {
        if (appContext == null) return;
        installedApps = AppDataUtils.getAppManagerList(appContext, appContext.getPackageManager());
        // The null checks let this run before onViewCreated has bound searchInput.
        String key = searchInput != null && searchInput.getText() != null ? CommonHelper.getTrimmedText(searchInput) : "";
        if (!TextUtils.isEmpty(key)) {
            filterApps(key);
        }
    }

    /**
     * Requires searchInput to be bound already; with no focused view, the keyboard call is skipped
     * but focus is still cleared.
     */
    public final void hideKeyboard() {
        if (getActivity() == null) return;
        // 获取输入法管理服务
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getActivity().getCurrentFocus() != null) {
            // 隐藏键盘
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
        // 清除焦点
        searchInput.clearFocus();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The application context is stored, which outlives the hosting activity.
        appContext = context.getApplicationContext();
    }

    @Override
    public void onDetach() {
        // Cleared before super so code running after detach sees null and returns early.
        appContext = null;
        super.onDetach();
    }
}
