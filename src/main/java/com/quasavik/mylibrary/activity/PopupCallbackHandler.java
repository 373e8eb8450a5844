/*
 * Bundles four unrelated callbacks that share five untyped fields; each constructor fills them
 * differently, and each callback method casts them back to the types its own constructor stored.
 * The BillTrackModuleListFragment constructor pairs with validate, which saves a daily closing
 * price or asks to delete one; the CalendarMainFragment one with showCalendarFillPopup; the
 * FamilyHomeFragment one with onListLoaded, which builds habit check-in events for given days; and
 * the ActionDispatcher one with onText, which submits a note record for a picked label. Calling a
 * method on an instance built by another constructor throws ClassCastException.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.text.TextUtils;

import com.quasavik.mylibrary.bean.BillTrackDailyBean;
import com.quasavik.mylibrary.bean.BillTrackSecurityBean;
import com.quasavik.mylibrary.bean.CodeLabel;
import com.quasavik.mylibrary.bean.FamilyHomeEventBean;
import com.quasavik.mylibrary.bean.HabitMonthBean;
import com.quasavik.mylibrary.bean.HabitV2Bean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.CalendarFillFreeTimeBottomPop;
import com.quasavik.mylibrary.pop.GetTextBottomPop;
import com.quasavik.mylibrary.pop.InputValidator;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.pop.TextSelectCallback;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppUtils;

import app.bill.ui.BillTrackModuleListFragment;
import calendar.CalendarMainFragment;
import app.data3.AppDatabaseQueries;
import app.family.CompletionCallback;
import app.family.FamilyHomeFragment;
import app.family.ListCallback;
import app.cloud2.NoteCloudService;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Popup and list callbacks for BillTrackModuleListFragment (saves a closing price), CalendarMainFragment
 * (shows the free-time fill popup), FamilyHomeFragment (collects habit check-in events) and
 * ActionDispatcher (submits a record for the chosen label).
 */
public final class PopupCallbackHandler implements TextSelectCallback, InputValidator, ListCallback {
    /**
     * The meaning of these five fields depends on the constructor; target, for example, holds the
     * input popup, the mirrors list, the completion callback or a preview String.
     */
    public final Object owner;
    public final Object items;
    public final String category;
    public final Object source;
    public final Object target;

    public PopupCallbackHandler(BillTrackModuleListFragment owner, BillTrackDailyBean date, GetTextBottomPop popup, BillTrackSecurityBean module, String days) {
        this.owner = owner;
        this.items = date;
        this.target = popup;
        this.source = module;
        this.category = days;
    }

    /**
     * mirrors is stored in target and rows in source; showCalendarFillPopup reads them back as
     * timeSegments and rowMirrors.
     */
    public PopupCallbackHandler(CalendarMainFragment owner, ArrayList list, ArrayList mirrors, String mirrorsEmpty, List rows) {
        this.owner = owner;
        this.items = list;
        this.target = mirrors;
        this.category = mirrorsEmpty;
        this.source = rows;
    }

    public PopupCallbackHandler(FamilyHomeFragment fragment, CompletionCallback callback, List habits, List today, String ymd) {
        this.owner = fragment;
        this.target = callback;
        this.items = habits;
        this.source = today;
        this.category = ymd;
    }

    public PopupCallbackHandler(ActionDispatcher activity, List list, String view, NoteCloudService dayHeader, String row) {
        this.owner = activity;
        this.items = list;
        this.category = view;
        this.source = dayHeader;
        this.target = row;
    }

    /**
     * Returns true only after a price has been stored; every other path returns false.
     */
    @Override
    public final boolean validate(String text) {
        BillTrackModuleListFragment fragment = (BillTrackModuleListFragment) owner;
        BillTrackDailyBean existing = (BillTrackDailyBean) items;
        GetTextBottomPop popup = (GetTextBottomPop) target;
        BillTrackSecurityBean module = (BillTrackSecurityBean) source;
        String days = category;
        int defaultValue = BillTrackModuleListFragment.DEFAULT_PERIOD;
        String trimValue = text.trim();
        // Empty input is an error when no record exists yet; with an existing record it dismisses
        // the input popup and asks to delete that record, and the deletion runs in
        // ActionDispatcher mode 3.
        if (TextUtils.isEmpty(trimValue)) {
            if (existing == null) {
                AppDataUtils.showLongToast(fragment.requireContext(), "请输入收盘价");
                return false;
            }
            popup.dismiss(true);
            String content = "确认删除 " + existing.getTradeDate() + " 的记录？";
            OkOrCancelPop dialog = new OkOrCancelPop(fragment.requireContext(), content, "删除");
            dialog.setOkCallback(new com.quasavik.mylibrary.data.ActionDispatcher(fragment, existing, 3));
            dialog.showPopupWindow();
            return false;
        }
        double closePrice;
        try {
            // Any parse failure, such as "12,3", shows the invalid-value toast; text such as "1e2"
            // parses and is saved as 100.
            closePrice = Double.parseDouble(trimValue);
        } catch (Exception e) {
            AppDataUtils.showLongToast(fragment.requireContext(), "请输入正确的数值");
            return false;
        }
        Context context = fragment.requireContext();
        String moduleId = module.getRefCode();
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // Upserts the price under the module's ref code and the days string, closes the helper
        // right after, and treats a positive id as success, which reloads the modules.
        long id = AppDatabaseQueries.upsertBillTrackDaily(helper.getWritableDatabase(), moduleId, days, closePrice, null, 0);
        helper.close();
        if (id > 0L) {
            fragment.reloadModules();
            return true;
        }
        AppDataUtils.showLongToast(fragment.requireContext(), "保存失败");
        return false;
    }

