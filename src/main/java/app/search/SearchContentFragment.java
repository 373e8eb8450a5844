/*
 * Runs a search screen shown over a blurred copy of the activity window. onViewCreated binds the
 * views, reads the arguments and fills three tool grids (keys prefixed search_, buy_ and map_)
 * through refreshLists, which parses the saved sort string or falls back to populateDefaultLists.
 * submitSearch trims the typed text and hands it to launchSearch, which opens an app link or web
 * page and then writes a row to the search_app_history table, plus one to app_open_notice when
 * appOpenNoticeEnabled is set. loadSearchHistory reads that same table back into the history list.
 * State such as selectedKey, filterType and initialType lives in public fields, and EventBus stays
 * registered from onViewCreated until onDestroy.
 */
package app.search;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.FilterTextWatcher;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CardNoteActionHandler;
import app.adapter.MultiItemAdapter2;
import app.adapter.MultiTypeAdapter5;
import app.dispatch.UiHelper;
import app.disposal.HabitUtils;
import app.ui.callbacks.GlobalLayoutRunner;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.activity.FilterPredicate;
import com.quasavik.mylibrary.activity.SearchActivity;
import com.quasavik.mylibrary.activity.SearchEditorActionListener;
import com.quasavik.mylibrary.bean.ScheduleItem;
import com.quasavik.mylibrary.bean.SearchContentSortBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.service.FloatingWindowService;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.PrefsStore;
import com.quasavik.mylibrary.utils.ShoppingSearchLauncher;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;
import com.quasavik.mylibrary.widget.SearchWidgetProvider;

import eightbitlab.com.blurview.BlurView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.store.StringUtils;

import model.AppOpenNoticeEvent;
import events.SearchSortChangedEvent;

import org.greenrobot.eventbus.ThreadMode;

import text.IntentBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * SearchContentFragment - Search Result Content Fragment
 *
 * A Fragment dedicated to displaying search result content and related tools. This class
 * serves as the core component of the search interface, integrating search history,
 * search tool selection, and result display functionality, shown over a blurred background.
 */
public class SearchContentFragment extends Fragment {

    // ==================== 基础视图组件 ====================
    /** 搜索输入框 - 用户输入搜索关键词的核心组件 */
    public EditText searchEdit;
    /** 搜索历史列表 - 显示最近的搜索记录，支持清除和重新搜索 */
    public RecyclerView recyclerView;
    /** 清除按钮 - 清除搜索历史或关键词的操作按钮 */
    public TextView clearButton;
    /** 选择图标 - 显示当前选中搜索工具的图标指示器 */
    public ImageView selectIcon;
    /** 关闭按钮 - 关闭整个搜索界面 */
    public ImageView closeIcon;
    /** 图标资源 */
    public ImageView logoIcon;

    // ==================== 布局容器和特效视图 ====================
    /** 主框架布局 - 整个搜索界面的核心容器 */
    public FrameLayout mainFrame;
    /** 顶部框架布局 */
    public FrameLayout topFrame;
    /** 模糊视图 - 实现搜索界面背景模糊效果的核心组件 */
    public BlurView blurView;
    /**  固定框架布局 - 圆角的组合布局 */
    public RoundedCornerFrameLayout pinFrame;

    // ==================== 图标和交互元素 ====================
    /** 更多图标 - 打开更多搜索选项或设置菜单 */
    public ImageView moreIcon;


    // ==================== 适配器组件 ====================
    /** 搜索历史适配器 - 处理搜索历史数据的显示和交互 */
    public MultiItemAdapter2 historyAdapter;
    /** 搜索工具适配器 - 处理不同搜索工具（百度、淘宝、高德等）的显示 */
    public MultiTypeAdapter5 searchAdapter, buyAdapter, mapAdapter;

    /**
     * Wrappers around the three tool grids. refreshLists and populateDefaultLists hide one when
     * its grid ends up empty and no filter is given. A "type" argument hides the two that do not
     * match it.
     */
    public LinearLayout searchLayout, buyLayout, mapLayout;


    /**
     * Grids of SearchContentSortBean items. onViewCreated gives each its own FlexboxLayoutManager
     * and backs them with searchAdapter, buyAdapter and mapAdapter in that order.
     */
    public RecyclerView searchRecyclerView, buyRecyclerView, mapRecyclerView;

    // ==================== 状态管理和配置 ====================
    /** 是否保持文本 - 控制搜索后是否保留输入框内容 */
    public boolean keepText = false;
    /** 是否显示历史记录 - 控制搜索历史列表的显示状态 */
    public boolean showHistory = true;
    /** 过滤类型 - 当前显示的搜索记录所属的搜索工具类型 */
    public String filterType = "";
    /** 选中的键值 - 当前选中的具体搜索工具标识符 */
    public String selectedKey;
    /** 应用打开提醒开关 - 控制搜索时是否写入应用打开提醒 */
    public boolean  appOpenNoticeEnabled = false;
    /** 初始类型 - 参数中传入的工具分类（search/buy/map） */
    public String initialType = "";
    /** 是否自动显示键盘 - 控制Fragment加载时是否立即弹出输入法 */
    public boolean autoShowKeyboard = true;
    /** 是否来自 SearchActivity - 控制搜索历史的保存和显示策略 */
    public boolean fromSearchActivity = false;
    /** 等待Overlay权限结果 - 用于在权限授予后自动继续后续操作 */
    public boolean awaitingOverlayPermission = false;
    // ==================== 工具和监听器 ====================
    /** 全局布局监听器 - 监听系统窗口变化，处理软键盘显示/隐藏事件 */
    public GlobalLayoutRunner layoutListener;

    // ==================== 构造函数 ====================
    /**
     * 默认构造函数
     */
    public SearchContentFragment() {
    }

    // ==================== EventBus 事件处理 ====================

