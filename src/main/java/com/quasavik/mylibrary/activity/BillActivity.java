/*
 * Hosts the bill screens: one fragment at a time in the fl_center container, with a top tab bar
 * that shows the path to the current screen. Each navigation method sets the mode flags and the
 * tabs list together, then swaps the fragment. The flags decide what back does, whether the add
 * button shows, and which top-right icon appears. EventBus events, delivered on the main thread,
 * reload whichever fragment is showing and redraw the income, expense and balance progress
 * circles. A static helper fills the bill_class table once from a raw comma-separated resource and
 * can upload each row as well.
 */
package com.quasavik.mylibrary.activity;

import com.gyf.immersionbar.ImmersionBar;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bill.cloud.BillBookApi;
import app.bill.cloud.BillClassApi;
import app.bill.ui.BillAnalysisFragment;
import app.bill.ui.BillCalendarFragment;
import app.bill.ui.BillLastMonthFragment;
import app.bill.ui.BillMainFragment;
import app.bill.ui.BillMonthFragment;
import app.bill.ui.TodayBillFragment;
import app.bill.ui.BillTrackDetailFragment;
import app.bill.ui.BillTrackModuleListFragment;
import app.bill.ui.BillTrackStageListFragment;
import app.bill.ui.BillWeekFragment;
import app.bill.ui.BillWalletFragment;
import app.bill.ui.WalletDetailFragment;
import app.bill.ui.WalletFinanceFragment;
import app.bill.ui.WalletInvestFragment;
import app.disposal.HabitUtils;
import app.dispatch.UiHelper;
import app.localdata.LocalDataUtils;
import app.store.StringUtils;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillClassBean;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.BillRecurringBean;
import com.quasavik.mylibrary.bean.BillWalletBean;
import com.quasavik.mylibrary.bean.StringPair;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.BillDateFilterHandler;
import com.quasavik.mylibrary.pop.BillDateFilterPop;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.PrefsStore;
import com.quasavik.mylibrary.widget.MultiCircleProgressView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import model.BeanParams;
import model.BillDataChangedEvent;
import model.BillEditEvent;
import model.BillRefreshEvent;
import model.ValueEntry;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import text.IntentBuilder;

/**
 * Navigation state is the mode flags plus the tabs list. Every show and reset method rewrites
 * both, then calls updateAddButton before replacing the fragment, so the button and icon match the
 * screen being shown.
 */
public class BillActivity extends AppCompatActivity {

    public static final int DEFAULT_INDEX = 0;

    /**
     * Created only after onCreate has found every required view. Later methods cast its fields
     * directly, so they rely on onCreate having reached that point.
     */
    public com.bumptech.glide.NineViewBinding binding;
    public BillBookApi bookConfig;
    public MultiItemAdapter topTabsAdapter;
    /**
     * Breadcrumb entries for the top tab bar. In each pair, first is a kind key such as "book",
     * "wallet" or "track_module" and second is the label. After onCreate there is at least one
     * entry; the BillEditEvent handler reads index 0 without a size check.
     */
    public final ArrayList<StringPair> tabs = new ArrayList<>();
    public String bookName = "";
    public BillMainFragment bookFragment;
    /**
     * Any of these flags hides the add button, and onBackPressed checks them to decide where back
     * goes. Each show method sets only its own subset; for example, showWallet leaves investMode
     * and editMode untouched.
     */
    public boolean walletMode = false, detailMode = false, investMode = false, investNested = false, editMode = false, searchMode = false, editFromSearch = false;
    /**
     * The wallet being viewed in wallet mode. Null while the wallet list is shown, and
     * updateAddButton reads that as the list state.
     */
    public BillWalletBean walletBean;
    /**
     * Year passed to the calendar screen. It starts at the current calendar year when the activity
     * is created.
     */
    public int selectedYear = Calendar.getInstance().get(Calendar.YEAR);
    /**
     * While true, the add icon shows the calculator drawable and selectedPays collects bills.
     * clearSelectedPays resets both.
     */
    public boolean calcActive = false;
    /**
     * Duplicates are not filtered, so adding the same bill twice counts it twice in the badge.
     */
    public final ArrayList<BillPayBean> selectedPays = new ArrayList<>();
    /**
     * Null until the binding succeeds. updateProgressCircles returns early while it is null, so
     * events that arrive before then do nothing to the circles.
     */
    public MultiCircleProgressView progressView;

    public static void start(Activity context) {
        IntentBuilder.open(context, BillActivity.class);
    }