    @Override
    public final void onText(String text) {
        ActionDispatcher activity = (ActionDispatcher) owner;
        List options = (List) items;
        NoteCloudService editor = (NoteCloudService) source;
        String preview = (String) target;
        CodeLabel matched = null;
        // The text must equal a label exactly; when none matches, nothing is submitted.
        for (CodeLabel label : (List<CodeLabel>) options) {
            if (label.label.equals(text)) {
                matched = label;
                break;
            }
        }
        if (matched == null) {
            return;
        }
        String selectedDate = category;
        // Without a preset date, the record uses AppUtils.now().
        if (TextUtils.isEmpty(selectedDate)) {
            selectedDate = AppUtils.now();
        }
        // ActivityHolder in mode 4 is given the same date that is submitted with the record.
        ActivityHolder callback = new ActivityHolder(activity, selectedDate, 4);
        editor.submitNoteRecord(selectedDate, preview, matched.code, callback);
    }

    public final void showCalendarFillPopup(List items) {
        CalendarMainFragment fragment = (CalendarMainFragment) owner;
        List filledItems = (List) this.items;
        List timeSegments = (List) target;
        List rowMirrors = (List) source;
        int defaultIndex = CalendarMainFragment.DEFAULT_INDEX;
        // Returns early while the fragment's view is detached, so no popup is built for it.
        if (!fragment.isViewAttached()) {
            return;
        }
        fragment.requireActivity();
        // The builder is used only for its popupInfo, which allows dismissal by back press or
        // outside touch and enables drag, and which is assigned to the popup before show.
        XPopup.Builder builder = new XPopup.Builder();
        builder.popupInfo.isDismissOnBackPressed = true;
        builder.popupInfo.enableDrag = true;
        builder.popupInfo.isDismissOnTouchOutside = true;
        // The items argument goes to the popup after the two stored lists, and category and
        // rowMirrors go to the o0_2 callback together with the fragment and 17.
        CalendarFillFreeTimeBottomPop popup = new CalendarFillFreeTimeBottomPop(fragment.requireActivity(), filledItems, timeSegments, items, new androidx.media3.session.o0_2(fragment, 17, category, rowMirrors));
        popup.popupInfo = builder.popupInfo;
        popup.show();
    }

    @Override
    public final void onListLoaded(List dialog) {
        FamilyHomeFragment fragment = (FamilyHomeFragment) owner;
        CompletionCallback callback = (CompletionCallback) target;
        List habits = (List) items;
        List today = (List) source;
        int defaultMode = FamilyHomeFragment.NONE;
        ArrayList calendarItems = new ArrayList();
        LinkedHashMap habitMap = new LinkedHashMap();
        // Habits are indexed by id so each month bean finds its habit with one lookup.
        for (HabitV2Bean habit : (List<HabitV2Bean>) habits) {
            habitMap.put(habit.getId(), habit);
        }
        for (String ymd : (List<String>) today) {
            // Each day string must be shaped "YYYY-MM-DD": the first two dash-separated parts give
            // year and month, and substring(8) gives the "DD" part.
            String[] parts = ymd.split("-");
            int year = Integer.parseInt(parts[0]);
            int month = Integer.parseInt(parts[1]);
            String day = ymd.substring(8);
            for (HabitMonthBean bean : (List<HabitMonthBean>) dialog) {
                if (bean.getYear() == year && bean.getMonth() == month) {
                    HabitV2Bean habit = (HabitV2Bean) habitMap.get(bean.getHabitId());
                    // Month beans whose habit is missing from the list or archived are skipped.
                    if (habit == null || habit.isArchived()) {
                        continue;
                    }
                    String timeView = null;
                    // The first matching entry wins: for day "07", an entry "07 08:30" shows
                    // "08:30", and an entry of just "07" shows the checked-in text.
                    for (String date : bean.getDates()) {
                        if (date.startsWith(day + " ")) {
                            timeView = date.substring(day.length() + 1).trim();
                            break;
                        }
                        if (TextUtils.equals(date, day)) {
                            timeView = "已打卡";
                            break;
                        }
                    }
                    if (timeView != null) {
                        // Each check-in becomes an event with type code 6, the habit title and the
                        // day, keeping the habit as its source bean.
                        FamilyHomeEventBean event = new FamilyHomeEventBean(6, habit.getTitle(), ymd);
                        event.setSourceBean(habit);
                        event.setExtraText(timeView);
                        calendarItems.add(event);
                    }
                }
            }
        }
        // The callback is called once with all events, ordered by day and then by month bean; the
        // list may be empty.
        callback.onResult(calendarItems);
    }
}
