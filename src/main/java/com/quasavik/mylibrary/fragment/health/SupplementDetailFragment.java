/*
 * Shows one supplement's detail screen: it binds the views, lists intake logs and reloads data on
 * every resume, using supplementId from its arguments. Data access goes through a
 * SupplementNavigator whose results come back through tagged callback objects rather than return
 * values. Editing a log's time is a chain of pickers, date then time, ending in an update.
 * Importing habit logs saves them one at a time through importLogs and ImportStepCallback, then
 * asks whether to delete the habit.
 */
package com.quasavik.mylibrary.fragment.health;

import app.supplement.SupplementNavigator;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.media3.session.o0_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.HabitV2Bean;
import com.quasavik.mylibrary.bean.SupplementIntakeLogBean;
import com.quasavik.mylibrary.bean.SupplementItemBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.widget.HeatMapView4;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.adapter.MultiModeListAdapter;
import app.contact.CallbackDispatcher;
import app.family.CallbackDispatcher2;
import app.holder.HabitLoader;
import importer.ImportStepCallback;
import app.store.StringUtils;

public class SupplementDetailFragment extends Fragment {
    public static final int ZERO = 0;
    /**
     * Holds the bound views; it is set in onCreateView and cleared in onDestroyView, so it is null
     * whenever the view does not exist.
     */
    public HabitLoader binding;
    /**
     * Read from the supplement_id argument: -1 when that argument is absent, and 0 when there are
     * no arguments at all.
     */
    public int supplementId;
    /**
     * loadMonthLogs and refreshMonthLogs do nothing while this is null.
     */
    public SupplementItemBean supplement;
    public MultiModeListAdapter adapter;
    /**
     * Formats the month range bounds as yyyy-MM-dd for the log queries.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    // 逐条导入日志，全部完成后提示是否删除习惯
    public static void importLogs(SupplementDetailFragment fragment, Context context, HabitV2Bean habit, List list, int index, int importedCount) {
        // Recursion ends once index reaches the list size, so an empty list goes straight to the
        // confirmation with the given count. Otherwise only the log at index is saved, and
        // ImportStepCallback is handed the fragment, habit, list, index and count.
        if (index >= list.size()) {
            fragment.confirmImport(importedCount, context, habit);
        } else {
            ((SupplementNavigator) app.data3.AppDatabaseQueries.createImageLoader(context.getApplicationContext(), false))
                    .saveIntakeLog((SupplementIntakeLogBean) list.get(index), new ImportStepCallback(fragment, context, habit, list, index, importedCount));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_supplement_detail, container, false);
        // missingId is advanced just before each lookup, so the exception names the first view
        // that was not found.
        int missingId = R.id.heat_map;
        HeatMapView4 heatMap = (HeatMapView4) org.slf4j.helpers.g_2.findDescendantById(view, R.id.heat_map);
        if (heatMap != null) {
            missingId = R.id.rv_monthly_log;
            RecyclerView rvMonthlyLog = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.rv_monthly_log);
            if (rvMonthlyLog != null) {
                missingId = R.id.tv_brand;
                TextView tvBrand = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_brand);
                if (tvBrand != null) {
                    missingId = R.id.tv_dose;
                    TextView tvDose = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_dose);
                    if (tvDose != null) {
                        missingId = R.id.tv_monthly_log_title;
                        TextView tvMonthlyLogTitle = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_monthly_log_title);
                        if (tvMonthlyLogTitle != null) {
                            missingId = R.id.tv_time_slots;
                            TextView tvTimeSlots = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_time_slots);
                            if (tvTimeSlots != null) {
                                // The layout root is assumed to be a NestedScrollView.
                                NestedScrollView root = (NestedScrollView) view;
                                binding = new HabitLoader(root, heatMap, rvMonthlyLog, tvBrand, tvDose, tvMonthlyLogTitle, tvTimeSlots);
                                return root;
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding stops the fragment holding destroyed views; it must not be used
        // again until the next onCreateView.
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume also covers returning from the edit screen started by
        // onActionSelected.
        reloadLogs();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (getArguments() != null) {
            supplementId = getArguments().getInt("supplement_id", -1);
        }

        ArrayList logs = new ArrayList<>();
        // The adapter starts with an empty list.
        adapter = new MultiModeListAdapter(logs, "");
        RecyclerView rvMonthlyLog = (RecyclerView) binding.userId;
        rvMonthlyLog.setLayoutManager(new LinearLayoutManager(getContext()));
        ((RecyclerView) binding.userId).setAdapter(adapter);
        // SupplementDetailCallback is stored as the adapter's extra; its onLogSelected opens
        // showDatePicker for the log it receives.
        adapter.extra = new SupplementDetailCallback(this);

        reloadLogs();
    }

    public void reloadLogs() {
        // Without a context there is nothing to query; the lookup result goes to
        // CallbackDispatcher kind 19 together with this fragment.
        Context context = getContext();
        if(context == null) return; // 防 NPE
        ((SupplementNavigator) app.data3.AppDatabaseQueries.createImageLoader(context.getApplicationContext(), false)).fetchItemById(supplementId, new CallbackDispatcher(this, 19));
    }

    public void showDatePicker(SupplementIntakeLogBean bean) {
        Context context = getContext();
        // Both context and activity are required, since the pickers are built on the activity.
        if (context != null && getActivity() != null) {
            String currentDateTime = bean.getDate();
            Calendar calendar = Calendar.getInstance();
            
            // 解析现有日期
            if (currentDateTime != null && currentDateTime.length() >= 10) {
                try {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    if(currentDateTime.length() <= 10) currentDateTime += " 00:00:00";
                    Date date = format.parse(currentDateTime);
                    if (date != null) {
                        calendar.setTime(date);
                    }
                } catch (Exception e) {
                    // 解析失败使用当前日期
                }
            }
            
            // 提取日期部分（前10个字符）
            String dateOnly = bean.getDate().length() >= 10 ? bean.getDate().substring(0, 10) : "";
            // dateOnly is the first ten characters of the stored value, or empty when shorter; the
            // calendar seeds both pickers.
            DatePickerDialog.OnDateSetListener dateSetListener = new SupplementDateSetListener(this, bean, context, dateOnly, calendar);
            
            // Calendar.MONTH is already zero-based, as DatePickerDialog expects, so it is passed
            // unchanged.
            DatePickerDialog datePickerDialog = new DatePickerDialog(
                getActivity(),
                dateSetListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
            );

            // 在日期选定后显示时间选择
            datePickerDialog.show();
        }
    }

    /**
     * The OK action goes to o0_2 with kind 19, the context and the habit. The callback slot gets a
     * SupplementDetailCallback, whose onCancel reloads the logs.
     */
    public void confirmImport(int count, Context context, HabitV2Bean supplementBean) {
        OkOrCancelPop confirmPop = new OkOrCancelPop(
                context,
                StringUtils.formatCount("成功导入 ", count, " 条数据。\n是否删除该习惯？")
        );
        confirmPop.setPopupGravity(Gravity.CENTER);
        confirmPop.setOkCallback(new o0_2(this, 19, context, supplementBean));
        confirmPop.callback = new SupplementDetailCallback(this);

        confirmPop.showPopupWindow();
    }

