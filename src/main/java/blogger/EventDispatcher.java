/*
 * Routes UI events from calendar, contact, family, goods, habit and multi-step form screens to the
 * screen object that owns them. accept moves the step form forward by saving step input into the
 * activity's echoData before it switches pages, and it opens add screens or popups for the contact
 * tabs. onWeekSelected either saves a chosen task time or places a new time block in the tapped
 * week slot, sized to fit between existing blocks, and then inserts or updates the week.
 * onItemClick opens the tapped row's link, goods record or habit day, and onRefresh reloads the
 * owning fragment's data.
 */
package blogger;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.adapter.ActivityToastListener;
import app.adapter.SelectionGroup;
import app.contact.CallbackDispatcher;
import app.contact.ContactDiseaseFragment;
import app.contact.KeywordTabFragment;
import app.contact.MoodTabFragment;
import app.dispatch.UiHelper;
import app.family.CountdownDayFragment;
import app.family.FamilyBloggerFragment;
import app.family.FamilyGoodsFragment;
import app.family.FamilyScheduleFragment;
import app.family.FamilyScheduleFragment2;
import app.family.FamilyScheduleTodayFragment;
import app.family.FamilyTodoDayFragment;
import app.family.LinkSearchFragment;
import app.family.ListCallback;
import app.goods.EarlyWarningFragment;
import app.goods.ExpirationFragment;
import app.goods.InactiveFragment;
import app.habit.ui.HabitMonthFragment;
import app.localdata.LocalDataUtils;
import calendar.CalendarMainFragment;
import calendar.CalendarResultCallback;
import calendar.DispatchRunnable;
import calendar.TodayCalendarFragment;
import calendar.SectionResultCollector;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.activity.CardNoteCallbackHub;
import com.quasavik.mylibrary.activity.AlnoVoActivity;
import com.quasavik.mylibrary.activity.EvaluateAddActivity;
import com.quasavik.mylibrary.activity.MedDiseaseAddActivity;
import com.quasavik.mylibrary.activity.MoodAddActivity;
import com.quasavik.mylibrary.bean.BloggerBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean.PositionBean;
import com.quasavik.mylibrary.bean.AlnoVoData;
import com.quasavik.mylibrary.bean.GoodsBean;
import com.quasavik.mylibrary.bean.GoodsCountBean;
import com.quasavik.mylibrary.bean.GoodsRecordBean;
import com.quasavik.mylibrary.bean.LinkManageBean;
import com.quasavik.mylibrary.bean.MoodTypeBean;
import com.quasavik.mylibrary.pop.CalendarWeekSelectListener;
import com.quasavik.mylibrary.pop.GroupAddPop;
import com.quasavik.mylibrary.widget.ContactClickListener;
import com.quasavik.mylibrary.widget.LevelChangeListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import alnovo.AlnoVoStep1Fragment;
import alnovo.AlnoVoStep2Fragment;
import alnovo.AlnoVoStep4Fragment;
import alnovo.AlnoVoStep6Fragment;
import alnovo.AlnoVoStep7Fragment;
import alnovo.AlnoVoStep8Fragment;
import function.ObjectConsumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * One object serves many listener interfaces. kind decides what type target is cast to and which
 * action runs. Each method handles only its own kind values, and its default branch takes every
 * other kind. A kind meant for a different interface therefore falls into that default and fails
 * its cast. onIndexChanged and onListLoaded ignore kind completely.
 */
public final class EventDispatcher implements CalendarWeekSelectListener, ObjectConsumer, ContactClickListener, LevelChangeListener, com.chad.library.adapter.base.listener.OnItemClickListener, com.scwang.smart.refresh.layout.listener.OnRefreshListener, ListCallback  {
    /**
     * Values are not shared across methods. For example, 18 is handled only in onRefresh, and in
     * accept, which has no default branch, 18 does nothing.
     */
    public final int kind;
    /**
     * The fragment, callback or data object that owns the event. Its required type depends on kind
     * and on the method called, and a wrong type throws ClassCastException at the cast.
     */
    public final Object target;