    /**
     * 应用打开提醒事件处理
     * 接收应用打开提醒的开关状态变更
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final AppOpenNoticeEvent event) {
        // Only the field changes here; launchSearch reads it to decide whether an app_open_notice
        // row is written, and onViewCreated reloads it from the appOpenNotice preference whenever
        // the view is recreated.
        this.appOpenNoticeEnabled = event.enabled;
    }

    /**
     * 工具配置变更事件处理
     * 刷新工具列表并通知搜索小部件更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final SearchSortChangedEvent event) {
        // initialType keeps the category from the arguments. An empty one resets selectedKey to "",
        // hides the selection icon and recomputes which category layouts are visible.
        refreshLists(initialType);
        // Builds the same update broadcast the platform sends to widgets, listing every id bound
        // to SearchWidgetProvider, so each placed widget redraws with the new tool order. It needs
        // a non-null context and activity, which holds only while the fragment is attached.
        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getContext());
        final ComponentName componentName = new ComponentName(getContext(), SearchWidgetProvider.class);
        final int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
        final Intent updateIntent = new Intent(getContext(), SearchWidgetProvider.class);
        updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // When no widget is placed, getAppWidgetIds returns an empty array, and the broadcast
        // still goes out with that empty list.
        updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        this.getActivity().sendBroadcast(updateIntent);
    }

    /** SortItemListener's name for loadSearchHistory. */
    public static void loadHistory(SearchContentFragment fragment, String type) {
        loadSearchHistory(fragment, type);
    }

    /**
     * 加载搜索记录并显示在历史列表中
     *
     * @param fragment 当前Fragment
     * @param type 搜索工具类型，为空时加载全部记录
     */
    public static void loadSearchHistory(final SearchContentFragment fragment, final String type) {
        // A new helper is opened on each call and closed once the cursor is drained, so no
        // database connection outlives the method.
        final Context context = fragment.requireContext();
        final SQLiteOpenHelper dbHelper = new AppDatabaseHelper(context);
        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        final String[] columns = {"id", "type", "value", "create_time", "attr_1", "attr_2"};
        final String selection;
        final String[] selectionArgs;
        // A null or empty type reads every row; any other value keeps only the rows whose type
        // column equals it, e.g. "buy_jd" shows just that tool's searches.
        if (TextUtils.isEmpty(type)) {
            selection = null;
            selectionArgs = null;
        } else {
            selectionArgs = new String[]{type};
            selection = "type = ?";
        }
        // Rows come back ordered by create_time descending, so the list is built newest first.
        final Cursor cursor = db.query("search_app_history", columns, selection, selectionArgs, null, null, "create_time DESC");
        final ArrayList<ScheduleItem> items = new ArrayList<>();
        while (cursor.moveToNext()) {
            final String itemType = IntentBuilder.readColumn(cursor, "id", "type");
            final String value = cursor.getString(cursor.getColumnIndexOrThrow("value"));
            final String createTime = cursor.getString(cursor.getColumnIndexOrThrow("create_time"));
            cursor.getString(cursor.getColumnIndexOrThrow("attr_1"));
            cursor.getString(cursor.getColumnIndexOrThrow("attr_2"));
            // Columns map onto ScheduleItem fields: title comes from IntentBuilder.readColumn
            // given the id and type column names, subtitle holds the stored keyword and content
            // holds create_time.
            final ScheduleItem item = new ScheduleItem();
            item.title = itemType;
            item.subtitle = value;
            item.content = createTime;
            items.add(item);
        }
        cursor.close();
        dbHelper.close();
        // An empty result only shows a toast; the list, filterType, the button and the overlay
        // keep their current state.
        if (items.isEmpty()) {
            AppDataUtils.showToast(fragment.requireContext(), "暂无搜索记录");
        } else {
            // 标记最后一条记录
            StringUtils.getFromEnd(items, 1).checked = true;
            // Switches the screen into history mode. filterType remembers which tool's records are
            // shown, the clear button is restyled in red for deleting records, and the blurred
            // overlay becomes visible.
            fragment.hideKeyboard();
            fragment.filterType = type;
            fragment.showHistory = true;
            fragment.clearButton.setText("清除搜索记录");
            fragment.clearButton.setTextColor(fragment.getResources().getColor(R.color.color_red));
            fragment.clearButton.setBackgroundResource(R.drawable.bg_transparent_border_red_corner_8);
            fragment.blurView.setVisibility(View.VISIBLE);
            // getLogoResource gives -1 for an empty key or one it does not know, so the unfiltered
            // history shows no logo.
            final int logoResId = getLogoResource(type);
            if (logoResId == -1) {
                fragment.logoIcon.setVisibility(View.GONE);
            } else {
                fragment.logoIcon.setImageResource(logoResId);
                fragment.logoIcon.setVisibility(View.VISIBLE);
            }
            // Edit mode is on only for the unfiltered list, the one shown when type is empty.
            fragment.historyAdapter.editMode = TextUtils.isEmpty(type);
            fragment.historyAdapter.setList(items);
        }
    }



    // ==================== Fragment生命周期方法 ====================

    /**
     * Fragment视图创建回调
     * 此方法在Fragment的视图第一次绘制时被调用
     * 
     * @param inflater 布局创建工厂
     * @param container 父容器
     * @param savedInstanceState 保存的实例状态
     * @return 创建的视图
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The third argument false leaves attaching to the fragment manager, which adds the
        // returned view to container itself.
        return inflater.inflate(R.layout.fragment_search_content, container, false);
    }

    @Override
    public void onDestroyView() {
        if (layoutListener != null) {
            // The view is still attached here, so this returns the window observer the listener
            // was merged into.
            mainFrame.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            // Clearing the field makes the same check in onDestroy skip a second removal once the
            // view is gone.
            layoutListener = null;
        }
        super.onDestroyView();
    }

    /**
     * Fragment销毁回调
     * 清理资源和注销事件监听器
     */
    @Override
    public void onDestroy() {
        // 注销 EventBus
        if (EventBus.getDefault().isRegistered(this)) {
            // Registration lasts from onViewCreated to here, so both event handlers can also run
            // while the view is gone. The isRegistered check keeps an unregistered instance from
            // being unregistered again.
            EventBus.getDefault().unregister(this);
        }

        // 清理布局监听器
        if (layoutListener != null) {
            // Normally already removed in onDestroyView; this runs only if it was not.
            mainFrame.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }

        super.onDestroy();
    }