    // 首次使用时把内置的账单分类写入数据库，开启同步时同时上传
    public static void initBillClasses(Context context) {
        // Once this flag is stored, later calls return before opening the database at all.
        if (PrefsStore.getInstance(context).prefs.getBoolean("billClassInit", false)) {
            return;
        }
        boolean hasClasses;
        // The existing rows are counted with a short-lived read helper. Try-with-resources closes
        // the cursor, the database and the helper before any write starts.
        try (SQLiteOpenHelper helper = new AppDatabaseHelper(context);
             SQLiteDatabase readableDatabase = helper.getReadableDatabase();
             Cursor cursor = readableDatabase.rawQuery("SELECT COUNT(*) FROM bill_class", null)) {
            // No result row (moveToFirst false) is treated as an empty table.
            hasClasses = cursor.moveToFirst() && cursor.getInt(0) > 0;
        }
        // Rows already exist, so no seeding is done. The flag is still stored so the count query
        // is not repeated on the next call.
        if (hasClasses) {
            PrefsStore.getInstance(context).putBoolean("billClassInit", true);
            return;
        }
        Context applicationContext = context.getApplicationContext();
        SQLiteOpenHelper writeHelper = new AppDatabaseHelper(applicationContext);
        SQLiteDatabase writableDatabase = writeHelper.getWritableDatabase();
        // Rows are uploaded only when the bill feature is enabled and a cloud user id is set.
        // Otherwise they are written to the local table only.
        boolean syncEnabled = AppPreferences.isBillFeatureEnabled(applicationContext)
                && !TextUtils.isEmpty(AppPreferences.getCloudSupabaseConfig(applicationContext).userId);
        BillClassApi classApi = null;
        if (syncEnabled) {
            // If this returns null, the per-row check below skips the upload while still inserting
            // locally.
            classApi = org.slf4j.helpers.g_2.createDataSource(applicationContext);
        }
        // The resource is read one line at a time, and each line is expected to hold class,
        // subclass and type separated by commas.
        InputStream stream = applicationContext.getResources().openRawResource(R.raw.bill_class_data);
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.split(",");
                // Lines that do not split into exactly three fields are skipped without notice. A
                // blank line splits into one field, and "a,b," gives two because split drops
                // trailing empty strings. Fields are trimmed, so " Food , Lunch ,0" stores "Food",
                // "Lunch", "0".
                if (parts.length == 3) {
                    String className = parts[0].trim();
                    String subclass = parts[1].trim();
                    String type = parts[2].trim();
                    // The values are bound as parameters, so a quote inside a name cannot break
                    // the statement. Each row is inserted on its own, with no transaction around
                    // the loop.
                    writableDatabase.execSQL("INSERT INTO bill_class (class, subclass, type) VALUES (?, ?, ?)",
                            new String[]{className, subclass, type});
                    if (syncEnabled && classApi != null) {
                        // Each upload runs independently. An error is only logged; it does not
                        // undo the local insert or stop the loop.
                        classApi.saveClass(new BillClassBean(className, subclass, type), new app.bill.cloud.BillClassCallback() {
                            @Override public void onError3(String msg) { HabitUtils.logError(msg); }
                            @Override public void onSuccess(Object data) { }
                        });
                    }
                }
            }
        } catch (IOException e) {
            // A read error ends the loop early. Rows already inserted stay in the table, and the
            // flag below is still stored, so the remaining lines are not retried on a later call.
            e.printStackTrace();
        } finally {
            // Closes the reader and then the underlying stream. A failure while closing is only
            // printed.
            try {
                reader.close();
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        writeHelper.close();
        // The flag is stored after the inserts finish, so an exception thrown earlier in this
        // method leaves it unset and seeding runs again on the next call.
        PrefsStore.getInstance(applicationContext).putBoolean("billClassInit", true);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Returns before registering with EventBus or building the layout. onDestroy's
        // isRegistered check covers this path.
        if (AppUtils.tryLaunchLock(this, "bill")) return;

        // 注册消息总线
        EventBus.getDefault().register(this);

        // 沉浸式状态栏
        ImmersionBar immersionBar = ImmersionBar.with(this);
        // Dark status bar icons in day mode, light icons in night mode.
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(this.getApplicationContext()));
        immersionBar.init();

        View view = getLayoutInflater().inflate(R.layout.activity_bill, null, false);
        // Holds the id of the lookup in progress, so the exception after the block can name the
        // view that is missing.
        int missingId;
        // Labeled block: any null lookup breaks out to the throw after it. The normal path returns
        // at the end of the block, so reaching the throw always means a required view was absent.
        bindViews:
        {
            missingId = R.id.fl_add;
            FrameLayout addLayout = (FrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.fl_add);
            if (addLayout == null) break bindViews;
            missingId = R.id.fl_center;
            FrameLayout centerLayout = (FrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.fl_center);
            if (centerLayout == null) break bindViews;
            missingId = R.id.iv_add_icon;
            ImageView addIcon = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_add_icon);
            if (addIcon == null) break bindViews;
            missingId = R.id.iv_search;
            ImageView searchIcon = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_search);
            if (searchIcon == null) break bindViews;
            missingId = R.id.multi_circle_progress;
            MultiCircleProgressView progress = (MultiCircleProgressView) org.slf4j.helpers.g_2.findDescendantById(view,
                    R.id.multi_circle_progress);
            if (progress == null) break bindViews;
            missingId = R.id.rv_top_tabs;
            RecyclerView tabsView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.rv_top_tabs);
            if (tabsView == null) break bindViews;
            missingId = R.id.tv_calc_badge;
            TextView calcBadge = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_calc_badge);
            if (calcBadge == null) break bindViews;
            missingId = R.id.tv_title;
            TextView titleView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_title);
            if (titleView == null) break bindViews;
            missingId = R.id.view_recurring_dot;
            View recurringDot = org.slf4j.helpers.g_2.findDescendantById(view, R.id.view_recurring_dot);
            if (recurringDot == null) break bindViews;

            // Built only once all nine views are found. The root cast assumes the inflated
            // layout's root is a FrameLayout.
            binding = new com.bumptech.glide.NineViewBinding((FrameLayout) view, addLayout, centerLayout, addIcon, searchIcon,
                    progress, tabsView, calcBadge, titleView, recurringDot, 1);
            setContentView(binding.getRoot());
            // The current book name is read before the tabs and fragments are built, because the
            // first tab and each book fragment receive it.
            bookName = AppPreferences.getBillNowBook(getApplicationContext());
            bookConfig = LocalDataUtils.createSyncService(this);
            org.slf4j.helpers.g_2.createDataSource(this);
            topTabsAdapter = new MultiItemAdapter(23);
            androidx.recyclerview.widget.LinearLayoutManager tabLayoutManager = new androidx.recyclerview.widget.LinearLayoutManager(this, androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL, false);
            ((RecyclerView) binding.h).setLayoutManager(tabLayoutManager);
            ((RecyclerView) binding.h).setAdapter(topTabsAdapter);
            // Cleared first so tabs starts with exactly one book entry.
            tabs.clear();
            tabs.add(new StringPair("book", bookName));
            topTabsAdapter.setList(tabs);
            // Must be assigned before the updateProgressCircles call below; otherwise that call
            // returns early and the circles stay empty.
            progressView = (MultiCircleProgressView) binding.g;
            updateRecurringDot();
            // All mode flags are still false here, so the add button starts visible and the
            // top-right icon is the search drawable.
            updateAddButton();
            updateProgressCircles();
            // Intent extras choose the first screen in priority order: open_wallet set to true
            // opens the full wallet list, then wallet_name, then wallet_type. If open_wallet is
            // present but false, the later checks still apply. initBillClasses runs only when none
            // of these extras is present.
            if (getIntent().hasExtra("open_wallet") && getIntent().getBooleanExtra("open_wallet", false)) {
                showWalletList(-1); // -1=全部
            } else if (getIntent().hasExtra("wallet_name")) {
                String walletName = getIntent().getStringExtra("wallet_name");
                BillWalletBean wallet = AppDataUtils.findBillWalletByName(getApplicationContext(), walletName);
                // An unknown wallet name falls back to the list of all wallets.
                if (wallet != null) showWallet(wallet); else showWalletList(-1);
            } else if (getIntent().hasExtra("wallet_type")) {
                // A missing value defaults to -1, the same value passed for open_wallet.
                int walletType = getIntent().getIntExtra("wallet_type", -1);
                showWalletList(walletType);
            } else {
                initBillClasses(this);

                // 设置了默认进入今日账单
                if (PrefsStore.getInstance(getApplicationContext()).prefs.getBoolean("billDefaultEnterToday", false)) {
                    Fragment todayFragment = new TodayBillFragment();
                    Bundle todayArgs = new Bundle();
                    todayArgs.putString("book", bookName);
                    todayFragment.setArguments(todayArgs);
                    FragmentManager fm1 = getSupportFragmentManager();
                    androidx.fragment.app.FragmentTransaction ft1 = fm1.beginTransaction();
                    ft1.replace(R.id.fl_center, todayFragment);
                    ft1.commit();
                    tabs.add(new StringPair("date", "今日"));
                    topTabsAdapter.setList(tabs);
                }
                else {
                    // Kept in bookFragment so the event handlers can reload its week bills while
                    // it is attached.
                    bookFragment = BillMainFragment.newInstance(bookName);
                    FragmentManager fm = getSupportFragmentManager();
                    androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
                    ft.replace(R.id.fl_center, bookFragment);
                    ft.commit();
                }
            }
            // 点击事件 300ms 节流
            TimeUnit unit = TimeUnit.MILLISECONDS;
            // The int passed to BillActivityActions tells the handlers apart. throttleFirst passes
            // the first tap and drops any further taps within 300 ms.
            HabitUtils.clicks((TextView) binding.j).throttleFirst(300L, unit).subscribe(new BillActivityActions(this, 1));
            // Tab clicks go straight to the listener, without a throttle.
            topTabsAdapter.setOnItemClickListener(new BillActivityActions(this, 2));
            HabitUtils.clicks((ImageView) binding.f).throttleFirst(300L, unit).subscribe(new BillActivityActions(this, 3));
            HabitUtils.clicks((FrameLayout) binding.c).throttleFirst(300L, unit).subscribe(new BillActivityActions(this, 4));
            // Skips the throw that follows the block.
            return;
        }
        // Turns the missing id into its resource name, in the "package:id/name" form, for the
        // exception message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroy() {
        // Registration did not happen if onCreate returned early after the lock check, so
        // unregister runs only when this activity is registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public final void onBackPressed() {
        // Modes are checked from the deepest screen outward: edit, search, nested investment,
        // investment, then wallet. The system back runs only when no mode is set and a single tab
        // remains.
        if (editMode) {
            // An edit opened from the stage list returns to that list; any other edit returns to
            // the module list.
            if (editFromSearch) showTrackStages();
            else showInvestment();
            return;
        } else if (searchMode) {
            showInvestment();
            return;
        } else if (investNested) {
            showInvestment();
            return;
        } else if (investMode) {
            showBook();
            return;
        } else if (walletMode) {
            // Inside a single wallet, back goes to the list of all wallets; from that list, it
            // leaves wallet mode and returns to the book.
            if (isWalletOpen()) {
                showWalletList(-1);
            } else {
                resetToBook();
            }
            return;
        }
        // Catches book-side screens that added tabs without setting a flag checked above. For
        // example, the calendar leaves three tabs and only detailMode set, and detailMode is not
        // tested here.
        if (tabs.size() > 1) {
            showBook();
            return;
        }
        super.onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BillDataChangedEvent data) {
        // Delivered on the main thread, so the fragment reload and view updates run on the UI
        // thread.
        refreshCurrentFragment();
        updateProgressCircles();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BillEditEvent data) {
        // The active book may have been renamed or switched, so tab 0 gets the current name when it
        // is the book tab; tabs must not be empty here.
        this.bookName = AppPreferences.getBillNowBook(this.getApplicationContext());
        ArrayList<StringPair> currentTabs = this.tabs;
        if ("book".equals(currentTabs.get(0).first)) {
            currentTabs.get(0).second = bookName;
        }
        MultiItemAdapter adapter = this.topTabsAdapter;
        // Passes a copy of the list. The StringPair objects inside are the same ones held in tabs,
        // including the one just renamed.
        adapter.setList(new ArrayList<>(currentTabs));
        this.refreshCurrentFragment();
        this.updateProgressCircles();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ValueEntry data) {
        // Only wallet screens are reloaded here. Of the book screens, only the main fragment is
        // refreshed, through the check below.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fl_center);

        if (currentFragment instanceof BillWalletFragment) {
            ((BillWalletFragment) currentFragment).loadWallets();
        } else if (currentFragment instanceof WalletDetailFragment) {
            ((WalletDetailFragment) currentFragment).refreshWallet();
        } else if (currentFragment instanceof WalletFinanceFragment) {
            ((WalletFinanceFragment) currentFragment).reloadRecords();
        } else if (currentFragment instanceof WalletInvestFragment) {
            ((WalletInvestFragment) currentFragment).refresh();
        }
        // bookFragment keeps its reference after another screen replaces it, so isAdded stops a
        // detached instance from being reloaded.
        if (bookFragment != null && bookFragment.isAdded()) {
            bookFragment.loadWeekBills();
        }
        updateProgressCircles();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BeanParams data) {
        if (bookFragment != null && bookFragment.isAdded()) {
            bookFragment.loadWeekBills();
        }
        // This is the only event handler that recomputes the recurring dot.
        updateRecurringDot();
        updateProgressCircles();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BillRefreshEvent data) {
        this.updateProgressCircles();
    }

    /**
     * Adds a bill to the running calculator selection. The badge then shows the count; for
     * example, three calls show "3".
     */
    public final void addSelectedPay(BillPayBean data) {
        // The icon is switched only once, on the first bill of a selection.
        if (!calcActive) {
            calcActive = true;
            ((ImageView) binding.e).setImageResource(R.drawable.icon_calc);
        }
        selectedPays.add(data);
        ((TextView) binding.i).setText(String.valueOf(selectedPays.size()));
        ((TextView) binding.i).setVisibility(View.VISIBLE);
    }

    /** A bill detail pop's calculator button (app.sync.dispatch.ActionRunnable 17-22): adds the bill to the sum. */
    public final void showBill(BillPayBean bean) {
        addSelectedPay(bean);
    }

    /**
     * Empties the selection and restores the add icon. The badge is hidden, but its old text is
     * left in place.
     */
    public final void clearSelectedPays() {
        calcActive = false;
        selectedPays.clear();
        ((ImageView) binding.e).setImageResource(R.drawable.icon_add);
        ((TextView) binding.i).setVisibility(View.GONE);
    }

    /**
     * Returns to the book's main screen. It clears detail, investment and edit flags but not
     * walletMode or searchMode; resetToBook is the variant that clears wallet state. A new
     * BillMainFragment is created each time.
     */
    public final void showBook() {
        tabs.clear();
        tabs.add(new StringPair("book", bookName));
        // Passes tabs itself rather than a copy.
        topTabsAdapter.setList(tabs);
        detailMode = false;
        investMode = false;
        investNested = false;
        editMode = false;
        updateAddButton();
        // Replaces the stored reference so the event handlers reach the new instance.
        bookFragment = BillMainFragment.newInstance(bookName);
        FragmentManager fm = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fl_center, bookFragment);
        ft.commit();
    }

    /**
     * Called when back leaves the wallet list. It clears walletMode, detailMode and walletBean but
     * leaves the investment, edit and search flags as they are.
     */
    public final void resetToBook() {
        tabs.clear();
        tabs.add(new StringPair("book", bookName));
        topTabsAdapter.setList(tabs);
        walletMode = false;
        detailMode = false;
        walletBean = null;
        updateAddButton();
        bookFragment = BillMainFragment.newInstance(bookName);
        FragmentManager fm = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fl_center, bookFragment);
        ft.commit();
    }

    /**
     * True only in wallet mode when the entry read from the end of tabs is "wallet", which
     * showWallet adds. showWalletList resets tabs to the "wallet_category" entry, so this returns
     * false on the list.
     */
    public final boolean isWalletOpen() {
        if (walletMode && !tabs.isEmpty()) {
            StringPair lastTab = StringUtils.getFromEnd(tabs, 1);
            return "wallet".equals(lastTab.first);
        }
        return false;
    }

    /**
     * Pushes the current bookName into fragments bound to a book before reloading them, because an
     * edit event may have switched or renamed the book. Each fragment type has its own reload
     * call. Types not listed, such as the stage list, are left alone, but the circles are still
     * recomputed.
     */
    public final void refreshCurrentFragment() {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fl_center);

        if (currentFragment instanceof BillMainFragment) {
            BillMainFragment fragment = (BillMainFragment) currentFragment;
            fragment.bookId = bookName;
            fragment.loadWeekBills();
            // Also reloads the wallet list through the fragment's repository.
            fragment.accountRepository.listWallets(new CardNoteCallbackHub(fragment, 11));
        } else if (currentFragment instanceof BillWeekFragment) {
            BillWeekFragment fragment = (BillWeekFragment) currentFragment;
            fragment.bookId = bookName;
            fragment.loadBills();
        } else if (currentFragment instanceof BillMonthFragment) {
            BillMonthFragment fragment = (BillMonthFragment) currentFragment;
            fragment.bookId = bookName;
            fragment.refresh();
        } else if (currentFragment instanceof BillLastMonthFragment) {
            BillLastMonthFragment fragment = (BillLastMonthFragment) currentFragment;
            fragment.bookId = bookName;
            fragment.loadBills();
        } else if (currentFragment instanceof BillAnalysisFragment) {
            BillAnalysisFragment fragment = (BillAnalysisFragment) currentFragment;
            fragment.bookName = bookName;
            // The analysis screen holds its own bills list, so this year's bills for the book are
            // queried again before the charts are redrawn.
            fragment.bills = LocalDataUtils.queryBillPaysThisYear(fragment.requireContext(), fragment.bookName);
            fragment.refreshCharts();
        } else if (currentFragment instanceof TodayBillFragment) {
            TodayBillFragment fragment = (TodayBillFragment) currentFragment;
            fragment.bookName = bookName;
            fragment.loadTodayBills();
        } else if (currentFragment instanceof BillCalendarFragment) {
            BillCalendarFragment fragment = (BillCalendarFragment) currentFragment;
            fragment.bookName = bookName;
            fragment.reloadData();
        } else if (currentFragment instanceof BillWalletFragment) {
            ((BillWalletFragment) currentFragment).loadWallets();
        } else if (currentFragment instanceof WalletDetailFragment) {
            ((WalletDetailFragment) currentFragment).refreshWallet();
        } else if (currentFragment instanceof WalletFinanceFragment) {
            ((WalletFinanceFragment) currentFragment).reloadRecords();
        } else if (currentFragment instanceof WalletInvestFragment) {
            ((WalletInvestFragment) currentFragment).refresh();
        } else if (currentFragment instanceof BillTrackModuleListFragment) {
            ((BillTrackModuleListFragment) currentFragment).reloadModules();
        } else if (currentFragment instanceof BillTrackDetailFragment) {
            ((BillTrackDetailFragment) currentFragment).reloadData();
        }
        updateProgressCircles();
    }

    /**
     * Opens the calendar for selectedYear. detailMode hides the add button, and the tabs become
     * book, calendar, and the year as text.
     */
    public final void showCalendar() {
        int year = selectedYear;
        selectedYear = year;
        walletMode = false;
        detailMode = true;
        walletBean = null;
        updateAddButton();
        tabs.clear();
        tabs.add(new StringPair("book", bookName));
        tabs.add(new StringPair("calendar", "日历"));
        tabs.add(new StringPair("calendar_year", String.valueOf(year)));
        // Passes a copy of the list, like the other methods that build several tabs.
        topTabsAdapter.setList(new ArrayList<>(tabs));

        FragmentManager fm = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
        Fragment calendarFragment = new BillCalendarFragment();
        Bundle args = new Bundle();
        args.putString("book", bookName);
        args.putInt("year", year);
        calendarFragment.setArguments(args);
        ft.replace(R.id.fl_center, calendarFragment);
        ft.commit();
    }

    /**
     * Opens the investment module list from any mode. It clears every other flag and the wallet,
     * and sets investMode so back leads to the book.
     */
    public final void showInvestment() {
        // Read before the reset below, because investNested is cleared a few lines later.
        boolean wasNested = investNested;
        walletMode = false;
        detailMode = false;
        investMode = true;
        investNested = false;
        editMode = false;
        searchMode = false;
        editFromSearch = false;
        walletBean = null;
        updateAddButton();

        // The tab bar is reset to the "track_module" entry.
        UiHelper.resetToSingleEntry(tabs, "track_module", "投资理财");
        topTabsAdapter.setList(tabs);

        Fragment moduleFragment;
        if (wasNested) {
            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fl_center);
            if (currentFragment instanceof BillTrackDetailFragment && ((BillTrackDetailFragment) currentFragment).loaded) {
                moduleFragment = new BillTrackModuleListFragment();
            } else {
                moduleFragment = new BillTrackModuleListFragment();
            }
        } else {
            moduleFragment = new BillTrackModuleListFragment();
        }
        FragmentManager fm = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fl_center, moduleFragment);
        ft.commit();
    }

    /**
     * Opens the stage list. searchMode marks this screen, so back goes to showInvestment.
     * editFromSearch is reset here; in edit mode, onBackPressed returns to this screen only when
     * that flag is true.
     */
    public final void showTrackStages() {
        investMode = false;
        investNested = false;
        editMode = false;
        searchMode = true;
        editFromSearch = false;
        updateAddButton();

        tabs.clear();
        tabs.add(new StringPair("track_module", "投资理财"));
        tabs.add(new StringPair("track_stage_list", "阶段列表"));
        topTabsAdapter.setList(new ArrayList<>(tabs));
        FragmentManager fm = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fl_center, new BillTrackStageListFragment());
        ft.commit();
    }

    /**
     * Wallet type 2 opens WalletFinanceFragment, 3 opens WalletInvestFragment, and any other value
     * opens WalletDetailFragment. Each receives the bean as a Serializable under "bean".
     */
    public final void showWallet(BillWalletBean wallet) {
        // A non-null walletBean makes isDetailEmpty false in updateAddButton.
        walletBean = wallet;
        walletMode = true;
        detailMode = false;
        updateAddButton();
        tabs.clear();
        tabs.add(new StringPair("wallet_category", "钱包"));
        // The second tab, "wallet", is what isWalletOpen checks for, so back returns to the list.
        tabs.add(new StringPair("wallet", wallet.getName()));
        topTabsAdapter.setList(new ArrayList<>(tabs));
        Fragment fragment;
        if (wallet.getType() == 2) {
            fragment = new WalletFinanceFragment();
            Bundle args = new Bundle();
            args.putSerializable("bean", wallet);
            fragment.setArguments(args);
        } else if (wallet.getType() == 3) {
            fragment = new WalletInvestFragment();
            Bundle args = new Bundle();
            args.putSerializable("bean", wallet);
            fragment.setArguments(args);
        } else {
            fragment = new WalletDetailFragment();
            Bundle args = new Bundle();
            args.putSerializable("bean", wallet);
            fragment.setArguments(args);
        }
        FragmentManager fm = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fl_center, fragment);
        ft.commit();
    }

    /**
     * walletType is passed to the fragment unchanged as "selected_type". walletBean is cleared so
     * updateAddButton shows the add icon in the top-right.
     */
    public final void showWalletList(int walletType) {
        walletBean = null;
        walletMode = true;
        detailMode = false;
        updateAddButton();
        UiHelper.resetToSingleEntry(tabs, "wallet_category", "钱包");
        topTabsAdapter.setList(new ArrayList<>(tabs));
        FragmentManager fm = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment = new BillWalletFragment();
        Bundle args = new Bundle();
        args.putInt("selected_type", walletType);
        fragment.setArguments(args);
        ft.replace(R.id.fl_center, fragment);
        ft.commit();
    }

    // 根据当前页面状态切换加号按钮的显示和右上角图标
    public final void updateAddButton() {
        // True on the wallet list: wallet mode with no wallet chosen.
        boolean isDetailEmpty = walletMode && walletBean == null;
        // Any mode flag hides the add button. For example, the wallet list sets walletMode, so the
        // button is hidden.
        int addVisibility = walletMode || detailMode || investMode || investNested || editMode || searchMode ? View.GONE : View.VISIBLE;
        ((FrameLayout) binding.c).setVisibility(addVisibility);

        // Icon precedence is edit, search, nested investment, then add for the module list or the
        // wallet list, else search. For example, the wallet list shows the add icon, while a
        // single wallet with no other flag shows search.
        if (editMode) {
            ((ImageView) binding.f).setImageResource(R.drawable.icon_edit);
        } else if (searchMode) {
            ((ImageView) binding.f).setImageResource(R.drawable.icon_search);
        } else if (investNested) {
            ((ImageView) binding.f).setImageResource(R.drawable.icon_more_3);
        } else if (investMode || isDetailEmpty) {
            ((ImageView) binding.f).setImageResource(R.drawable.icon_add);
        } else {
            ((ImageView) binding.f).setImageResource(R.drawable.icon_search);
        }
    }

    /**
     * Every option shares one callback, BillActivityActions with 0. Each option's handler gets the
     * pop, that callback and an index from 0 to 4, in the order today, week, month, last month and
     * year.
     */
    public void showDateFilterPop(View anchor) {
        BillActivityActions filterCallback = new BillActivityActions(this, 0);
        BillDateFilterPop pop = new BillDateFilterPop(this.getApplicationContext());
        pop.setContentView(R.layout.pop_bill_date_filter);

        TimeUnit unit = TimeUnit.MILLISECONDS;
        HabitUtils.clicks(pop.findViewById(R.id.tv_today)).throttleFirst(300L, unit).subscribe(new BillDateFilterHandler(pop, filterCallback, 0));
        HabitUtils.clicks(pop.findViewById(R.id.tv_week)).throttleFirst(300L, unit).subscribe(new BillDateFilterHandler(pop, filterCallback, 1));
        HabitUtils.clicks(pop.findViewById(R.id.tv_month)).throttleFirst(300L, unit).subscribe(new BillDateFilterHandler(pop, filterCallback, 2));
        HabitUtils.clicks(pop.findViewById(R.id.tv_last_month)).throttleFirst(300L, unit).subscribe(new BillDateFilterHandler(pop, filterCallback, 3));
        HabitUtils.clicks(pop.findViewById(R.id.tv_year)).throttleFirst(300L, unit).subscribe(new BillDateFilterHandler(pop, filterCallback, 4));

        pop.setPopupGravity(0x50);
        pop.showPopupWindow(anchor);
    }

    public final void updateProgressCircles() {
        if (progressView == null) return;
        // Each target defaults to 0. A 0 target yields -1 below, so that arc is left out.
        float targetIncome = PrefsStore.getInstance(this.getApplicationContext())
                .prefs.getFloat("billTargetIncome", 0.0f);
        float targetExpenditure = PrefsStore.getInstance(this.getApplicationContext())
                .prefs.getFloat("billTargetExpenditure", 0.0f);
        float targetBalance = PrefsStore.getInstance(this.getApplicationContext())
                .prefs.getFloat("billTargetBalance", 0.0f);

        // Sums every bill the book query returns. Type "1" counts as income and "0" as expense;
        // any other type is ignored.
        ArrayList<BillPayBean> bills = LocalDataUtils.queryBillPaysByBook(this.getApplicationContext(), bookName);
        BigDecimal totalIncome = BigDecimal.ZERO;
        BigDecimal totalExpenditure = BigDecimal.ZERO;

        for (BillPayBean bill : bills) {
            if ("1".equals(bill.getType())) {
                totalIncome = totalIncome.add(BigDecimal.valueOf(bill.getPrice()));
            } else if ("0".equals(bill.getType())) {
                totalExpenditure = totalExpenditure.add(BigDecimal.valueOf(bill.getPrice()));
            }
        }

        // The ratio is capped at 1. For example, income 300 against a target of 1200 gives 0.25,
        // and income 1500 gives 1.0. A target of zero or below gives -1, which drops the arc.
        float incomeRatio = targetIncome > 0.0f
                ? Math.min(1.0f, totalIncome.floatValue() / targetIncome)
                : -1.0f;
        float expenditureRatio = targetExpenditure > 0.0f
                ? Math.min(1.0f, totalExpenditure.floatValue() / targetExpenditure)
                : -1.0f;
        // The balance target only needs to be non-zero, and the result is clamped to between 0 and
        // 1. For example, income 500 and expense 200 against a target of 600 gives 0.5. A negative
        // balance with a positive target, or a positive balance with a negative target, gives 0.
        float balanceRatio = targetBalance != 0.0f
                ? Math.max(0.0f, Math.min(1.0f, (totalIncome.subtract(totalExpenditure)).floatValue() / targetBalance))
                : -1.0f;

        com.quasavik.mylibrary.widget.MultiCircleProgressView progressView = this.progressView;
        int colorGreen = this.getColor(R.color.color_green);
        int colorRed = this.getColor(R.color.color_red);
        int colorBlue = this.getColor(R.color.color_blue);

        // The view's own arc list is rebuilt in place, in the order income, expense, balance,
        // skipping disabled arcs. With no targets set the list ends up empty.
        ArrayList<com.quasavik.mylibrary.widget.ArcItem> arcs = progressView.arcs;
        arcs.clear();
        if (incomeRatio >= 0.0f) {
            arcs.add(new com.quasavik.mylibrary.widget.ArcItem(progressView, incomeRatio, colorGreen));
        }
        if (expenditureRatio >= 0.0f) {
            arcs.add(new com.quasavik.mylibrary.widget.ArcItem(progressView, expenditureRatio, colorRed));
        }
        if (balanceRatio >= 0.0f) {
            arcs.add(new com.quasavik.mylibrary.widget.ArcItem(progressView, balanceRatio, colorBlue));
        }

        progressView.requestLayout();

        // 直接显示目标进度，然后重绘
        for (com.quasavik.mylibrary.widget.ArcItem arc : arcs) {
            arc.progress = arc.maxProgress;
        }

        progressView.invalidate();
    }

    // 有周期账单在提醒天数内到期时显示小红点
    public final void updateRecurringDot() {
        // -1 turns reminders off, so the dot is hidden without reading any rules.
        int reminderDays = AppPreferences.getBillRecurringRemindDay(getApplicationContext());
        if (reminderDays == -1) {
            ((View) binding.k).setVisibility(View.GONE);
            return;
        }
        Calendar cal = Calendar.getInstance();
        // The window ends reminderDays from now, at the current time of day. With 3, a rule due
        // within the next three days shows the dot, and so does any overdue one, because only
        // dates after the window are excluded.
        cal.add(Calendar.DAY_OF_YEAR, reminderDays);
        Date remindDate = cal.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        boolean hasUrgent = false;
        Iterator<BillRecurringBean> it = org.slf4j.helpers.g_2.getBillRecurrings(getApplicationContext()).iterator();
        while (it.hasNext()) {
            BillRecurringBean rule = it.next();
            try {
                // Dates must be in yyyy-MM-dd form. A date that fails to parse is logged and
                // skipped, so it never shows the dot.
                Date nextDate = sdf.parse(rule.getNextDate());
                if (nextDate != null && !nextDate.after(remindDate)) {
                    hasUrgent = true;
                    // Stops at the first rule that is due, because one is enough to show the dot.
                    break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        ((View) binding.k).setVisibility(hasUrgent ? View.VISIBLE : View.GONE);
    }
}
