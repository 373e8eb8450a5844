/*
 * Serves two roles through one class. As a ResultListener, built through the Object-typed
 * constructor, it filters a habit list by keyword and writes each habit as JSON into a shared
 * array. It then starts one log query per habit, giving every query a collector that shares a
 * counter, the result slot and a CountDownLatch. As a ViewBinding, built by the five view-taking
 * constructors, it stores views in the same Object fields under a kind number, and getRoot returns
 * the outer view.
 */
package app.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.quasavik.mylibrary.bean.HabitV2Bean;
import com.quasavik.mylibrary.utils.ActionResult;
import com.quasavik.mylibrary.utils.HabitLogCollector;
import com.quasavik.mylibrary.utils.HabitLogQueryCallback;
import com.quasavik.mylibrary.utils.UriCommandHandlers;
import com.quasavik.mylibrary.widget.HeatMapView4;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.habit.task.ResultListener;
import app.sync.CloudRepository;
import androidx.viewbinding.ViewBinding;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public final class HabitLoader implements ViewBinding, ResultListener {
    /**
     * Tags the construction form: 1 to 5 for the view constructors, 8 for the seven-argument
     * delegating constructor, or any value the caller passes to the general one. It is not final,
     * and getRoot reads it on every call.
     */
    public int kind;
    /**
     * In listener mode the seven fields hold, in order, the search keyword, a Context, the user
     * ID, the start and end date strings, a one-element ActionResult array that receives the
     * result, and the CountDownLatch to release. In view mode keyword holds the outer view, and
     * the other six hold child views in slots that differ per kind.
     */
    public final Object keyword;
    public final Object context;
    public final Object userId;
    public final Object startDate;
    public final Object endDate;
    public final Object resultHolder;
    public final Object latch;

    public HabitLoader(Object keyword, Object context, Object userId, Object startDate, Object endDate, Object resultHolder, Object latch, int kind) {
        this.kind = kind;
        this.keyword = keyword;
        this.context = context;
        this.userId = userId;
        this.startDate = startDate;
        this.endDate = endDate;
        this.resultHolder = resultHolder;
        this.latch = latch;
    }

    public HabitLoader(LinearLayout container, ImageView activity, ImageView title, RecyclerView description, TextView color, TextView multiple, TextView showType) {
        this.kind = 1;
        this.keyword = container;
        this.context = activity;
        this.userId = title;
        this.startDate = description;
        this.latch = color;
        this.endDate = multiple;
        this.resultHolder = showType;
    }

    /**
     * Delegates with kind 8, so the arguments fill keyword, context, userId, startDate, endDate,
     * resultHolder and latch in that order, whatever their parameter names say.
     */
    public HabitLoader(Object container, Object activity, String title, String description, String color, String multiple, Object showType) {
        this(container, activity, title, description, color, multiple, showType, 8);
    }

    public HabitLoader(LinearLayout container, LinearLayout activity, TextView title, TextView description, TextView color, TextView multiple, ViewPager2 showType) {
        this.kind = 5;
        this.keyword = container;
        this.context = activity;
        this.latch = title;
        this.userId = description;
        this.startDate = color;
        this.endDate = multiple;
        this.resultHolder = showType;
    }

    public HabitLoader(LinearLayout container, TextView activity, TextView title, TextView description, LinearLayout color, RecyclerView multiple, TextView showType) {
        this.kind = 2;
        this.keyword = container;
        this.latch = activity;
        this.context = title;
        this.userId = description;
        this.startDate = color;
        this.endDate = multiple;
        this.resultHolder = showType;
    }

    public HabitLoader(LinearLayout container, LinearLayout activity, RecyclerView title, RecyclerView description, SmartRefreshLayout color, TextView multiple, TextView showType) {
        this.kind = 3;
        this.keyword = container;
        this.context = activity;
        this.userId = title;
        this.startDate = description;
        this.endDate = color;
        this.latch = multiple;
        this.resultHolder = showType;
    }

    /**
     * Kind 4 is the only form whose outer view is a NestedScrollView rather than a LinearLayout,
     * which is why getRoot returns keyword directly for it.
     */
    public HabitLoader(NestedScrollView scrollView, HeatMapView4 container, RecyclerView activity, TextView title, TextView description, TextView color, TextView multiple) {
        this.kind = 4;
        this.keyword = scrollView;
        this.context = container;
        this.userId = activity;
        this.latch = title;
        this.startDate = description;
        this.endDate = color;
        this.resultHolder = multiple;
    }

    /**
     * Receives the habit list, optionally narrows it, and starts one log query per remaining
     * habit. It counts the latch down itself only when the list ends up empty.
     */
    @Override
    public void onSuccess(Object result) {
        List filteredData = (List) result;
        // Filtering is a case-sensitive substring match on the trimmed keyword: with keyword " run
        // ", a title containing run is kept. The untrimmed keyword is what goes into the reported
        // result.
        if (!TextUtils.isEmpty((String) this.keyword)) {
            String keyword = ((String) this.keyword).trim();
            ArrayList matched = new ArrayList();
            for (HabitV2Bean bean : (List<HabitV2Bean>) filteredData) {
                if (bean.getTitle().contains(keyword)) matched.add(bean);
            }
            filteredData = matched;
        }
        Context context = (Context) this.context;
        String userId = (String) this.userId;
        String keyword = (String) this.keyword;
        String startDate = (String) this.startDate;
        String endDate = (String) this.endDate;
        ActionResult[] resultHolder2 = (ActionResult[]) this.resultHolder;
        CountDownLatch latch = (CountDownLatch) this.latch;
        int endYear = 0;
        // A start date of ten or more characters must have numeric first and second
        // hyphen-separated parts, or Integer.parseInt throws NumberFormatException before any
        // query starts.
        if (!TextUtils.isEmpty(startDate) && startDate.length() >= 10) {
            String[] startParts = startDate.split("-");
            Integer.parseInt(startParts[0]);
            Integer.parseInt(startParts[1]);
        }
        // endYear is the number before the first hyphen when endDate has ten or more characters. A
        // shorter or empty endDate leaves it 0, which only matters in the end-only branch below.
        if (!TextUtils.isEmpty(endDate) && endDate.length() >= 10) {
            String[] endParts = endDate.split("-");
            endYear = Integer.parseInt(endParts[0]);
            Integer.parseInt(endParts[1]);
        }
        // Read once, before the loop, so every habit in one call uses the same current year and
        // month.
        LocalDate nowForQuery = LocalDate.now();
        int currentYear = nowForQuery.getYear();
        int currentMonth = nowForQuery.getMonthValue();
        JSONArray habits = new JSONArray();
        // With no habits, no collector is created, so this branch is the only place an empty list
        // gets its result stored and the latch counted down.
        if (filteredData.isEmpty()) {
            resultHolder2[0] = UriCommandHandlers.habitSearchResult(userId, keyword, startDate, endDate, habits);
            latch.countDown();
            return;
        }
        // Starts at the habit count; this one instance, like habits, resultHolder2 and latch, is
        // handed to every collector.
        AtomicInteger remaining = new AtomicInteger(filteredData.size());
        for (HabitV2Bean bean : (List<HabitV2Bean>) filteredData) {
            JSONObject item = new JSONObject();
            UriCommandHandlers.putJson(item, "id", bean.getId());
            UriCommandHandlers.putJson(item, "name", bean.getTitle());
            UriCommandHandlers.putJson(item, "description", bean.getDescription());
            UriCommandHandlers.putJson(item, "color", bean.getColor());
            UriCommandHandlers.putJson(item, "multiple", bean.getMultiple());
            UriCommandHandlers.putJson(item, "show_type", bean.getShowType());
            UriCommandHandlers.putJson(item, "temp_type", bean.getTempType());
            UriCommandHandlers.putJson(item, "temp_value", bean.getTempValue());
            UriCommandHandlers.putJson(item, "archived", bean.isArchived() ? 1 : 0);
            habits.put(item);

            HabitLogCollector collector = new HabitLogCollector(item, remaining, resultHolder2, userId, keyword, startDate, endDate, habits, latch);
            CloudRepository storageSource = com.bumptech.glide.c_2.t(context.getApplicationContext());
            HabitLogQueryCallback rangeCallback = new HabitLogQueryCallback(startDate, endDate, collector, 0);
            if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                String startKey = startDate;
                String endKey = endDate;
                storageSource.queryHabitRange(bean.getId(), startKey, endKey, rangeCallback);
            } else if (!TextUtils.isEmpty(startDate)) {
                // Open-ended range: up to the current month
                String endKey = String.format("%04d-%02d", currentYear, currentMonth);
                // The end key is the year and month zero-padded to yyyy-MM, so month 3 becomes 03;
                // the start date is passed as given.
                storageSource.queryHabitRange(bean.getId(), startDate, endKey, rangeCallback);
            } else if (!TextUtils.isEmpty(endDate)) {
                // No start given: from January of the end year
                String startKey = String.format("%04d-01", endYear);
                // If endDate was shorter than ten characters, endYear is still 0 and the start key
                // becomes 0000-01.
                storageSource.queryHabitRange(bean.getId(), startKey, endDate, rangeCallback);
            } else {
                storageSource.loadHabitMonth(bean.getId(), currentYear, currentMonth, new HabitLogQueryCallback(startDate, endDate, collector, 1));
            }
        }
    }

    /**
     * Treats any error like an empty match: stores a result with an empty habit array, using the
     * untrimmed keyword and the raw dates, and releases the latch. The error text is not used.
     */
    @Override
    public void onError3(String error) {
        ((ActionResult[]) this.resultHolder)[0] = UriCommandHandlers.habitSearchResult((String) this.userId, (String) this.keyword, (String) this.startDate, (String) this.endDate, new JSONArray());
        ((CountDownLatch) this.latch).countDown();
    }

    public LinearLayout getContainer() {
        switch (this.kind) {
            case 0: return (LinearLayout) this.keyword;
            case 1: return (LinearLayout) this.keyword;
            case 2: return (LinearLayout) this.keyword;
            case 3: return (LinearLayout) this.keyword;
            default: return (LinearLayout) this.keyword;
        }
    }

    /**
     * Every kind except 4 goes through getContainer, which casts keyword to LinearLayout; kind 4
     * returns it as a NestedScrollView. In listener mode keyword holds a String, so this is meant
     * for view-mode instances.
     */
    @Override
    public View getRoot() {
        switch (this.kind) {
            case 0: return this.getContainer();
            case 1: return this.getContainer();
            case 2: return this.getContainer();
            case 3: return this.getContainer();
            case 4: return (NestedScrollView) this.keyword;
            default: return this.getContainer();
        }
    }
}