    public EventDispatcher(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * Each handled case casts the argument to kotlin.Unit, so any other non-null argument throws.
     * Kinds other than 4, 5, 6 and 10 to 15 fall through the switch and do nothing.
     */
    @Override
    public void accept(Object obj) {
        int i = kind;
        Object obj2 = target;
        switch (i) {
            case 4: {
                ContactDiseaseFragment contactDiseaseFragment = (ContactDiseaseFragment) obj2;
                kotlin.Unit error = (kotlin.Unit) obj;
                int defaultMode = ContactDiseaseFragment.DEFAULT_MODE;
                FragmentActivity activity = contactDiseaseFragment.requireActivity();
                text.IntentBuilder.start(activity, MedDiseaseAddActivity.class);
                return;
            }
            case 5: {
                KeywordTabFragment keywordTabFragment = (KeywordTabFragment) obj2;
                kotlin.Unit error = (kotlin.Unit) obj;
                int defaultValue = KeywordTabFragment.defaultValue;
                GroupAddPop groupAddPop = new GroupAddPop(keywordTabFragment.requireActivity());
                // The popup's OK action is routed back to the same fragment through a
                // CallbackDispatcher of kind 1.
                groupAddPop.setOkListener(new CallbackDispatcher(keywordTabFragment, 1));
                groupAddPop.showPopupWindow();
                return;
            }
            case 6: {
                MoodTabFragment moodTabFragment = (MoodTabFragment) obj2;
                kotlin.Unit error = (kotlin.Unit) obj;
                int moodDefault = MoodTabFragment.defaultValue;
                Activity requireActivity = moodTabFragment.requireActivity();
                String contactName = moodTabFragment.contactName;
                int activityDefault = MoodAddActivity.DEFAULT_VALUE;
                Intent intent = new Intent(requireActivity, MoodAddActivity.class);
                // An explicit null extra is stored under typeBean, and the contact's name goes
                // under tag.
                intent.putExtra("typeBean", (Serializable) null);
                intent.putExtra("tag", contactName);
                requireActivity.startActivity(intent);
                return;
            }
            case 10: {
                AlnoVoStep1Fragment alnoVoStep1Fragment = (AlnoVoStep1Fragment) obj2;
                kotlin.Unit error = (kotlin.Unit) obj;
                // Step 1 saves its own input before page 1 is selected. Steps 4, 6 and 7 instead
                // write into the activity's echoData, and in each case the write comes before
                // selectPage.
                alnoVoStep1Fragment.saveInput();
                ((AlnoVoActivity) alnoVoStep1Fragment.requireActivity()).selectPage(1);
                return;
            }
            case 11: {
                AlnoVoStep2Fragment alnoVoStep2Fragment = (AlnoVoStep2Fragment) obj2;
                kotlin.Unit error = (kotlin.Unit) obj;
                ((AlnoVoActivity) alnoVoStep2Fragment.requireActivity()).selectPage(2);
                return;
            }
            case 12: {
                AlnoVoStep4Fragment alnoVoStep4Fragment = (AlnoVoStep4Fragment) obj2;
                kotlin.Unit error = (kotlin.Unit) obj;
                ((AlnoVoActivity) alnoVoStep4Fragment.requireActivity()).echoData.setStep4Content(alnoVoStep4Fragment.contentInput.getText().toString());
                ((AlnoVoActivity) alnoVoStep4Fragment.requireActivity()).selectPage(4);
                return;
            }
            case 13: {
                // The adapter's data is copied into a new ArrayList, so later changes to the
                // adapter list do not alter the stored viewpoints.
                AlnoVoStep6Fragment alnoVoStep6Fragment = (AlnoVoStep6Fragment) obj2;
                kotlin.Unit error = (kotlin.Unit) obj;
                ((AlnoVoActivity) alnoVoStep6Fragment.requireActivity()).echoData.setViewpoints(new ArrayList(alnoVoStep6Fragment.adapter.getData()));
                ((AlnoVoActivity) alnoVoStep6Fragment.requireActivity()).selectPage(6);
                return;
            }
            case 14: {
                AlnoVoStep7Fragment alnoVoStep7Fragment = (AlnoVoStep7Fragment) obj2;
                kotlin.Unit error = (kotlin.Unit) obj;
                ((AlnoVoActivity) alnoVoStep7Fragment.requireActivity()).echoData.setStep7Content(alnoVoStep7Fragment.contentInput.getText().toString());
                ((AlnoVoActivity) alnoVoStep7Fragment.requireActivity()).selectPage(7);
                return;
            }
            case 15: {
                // Step 8 stores nothing here and only calls submit on the hosting activity.
                kotlin.Unit error = (kotlin.Unit) obj;
                ((AlnoVoActivity) ((AlnoVoStep8Fragment) obj2).requireActivity()).submit();
                return;
            }
        }
    }

    /**
     * i is the week index of the tapped slot and d the tapped hour. Kind 1 ignores both and saves
     * the bean's role and name as the task time.
     */
    @Override
    public void onWeekSelected(CalendarWeekBean calendarWeekBean, int i, double d) {
        int i2 = kind;
        Object obj = target;
        switch (i2) {
            case 1: {
                CalendarResultCallback calendarResultCallback = (CalendarResultCallback) obj;
                String clockTime = calendarWeekBean.getRole();
                String clockFormat = calendarWeekBean.getName();
                int defaultIndex = CalendarMainFragment.DEFAULT_INDEX;
                calendarResultCallback.presenter.saveTaskTime(clockTime, clockFormat);
                return;
            }
            default: {
                TodayCalendarFragment todayCalendarFragment = (TodayCalendarFragment) obj;
                int hourHeight = TodayCalendarFragment.hourHeight;
                // A tap at 24.0 is moved to 23.75 so that the block starts inside the day.
                if (d == 24.0d) {
                    d = 23.75d;
                }
                PositionBean positionBean1;
                double d2 = 1.0;
                // Late in the day the block is cut to the time that is left. A tap at 23.5 gives a
                // 0.5-hour block ending at 24.
                if (d + 1.0 > 24.0) {
                    positionBean1 = new PositionBean(i, d, 24.0 - d);
                } else {
                    // arrayList2 collects the end hours of blocks in week i that end at or before
                    // d, and arrayList3 the start hours of blocks that start at or after d. A
                    // block overlapping d lands in neither list. Every bean in weeks is scanned,
                    // but only positions whose week equals i count.
                    ArrayList arrayList2 = new ArrayList();
                    ArrayList arrayList3 = new ArrayList();
                    Iterator it = todayCalendarFragment.weeks.iterator();
                    while (it.hasNext()) {
                        Iterator it2 = ((CalendarWeekBean) it.next()).getPositions().iterator();
                        while (it2.hasNext()) {
                            PositionBean positionBean2 = (PositionBean) it2.next();
                            if (positionBean2.getWeek() == i) {
                                if (d >= positionBean2.getHour() + positionBean2.getHourPosition()) {
                                    arrayList2.add(Double.valueOf(positionBean2.getHour() + positionBean2.getHourPosition()));
                                } else if (d <= positionBean2.getHourPosition()) {
                                    arrayList3.add(Double.valueOf(positionBean2.getHourPosition()));
                                }
                            }
                        }
                    }
                    // With no earlier block, the length shrinks only when the next block starts
                    // less than an hour away. A tap at 9 with the next start at 9.5 gives 0.5;
                    // otherwise the default 1.0 stays.
                    if (arrayList2.isEmpty() || arrayList3.isEmpty()) {
                        if (!arrayList3.isEmpty()) {
                            Double dMin = (Double) Collections.min(arrayList3);
                            if (dMin.doubleValue() - d > 0.0d && dMin.doubleValue() - d < 1.0) {
                                d2 = dMin.doubleValue() - d;
                            }
                        }
                    } else {
                        Double dMax = (Double) Collections.max(arrayList2);
                        Double dMin2 = (Double) Collections.min(arrayList3);
                        // If the gap between the previous end and the next start is over an hour,
                        // only the next start limits the length, as above.
                        if (dMin2.doubleValue() - dMax.doubleValue() < 0.0d || dMin2.doubleValue() - dMax.doubleValue() > 1.0) {
                            if (dMin2.doubleValue() - d > 0.0d && dMin2.doubleValue() - d < 1.0) {
                                d2 = dMin2.doubleValue() - d;
                            }
                        } else {
                            // When the gap is at most an hour, the block is snapped to fill it
                            // exactly. With one block ending at 8.5, the next starting at 9.25 and
                            // a tap at 9, the new block starts at 8.5 and lasts 0.75.
                            d = dMax.doubleValue();
                            d2 = dMin2.doubleValue() - dMax.doubleValue();
                        }
                    }
                    positionBean1 = new PositionBean(i, d, d2);
                }
                // The copy is built before the new position is added, so it holds the prior state
                // that updateWeek receives. A bean marked no-data gets null instead.
                CalendarWeekBean calendarWeekBean2 = !calendarWeekBean.isNoData() ? new CalendarWeekBean(calendarWeekBean.getName(), calendarWeekBean.getRole(), calendarWeekBean.getDescription(), calendarWeekBean.getHour(), calendarWeekBean.isFinish(), calendarWeekBean.getDate(), calendarWeekBean.positionsToString()) : null;
                calendarWeekBean.getPositions().add(positionBean1);
                DispatchRunnable dispatchRunnable = new DispatchRunnable(todayCalendarFragment, 0, calendarWeekBean, positionBean1);
                // A no-data bean is flagged as real data and inserted, while an existing bean is
                // updated with both its changed and prior forms. Both paths wrap the same
                // DispatchRunnable in a SectionResultCollector, with 1 for insert and 2 for
                // update.
                if (calendarWeekBean.isNoData()) {
                    calendarWeekBean.setNoData(false);
                    todayCalendarFragment.taskRepository.insertWeek(calendarWeekBean, new SectionResultCollector(todayCalendarFragment, dispatchRunnable, 1));
                    return;
                } else {
                    todayCalendarFragment.taskRepository.updateWeek(calendarWeekBean, calendarWeekBean2, new SectionResultCollector(todayCalendarFragment, dispatchRunnable, 2));
                    return;
                }
            }
        }
    }

    /**
     * kind is not read here, and target must be the form's AlnoVoData. The score is written only
     * once a mood type with a non-empty color is set, so level changes made before that are
     * dropped.
     */
    @Override
    public void onIndexChanged(int level) {
        AlnoVoData echoData = (AlnoVoData) target;
        MoodTypeBean moodType = echoData.getMoodType();
        if (moodType == null || TextUtils.isEmpty(moodType.getColor())) {
            return;
        }
        echoData.setScore(level);
    }

    /**
     * kind is ignored, and the list goes unchanged to target, which must itself be a ListCallback.
     */
    @Override
    public void onListLoaded(List list) {
        ((ListCallback) target).onListLoaded(list);
    }

    /**
     * Each case reads the tapped row from its fragment's adapter by position. Every kind not
     * listed, not just one value, goes to the habit month default.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        int i = kind;
        Object obj = target;
        switch (i) {
            case 17: {
                FamilyBloggerFragment familyBloggerFragment = (FamilyBloggerFragment) obj;
                BloggerBean bloggerBean = (BloggerBean) familyBloggerFragment.searchAdapter.getData().get(position);
                if (bloggerBean != null) {
                    LocalDataUtils.openBloggerLink(familyBloggerFragment.requireActivity(), bloggerBean);
                    return;
                }
                return;
            }
            case 19: {
                FamilyGoodsFragment familyGoodsFragment = (FamilyGoodsFragment) obj;
                // The goods lookup runs only when the fragment has an activityCallback, and a null
                // row is skipped.
                if (familyGoodsFragment.activityCallback != null) {
                    GoodsCountBean barcodeBean = (GoodsCountBean) familyGoodsFragment.goodsAdapter.getData().get(position);
                    if (barcodeBean != null) {
                        // The looked-up goods come back through a CardNoteCallbackHub of kind 25.
                        // Case 27 does the same lookup through a CallbackDispatcher of kind 11.
                        org.slf4j.helpers.g_2.getGoodsById(familyGoodsFragment.requireContext(), barcodeBean.getParentId(), new CardNoteCallbackHub(familyGoodsFragment, 25));
                        return;
                    }
                    return;
                }
                return;
            }
            case 21: {
                LinkSearchFragment linkSearchFragment = (LinkSearchFragment) obj;
                LinkManageBean linkManageBean = (LinkManageBean) linkSearchFragment.resultAdapter.getData().get(position);
                // Only link text starting with "http" is offered to the prompt, and any other link
                // is ignored on tap.
                if (linkManageBean.getLink().startsWith("http")) {
                    FragmentActivity activity = linkSearchFragment.requireActivity();
                    LocalDataUtils.promptForLinkValue(activity, linkManageBean.getLink(), new ActivityToastListener(activity, 1));
                    return;
                }
                return;
            }
            case 26: {
                EarlyWarningFragment earlyWarningFragment = (EarlyWarningFragment) obj;
                if (earlyWarningFragment.host != null) {
                    GoodsBean goodsBean = (GoodsBean) earlyWarningFragment.adapter.getData().get(position);
                    if (goodsBean != null) {
                        earlyWarningFragment.host.onGoodsClick(goodsBean);
                        return;
                    }
                    return;
                }
                return;
            }
            case 27: {
                ExpirationFragment expirationFragment = (ExpirationFragment) obj;
                if (expirationFragment.callback != null) {
                    GoodsCountBean barcodeBean2 = (GoodsCountBean) expirationFragment.goodsAdapter.getData().get(position);
                    if (barcodeBean2 != null) {
                        org.slf4j.helpers.g_2.getGoodsById(expirationFragment.requireContext(), barcodeBean2.getParentId(), new CallbackDispatcher(expirationFragment, 11));
                        return;
                    }
                    return;
                }
                return;
            }
            case 28: {
                InactiveFragment inactiveFragment = (InactiveFragment) obj;
                // The host is checked before the row is read. Rows whose goods field is null are
                // ignored.
                if (inactiveFragment.host != null) {
                    GoodsRecordBean goodsRecordBean = inactiveFragment.adapter.getData().get(position);
                    if (goodsRecordBean != null) {
                        GoodsBean goods = goodsRecordBean.goods;
                        if (goods != null) {
                            inactiveFragment.host.onGoodsClick(goods);
                            return;
                        }
                    }
                    return;
                }
                return;
            }
            default: {
                HabitMonthFragment habitMonthFragment = (HabitMonthFragment) obj;
                SelectionGroup selectionGroup = (SelectionGroup) habitMonthFragment.dayAdapter.getData().get(position);
                // Day cells with groupId of 0 or below, or the day already selected, are ignored.
                // Otherwise today is set first, so buildDayCells and updateDayList run with the
                // new day.
                if (selectionGroup != null && selectionGroup.groupId > 0 && selectionGroup.groupId != habitMonthFragment.today) {
                    habitMonthFragment.today = selectionGroup.groupId;
                    habitMonthFragment.buildDayCells();
                    habitMonthFragment.updateDayList();
                    return;
                }
                return;
            }
        }
    }

    /**
     * Each kind reloads its own fragment's data. Any kind other than 18, 22, 23 and 24 is treated
     * as the to-do day fragment.
     */
    @Override
    public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout smartRefreshLayout) {
        int i = kind;
        Object obj = target;
        switch (i) {
            case 18: {
                CountdownDayFragment countdownDayFragment = (CountdownDayFragment) obj;
                countdownDayFragment.loadCountdownDays();
                return;
            }
            case 22: {
                FamilyScheduleFragment familyScheduleFragment = (FamilyScheduleFragment) obj;
                int zeroValue = FamilyScheduleFragment.ZERO_VALUE;
                // This schedule fragment checks login before loading, while kinds 23 and 24 call
                // loadSchedule directly.
                familyScheduleFragment.checkLoginAndLoad();
                return;
            }
            case 23: {
                FamilyScheduleFragment2 familyScheduleFragment2 = (FamilyScheduleFragment2) obj;
                int defaultIndex = FamilyScheduleFragment2.DEFAULT_INDEX;
                familyScheduleFragment2.loadSchedule();
                return;
            }
            case 24: {
                FamilyScheduleTodayFragment familyScheduleTodayFragment = (FamilyScheduleTodayFragment) obj;
                familyScheduleTodayFragment.loadSchedule();
                return;
            }
            default: {
                FamilyTodoDayFragment familyTodoDayFragment = (FamilyTodoDayFragment) obj;
                int defaultViewMode = FamilyTodoDayFragment.DEFAULT_VIEW_MODE;
                familyTodoDayFragment.initData();
                return;
            }
        }
    }
}
