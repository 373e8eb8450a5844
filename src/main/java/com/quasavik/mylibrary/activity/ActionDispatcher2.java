/*
 * Routes callbacks from many UI listener interfaces through one class. The behaviour depends on
 * which interface method is called and on the mode passed to the constructor. Both fields are set
 * once in the constructor and never change. Each method casts target to the type its case expects,
 * so a dispatcher built with one mode must only be registered for the callbacks that mode serves;
 * any other pairing fails with a ClassCastException at call time. Methods without a switch ignore
 * mode and cast target directly.
 */
package com.quasavik.mylibrary.activity;

import io.reactivex.rxjava3.functions.Consumer;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.XPopup;
import com.chad.library.adapter.base.BaseQuickAdapter;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillTrackStageBean;
import com.quasavik.mylibrary.bean.BloggerBean;
import com.quasavik.mylibrary.bean.CountedList;
import com.quasavik.mylibrary.bean.TabItem;
import com.quasavik.mylibrary.pop.BillCalendarDetailBottomPop;
import com.quasavik.mylibrary.pop.BloggerDetailBottomPop;
import com.quasavik.mylibrary.pop.CalendarFillFreeTimeBottomPop;
import com.quasavik.mylibrary.pop.OnTextPickedListener;
import com.quasavik.mylibrary.pop.StringValidator;
import com.quasavik.mylibrary.pop.TextSelectCallback;
import com.quasavik.mylibrary.pop.TwoSidedListener;
import com.quasavik.mylibrary.utils.StringTransformer;
import com.lxj.xpopup.core.BasePopupView;

