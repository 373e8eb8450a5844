/*
 * Dispatches a view click to one of many unrelated UI actions, chosen by the integer action code
 * fixed at construction, and casts the stored target to the type that code expects. Codes 6 to 8
 * bring MainActivity back to the front. Codes 9 to 16 act on the target activity itself, mostly by
 * finishing it. Codes 17 to 28 toggle list flags, reload calendar data with a tap debounce, open
 * detail popups or screens, or start cloud login. Every code not listed falls to the default
 * branch, which treats the target as a ContentFragment. The caller must pair code and target type
 * correctly, because a mismatch makes the cast throw when the click arrives.
 */
package app.trackselection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;


import app.adapter.MarkdownAdapter;
import app.adapter.BillAdapter;
import app.adapter.CalendarRingHolder;
import app.bill.ui.BillTrackModuleListFragment;
import app.bill.ui.BillWalletClickListener;
import app.bill.ui.WalletDetailFragment;
import app.family.CountdownDayFragment;
import app.family.FamilyTodoDayFragment;
import app.holder.TaggedCallback;
import blogger.BloggerListFragment;
import calendar.CalendarEventHandler;
import calendar.CalendarMainFragment;
import calendar.CalendarResultCallback;
import com.google.gson.Gson;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.AppSceneGridActivity;
import com.quasavik.mylibrary.activity.AppSceneHomeActivity;
import com.quasavik.mylibrary.activity.AppSearchActivity;
import com.quasavik.mylibrary.activity.CalendarTimelineActivity;
import com.quasavik.mylibrary.activity.CloudLoginActivity;
import com.quasavik.mylibrary.activity.CountdownDayActivity;
import com.quasavik.mylibrary.activity.EvaluateActivity;
import com.quasavik.mylibrary.activity.ExcelTableAdapter;
import com.quasavik.mylibrary.activity.FamilyContactDetailActivity;
import com.quasavik.mylibrary.activity.GrowthActivity;
import com.quasavik.mylibrary.activity.MainActivity;
import com.quasavik.mylibrary.activity.MarkdownSearchActivity;
import com.quasavik.mylibrary.activity.SearchActivity;
import com.quasavik.mylibrary.activity.TodoDayOrganizeHelpActivity;
import com.quasavik.mylibrary.activity.TravelEventTimeActivity;
import com.quasavik.mylibrary.activity.TravelPlanBillSettingActivity;
import com.quasavik.mylibrary.activity.TravelPlanColorSettingActivity;
import com.quasavik.mylibrary.activity.TravelPlanDetailSettingActivity;
import com.quasavik.mylibrary.bean.BloggerBean;
import com.quasavik.mylibrary.bean.CalendarRoleInfo;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.bean.FamilyMessageBean;
import com.quasavik.mylibrary.bean.MovieBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.BloggerDetailBottomPop;
import com.quasavik.mylibrary.pop.MovieDetailBottomPop;
import com.quasavik.mylibrary.utils.AppUtils;
import com.lxj.xpopup.core.BasePopupView;

import java.util.List;
import java.util.regex.Pattern;

import evaluate.EvaluateHolder;
import com.quasavik.mylibrary.pop.EvaluateListener;
import app.content.ContentFragment;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.PopupInfo;
import text.IntentBuilder;