    /** The month's log list, reloaded after a log's time was changed (app.holder.TaggedCallback 14). */
    public static void refreshLogs(SupplementDetailFragment fragment) {
        refreshMonthLogs(fragment);
    }

    /** The month's taken days, reloaded when a log moved to another day. */
    public static void refreshStats(SupplementDetailFragment fragment) {
        loadMonthLogs(fragment);
    }

    /** The first step of the habit-log import (app.holder.TaggedCallback), as importLogs. */
    public static void importNextLog(SupplementDetailFragment fragment, Context context, HabitV2Bean habit, ArrayList<SupplementIntakeLogBean> logs, int index, int importedCount) {
        importLogs(fragment, context, habit, logs, index, importedCount);
    }

    public static void loadMonthLogs(SupplementDetailFragment fragment) {
        // Queries the current month from day 1 to getActualMaximum, so a 30-day month ends on day
        // 30 and February in a leap year on day 29; results go to TaggedCallback kind 2 along with
        // the start date.
        Context context = fragment.getContext();
        if(context == null || fragment.supplement == null) return; // 防 NPE

        // 获取当月日志
        Calendar calendar = Calendar.getInstance();
        // The day is set to 1 before formatting, and the last day comes from the same calendar, so
        // both bounds share the current month and year.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        DateFormat dateFormat = fragment.dateFormat;
        String startDate = dateFormat.format(calendar.getTime());
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        String endDate = dateFormat.format(calendar.getTime());

        ((SupplementNavigator) app.data3.AppDatabaseQueries.createImageLoader(context.getApplicationContext(), false)).queryIntakeLogs(fragment.supplementId, startDate, endDate, new TaggedCallback(fragment, startDate, 2));
    }

    public static void refreshMonthLogs(SupplementDetailFragment fragment) {
        // Uses the same month range as loadMonthLogs, but the results go to CallbackDispatcher2
        // kind 10 instead.
        Context context = fragment.getContext();
        if(context == null || fragment.supplement == null) return; // 防 NPE

        // 获取当月日志
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        DateFormat dateFormat = fragment.dateFormat;
        String startDate = dateFormat.format(calendar.getTime());
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        String endDate = dateFormat.format(calendar.getTime());

        ((SupplementNavigator) app.data3.AppDatabaseQueries.createImageLoader(context.getApplicationContext(), false)).queryIntakeLogs(fragment.supplementId, startDate, endDate, new CallbackDispatcher2(fragment, 10));
    }
}
