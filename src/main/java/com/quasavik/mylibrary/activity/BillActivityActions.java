/*
 * Routes taps on the bill screen to popups, view swaps or new activities, acting on the state of a
 * BillActivity: its mode flags, tab list, selected book and wallet. One class serves three
 * callbacks: accept runs the branch picked by the action code given at construction, onItemClick
 * reacts to the top tab row, and onWalletPicked swaps in a wallet view. Views are swapped by
 * replacing whatever fragment sits in the fl_center container, and several branches look up that
 * fragment first to decide what to do. showPeriod and onWalletPicked both rewrite the second tab's
 * label before loading the new fragment.
 */
package com.quasavik.mylibrary.activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillWalletBean;
import com.quasavik.mylibrary.bean.StringPair;
import com.quasavik.mylibrary.fragment.health.MultiCallback;
import com.quasavik.mylibrary.pop.BillAddTypeListener;
import com.quasavik.mylibrary.pop.BillAddTypePop;
import com.quasavik.mylibrary.pop.BillBookPop;
import com.quasavik.mylibrary.pop.BillCalcBottomPop;
import com.quasavik.mylibrary.pop.BillTrackAddSelectHandler;
import com.quasavik.mylibrary.pop.BillTrackAddSelectPop;
import com.quasavik.mylibrary.pop.BillTrackModuleDetailMorePop;
import com.quasavik.mylibrary.pop.BillTrackMoreCallback;
import com.quasavik.mylibrary.pop.BillWalletChoosePop;
import com.quasavik.mylibrary.pop.BillWalletSelectListener;
import com.quasavik.mylibrary.pop.CommonYearChoosePop;
import com.quasavik.mylibrary.pop.HomeOpenPop;
import com.quasavik.mylibrary.utils.AppPreferences;

import app.bill.ui.BillAnalysisFragment;
import app.bill.ui.BillCalendarFragment;
import app.bill.ui.BillLastMonthFragment;
import app.bill.ui.BillMonthFragment;
import app.bill.ui.BillTrackDetailFragment;
import app.bill.ui.BillTrackListener;
import app.bill.ui.BillTrackModuleListFragment;
import app.bill.ui.BillTrackStageDetailFragment;
import app.bill.ui.BillWalletFragment;
import app.bill.ui.BillWeekFragment;
import app.bill.ui.TodayBillFragment;
import app.bill.ui.WalletInvestFragment;
import app.bill.ui.WalletDetailFragment;
import app.bill.ui.WalletFinanceFragment;
import function.ObjectConsumer;
import app.store.StringUtils;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.PopupInfo;
import com.jakewharton.rxbinding4.view.RxView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Each instance carries one action code, and only accept reads it; onItemClick builds a new
 * instance with code 5 just to receive a wallet pick through onWalletPicked.
 */
public final class BillActivityActions implements ObjectConsumer, OnItemClickListener, BillWalletSelectListener {
    /**
     * Picks the branch in accept; any code other than 1 or 3 falls to the default branch.
     */
    public final int action;
    public final BillActivity activity;

