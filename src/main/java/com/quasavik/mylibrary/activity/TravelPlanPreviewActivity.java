/*
 * Routes a travel plan to a viewer screen and, in its own onCreate, prepares a day-by-day preview
 * of one plan. launch stores the plan's id as the last one opened in the saved
 * TravelPlanConfigBean. It then starts TravelPlanBrowseActivity when the config is in preview
 * mode, or TravelPlanDetailActivity otherwise, passing the plan as the "bean" extra. onCreate
 * binds five views, reads that same "bean" extra, shows the plan name, and derives totalDays,
 * spansYears and currentDay from the plan's start and end date strings. Its last step passes the
 * plan id and a CallbackDispatcher3 holding this activity and the repository to
 * TravelRepository.deleteDayPlaces.
 */
package com.quasavik.mylibrary.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.FiveViewBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.TravelPlanBean;
import com.quasavik.mylibrary.bean.TravelPlanConfigBean;
import com.quasavik.mylibrary.utils.AppPreferences;

import app.adapter.DayTabAdapter;
import app.disposal.HabitUtils;
import app.travel.async.TravelRepository;
import org.slf4j.helpers.g_2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class TravelPlanPreviewActivity extends AppCompatActivity {

    public static final int UNSET_VALUE = 0;

    public FiveViewBinding binding;
    public TravelPlanBean plan;
    /**
     * Stays at 3 when either date fails to parse, because the try block assigns it only after both
     * parses succeed.
     */
    public int totalDays = 3;
    /**
     * True when start and end fall in different calendar years, for example a trip starting in
     * late December and ending in January; false when either date is missing or cannot be parsed.
     */
    public boolean spansYears = false;
    public boolean showTabs = true;
    /**
     * 1-based index of today within the trip, or -1 when today is before the start or after the
     * last day; it also stays -1 if the start date fails to parse.
     */
    public int currentDay = -1;
    /**
     * Set only when both dates parse; a failure on the end date leaves it null even though the
     * start parsed.
     */
    public Date planStartDate;
    public DayTabAdapter dayTabAdapter;
    public final ArrayList dayTabs = new ArrayList<>();
    public final ArrayList dayPages = new ArrayList<>();

    /**
     * A null bean skips the config update but still starts an activity, with a null "bean" extra.
     */
    public static void launch(Activity activity, TravelPlanBean bean) {
        if (bean != null) {
            Context appContext = activity.getApplicationContext();
            String planId = bean.getId();
            // Read, modify, write: the whole config is loaded, only the last plan id is changed,
            // and the config is saved back with its other settings as they were.
            TravelPlanConfigBean config = AppPreferences.getTravelPlanConfig(appContext);
            config.setLastPlanId(planId);
            AppPreferences.saveTravelPlanConfig(appContext, config);
        }

        // Reads the config again after the save above, so the preview-mode flag comes from the
        // stored state; both branches start another screen, not this activity.
        if (AppPreferences.getTravelPlanConfig(activity).isPreviewMode()) {
            Intent intent = new Intent(activity, TravelPlanBrowseActivity.class);
            intent.putExtra("bean", bean);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, TravelPlanDetailActivity.class);
            intent.putExtra("bean", bean);
            activity.startActivity(intent);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar icons use a dark font only when the app is not in night mode.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();

        // Bind the required views; a missing one is reported by its resource name
        View view = getLayoutInflater().inflate(R.layout.activity_travel_plan_preview, null, false);
        // viewId is set before each lookup, so when a lookup returns null the throw at the end
        // names exactly that view; the lookups stop at the first failure.
        int viewId = R.id.iv_back;
        ImageView ivBack = (ImageView) g_2.findDescendantById(view, R.id.iv_back);
        if (ivBack != null) {
            viewId = R.id.recycler_view_day_tab;
            RecyclerView recyclerViewDayTab = (RecyclerView) g_2.findDescendantById(view, R.id.recycler_view_day_tab);
            if (recyclerViewDayTab != null) {
                viewId = R.id.tv_close;
                TextView tvClose = (TextView) g_2.findDescendantById(view, R.id.tv_close);
                if (tvClose != null) {
                    viewId = R.id.tv_title;
                    TextView tvTitle = (TextView) g_2.findDescendantById(view, R.id.tv_title);
                    if (tvTitle != null) {
                        viewId = R.id.view_pager;
                        ViewPager2 viewPager = (ViewPager2) g_2.findDescendantById(view, R.id.view_pager);
                        if (viewPager != null) {
                            // Built only after all five lookups succeed; the layout root is cast
                            // to LinearLayout here.
                            binding = new FiveViewBinding((LinearLayout) view, ivBack, recyclerViewDayTab, tvClose, tvTitle,
                                    viewPager, 24);
                            setContentView(binding.getRoot());

                            ((ImageView) binding.c).setOnClickListener(new TravelPlanPreviewClickListener(this, 0));
                            ((TextView) binding.e).setOnClickListener(new TravelPlanPreviewClickListener(this, 1));

                            // Read under the same "bean" key that launch uses for the other two
                            // screens.
                            plan = (TravelPlanBean) getIntent().getSerializableExtra("bean");

                            // Leaving before any view or date code runs keeps every later use of
                            // plan non-null.
                            if (plan == null) {
                                finish();
                                return;
                            }

                            ((TextView) binding.f).setText(plan.getName());

                            showTabs = AppPreferences.isTravelShowDayMode(getApplicationContext());

                            // One formatter serves both parse blocks; each parsed date is local
                            // midnight of that day, which the comparison with today below relies
                            // on.
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            // Reset before parsing, so a failed parse leaves a null start date and
                            // spansYears false.
                            planStartDate = null;
                            spansYears = false;
                            try {
                                Date startDate = dateFormat.parse(plan.getStartDate());
                                Date endDate = dateFormat.parse(plan.getEndDate());
                                planStartDate = startDate;
                                if (startDate != null && endDate != null) {
                                    Calendar startCalendar = Calendar.getInstance();
                                    startCalendar.setTime(startDate);
                                    Calendar endCalendar = Calendar.getInstance();
                                    endCalendar.setTime(endDate);
                                    spansYears = startCalendar.get(Calendar.YEAR) != endCalendar.get(Calendar.YEAR);
                                }

                                // The count is inclusive: an end two days after the start gives 2
                                // + 1 = 3 days, and equal dates give 1. The difference is rounded
                                // to the nearest whole day, so a daylight-saving hour is absorbed.
                                long durationInMillis = endDate.getTime() - startDate.getTime();
                                totalDays = (int) (Math.round(durationInMillis / (double) TimeUnit.DAYS.toMillis(1)) + 1);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            // A separate try block, so a bad end date above does not stop
                            // currentDay from being computed from the start date.
                            try {
                                Date departureDate = dateFormat.parse(plan.getStartDate());
                                // Today truncated to local midnight to match the parsed start
                                // date.
                                Calendar today = Calendar.getInstance();
                                today.set(Calendar.HOUR_OF_DAY, 0);
                                today.set(Calendar.MINUTE, 0);
                                today.set(Calendar.SECOND, 0);
                                today.set(Calendar.MILLISECOND, 0);

                                long diffInMillis = today.getTime().getTime() - departureDate.getTime();
                                // Rounding the day difference absorbs a daylight-saving hour. For
                                // a 3-day trip, today equal to the start gives 0 + 1 = 1, two days
                                // later gives 3, three days later gives 4 and is rejected, and a
                                // start tomorrow gives -1 + 1 = 0 and is rejected.
                                long currentDayCalculated = Math.round(diffInMillis / (double) TimeUnit.DAYS.toMillis(1)) + 1;

                                if (currentDayCalculated > 0 && currentDayCalculated <= totalDays) {
                                    currentDay = (int) currentDayCalculated;
                                } else {
                                    currentDay = -1;
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            // The repository call runs last, after plan, totalDays, currentDay and
                            // the other fields have been set.
                            TravelRepository planRepo = HabitUtils.createTravelPlanService(getApplicationContext());
                            planRepo.deleteDayPlaces(new CallbackDispatcher3(this, planRepo, 18), plan.getId());
                            // Returning here skips the missing-view throw below.
                            return;
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; viewId still holds that view's ID.
        String resourceName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