    /**
     * 恢复回调
     * 检查悬浮窗权限申请的结果，已授权时启动悬浮搜索
     */
    @Override
    public void onResume() {
        super.onResume();
        // Nothing happens unless awaitingOverlayPermission is true. Clearing the flag before
        // acting means the permission result is handled on one resume only.
        if (!awaitingOverlayPermission) {
            return;
        }
        awaitingOverlayPermission = false;
        // Granted: the floating window service is started. Refused: the saved floating-search
        // switch is turned back off, so the preference matches what the system allows.
        if (Settings.canDrawOverlays(requireContext())) {
            startFloatingWindow();
        } else {
            AppPreferences.setFloatingSearchEnabled(requireContext(), false);
            AppDataUtils.showToast(requireContext(), "未授予悬浮窗权限");
        }
    }

    /**
     * 视图创建回调
     * 初始化视图组件、配置RecyclerView和设置事件监听器
     * 
     * @param view 创建的视图
     * @param savedInstanceState 保存的实例状态
     */
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // 从参数中获取是否自动显示键盘
        if (getArguments() != null) {
            // A missing key falls back to the same value as the field initializer: keyboard shown,
            // not from SearchActivity.
            this.autoShowKeyboard = getArguments().getBoolean("autoShowKeyboard", true);
            this.fromSearchActivity = getArguments().getBoolean("fromSearchActivity", false);
        }