    public BillActivityActions(BillActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    /**
     * Switches the center view to one of five period views and sets the second tab's label to
     * match; index 0 to 4 give today, this week, this month, last month and this year. Any other
     * index still loads the analysis view, but with an empty label.
     */
    public final void showPeriod(int index) {
        // Detail mode is cleared before updateAddButton runs, so the button is refreshed from the
        // new flag value.
        activity.detailMode = false;
        activity.updateAddButton();
        String name = "";
        if (index == 0) name = "今日";
        else if (index == 1) name = "本周";
        else if (index == 2) name = "本月";
        else if (index == 3) name = "上个月";
        else if (index == 4) name = "今年";

        // Tab 0 is the book tab and the period label sits in tab 1. It is overwritten when it
        // exists and otherwise appended as a "date" tab, which is the key onItemClick uses to open
        // the date filter.
        if (activity.tabs.size() > 1) StringUtils.getItem(activity.tabs, 1).second = name;
        else activity.tabs.add(new StringPair("date", name));
        // The adapter is handed the whole list again so the changed label is redrawn.
        activity.topTabsAdapter.setList(activity.tabs);
        Fragment fragment;
        // Every branch builds the same arguments, the current book name under "book", and differs
        // only in the fragment class.
        if (index == 0) {
            String book = activity.bookName;
            fragment = new TodayBillFragment();
            Bundle args = new Bundle();
            args.putString("book", book);
            fragment.setArguments(args);
        } else if (index == 1) {
            String book = activity.bookName;
            fragment = new BillWeekFragment();
            Bundle args = new Bundle();
            args.putString("book", book);
            fragment.setArguments(args);
        } else if (index == 2) {
            String book = activity.bookName;
            fragment = new BillMonthFragment();
            Bundle args = new Bundle();
            args.putString("book", book);
            fragment.setArguments(args);
        } else if (index == 3) {
            String book = activity.bookName;
            fragment = new BillLastMonthFragment();
            Bundle args = new Bundle();
            args.putString("book", book);
            fragment.setArguments(args);
        } else {
            String book = activity.bookName;
            fragment = new BillAnalysisFragment();
            Bundle args = new Bundle();
            args.putString("book", book);
            fragment.setArguments(args);
        }
        // replace removes whatever fragment was in fl_center, and the lookups in accept and
        // onItemClick then find this one; commit is asynchronous, so the swap lands on a later
        // main-thread pass.
        androidx.fragment.app.FragmentManager fm = activity.getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction bt = fm.beginTransaction();
        bt.replace(R.id.fl_center, fragment);
        bt.commit();
    }

    /**
     * obj is cast to kotlin.Unit, so any other non-null argument throws ClassCastException before
     * a branch runs.
     */
    @Override // function.ObjectConsumer
    public final void accept(Object obj) {
        kotlin.Unit error = (kotlin.Unit) obj;
        int which = action;
        final BillActivity billActivity = activity;
        switch (which) {
            default:
                // While the calculator selection is active, this button opens a bottom sheet over
                // the selected bills; otherwise it opens the menu of ways to add a bill.
                if (billActivity.calcActive) {
                    // Popup options: dimmed background, closed by the back key, and destroyed on
                    // dismiss, so a fresh sheet is built on each tap.
                    XPopup.Builder builder = new XPopup.Builder();
                    Boolean boolTrue = Boolean.TRUE;
                    PopupInfo op = builder.popupInfo;
                    op.hasShadowBg = boolTrue;
                    op.isDestroyOnDismiss = true;
                    op.isDismissOnBackPressed = boolTrue;
                    final ArrayList bills = billActivity.selectedPays;
                    final int confirmAction = 0;
                    // Codes 0 and 1 select the confirm and the cancel behaviour of
                    // BillActivityRunnable for this sheet.
                    BillActivityRunnable confirmListener = new BillActivityRunnable(billActivity, confirmAction);
                    final int cancelAction = 1;
                    BillActivityRunnable cancelListener = new BillActivityRunnable(billActivity, cancelAction);
                    BillCalcBottomPop pop = new BillCalcBottomPop(billActivity);
                    // The sheet gets a reference to the activity's own selectedPays list, not a
                    // copy.
                    pop.bills = bills;
                    pop.confirmListener = confirmListener;
                    pop.cancelListener = cancelListener;
                    pop.popupInfo = op;
                    pop.show();
                } else {
                    // The add menu is built on the application context. Its four entries, new,
                    // data, temp and recurring by their view ids, send codes 0 to 3 to one shared
                    // UiCallback with code 4.
                    Context context = billActivity.getApplicationContext();
                    final UiCallback addTypeCallback = new UiCallback(billActivity, 4);
                    BillAddTypePop pop2 = new BillAddTypePop(context);
                    pop2.setContentView(R.layout.pop_bill_add_type);
                    // throttleFirst lets the first click through and drops further clicks within
                    // 300 ms, so a double tap cannot fire an entry twice.
                    RxView.clicks(pop2.findViewById(R.id.iv_close)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new MultiCallback(pop2, 26));
                    RxView.clicks(pop2.findViewById(R.id.fl_new)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new BillAddTypeListener(pop2, addTypeCallback, 0));
                    RxView.clicks(pop2.findViewById(R.id.fl_data)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new BillAddTypeListener(pop2, addTypeCallback, 1));
                    RxView.clicks(pop2.findViewById(R.id.fl_temp)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new BillAddTypeListener(pop2, addTypeCallback, 2));
                    RxView.clicks(pop2.findViewById(R.id.fl_recurring)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new BillAddTypeListener(pop2, addTypeCallback, 3));
                    // A value of -1 skips the check; any other value is how many days ahead of
                    // today the check looks.
                    int advance = AppPreferences.getBillRecurringRemindDay(context);
                    if (advance != -1) {
                        // Highlight the recurring entry when a recurring bill falls within the reminder window
                        Calendar calendar = Calendar.getInstance();
                        // For example, advance 3 sets the target to three days from now;
                        // Calendar.add carries over into the next month or year when needed.
                        calendar.add(Calendar.DAY_OF_YEAR, advance);
                        Date date = calendar.getTime();
                        SimpleDateFormat expireSdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        // Each stored recurring bill is tested by ListFilterPredicate against that
                        // date and formatter; anyMatch stops at the first hit.
                        if (org.slf4j.helpers.g_2.getBillRecurrings(context).stream()
                                .anyMatch(new ListFilterPredicate(expireSdf, date, 5))) {
                            pop2.findViewById(R.id.fl_recurring).setBackgroundResource(R.drawable.bg_yellow_color_corner_8);
                        }
                    }
                    // The popup is shown only after the highlight is applied, so it opens already
                    // coloured.
                    pop2.showPopupWindow();
                }
                break;
            case 1:
                int defaultIndex = BillActivity.DEFAULT_INDEX;
                final HomeOpenPop homeOpenPop = new HomeOpenPop(billActivity, "bill");
                // Gravity 80 is Gravity.BOTTOM; the popup is anchored to a view of the activity
                // binding.
                homeOpenPop.setPopupGravity(80);
                homeOpenPop.showPopupWindow((TextView) billActivity.binding.k);
                break;
            case 3:
                // The branch is chosen by the first state that holds, in this order: investMode,
                // editMode, investNested, wallet mode with no wallet, wallet mode with a wallet,
                // and finally a search that may be limited to a date range.
                if (billActivity.investMode) {
                    Fragment fragment = billActivity.getSupportFragmentManager().findFragmentById(R.id.fl_center);
                    // Nothing happens unless the center fragment is the module list; the add-stage
                    // and add-scenario entries send codes 0 and 1 to a BillTrackListener built on
                    // that fragment.
                    if (fragment instanceof BillTrackModuleListFragment) {
                        BillTrackModuleListFragment fragment2 = (BillTrackModuleListFragment) fragment;
                        Context ctx = fragment2.requireContext();
                        BillTrackListener billTrackListener = new BillTrackListener(fragment2, 12);
                        final BillTrackAddSelectPop billTrackAddSelectPop = new BillTrackAddSelectPop(ctx);
                        billTrackAddSelectPop.setContentView(R.layout.pop_bill_track_add_select);
                        RxView.clicks(billTrackAddSelectPop.findViewById(R.id.tv_add_stage)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                                .subscribe(new BillTrackAddSelectHandler(billTrackAddSelectPop, billTrackListener, 0));
                        RxView.clicks(billTrackAddSelectPop.findViewById(R.id.tv_add_scenario)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                                .subscribe(new BillTrackAddSelectHandler(billTrackAddSelectPop, billTrackListener, 1));
                        // Anchors to the activity's binding view when the host is a BillActivity,
                        // and otherwise to the fragment's root view.
                        View anchor = fragment2.getActivity() instanceof BillActivity
                                ? (View) ((BillActivity) fragment2.getActivity()).binding.e : fragment2.getView();
                        billTrackAddSelectPop.showPopupWindow(anchor);
                    }
                } else if (billActivity.editMode) {
                    Fragment fragment = billActivity.getSupportFragmentManager().findFragmentById(R.id.fl_center);
                    if (fragment instanceof BillTrackStageDetailFragment) {
                        BillTrackStageDetailFragment fragment2 = (BillTrackStageDetailFragment) fragment;
                        Context ctx = fragment2.requireContext();
                        // The stage shown is passed as the "id" extra, and the result returns
                        // through the fragment's own launcher.
                        long stageId = fragment2.stageId;
                        int requestCode = BillTrackStageEditActivity.DEFAULT_VALUE;
                        Intent intent = new Intent(ctx, BillTrackStageEditActivity.class);
                        intent.putExtra("id", stageId);
                        // NEW_TASK is added only for a non-activity context, because Android
                        // requires it when an activity is started from such a context.
                        if (!(ctx instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        fragment2.resultLauncher.launch(intent);
                    }
                } else if (billActivity.investNested) {
                    Fragment fragment = billActivity.getSupportFragmentManager().findFragmentById(R.id.fl_center);
                    if (fragment instanceof BillTrackDetailFragment) {
                        BillTrackDetailFragment fragment2 = (BillTrackDetailFragment) fragment;
                        Context ctx = fragment2.requireContext();
                        // Edit and delete send codes 0 and 1 to a CardNoteCallbackHub for the
                        // detail fragment; the popup is shown only when the host is a
                        // BillActivity.
                        CardNoteCallbackHub moreCallback = new CardNoteCallbackHub(fragment2, 13);
                        final BillTrackModuleDetailMorePop billTrackModuleDetailMorePop = new BillTrackModuleDetailMorePop(ctx);
                        billTrackModuleDetailMorePop.setContentView(R.layout.pop_bill_track_module_detail_more);
                        RxView.clicks(billTrackModuleDetailMorePop.findViewById(R.id.ll_edit)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                                .subscribe(new BillTrackMoreCallback(billTrackModuleDetailMorePop, moreCallback, 0));
                        RxView.clicks(billTrackModuleDetailMorePop.findViewById(R.id.ll_delete)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                                .subscribe(new BillTrackMoreCallback(billTrackModuleDetailMorePop, moreCallback, 1));
                        billTrackModuleDetailMorePop.setPopupGravity(80);
                        if (fragment2.getActivity() instanceof BillActivity) {
                            billTrackModuleDetailMorePop.showPopupWindow((View) ((BillActivity) fragment2.getActivity()).binding.e);
                        }
                    }
                } else {
                    // In wallet mode the button adds a wallet when none is chosen and searches the
                    // chosen wallet's bills when one is.
                    boolean isAddWallet = billActivity.walletMode && billActivity.walletBean == null;
                    if (isAddWallet) {
                        Fragment fragment = billActivity.getSupportFragmentManager().findFragmentById(R.id.fl_center);
                        int defaultType = 0;
                        // The assignment inside the condition copies the list fragment's
                        // selectedType, and -1 becomes 0; any other center fragment also leaves 0.
                        // For example, selectedType 2 opens the add screen with defaultType 2.
                        if (fragment instanceof BillWalletFragment && (defaultType = ((BillWalletFragment) fragment).selectedType) == -1) {
                            defaultType = 0;
                        }
                        int typeCode = defaultType;
                        List walletTypes = BillWalletAddActivity.WALLET_TYPES;
                        Intent intent = new Intent(billActivity, BillWalletAddActivity.class);
                        intent.putExtra("isChoose", false);
                        intent.putExtra("defaultType", typeCode);
                        billActivity.startActivity(intent);
                    } else {
                        boolean isSearchWallet = billActivity.walletMode && billActivity.walletBean != null;
                        if (isSearchWallet) {
                            // The chosen wallet is passed to the search screen by name as the
                            // "wallet" extra.
                            String wallet = billActivity.walletBean.getName();
                            int requestCode = BillSearchActivity.DEFAULT_TYPE;
                            Intent intent = new Intent(billActivity, BillSearchActivity.class);
                            intent.putExtra("wallet", wallet);
                            billActivity.startActivity(intent);
                        } else {
                            Fragment fragment = billActivity.getSupportFragmentManager().findFragmentById(R.id.fl_center);
                            // Week, month, last-month, analysis and calendar views open search
                            // limited to their own date range. Every other view opens an
                            // unfiltered search.
                            boolean isPeriodDate = (fragment instanceof BillWeekFragment
                                    || fragment instanceof BillMonthFragment
                                    || fragment instanceof BillLastMonthFragment
                                    || fragment instanceof BillAnalysisFragment
                                    || fragment instanceof BillCalendarFragment);
                            if (isPeriodDate) {
                                Calendar currentDate = Calendar.getInstance();
                                Locale locale = Locale.getDefault();
                                DateFormat format = new SimpleDateFormat("yyyy-MM-dd", locale);
                                // Monday is set as first day of week before the day moves. With a
                                // Sunday-first locale, a Sunday would otherwise jump forward to
                                // the next Monday instead of back six days. The range then runs
                                // from Monday to the Sunday six days later.
                                if (fragment instanceof BillWeekFragment) {
                                    currentDate.setFirstDayOfWeek(Calendar.MONDAY);
                                    currentDate.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                                    String startDate = format.format(currentDate.getTime());
                                    currentDate.add(Calendar.DAY_OF_YEAR, 6);
                                    String endDate = format.format(currentDate.getTime());
                                    BillSearchActivity.startByDateRange(billActivity, startDate, endDate);
                                } else if (fragment instanceof BillLastMonthFragment) {
                                    // Steps back one month before moving to day 1; Calendar clamps
                                    // the day in a shorter month, so from a 31st it still lands in
                                    // the previous month. For example, from any day in March of a
                                    // leap year the range is the 1st to the 29th of February.
                                    currentDate.add(Calendar.MONTH, -1);
                                    currentDate.set(Calendar.DAY_OF_MONTH, 1);
                                    String startDate = format.format(currentDate.getTime());
                                    int maxDay = currentDate.getActualMaximum(Calendar.DAY_OF_MONTH);
                                    currentDate.set(Calendar.DAY_OF_MONTH, maxDay);
                                    String endDate = format.format(currentDate.getTime());
                                    BillSearchActivity.startByDateRange(billActivity, startDate, endDate);
                                } else if (fragment instanceof BillMonthFragment) {
                                    currentDate.set(Calendar.DAY_OF_MONTH, 1);
                                    String startDate = format.format(currentDate.getTime());
                                    // The last day comes from the month's actual maximum, so a
                                    // 30-day month gives the 1st to the 30th.
                                    int maxDay = currentDate.getActualMaximum(Calendar.DAY_OF_MONTH);
                                    currentDate.set(Calendar.DAY_OF_MONTH, maxDay);
                                    String endDate = format.format(currentDate.getTime());
                                    BillSearchActivity.startByDateRange(billActivity, startDate, endDate);
                                } else if (fragment instanceof BillAnalysisFragment) {
                                    // Day 1 of the year, then December, whose actual maximum is
                                    // 31, gives the whole current year.
                                    currentDate.set(Calendar.DAY_OF_YEAR, 1);
                                    String startDate = format.format(currentDate.getTime());
                                    currentDate.set(Calendar.MONTH, 11);
                                    int maxDay = currentDate.getActualMaximum(Calendar.DAY_OF_MONTH);
                                    currentDate.set(Calendar.DAY_OF_MONTH, maxDay);
                                    String endDate = format.format(currentDate.getTime());
                                    BillSearchActivity.startByDateRange(billActivity, startDate, endDate);
                                } else if (fragment instanceof BillCalendarFragment) {
                                    // Uses the calendar view's own year rather than today's, so a
                                    // past year picked there searches that year; both dates are
                                    // built as plain strings.
                                    int year = ((BillCalendarFragment) fragment).year;
                                    String startDate = (year + "-01-01");
                                    String endDate = year + "-12-31";
                                    BillSearchActivity.startByDateRange(billActivity, startDate, endDate);
                                }
                            } else {
                                // Any other center view, the today view included, opens the search
                                // screen with no range.
                                int searchValue = BillSearchActivity.DEFAULT_TYPE;
                                Intent intent = new Intent(billActivity, BillSearchActivity.class);
                                billActivity.startActivity(intent);
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override // com.chad.library.adapter.base.listener.OnItemClickListener
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Dispatches on the tapped tab's key, the first field of its StringPair; a null item or an
        // unknown key does nothing.
        final BillActivity billActivity = activity;
        StringPair item = (StringPair) billActivity.topTabsAdapter.getData().get(position);
        if (item != null) {
            if ("book".equals(item.first)) {
                // With a second tab present, tapping the book tab calls resetToBook in wallet mode
                // and showBook otherwise. With only the book tab, it opens the book picker, which
                // reports to BillBookSelectCallback with code 6.
                if (billActivity.tabs.size() > 1) {
                    if (billActivity.walletMode) billActivity.resetToBook();
                    else billActivity.showBook();
                } else {
                    final BillBookSelectCallback billBookCallback = new BillBookSelectCallback(billActivity, 6);
                    final BillBookPop billBookPop = new BillBookPop(billActivity, billActivity.bookName, billBookCallback);
                    billBookPop.setPopupGravity(80);
                    billBookPop.showPopupWindow((RecyclerView) billActivity.binding.h);
                }
            } else if ("date".equals(item.first)) {
                billActivity.showDateFilterPop(view);
            } else if ("calendar".equals(item.first)) {
                Fragment fragment = billActivity.getSupportFragmentManager().findFragmentById(R.id.fl_center);
                // Calls showCalendar only when the calendar isn't already shown, so a repeat tap
                // keeps the current fragment and its state.
                if (!(fragment instanceof BillCalendarFragment)) {
                    billActivity.showCalendar();
                }
            } else if ("calendar_year".equals(item.first)) {
                Fragment fragment = billActivity.getSupportFragmentManager().findFragmentById(R.id.fl_center);
                // The year picker needs the calendar fragment, so it opens only while that view is
                // shown; it starts from the activity's selectedYear and reports through
                // ActivityActionHandler code 7.
                if (fragment instanceof BillCalendarFragment) {
                    BillCalendarFragment frag = (BillCalendarFragment) fragment;
                    final androidx.media3.session.ActivityActionHandler callback = new androidx.media3.session.ActivityActionHandler(billActivity, frag, 7);
                    final CommonYearChoosePop chooseYearPop = new CommonYearChoosePop(billActivity, billActivity.selectedYear, callback);
                    chooseYearPop.showPopupWindow(view);
                }
            } else if ("wallet_category".equals(item.first)) {
                // Calls showWalletList(-1) only when in wallet mode with a wallet open, and
                // resetToBook in every other case.
                if (billActivity.walletMode && billActivity.isWalletOpen()) billActivity.showWalletList(-1);
                else billActivity.resetToBook();
            } else if ("wallet".equals(item.first)) {
                // The picker gets the current wallet's name, or an empty string when none is
                // chosen, and reports to a new instance whose onWalletPicked swaps the view.
                String wallet = billActivity.walletBean != null ? billActivity.walletBean.getName() : "";
                final BillWalletChoosePop walletPop = new BillWalletChoosePop(billActivity.getApplicationContext(), wallet);
                walletPop.listener = new BillActivityActions(billActivity, 5);
                walletPop.showPopupWindow();
            } else if ("track_module".equals(item.first)) {
                // editMode, investNested and searchMode all lead to showInvestment; showBook runs
                // only when none of them is set.
                if (billActivity.editMode) {
                    billActivity.showInvestment();
                } else if (billActivity.investNested) {
                    billActivity.showInvestment();
                } else if (billActivity.searchMode) {
                    billActivity.showInvestment();
                } else {
                    billActivity.showBook();
                }
            } else if ("track_module_detail".equals(item.first)) {
            } else if ("track_stage_detail".equals(item.first)) {
            }
        }
    }

    @Override // com.quasavik.mylibrary.pop.BillWalletSelectListener
    public final void onWalletPicked(BillWalletBean wallet) {
        // wallet must not be null, since its name and type are read. The view is picked by type: 2
        // loads the finance view, 3 the invest view, and any other value the detail view.
        final BillActivity billActivity = activity;
        billActivity.walletBean = wallet;
        // The label changes only when a second tab already exists; unlike showPeriod, no tab is
        // appended here.
        if (billActivity.tabs.size() > 1) {
            StringUtils.getItem(billActivity.tabs, 1).second = wallet.getName();
            billActivity.topTabsAdapter.setList(billActivity.tabs);
        }
        Fragment fragment;
        if (wallet.getType() == 2) {
            fragment = new WalletFinanceFragment();
            Bundle args = new Bundle();
            // Each wallet fragment receives the bean itself as a Serializable under "bean".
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
        androidx.fragment.app.FragmentManager fm = billActivity.getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction bt = fm.beginTransaction();
        bt.replace(R.id.fl_center, fragment);
        bt.commit();
    }
}