import app.adapter.BeanMatchFilter;
import app.adapter.GeoPoint;
import app.adapter.ItemAdapter;
import app.adapter.ItemsCallback;
import app.adapter.ItemsCallback2;
import app.adapter.MarkdownAdapter;
import app.adapter.MultiItemAdapter3;
import com.quasavik.mylibrary.pop.SelectionListener;
import app.adapter.SummaryState;
import app.bill.ui.BillCalendarFragment;
import app.bill.ui.BillTrackStageDetailFragment;
import app.bill.ui.BillTrackStageListFragment;
import blogger.BloggerMessageFragment;
import blogger.MessageItemClickListener;
import com.quasavik.mylibrary.data.AppDataUtils;
import app.localdata.LocalDataUtils;
import app.movie.MovieFragment;
import app.movie.MovieListFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public final class ActionDispatcher2 implements Consumer, OnTextPickedListener, StringValidator, TextSelectCallback, com.chad.library.adapter.base.listener.OnItemClickListener, StringTransformer, ItemsCallback, ItemsCallback2 {
    /**
     * The object the callback acts on. Its real type depends on mode and on which callback runs:
     * for example, a MarkdownAdapter in the default onText branch and a BillTrackStageListFragment
     * in the default onItemClick branch.
     */
    public final Object target;
    /**
     * Selects the branch in accept, onText and onItemClick. Values without a case fall to each
     * switch's default branch, and that branch has its own expected target type.
     */
    public final int mode;

    @Override
    public void onText(String content) {
        // Mode 13 expects an ActivityHolder whose payload is a CallbackDispatcher2 owned by
        // SupplementRequirementEditActivity. Every other mode treats target as a MarkdownAdapter.
        int currentMode = this.mode;
        Object currentTarget = this.target;
        switch (currentMode) {
            case 1:
                // Mode 1 is CategoryFilterPop's pick (its addListener), handled by onTextPicked.
                onTextPicked(content);
                return;
            case 13:
                // The payload's target must be a SupplementRequirementEditActivity; its binding's
                // panel is the EditText that receives the text.
                CallbackDispatcher2 callbackDispatcher2 = (CallbackDispatcher2) ((ActivityHolder) currentTarget).payload;
                ((EditText) ((SupplementRequirementEditActivity) callbackDispatcher2.target).binding.panel).setText(content);
                ((EditText) ((SupplementRequirementEditActivity) callbackDispatcher2.target).binding.panel).setSelection(content.length());
                return;
            default:
                MarkdownAdapter markdownAdapter = (MarkdownAdapter) currentTarget;
                Pattern pattern = MarkdownAdapter.CARD_PATTERN;
                // Deep links need an Activity, so when the adapter's context is any other Context,
                // such as an application context, the text is dropped without any feedback.
                if (markdownAdapter.getContext() instanceof Activity) {
                    LocalDataUtils.handleDeepLink((Activity) markdownAdapter.getContext(), content);
                    return;
                }
                return;
        }
    }

    @Override
    public boolean validate(String data) {
        // Target must be a PersonalNoteListActivity, because its calendarHelper runs the title
        // query.
        PersonalNoteListActivity noteListActivity = (PersonalNoteListActivity) this.target;
        int code = PersonalNoteListActivity.DEFAULT_CODE;
        noteListActivity.getClass();
        boolean result = true;
        // Null or empty input is rejected without querying, so validate returns false.
        if (TextUtils.isEmpty(data)) {
            result = false;
        } else {
            // The result is passed to an ActivityHolder built with mode 17. True is returned
            // once the query call has been made, so it means "accepted", not that the query found
            // anything.
            noteListActivity.calendarHelper.queryNotesByTitle(new ActivityHolder(noteListActivity, data, 17), data);
        }
        return result;
    }

    /**
     * Stores target and mode without checks; a mismatch only shows up later, when a callback casts
     * target.
     */
    public ActionDispatcher2(Object obj, int mode) {
        this.mode = mode;
        this.target = obj;
    }

    @Override
    public String transform(String content) {
        // Target is the outermost of three nested CallbackDispatcher3 wrappers. Following target
        // three times reaches the TravelPlanShareActivity, whose application context resolves
        // content into the returned image path.
        TravelPlanShareActivity shareActivity = (TravelPlanShareActivity) ((CallbackDispatcher3) ((CallbackDispatcher3) ((CallbackDispatcher3) this.target).target).target).target;
        return AppDataUtils.resolveImagePath(shareActivity.getApplicationContext(), content);
    }

    @Override
    public void accept(Object obj) {
        int currentMode = this.mode;
        Object currentTarget = this.target;
        // Each listed mode receives a kotlin.Unit event and only finishes the activity held in
        // target; the cast to the concrete activity class fails if mode and target do not match.
        // Modes without a case, such as 1, 3 or 6, reach the default branch instead.
        switch (currentMode) {
            case 0:
                Activity menstrualSearchActivity = (MenstrualSearchActivity) currentTarget;
                kotlin.Unit event = (kotlin.Unit) obj;
                int code = MenstrualSearchActivity.DEFAULT_VALUE;
                menstrualSearchActivity.finish();
                return;
            case 2:
                Activity nfcActivity = (NFCActivity) currentTarget;
                kotlin.Unit event2 = (kotlin.Unit) obj;
                int code2 = NFCActivity.DEFAULT_VALUE;
                nfcActivity.finish();
                return;
            case 4:
                Activity oneDaySearchActivity = (OneDaySearchActivity) currentTarget;
                kotlin.Unit event4 = (kotlin.Unit) obj;
                int value2 = OneDaySearchActivity.DEFAULT_VALUE;
                oneDaySearchActivity.finish();
                return;
            case 5:
                Activity personalActivity = (PersonalActivity) currentTarget;
                kotlin.Unit event5 = (kotlin.Unit) obj;
                int value3 = PersonalActivity.DEFAULT_VALUE;
                personalActivity.finish();
                return;
            case 8:
                Activity quickActionListActivity = (QuickActionListActivity) currentTarget;
                kotlin.Unit event7 = (kotlin.Unit) obj;
                int value5 = QuickActionListActivity.DEFAULT_VALUE;
                quickActionListActivity.finish();
                return;
            case 9:
                Activity quizQuestionActivity = (QuizQuestionActivity) currentTarget;
                kotlin.Unit event8 = (kotlin.Unit) obj;
                int code3 = QuizQuestionActivity.DEFAULT_TYPE;
                quizQuestionActivity.finish();
                return;
            case 10:
                Activity searchAppTimeLineActivity = (SearchAppTimeLineActivity) currentTarget;
                kotlin.Unit event9 = (kotlin.Unit) obj;
                int value6 = SearchAppTimeLineActivity.initialIndex;
                searchAppTimeLineActivity.finish();
                return;
            case 11:
                Activity selfBalancingActivity = (SelfBalancingActivity) currentTarget;
                kotlin.Unit event10 = (kotlin.Unit) obj;
                int value7 = SelfBalancingActivity.DEFAULT_VALUE;
                selfBalancingActivity.finish();
                return;
            case 14:
                Activity targetDetailActivity = (TargetDetailActivity) currentTarget;
                kotlin.Unit event12 = (kotlin.Unit) obj;
                int value9 = TargetDetailActivity.DEFAULT_VALUE;
                targetDetailActivity.finish();
                return;
            case 16:
                Activity todoDaySearchActivity = (TodoDaySearchActivity) currentTarget;
                kotlin.Unit event13 = (kotlin.Unit) obj;
                int code4 = TodoDaySearchActivity.UNSET_YEAR_VALUE;
                todoDaySearchActivity.finish();
                return;
            case 17:
                Activity todoDayTempAnalysisActivity = (TodoDayTempAnalysisActivity) currentTarget;
                kotlin.Unit event14 = (kotlin.Unit) obj;
                int value10 = TodoDayTempAnalysisActivity.DEFAULT_VALUE;
                todoDayTempAnalysisActivity.finish();
                return;
            case 18:
                Activity travelPlanEntryActivity = (TravelPlanEntryActivity) currentTarget;
                kotlin.Unit event15 = (kotlin.Unit) obj;
                int value11 = TravelPlanEntryActivity.contactType;
                travelPlanEntryActivity.finish();
                return;
            case 21:
                Activity waterAnalysisActivity = (WaterAnalysisActivity) currentTarget;
                kotlin.Unit event16 = (kotlin.Unit) obj;
                int value12 = WaterAnalysisActivity.DEFAULT_VALUE;
                waterAnalysisActivity.finish();
                return;
            default:
                // Default branch: target is a MultiItemAdapter3 whose secondary listener is a
                // MessageItemClickListener. That listener's owner fragment supplies both the
                // context and the blogger shown in the popup.
                MultiItemAdapter3 multiItemAdapter3 = (MultiItemAdapter3) currentTarget;
                kotlin.Unit event17 = (kotlin.Unit) obj;
                MessageItemClickListener listener = (MessageItemClickListener) multiItemAdapter3.secondary;
                listener.getClass();
                int code5 = BloggerMessageFragment.DEFAULT_FILTER;
                BloggerMessageFragment fragment = listener.owner;
                fragment.requireContext();
                // Popup options: a shadowed background, destruction on dismiss, and closing with
                // the back key.
                XPopup.Builder builder = new XPopup.Builder();
                Boolean bool = Boolean.TRUE;
                PopupInfo options = builder.popupInfo;
                options.hasShadowBg = bool;
                options.isDestroyOnDismiss = true;
                options.isDismissOnBackPressed = bool;
                Context requireContext = fragment.requireContext();
                BloggerBean blogger = fragment.blogger;
                BasePopupView popupView = new BloggerDetailBottomPop(requireContext, blogger);
                // The builder's PopupInfo is assigned to the view by hand before show(), so the
                // options set above take effect.
                popupView.popupInfo = options;
                popupView.show();
                return;
        }
    }

    /**
     * Target is an ImportCallback wrapping a MovieActivity. The label 全部 becomes an empty string,
     * so choosing it sets an empty category and keyword. The category is stored and refreshParams
     * runs first; then the same value is pushed to the list and grid fragments.
     */
    public void onTextPicked(String text) {
        ImportCallback activityCallback = (ImportCallback) this.target;
        MovieActivity movieActivity = (MovieActivity) activityCallback.target;
        if ("全部".equals(text)) {
            text = "";
        }
        movieActivity.category = text;
        movieActivity.refreshParams();
        MovieListFragment movieListFragment = movieActivity.listFragment;
        // Either fragment may be null; a null one is skipped and only the other receives the
        // keyword.
        if (movieListFragment != null) {
            movieListFragment.setKeyword(movieActivity.category);
        }
        MovieFragment movieFragment = movieActivity.gridFragment;
        if (movieFragment != null) {
            movieFragment.setKeyword(movieActivity.category);
        }
    }

    @Override
    public void onItemsPicked(String str, ArrayList arrayList) {
        // Builds a BillCalendarDetailBottomPop for the picked label and its items. It passes
        // whether the fragment's actualTimeSwitch is checked at the moment of the pick, then shows
        // the popup with the same shadow, destroy-on-dismiss and back-key options used in accept.
        BillCalendarFragment billCalendarFragment = (BillCalendarFragment) this.target;
        int code = BillCalendarFragment.DEFAULT_CODE;
        billCalendarFragment.getClass();
        FragmentActivity requireActivity = billCalendarFragment.requireActivity();
        boolean isChecked = billCalendarFragment.actualTimeSwitch.isChecked();
        BasePopupView basePopupView = new BillCalendarDetailBottomPop(requireActivity, str, arrayList, isChecked);
        billCalendarFragment.requireActivity();
        XPopup.Builder builder = new XPopup.Builder();
        Boolean bool = Boolean.TRUE;
        PopupInfo options = builder.popupInfo;
        options.hasShadowBg = bool;
        options.isDestroyOnDismiss = true;
        options.isDismissOnBackPressed = bool;
        basePopupView.popupInfo = options;
        basePopupView.show();
    }

    @Override
    public void onItemsChanged(View view, List list) {
        // Forwards the change to the adapter's secondary listener, which must implement
        // ItemsCallback; when no listener is set, the change is dropped.
        ItemsCallback itemsCallback = (ItemsCallback) ((MultiItemAdapter3) this.target).secondary;
        if (itemsCallback != null) {
            itemsCallback.onItemsChanged(view, list);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        int currentMode = this.mode;
        Object currentTarget = this.target;
        switch (currentMode) {
            case 15:
                // Tapping a day opens TimelineYearActivity with a string built from the current
                // year, the current month and the item's count. A null entry, or a count of 0 or
                // less, does nothing.
                TodayOverviewActivity todayOverviewActivity = (TodayOverviewActivity) currentTarget;
                CountedList countedList = (CountedList) todayOverviewActivity.dayAdapter.getData().get(position);
                if (countedList != null) {
                    int count = countedList.count;
                    if (count > 0) {
                        Object[] objArr = new Object[3];
                        Calendar instance = Calendar.getInstance();
                        Locale locale = Locale.getDefault();
                        objArr[0] = Integer.valueOf(instance.get(Calendar.YEAR));
                        // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12. With month
                        // index 2 and count 7, the format yields a string ending in -03-07.
                        objArr[1] = Integer.valueOf(instance.get(Calendar.MONTH) + 1);
                        objArr[2] = Integer.valueOf(count);
                        TimelineYearActivity.start(todayOverviewActivity, String.format(locale, "%04d-%02d-%02d", objArr));
                        return;
                    }
                    return;
                }
                return;
            case 23:
                // Toggles the enabled flag of the tapped GeoPoint and redraws only that row;
                // positions below 0 or past the end of the data are ignored.
                ItemAdapter itemAdapter = (ItemAdapter) currentTarget;
                if (position >= 0) {
                    if (position < itemAdapter.getData().size()) {
                        GeoPoint geoPoint = (GeoPoint) itemAdapter.getData().get(position);
                        geoPoint.enabled = !geoPoint.enabled;
                        itemAdapter.notifyItemChanged(position);
                        return;
                    }
                    return;
                }
                itemAdapter.getClass();
                return;
            case 24:
                // Single selection with expansion: selectedIndex remembers the expanded row.
                // Tapping the already selected row does nothing. Otherwise the old row is
                // collapsed and the new one expanded, each only if its index lies inside the data,
                // so a negative previous index is skipped.
                BeanMatchFilter calendarTodoAdapter = (BeanMatchFilter) currentTarget;
                int previous = calendarTodoAdapter.selectedIndex;
                if (previous != position) {
                    calendarTodoAdapter.selectedIndex = position;
                    if (previous >= 0 && previous < calendarTodoAdapter.getData().size()) {
                        ((SummaryState) calendarTodoAdapter.getData().get(previous)).expanded = false;
                        calendarTodoAdapter.notifyItemChanged(previous);
                    }
                    if (position >= 0 && position < calendarTodoAdapter.getData().size()) {
                        ((SummaryState) calendarTodoAdapter.getData().get(position)).expanded = true;
                        calendarTodoAdapter.notifyItemChanged(position);
                    }
                    // After a change, the adapter's transferListener, if set, is treated as a
                    // TwoSidedListener. In both kinds, a selected item in the first adapter makes
                    // the second adapter clear its selection; if the first has nothing selected,
                    // nothing happens.
                    Object selectionListener = calendarTodoAdapter.transferListener;
                    if (selectionListener != null) {
                        TwoSidedListener twoSidedListener = (TwoSidedListener) selectionListener;
                        int kind = twoSidedListener.kind;
                        BeanMatchFilter secondAdapter = twoSidedListener.second;
                        BeanMatchFilter firstAdapter = twoSidedListener.first;
                        switch (kind) {
                            case 0:
                                int code = CalendarFillFreeTimeBottomPop.DEFAULT_CODE;
                                if (firstAdapter.getSelectedItem() != null) {
                                    secondAdapter.clearSelection();
                                    return;
                                }
                                return;
                            default:
                                int code2 = CalendarFillFreeTimeBottomPop.DEFAULT_CODE;
                                if (firstAdapter.getSelectedItem() != null) {
                                    secondAdapter.clearSelection();
                                    return;
                                }
                                return;
                        }
                    }
                    return;
                }
                return;
            default:
                // Default branch: target is a BillTrackStageListFragment, and the tapped stage is
                // opened in the hosting BillActivity.
                BillTrackStageListFragment billTrackStageListFragment = (BillTrackStageListFragment) currentTarget;
                BillTrackStageBean billTrackStageBean = (BillTrackStageBean) billTrackStageListFragment.adapter.getData().get(position);
                // A null stage, or a host that is not a BillActivity, leaves the screen unchanged.
                if (billTrackStageBean != null && (billTrackStageListFragment.getActivity() instanceof BillActivity)) {
                    BillActivity billActivity = (BillActivity) billTrackStageListFragment.getActivity();
                    long id = billTrackStageBean.getId();
                    String name = billTrackStageBean.getName();
                    // These flags are all set before updateAddButton, so the button is drawn for
                    // edit mode entered from search rather than for invest or search mode.
                    billActivity.investMode = false;
                    billActivity.investNested = false;
                    billActivity.editMode = true;
                    billActivity.searchMode = false;
                    billActivity.editFromSearch = true;
                    billActivity.updateAddButton();
                    // The tab bar is rebuilt with exactly two entries: the track module and the
                    // tapped stage's name. The adapter gets a new list copied from tabs, so later
                    // edits to tabs do not change the adapter's list.
                    ArrayList arrayList = billActivity.tabs;
                    arrayList.clear();
                    arrayList.add(new TabItem("track_module", "投资理财"));
                    arrayList.add(new TabItem("track_stage_detail", name));
                    billActivity.topTabsAdapter.setNewInstance(new ArrayList(billActivity.tabs));
                    FragmentManager supportFragmentManager = billActivity.getSupportFragmentManager();
                    supportFragmentManager.getClass();
                    androidx.fragment.app.FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                    Fragment fragment = new BillTrackStageDetailFragment();
                    Bundle bundle = new Bundle();
                    // The stage id travels in the fragment's arguments under the key stage_id.
                    bundle.putLong("stage_id", id);
                    fragment.setArguments(bundle);
                    // Whatever fragment sits in fl_center is replaced; commit schedules the
                    // transaction rather than running it at once.
                    transaction.replace(R.id.fl_center, fragment);
                    transaction.commit();
                    return;
                }
                return;
        }
    }
}