        // 注册 EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            // The fragment stays registered across view recreation because unregistering waits for
            // onDestroy. EventBus throws if the same subscriber registers twice, so the check is
            // needed when onViewCreated runs again on a surviving instance.
            EventBus.getDefault().register(this);
        }

        // Each lookup must find its view in fragment_search_content, because the fields bound here
        // are used later in this class without null checks.
        this.closeIcon = view.findViewById(R.id.iv_close);

        this.mainFrame = view.findViewById(R.id.fl_main);

        this.topFrame = view.findViewById(R.id.fl_top);

        this.blurView = view.findViewById(R.id.blur_view);

        this.searchEdit = view.findViewById(R.id.et_search);
        this.searchLayout = view.findViewById(R.id.ll_search);
        this.buyLayout = view.findViewById(R.id.ll_buy);
        this.mapLayout = view.findViewById(R.id.ll_map);

        this.clearButton = view.findViewById(R.id.tv_clear);
        // 初始化布局组件
        this.pinFrame = view.findViewById(R.id.rcf_pin);

        this.moreIcon = view.findViewById(R.id.iv_more);

        this.recyclerView = view.findViewById(R.id.recycler_view);

        this.logoIcon = view.findViewById(R.id.iv_logo);

        this.searchRecyclerView = view.findViewById(R.id.recycler_view_search);

        this.buyRecyclerView = view.findViewById(R.id.recycler_view_buy);

        this.mapRecyclerView = view.findViewById(R.id.recycler_view_map);

        // Initialize preview icon
        this.selectIcon = view.findViewById(R.id.iv_select);

        // 设置全局布局监听器
        // 用于监听软键盘显示/隐藏事件，实现界面动态调整
        this.layoutListener =
                new GlobalLayoutRunner(this, 10);


        // Added to mainFrame's observer; onDestroyView removes it while the view is still attached.
        this.mainFrame.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);

        // 配置模糊视图
        // 以窗口背景作为模糊视图的背景并设置模糊参数
        if (getActivity() != null) {
            // The blur draws the activity's decor view. The window background drawable clears each
            // frame before drawing, so areas the content leaves uncovered blur to that background,
            // at radius 10.
            final ViewGroup rootView = (ViewGroup) getActivity().getWindow().getDecorView();
            final Drawable windowBackground = rootView.getBackground();
            final eightbitlab.com.blurview.BlurViewFacade blurSettings = blurView.setupWith(rootView);
            blurSettings.setFrameClearDrawable(windowBackground);
            blurSettings.setBlurRadius(10f);
        }



        // 根据autoShowKeyboard参数决定是否自动弹出键盘
        if (autoShowKeyboard) {
            // 自动请求焦点并显示键盘
            this.searchEdit.requestFocus();
            
            // 延迟显示键盘以确保视图初始化完成
            this.searchEdit.post(new ShowKeyboardRunnable(this, 0));
        } else {
            // 不自动显示键盘，只清除焦点避免意外弹出
            this.searchEdit.clearFocus();
        }

        // 配置搜索历史RecyclerView
        // 使用线性布局管理器，创建适配器并设置事件监听
        historyAdapter = new MultiItemAdapter2(12);                                    // 创建搜索历史适配器

        // History taps go to a SearchContentListener built with this fragment and 6. The click
        // streams registered further down use the same class with 0 to 5.
        historyAdapter.setOnItemClickListener(new SearchContentListener(this, 6));                // 设置点击事件监听
        
        // Vertical and not reversed, so the newest row from loadSearchHistory shows at the top.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.requireContext(), LinearLayoutManager.VERTICAL, false)); // 设置线性布局管理器
        this.recyclerView.setAdapter(historyAdapter);     // 设置适配器

        // 配置各个搜索工具子列表
        // 使用FlexboxLayout管理器，创建专门的适配器并设置事件监听
        
        // 配置搜索相关工具的RecyclerView

        final FlexboxLayoutManager flexboxLayoutManager0 = new FlexboxLayoutManager(getContext());
        // All three grids get the same applyFlexSettings arguments and an adapter from
        // UiHelper.setFlexLayoutAndCreate. Only the listeners attached afterwards differ.
        UiHelper.applyFlexSettings(flexboxLayoutManager0, 0, 1, 0);
        searchAdapter = UiHelper.setFlexLayoutAndCreate(
                searchRecyclerView,
                flexboxLayoutManager0,
                0);

        // The same listener class serves tap and long press, with a separate instance for each.
        searchAdapter.setOnItemClickListener(new SortItemListener(this, 0));
        searchAdapter.setOnItemLongClickListener(new SortItemListener(this, 0));

        searchRecyclerView.setAdapter(searchAdapter);

        // 配置购物相关工具的RecyclerView
        final FlexboxLayoutManager flexboxLayoutManager1 = new FlexboxLayoutManager(getContext());
        UiHelper.applyFlexSettings(flexboxLayoutManager1, 0, 1, 0);
        buyAdapter = UiHelper.setFlexLayoutAndCreate(
                buyRecyclerView,
                flexboxLayoutManager1,
                0);

        // Only the buy grid uses different classes for tap and long press, CardNoteActionHandler
        // and SortLongClickListener.
        buyAdapter.setOnItemClickListener(new CardNoteActionHandler(this, 10));
        buyAdapter.setOnItemLongClickListener(new SortLongClickListener(this));

        buyRecyclerView.setAdapter(buyAdapter);

        // 配置地图相关工具的RecyclerView
        final FlexboxLayoutManager flexboxLayoutManager2 = new FlexboxLayoutManager(getContext());
        UiHelper.applyFlexSettings(flexboxLayoutManager2, 0, 1, 0);
        mapAdapter = UiHelper.setFlexLayoutAndCreate(
                mapRecyclerView,
                flexboxLayoutManager2,
                0);

        // The map grid uses the same listener class as the search grid but is built with 1 instead
        // of 0.
        mapAdapter.setOnItemClickListener(new SortItemListener(this, 1));
        mapAdapter.setOnItemLongClickListener(new SortItemListener(this, 1));

        mapRecyclerView.setAdapter(mapAdapter);
        
        // Initialize appOpenNotice from preferences (use default false if not yet set)


        this.appOpenNoticeEnabled = PrefsStore.getInstance(this.requireContext()).prefs.getBoolean("appOpenNotice", false);
        
        // 处理Arguments参数
        if (getArguments() != null) {
            // 处理类型过滤参数
            if (getArguments().containsKey("type")) {
                // A "type" argument narrows the screen to one category: the switch hides the other
                // two layouts, and any other string hides nothing. If the key is present with a
                // null value, none of the steps below run and refreshLists is not called.
                final String typeValue = getArguments().getString("type");
                if (typeValue != null) {
                    switch (typeValue) {
                        case "search" -> {
                            // 显示搜索相关工具，隐藏其他工具
                            buyLayout.setVisibility(View.GONE);
                            mapLayout.setVisibility(View.GONE);
                        }
                        case "buy" -> {
                            // 显示购物相关工具，隐藏其他工具
                            searchLayout.setVisibility(View.GONE);
                            mapLayout.setVisibility(View.GONE);
                        }
                        case "map" -> {
                            // 显示地图相关工具，隐藏其他工具
                            searchLayout.setVisibility(View.GONE);
                            buyLayout.setVisibility(View.GONE);
                        }
                    }

                    // 处理SearchKey参数
                    if (getArguments().containsKey("searchKey")) {
                        // searchKey is used only together with a non-null type. Moving the cursor
                        // to the end lets typing continue after the prefilled text.
                        final String searchKeyValue = getArguments().getString("searchKey");
                        this.searchEdit.setText(searchKeyValue);
                        CommonHelper.moveCursorToEnd(searchEdit);
                    }
                    // initialType keeps the category so that
                    // onMessageEvent(SearchSortChangedEvent) can later rebuild the lists with the
                    // same filter.
                    this.initialType = typeValue == null ? "" : typeValue;
                    // Passing the category as filter keyword makes refreshLists skip its layout
                    // visibility step, so the hiding done by the switch above stays in effect, and
                    // the first tool of that category gets selected.
                    refreshLists(typeValue);
                }
            }else {
                // With no type, every category is shown unless its list comes out empty.
                this.initialType = "";
                refreshLists(null);
            }
        }else {
            this.initialType = "";
            refreshLists(null);
        }

        // 配置各种点击事件监听器
        // 300毫秒内的重复点击会被忽略

        // 模糊视图点击事件：切换历史记录显示状态
        HabitUtils.clicksOf(this.blurView)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new SearchContentListener(this, 0));

        // Close按钮点击事件：隐藏整个搜索界面
        HabitUtils.clicksOf(this.closeIcon)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new SearchContentListener(this, 1));

        // 当前选中工具点击事件：打开选中的搜索工具
        HabitUtils.clicksOf(this.selectIcon)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new SearchContentListener(this, 2));

        // 搜索工具选择点击事件：显示可用搜索工具列表
        HabitUtils.clicksOf(this.moreIcon)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new SearchContentListener(this, 3));

        // 清除按钮点击事件：清除搜索历史或关键词
        HabitUtils.clicksOf(this.clearButton)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new SearchContentListener(this, 4));

        // 固定框架点击事件
        HabitUtils.clicksOf(this.pinFrame)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new SearchContentListener(this, 5));

        // 搜索输入框文本变化监听
        this.searchEdit.addTextChangedListener(new FilterTextWatcher(this, 14));

        // IME actions from the keyboard go to SearchEditorActionListener, while each text change
        // goes to the FilterTextWatcher added just above.
        this.searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this, 5));

    }

    // ==================== 常量定义 ====================
    /** 初始状态常量 */
    public static final int initialState = 0;

    // ==================== 核心业务方法 ====================

    /**
     * 刷新所有搜索工具列表
     * 根据过滤关键词动态更新搜索工具列表，支持显示隐藏
     * 工具的排序和启用状态来自设置中的配置
     */
    public final void refreshLists(final String filterKeyword) {
        // Store the selected search key - will be updated based on actual list content
        this.selectedKey = (filterKeyword == null) ? "" : filterKeyword;


        // 从设置中读取搜索工具的排序配置
        String Sort = AppPreferences.getSearchContentSort(getContext());

        // 处理过滤关键词为null的情况
        final String processedFilter = (filterKeyword == null) ? "" : filterKeyword;

        // 如果没有配置，则显示全部工具列表
        if (TextUtils.isEmpty(Sort)) {
            // With no saved order, the fixed default lists with every known tool are used.
            populateDefaultLists(processedFilter);
        }else {
            // Any exception while parsing falls back to populateDefaultLists, which then
            // overwrites every grid, including ones already filled from earlier sections.
            try {
                // 配置格式：分类:工具键+启用标记,...;分类:...
                // 启用标记为1的工具才会加入列表
                final String[] keys = Sort.split(";");
                for (String s : keys) {
                    // Only the parts before the first colon and between the first and second colon
                    // are used. A section such as "map:" splits into one element, because split
                    // drops trailing empty strings, so [1] throws and the defaults take over.
                    String name = s.split(":")[0];
                    String value = s.split(":")[1];

                    if (name.equals("search")) {
                        String[] item = value.split(",");
                        final ArrayList<SearchContentSortBean> filteredKeys = new ArrayList<>();

                        for (String key : item) {
                            if (!TextUtils.isEmpty(key)) {

                                // The last character is the enabled flag and the rest is the tool
                                // key: "search_zhihu1" gives key search_zhihu and flag '1'. An
                                // entry of one character gives an empty key, which no case
                                // matches.
                                String value0 = key.substring(0, key.length() - 1);
                                char value1 = key.charAt(key.length() - 1);

                                // Only flag '1' adds the tool; any other character, such as '0',
                                // drops it. Keys with no case are skipped. List order follows the
                                // saved string, and a key listed twice as enabled is added twice.
                                if (value1 == '1') {
                                    switch (value0) {

                                        case "search_xhs":
                                            filteredKeys.add(new SearchContentSortBean("小红书", value0, R.mipmap.logo_xhs, processedFilter));

                                            break;
                                        case "search_baidu":
                                            filteredKeys.add(new SearchContentSortBean("百度", value0, R.mipmap.logo_baidu, processedFilter));
                                            break;

                                        case "search_bing":

                                            filteredKeys.add(new SearchContentSortBean("必应", value0, R.mipmap.logo_bing, processedFilter));
                                            break;
                                        case "search_douyin":
                                            filteredKeys.add(new SearchContentSortBean("抖音", value0, R.mipmap.logo_douyin, processedFilter));
                                            break;

                                        case "search_zhihu":
                                            filteredKeys.add(new SearchContentSortBean("知乎", value0, R.mipmap.logo_zhihu, processedFilter));
                                            break;

                                        case "search_bilibili":
                                            filteredKeys.add(new SearchContentSortBean("bilibili", value0, R.mipmap.logo_bilibili, processedFilter));
                                            break;

                                        case "search_weibo":
                                            filteredKeys.add(new SearchContentSortBean("微博", value0, R.mipmap.logo_weibo, processedFilter));
                                            break;

                                        case "search_douban":
                                            filteredKeys.add(new SearchContentSortBean("豆瓣", value0, R.mipmap.logo_douban, processedFilter));
                                            break;

                                        default:
                                            break;

                                    }
                                }

                            }
                        }

                        // The installed-only filter runs before the adapter gets the list, so the
                        // emptiness check below counts only the tools that survived it.
                        filterInstalled(filteredKeys);
                        searchAdapter.setList(filteredKeys);


                        // Visibility is recomputed only without a filter. With a category or tool
                        // key, the layout keeps the state onViewCreated gave it.
                        if (TextUtils.isEmpty(processedFilter)) {
                            if (filteredKeys.isEmpty()) {
                                searchLayout.setVisibility(View.GONE);
                            }else{
                                searchLayout.setVisibility(View.VISIBLE);
                            }
                        }

                    } else if (name.equals("buy")) {
                        String[] item = value.split(",");
                        final ArrayList<SearchContentSortBean> filteredKeys = new ArrayList<>();

                        for (String key : item) {
                            if (!TextUtils.isEmpty(key)) {

                                String value0 = key.substring(0, key.length() - 1);
                                char value1 = key.charAt(key.length() - 1);

                                if (value1 == '1') {
                                    switch (value0) {
                                        case "buy_taobao":
                                            filteredKeys.add(new SearchContentSortBean("淘宝", value0, R.mipmap.logo_taobao, processedFilter));
                                            break;

                                        case "buy_jd":
                                            filteredKeys.add(new SearchContentSortBean("京东", value0, R.mipmap.logo_jd, processedFilter));
                                            break;
                                        case "buy_pinduoduo":
                                            filteredKeys.add(new SearchContentSortBean("拼多多", value0, R.mipmap.logo_pinduoduo, processedFilter));
                                            break;

                                        case "buy_xhs":
                                            filteredKeys.add(new SearchContentSortBean("小红书", value0, R.mipmap.logo_xhs, processedFilter));
                                            break;


                                        case "buy_meituan":
                                            filteredKeys.add(new SearchContentSortBean("美团", value0, R.mipmap.logo_meituan, processedFilter));
                                            break;

                                        case "buy_elm":
                                            filteredKeys.add(new SearchContentSortBean("饿了么", value0, R.mipmap.logo_elm, processedFilter));
                                            break;

                                        case "buy_xianyu":
                                            filteredKeys.add(new SearchContentSortBean("闲鱼", value0, R.mipmap.logo_xy, processedFilter));
                                            break;
                                        default:
                                            break;
                                    }
                                }

                            }
                        }

                        // buy_xianyu must always appear; append if not already in list
                        if (!value.contains("buy_xianyu")) {
                            filteredKeys.add(new SearchContentSortBean("闲鱼", "buy_xianyu", R.mipmap.logo_xy, processedFilter));
                        }

                        // Runs after the append, so the appended item goes through the
                        // installed-only filter like the others.
                        filterInstalled(filteredKeys);
                        buyAdapter.setList(filteredKeys);

                        if (TextUtils.isEmpty(processedFilter)) {
                            if (filteredKeys.isEmpty()) {
                                buyLayout.setVisibility(View.GONE);
                            }else{
                                buyLayout.setVisibility(View.VISIBLE);
                            }
                        }

                    } else if (name.equals("map")) {
                        String[] item = value.split(",");
                        final ArrayList<SearchContentSortBean> filteredKeys = new ArrayList<>();

                        for (String key : item) {
                            if (!TextUtils.isEmpty(key)) {

                                String value0 = key.substring(0, key.length() - 1);
                                char value1 = key.charAt(key.length() - 1);

                                // Same key-plus-flag parsing as the search section, limited to the
                                // three map keys.
                                if (value1 == '1') {
                                    switch (value0) {
                                        case "map_baidu":
                                            filteredKeys.add(new SearchContentSortBean("百度", value0, R.mipmap.icon_baidu_map , processedFilter));
                                            break;

                                        case "map_gaode":
                                            filteredKeys.add(new SearchContentSortBean("高德", value0, R.mipmap.icon_gaode_map, processedFilter));
                                            break;
                                        case "map_tencent":
                                            filteredKeys.add(new SearchContentSortBean("腾讯", value0, R.mipmap.icon_tencent_map, processedFilter));
                                            break;
                                        default:
                                            break;
                                    }
                                }

                            }
                        }

                        filterInstalled(filteredKeys);
                        mapAdapter.setList(filteredKeys);

                        if (TextUtils.isEmpty(processedFilter)) {
                            if (filteredKeys.isEmpty()) {
                                mapLayout.setVisibility(View.GONE);
                            }else{
                                mapLayout.setVisibility(View.VISIBLE);
                            }
                        }

                    }
                }

            }catch (Exception e) {
                populateDefaultLists(processedFilter);
            }
        }




        // For a concrete key such as "map_gaode" the icon shows that tool's logo. A category name
        // or an empty filter gives -1 and hides the icon; the switch below shows it again when the
        // category has items.
        final int logoResId = getLogoResource(processedFilter);
        if (logoResId != -1) {
            this.selectIcon.setVisibility(View.VISIBLE);
            this.selectIcon.setImageResource(logoResId);
        } else {
            this.selectIcon.setVisibility(View.GONE);
        }

        // 过滤关键词为分类时，选中该分类下的第一个工具
        switch (processedFilter){
            case "search":
                if(this.searchAdapter.getItemCount()>0){
                    this.selectedKey = ((SearchContentSortBean) this.searchAdapter.getData().get(0)).getKey();
                    this.selectIcon.setVisibility(View.VISIBLE);
                    this.selectIcon.setImageResource(getLogoResource(this.selectedKey));
                }
                break;
            case "buy":
                if(this.buyAdapter.getItemCount()>0){
                    this.selectedKey = ((SearchContentSortBean) this.buyAdapter.getData().get(0)).getKey();
                    this.selectIcon.setVisibility(View.VISIBLE);
                    this.selectIcon.setImageResource(getLogoResource(this.selectedKey));
                }
                break;

            case "map":
                if(this.mapAdapter.getItemCount()>0){
                    this.selectedKey = ((SearchContentSortBean) this.mapAdapter.getData().get(0)).getKey();
                    this.selectIcon.setVisibility(View.VISIBLE);
                    this.selectIcon.setImageResource(getLogoResource(this.selectedKey));
                }
                break;
        }


    }
    
    /**
     * Populate default search tool lists
     * Initialize each tool list and apply filter conditions
     * @param filterKeyword Filter keyword
     */
    public final void populateDefaultLists(final String filterKeyword) {

        // 创建默认的搜索工具列表
            final ArrayList<SearchContentSortBean> searchTools = new ArrayList<>();
            // Default order per category: eight search tools, seven buy tools and three map tools,
            // each with its key, logo and the given filterKeyword.
            searchTools.add(new SearchContentSortBean("小红书", "search_xhs", R.mipmap.logo_xhs, filterKeyword));
            searchTools.add(new SearchContentSortBean("百度", "search_baidu", R.mipmap.logo_baidu, filterKeyword));
            searchTools.add(new SearchContentSortBean("必应", "search_bing", R.mipmap.logo_bing, filterKeyword));
            searchTools.add(new SearchContentSortBean("抖音", "search_douyin", R.mipmap.logo_douyin, filterKeyword));
            searchTools.add(new SearchContentSortBean("知乎", "search_zhihu", R.mipmap.logo_zhihu, filterKeyword));
            searchTools.add(new SearchContentSortBean("bilibili", "search_bilibili", R.mipmap.logo_bilibili, filterKeyword));
            searchTools.add(new SearchContentSortBean("微博", "search_weibo", R.mipmap.logo_weibo, filterKeyword));
            searchTools.add(new SearchContentSortBean("豆瓣", "search_douban", R.mipmap.logo_douban, filterKeyword));

            // Each list goes through filterInstalled before its adapter sees it, so with the
            // installed-only setting a whole category can come out empty.
            filterInstalled(searchTools);
            searchAdapter.setList(searchTools);

            final ArrayList<SearchContentSortBean> buyTools = new ArrayList<>();
            buyTools.add(new SearchContentSortBean("淘宝", "buy_taobao", R.mipmap.logo_taobao, filterKeyword));
            buyTools.add(new SearchContentSortBean("京东", "buy_jd", R.mipmap.logo_jd, filterKeyword));
            buyTools.add(new SearchContentSortBean("拼多多", "buy_pinduoduo", R.mipmap.logo_pinduoduo, filterKeyword));
            buyTools.add(new SearchContentSortBean("小红书", "buy_xhs", R.mipmap.logo_xhs, filterKeyword));
            buyTools.add(new SearchContentSortBean("美团", "buy_meituan", R.mipmap.logo_meituan, filterKeyword));
            buyTools.add(new SearchContentSortBean("饿了么", "buy_elm", R.mipmap.logo_elm, filterKeyword));
            buyTools.add(new SearchContentSortBean("闲鱼", "buy_xianyu", R.mipmap.logo_xy, filterKeyword));

            filterInstalled(buyTools);
            buyAdapter.setList(buyTools);

            final ArrayList<SearchContentSortBean> mapTools = new ArrayList<>();
            mapTools.add(new SearchContentSortBean("百度", "map_baidu", R.mipmap.icon_baidu_map, filterKeyword));
            mapTools.add(new SearchContentSortBean("高德", "map_gaode", R.mipmap.icon_gaode_map, filterKeyword));
            mapTools.add(new SearchContentSortBean("腾讯", "map_tencent", R.mipmap.icon_tencent_map, filterKeyword));

            filterInstalled(mapTools);
            mapAdapter.setList(mapTools);



        // Same rule as in refreshLists: with a filter the layouts are left alone, otherwise an
        // empty category is hidden. This method does not touch selectedKey or the icon;
        // refreshLists sets those after it returns.
        if (TextUtils.isEmpty(filterKeyword)) {
            if (searchTools.isEmpty()) {
                searchLayout.setVisibility(View.GONE);
            }else{
                searchLayout.setVisibility(View.VISIBLE);
            }

            if (buyTools.isEmpty()) {
                buyLayout.setVisibility(View.GONE);
            }else{
                buyLayout.setVisibility(View.VISIBLE);
            }

            if (mapTools.isEmpty()) {
                mapLayout.setVisibility(View.GONE);
            }else{
                mapLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Hide keyboard
     * Forcibly close the soft keyboard and clear focus
     */
    public final void hideKeyboard() {
        // 获取输入法管理器
        // 强制关闭软键盘
        if (getActivity() != null) {
            // The window token of searchEdit names the window whose keyboard is closed. Both this
            // step and clearing focus are skipped when the fragment is detached or the manager is
            // unavailable.
            final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                searchEdit.clearFocus();
            }
        }
    }

    /**
     * 开启"仅显示已安装"设置时，移除未安装的工具
     */
    public final void filterInstalled(final ArrayList<SearchContentSortBean> appList) {
        // The list is returned unchanged when the fragment is detached or the
        // searchContentOnlyInstalled preference is off, which is its default.
        final Context context = getContext();
        if (context == null) return;
        if (!PrefsStore.getInstance(context).prefs.getBoolean("searchContentOnlyInstalled", false)) return;
        // Removes in place every entry that the FilterPredicate built from this context accepts,
        // so callers see the shortened list in the same object they passed.
        final FilterPredicate filter = new FilterPredicate(context, 8);
        appList.removeIf(filter);
    }

    /**
     * 打开对应的搜索工具并记录本次搜索
     * - 跳转到对应的应用或网页
     * - 保存搜索记录到数据库
     * - 写入应用打开提醒（如果启用）
     * - 清空输入框（未保持文本时）
     * - 隐藏键盘
     * @param type 搜索类型
     * @param value 搜索关键词
     * @param hideKeyboard 是否清空输入框并隐藏键盘
     */
    public final void launchSearch(final String type, final String value, final boolean hideKeyboard) {
           // The tool key picks the launch route. A key that matches no branch and does not start
           // with buy_ opens nothing, but is still recorded below.
           if(type.equals("map_baidu")){
               // map_baidu and map_tencent pin the intent to a package, so startActivity throws
               // ActivityNotFoundException when that app is missing and the catch shows a toast
               // instead. Uri.encode escapes the keyword, e.g. "a b" becomes "a%20b".
               try {
                   final String url = "baidumap://map/geocoder?address=" + Uri.encode(value);
                   final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                   intent.setPackage("com.baidu.BaiduMap");
                   startActivity(intent); // 跳转打开百度地图app
               } catch (final Exception e) {
                   AppDataUtils.showToast(requireContext(), "未安装百度地图");
               }
        } else if (type.equals("map_gaode")) {
            try {
                // No package is set here, so any app handling the androidamap scheme may open it.
                // If none does, the same exception path shows the toast.
                final String url = "androidamap://poi?sourceApplication=mylibrary&keywords=" + Uri.encode(value);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))); // 跳转打开高德地图app
            } catch (final Exception e) {
                AppDataUtils.showToast(requireContext(), "未安装高德地图");
            }
        } else if (type.equals("map_tencent")) {
             try {
                 final String url = "qqmap://map/geocoder?address=" + Uri.encode(value);
                 final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                 intent.setPackage("com.tencent.map");
                 startActivity(intent); // 跳转打开腾讯地图app
             } catch (final Exception e) {
                 AppDataUtils.showToast(requireContext(), "未安装腾讯地图");
             }
        } else if (type.equals("search_xhs")) {
            // search_xhs has no web fallback: a missing handler only produces the toast and a
            // printed stack trace.
            try {
                final String url = "xhsdiscover://search/result?keyword=" + Uri.encode(value);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (final Exception e) {
                AppDataUtils.showToast(requireContext(), "未安装小红书");
                e.printStackTrace();
            }
        } else if (type.equals("search_baidu")) {
            // Tools with a web fallback check resolveActivity first. If no installed app handles
            // the custom scheme, the same encoded query opens as an https URL in whatever handles
            // web links. getActivity() must be non-null at this point.
            try {
                String url = "baidu://search?query=" + Uri.encode(value);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    url = "https://www.baidu.com/s?wd=" + Uri.encode(value);
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type.equals("search_bing")) {
            // search_bing goes straight to a web URL, so it needs no resolve step.
            try {
                final String url = "https://www.bing.com/search?q=" + Uri.encode(value);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (type.equals("search_douyin")) {
            // Same app-then-web pattern as search_baidu; the fallback puts the encoded keyword in
            // the path rather than a query parameter.
            try {
                String url = "snssdk1128://search?keyword=" + Uri.encode(value);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    url = "https://www.douyin.com/search/" + Uri.encode(value);
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type.equals("search_zhihu")) {
            try {
                String url = "zhihu://search?q=" + Uri.encode(value);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    url = "https://www.zhihu.com/search?q=" + Uri.encode(value);
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type.equals("search_bilibili")) {
            try {
                String url = "bilibili://search?keyword=" + Uri.encode(value);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    url = "https://search.bilibili.com/all?keyword=" + Uri.encode(value);
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type.equals("search_weibo")) {
            try {
                String url = "sinaweibo://searchall?q=" + Uri.encode(value);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    url = "https://s.weibo.com/weibo?q=" + Uri.encode(value);
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type.equals("search_douban")) {
            // search_douban has no web fallback: when nothing resolves, only a toast appears, yet
            // the search is still recorded below.
            try {
                String url = "douban://douban.com/search?q=" + Uri.encode(value);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    AppDataUtils.showToast(getContext(), "未安装豆瓣APP");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type.startsWith("buy_")) {
            // Every buy_ key goes to one launcher that receives the key and the keyword as typed;
            // no encoding happens in this method.
            ShoppingSearchLauncher.openShoppingSearch(getContext(), type, value);
           }

        // 保存搜索记录到数据库
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(requireContext());
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        // IntentBuilder.putRandomId receives cv and the column name "id". type, value and
        // create_time match the columns loadSearchHistory reads back.
        IntentBuilder.putRandomId("-", "", cv, "id");
        cv.put("type", type);
        cv.put("value", value);
        cv.put("create_time", AppUtils.now());
        // insert reports failure by returning -1 rather than throwing, so a failed write does not
        // stop the steps below.
        db.insert("search_app_history", null, cv);

        // 写入应用打开提醒（如果启用）
        if (this.appOpenNoticeEnabled) {
            // 插入本地通知数据
            ContentValues localValues = new ContentValues();
            IntentBuilder.putRandomId("-", "", localValues, "id");
            // Every branch of the chain, including the final else, reassigns name. An unknown key
            // therefore gets an empty name, not the initial value.
            String name = "小红书";
            if (type.equals("search_xhs")) {
                name = "小红书";
            } else if (type.equals("search_baidu")) {
                name = "百度";
            } else if (type.equals("search_bing")) {
                name = "必应";
            } else if (type.equals("search_douyin")) {
                name = "抖音";
            } else if (type.equals("search_zhihu")) {
                name = "知乎";
            } else if (type.equals("search_bilibili")) {
                name = "哔哩哔哩";
            } else if (type.equals("search_weibo")) {
                name = "微博";
            } else if (type.equals("search_douban")) {
                name = "豆瓣";
            } else if (type.equals("buy_taobao")) {
                name = "淘宝";
            } else if (type.equals("buy_pinduoduo")) {
                name = "拼多多";
            } else if (type.equals("buy_jd")) {
                name = "京东";
            } else if (type.equals("buy_xhs")) {
                name = "小红书";
            } else if (type.equals("buy_meituan")) {
                name = "美团";
            } else if (type.equals("buy_elm")) {
                name = "饿了么";
            } else if (type.equals("buy_xianyu")) {
                name = "闲鱼";
            } else if (type.equals("map_baidu")) {
                name = "百度地图";
            } else if (type.equals("map_gaode")) {
                name = "高德地图";
            } else if (type.equals("map_tencent")) {
                name = "腾讯地图";
            } else {
                name = "";
            }
            // package_name is always empty and minute is -1. remark carries the keyword, e.g.
            // searching "coffee" stores "搜索 - coffee".
            localValues.put("name", name);
            localValues.put("package_name", "");
            localValues.put("remark", "搜索 - " + value);
            localValues.put("minute", -1);
            localValues.put("create_time", AppUtils.now());
            db.insert("app_open_notice", null, localValues);
        }
        // Closed only after both inserts, since the notice row reuses the same db handle.
        dbHelper.close();

        // 如果来自 SearchActivity，保存到 SearchActivity 的搜索历史
        if (this.fromSearchActivity) {
            // Written in addition to the search_app_history row, through
            // SearchActivity.saveSearchHistory with the keyword first and the key second.
            SearchActivity.saveSearchHistory(requireContext(), value, type);
        }

        // 清空输入框（未保持文本时）
        if (!this.keepText && hideKeyboard) {
            this.searchEdit.setText("");
        }

    // 隐藏键盘
        if (hideKeyboard) {
            hideKeyboard();
        }
    }

    /**
     * Trims the input through CommonHelper. Blank text sets an error on the field and returns
     * before anything is opened or recorded; otherwise the search launches with clearing and
     * keyboard hiding enabled.
     */
    public final void submitSearch(final String type) {
        final String value = CommonHelper.getTrimmedText(this.searchEdit);
        if (value.isEmpty()) {
            searchEdit.setError("请输入搜索内容");
            return;
        }
        launchSearch(type, value, true);
    }

    /**
     * 根据搜索工具类型获取对应的Logo资源ID
     * @param toolType 搜索工具类型
     * @return 对应的Logo资源ID，如果没有找到对应的资源则返回-1
     */
    public static int getLogoResource(final String toolType) {
        // A switch on a null string throws NullPointerException, so only non-null keys may be
        // passed. Empty strings and category names such as "buy" fall to the default -1.
        // search_xhs and buy_xhs share one logo.
        return switch (toolType) {
            // 购物消费相关
            case "buy_taobao" -> R.mipmap.logo_taobao;
            case "buy_pinduoduo" -> R.mipmap.logo_pinduoduo;
            case "buy_jd" -> R.mipmap.logo_jd;
            case "buy_meituan" -> R.mipmap.logo_meituan;
            case "buy_xhs" -> R.mipmap.logo_xhs;
            case "buy_elm" -> R.mipmap.logo_elm;
            case "buy_xianyu" -> R.mipmap.logo_xy;

            case "search_xhs" -> R.mipmap.logo_xhs;

            case "search_baidu" -> R.mipmap.logo_baidu;

            case "search_bing" -> R.mipmap.logo_bing;

            case "search_douyin" -> R.mipmap.logo_douyin;

            case "search_zhihu" -> R.mipmap.logo_zhihu;

            case "search_bilibili" -> R.mipmap.logo_bilibili;

            case "search_weibo" -> R.mipmap.logo_weibo;

            case "search_douban" -> R.mipmap.logo_douban;

            case "map_baidu" -> R.mipmap.icon_baidu_map;
            case "map_gaode" -> R.mipmap.icon_gaode_map;
            case "map_tencent" -> R.mipmap.icon_tencent_map;

            default -> -1; // 没有找到对应的Logo
        };
    }
    
    /**
     * 根据搜索工具类型获取对应的显示名称
     * @param toolType 搜索工具类型
     * @return 对应的显示名称，如果没有找到对应的名称则返回空字符串
     */
    public static String getDisplayName(final String toolType) {
        // Covers exactly the same eighteen keys as getLogoResource, so every key with a logo also
        // has a name here. Unknown keys give an empty string, and the map keys return short names
        // with no map suffix.
        return switch (toolType) {

            // 购物消费相关
            case "buy_taobao" -> "淘宝";
            case "buy_pinduoduo" -> "拼多多";
            case "buy_jd" -> "京东";
            case "buy_xhs" -> "小红书";
            case "buy_meituan" -> "美团";
            case "buy_elm" -> "饿了么";
            case "buy_xianyu" -> "闲鱼";

            case "search_xhs" -> "小红书";

            case "search_baidu" -> "百度";

            case "search_bing" -> "必应";

            case "search_douyin" -> "抖音";

            case "search_zhihu" -> "知乎";

            case "search_bilibili" -> "bilibili";

            case "search_weibo" -> "微博";

            case "search_douban" -> "豆瓣";

            case "map_baidu" -> "百度";
            case "map_gaode" -> "高德";
            case "map_tencent" -> "腾讯";

            default -> ""; // 没有找到对应的名称
        };
    }


    /**
     * The floating-search switch is saved as on before the start. If starting throws a
     * RuntimeException, the switch is reset and a toast is shown, so the preference follows the
     * outcome. onResume calls this once overlay permission has been granted.
     */
    public final void startFloatingWindow() {
        try {
            AppPreferences.setFloatingSearchEnabled(requireContext(), true);
            final Context context = requireContext();
            final Intent intent = new Intent(context, FloatingWindowService.class);
            // 以前台服务方式启动悬浮搜索
            androidx.core.content.ContextCompat.startForegroundService(context, intent);
        } catch (RuntimeException e) {
            AppPreferences.setFloatingSearchEnabled(requireContext(), false);
            AppDataUtils.showToast(requireContext(), "悬浮搜索启动失败，请重试");
        }
    }
}