public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Selects the switch branch that onClick runs, and so also decides which type target must
     * have.
     */
    public final int action;
    /**
     * Stored untyped and cast inside each branch to the type its action code requires.
     */
    public final Object target;

    public ClickDispatcher(Object obj, int i) {
        this.action = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        Object obj = this.target;
        switch (i) {
            case 6:
                AppSceneGridActivity appSceneGridActivity = (AppSceneGridActivity) obj;
                int gridDefault = AppSceneGridActivity.defaultValue;
                appSceneGridActivity.getClass();
                // Cases 6 to 8 build the same intent. With CLEAR_TOP and SINGLE_TOP, an existing
                // MainActivity in the task is brought forward and the activities above it are
                // finished, instead of a second instance being created. skipOpenScreen is passed
                // as true.
                Intent intent = new Intent(appSceneGridActivity, (Class<?>) MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("skipOpenScreen", true);
                appSceneGridActivity.startActivity(intent);
                break;
            case 7:
                AppSceneHomeActivity appSceneHomeActivity = (AppSceneHomeActivity) obj;
                int homeDefault = AppSceneHomeActivity.defaultValue;
                appSceneHomeActivity.getClass();
                // Same MainActivity intent as case 6, started from the home scene activity.
                Intent intent2 = new Intent(appSceneHomeActivity, (Class<?>) MainActivity.class);
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent2.putExtra("skipOpenScreen", true);
                appSceneHomeActivity.startActivity(intent2);
                break;
            case 8:
                AppSearchActivity appSearchActivity = (AppSearchActivity) obj;
                int tabIndex = AppSearchActivity.APP_TAB_INDEX;
                appSearchActivity.getClass();
                // Same MainActivity intent again, started from the app search activity.
                Intent intent3 = new Intent(appSearchActivity, (Class<?>) MainActivity.class);
                intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent3.putExtra("skipOpenScreen", true);
                appSearchActivity.startActivity(intent3);
                break;
            case 9:
                CalendarTimelineActivity calendarTimelineActivity = (CalendarTimelineActivity) obj;
                int timelineMode = CalendarTimelineActivity.DEFAULT_MODE;
                // Only hides the menu panel; the timeline activity stays open.
                calendarTimelineActivity.hideMenuPanel();
                break;
            case 10:
                MarkdownSearchActivity markdownSearchActivity = (MarkdownSearchActivity) obj;
                int markdownValue = MarkdownSearchActivity.NONE;
                // Cases 10 and 12 to 16 only finish their target activity, which returns to
                // whatever is below it on the back stack.
                markdownSearchActivity.finish();
                break;
            case 11:
                SearchActivity searchActivity = (SearchActivity) obj;
                Gson gson = SearchActivity.gson;
                searchActivity.hideEmptyView();
                // The empty view is hidden before the results are made visible.
                searchActivity.binding.rowViewQ.setVisibility(View.VISIBLE);
                break;
            case 12:
                TodoDayOrganizeHelpActivity todoDayOrganizeHelpActivity = (TodoDayOrganizeHelpActivity) obj;
                int[] sortOrder = TodoDayOrganizeHelpActivity.SORT_ORDER;
                todoDayOrganizeHelpActivity.finish();
                break;
            case 13:
                TravelEventTimeActivity travelEventTimeActivity = (TravelEventTimeActivity) obj;
                int eventTimeValue = TravelEventTimeActivity.DEFAULT_VALUE;
                travelEventTimeActivity.finish();
                break;
            case 14:
                TravelPlanBillSettingActivity travelPlanBillSettingActivity = (TravelPlanBillSettingActivity) obj;
                int billSettingId = TravelPlanBillSettingActivity.NO_ID;
                travelPlanBillSettingActivity.finish();
                break;
            case 15:
                TravelPlanColorSettingActivity travelPlanColorSettingActivity = (TravelPlanColorSettingActivity) obj;
                int colorIndex = TravelPlanColorSettingActivity.DEFAULT_INDEX;
                travelPlanColorSettingActivity.finish();
                break;
            case 16:
                TravelPlanDetailSettingActivity travelPlanDetailSettingActivity = (TravelPlanDetailSettingActivity) obj;
                List list = TravelPlanDetailSettingActivity.mapKeys;
                travelPlanDetailSettingActivity.finish();
                break;
            case 17:
                // The adapter's formatOrListener is cast to BillWalletClickListener; when it is
                // null the click does nothing.
                BillWalletClickListener walletListener = (BillWalletClickListener) ((BillAdapter) obj).formatOrListener;
                if (walletListener != null) {
                    WalletDetailFragment walletDetailFragment = walletListener.fragment;
                    // The fragment's flag is flipped in place and the new value is copied into the
                    // adapter before refresh, so both agree. For example, false becomes true and
                    // the list redraws with showExtra set.
                    boolean showPayments = walletDetailFragment.showPayments ^= true;
                    BillAdapter billAdapter = walletDetailFragment.adapter;
                    billAdapter.showExtra = showPayments;
                    billAdapter.refresh();
                }
                break;
            case 18:
                // The calendar handler is reached through the holder's adapter field startDate; a
                // null handler drops the click.
                CalendarEventHandler eventHandler = ((CalendarRingHolder) obj).adapter.startDate;
                if (eventHandler != null) {
                    int calendarIndex = CalendarMainFragment.DEFAULT_INDEX;
                    CalendarMainFragment calendarMainFragment = eventHandler.fragment;
                    calendarMainFragment.getClass();
                    long currentTimeMillis = System.currentTimeMillis();
                    // Ignore taps that come within 300 ms of the previous one
                    if (currentTimeMillis - calendarMainFragment.lastUpdateTime >= 300L) {
                        // The timestamp moves only when a tap is accepted. Taps at 0, 200 and 350
                        // ms therefore run at 0 and 350 ms, and the rejected tap at 200 ms does
                        // not push the window forward.
                        calendarMainFragment.lastUpdateTime = currentTimeMillis;
                        CalendarRoleInfo savedRole = calendarMainFragment.getSavedRole();
                        // There are three outcomes. A saved role with a non-empty role and name is
                        // saved again. No saved role at all starts a week load. A saved role with
                        // an empty role or name does nothing.
                        if (savedRole != null && !TextUtils.isEmpty(savedRole.role) && !TextUtils.isEmpty(savedRole.name)) {
                            calendarMainFragment.saveRoleSelection(savedRole);
                        } else if (calendarMainFragment.getSavedRole() == null) {
                            Context applicationContext = calendarMainFragment.requireContext().getApplicationContext();
                            // The week to load is identified by weekStartDate applied to today's
                            // date.
                            String weekStart = CalendarMainFragment.weekStartDate(AppUtils.todayDate());
                            // The result callback and its TaggedCallback wrapper are given the
                            // application context, which lives as long as the process rather than
                            // as long as the fragment.
                            CalendarResultCallback calendarResultCallback = new CalendarResultCallback(calendarMainFragment, applicationContext, 3);
                            calendarMainFragment.dataStore.loadWeek(new TaggedCallback(calendarMainFragment, calendarResultCallback, applicationContext, 6), weekStart);
                        }
                    }
                }
                break;
            case 19:
                BloggerBean bloggerBean = (BloggerBean) obj;
                Context context = view.getContext();
                // Cases 19 to 21 act only when the clicked view sits in an Activity context; any
                // other context makes the click a no-op.
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    XPopup.Builder popupBuilder = new XPopup.Builder();
                    Boolean showFlag = Boolean.TRUE;
                    PopupInfo popupOptions = popupBuilder.popupInfo;
                    // Each click builds a new popup with auto-dismiss and a shadow background, and
                    // isDestroyOnDismiss lets it be torn down when closed instead of being kept.
                    popupOptions.autoDismiss = showFlag;
                    popupOptions.isDestroyOnDismiss = true;
                    popupOptions.hasShadowBg = showFlag;
                    BasePopupView bloggerDetailBottomPop = new BloggerDetailBottomPop(context, bloggerBean);
                    // The builder is used only for its popupInfo, which is set on the popup before
                    // show is called.
                    bloggerDetailBottomPop.popupInfo = popupOptions;
                    bloggerDetailBottomPop.show();
                    break;
                }
                break;
            case 20:
                FamilyMessageBean familyMessageBean = (FamilyMessageBean) obj;
                Context context2 = view.getContext();
                if (context2 instanceof Activity) {
                    // The contact is looked up by cloud user id. When found it is added as
                    // fallback_contact; otherwise the intent carries only the user id.
                    ContactBean contact = AppDataUtils.findContactByCloudId(context2, familyMessageBean.getUserId());
                    Activity activity2 = (Activity) context2;
                    String userId = familyMessageBean.getUserId();
                    int contactState = FamilyContactDetailActivity.DEFAULT_STATE;
                    // IntentBuilder.build receives the activity, the detail screen class, and the
                    // owner_user_id key paired with the message's user id.
                    Intent detailIntent = IntentBuilder.build(activity2, FamilyContactDetailActivity.class, "owner_user_id", userId);
                    if (contact != null) {
                        detailIntent.putExtra("fallback_contact", contact);
                    }
                    activity2.startActivity(detailIntent);
                    break;
                }
                break;
            case 21:
                MovieBean movieBean = (MovieBean) obj;
                Context context3 = view.getContext();
                if (context3 instanceof Activity) {
                    Activity activity3 = (Activity) context3;
                    XPopup.Builder popupBuilder2 = new XPopup.Builder();
                    Boolean showFlag2 = Boolean.TRUE;
                    PopupInfo popupOptions2 = popupBuilder2.popupInfo;
                    popupOptions2.autoDismiss = showFlag2;
                    popupOptions2.isDestroyOnDismiss = true;
                    popupOptions2.hasShadowBg = showFlag2;
                    // Same popup options as the blogger branch, here for a MovieDetailBottomPop
                    // built with null and true as its extra arguments.
                    BasePopupView movieDetailBottomPop = new MovieDetailBottomPop(context3, movieBean, null, true);
                    movieDetailBottomPop.popupInfo = popupOptions2;
                    movieDetailBottomPop.show();
                    break;
                }
                break;
            case 22:
                // The countdown screen opens only when the adapter's context is an Activity.
                com.chad.library.adapter.base.BaseQuickAdapter adapter = (MarkdownAdapter) obj;
                Pattern pattern = MarkdownAdapter.CARD_PATTERN;
                if (adapter.getContext() instanceof Activity) {
                    CountdownDayActivity.start((Activity) adapter.getContext());
                    break;
                }
                break;
            case 23:
                // The adapter's columnWidths field holds the Runnable to run; null makes the click
                // do nothing.
                Runnable runnable = (Runnable) ((ExcelTableAdapter) obj).columnWidths;
                if (runnable != null) {
                    runnable.run();
                    break;
                }
                break;
            case 24:
                BillTrackModuleListFragment billTrackModuleListFragment = (BillTrackModuleListFragment) obj;
                // Each click flips showArchived and reloads with the new value, so successive
                // clicks alternate between the two states.
                billTrackModuleListFragment.showArchived ^= true;
                billTrackModuleListFragment.reloadModules();
                break;
            case 25:
                BloggerListFragment bloggerListFragment = (BloggerListFragment) obj;
                // Scrolls the list back to its first item and expands the app bar with animation.
                bloggerListFragment.bloggerRecycler.smoothScrollToPosition(0);
                bloggerListFragment.appBarLayout.setExpanded(true, true);
                break;
            case 26:
                EvaluateListener evaluateListener = ((EvaluateHolder) obj).listener;
                if (evaluateListener != null) {
                    ((EvaluateActivity) evaluateListener).showCategoryPicker();
                    break;
                }
                break;
            case 27:
                CountdownDayFragment countdownDayFragment = (CountdownDayFragment) obj;
                int countdownFlags = CountdownDayFragment.NO_FLAGS;
                // Cases 27 and 28 both open cloud login from the host activity. requireActivity
                // throws IllegalStateException if the fragment is not attached.
                CloudLoginActivity.start(countdownDayFragment.requireActivity());
                break;
            case 28:
                FamilyTodoDayFragment familyTodoDayFragment = (FamilyTodoDayFragment) obj;
                int viewMode = FamilyTodoDayFragment.DEFAULT_VIEW_MODE;
                CloudLoginActivity.start(familyTodoDayFragment.requireActivity());
                break;
            default:
                ContentFragment contentFragment = (ContentFragment) obj;
                int contentValue = ContentFragment.DEFAULT_VALUE;
                // The rule list is shown only when the host activity is a GrowthActivity. A
                // detached fragment returns a null activity, so instanceof is false and nothing
                // happens.
                if (contentFragment.getActivity() instanceof GrowthActivity) {
                    ((GrowthActivity) contentFragment.getActivity()).showRuleList();
                    break;
                }
                break;
        }
    }
}
