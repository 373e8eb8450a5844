package app.reflection;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.SelectionClickListener;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.CountedPair;
import com.quasavik.mylibrary.bean.MovieBean;
import com.quasavik.mylibrary.bean.PagedResult;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.bean.TravelEventBean;
import com.quasavik.mylibrary.bean.TravelPlanInfoBean;
import com.quasavik.mylibrary.bean.WaterBean;
import com.quasavik.mylibrary.bean.WorkGroupBean;
import com.quasavik.mylibrary.bean.message.TodoActivityEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.QueryListener;
import com.quasavik.mylibrary.data.SwitchFunction;
import com.quasavik.mylibrary.fragment.tododay.TodoDayBatchCallback;
import com.quasavik.mylibrary.fragment.tododay.TodoDayCallback;
import com.quasavik.mylibrary.fragment.tododay.TodoDayClickListener;
import com.quasavik.mylibrary.fragment.tododay.TodoDayFragment;
import com.quasavik.mylibrary.fragment.tododay.TodoDayListFragment;
import com.quasavik.mylibrary.fragment.tododay.TodoDayWeekFragment;
import com.quasavik.mylibrary.pop.Resettable;
import com.quasavik.mylibrary.utils.CalendarQueryCallback;
import com.quasavik.mylibrary.utils.RoleAssignCallback;
import com.quasavik.mylibrary.utils.RoleSaveCallback;
import com.quasavik.mylibrary.utils.UriCommandHandlers;
import com.quasavik.mylibrary.widget.GanttChartView;
import com.quasavik.mylibrary.widget.GanttItem;
import com.quasavik.mylibrary.widget.MovieFanStackLayout;
import com.quasavik.mylibrary.widget.WaterStackChartView;
import com.quasavik.mylibrary.widget.WidgetLogger;
import com.luck.picture.lib.entity.LocalMedia;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.adapter.TravelPlanItem;
import app.adapter.TypedTextItem;
import app.adapter.WeekDayAdapter2;
import app.cloud.MovieResultCallback;
import app.cloud2.ResultCallback;
import app.data2.WeekResultCallback;
import app.disposal.HabitUtils;
import app.dispatch.UiHelper;
import org.greenrobot.eventbus.EventBus;
import app.family.CallbackDispatcher2;
import app.family.SortComparator;
import app.family.TaskRunnable;
import app.habit.ReviewModuleFragment;
import app.habit.ui.ClickDispatcher;
import app.holder.MultiTaskCallback;
import app.holder.TaggedCallback;
import app.home.MultiCallback;
import app.lines.LineItem;
import app.media.SortingComparator;
import app.payload.Payload;
import app.schedule.OverviewFragment;
import app.store.StringUtils;
import app.sync.dispatch.ActionHandler;
import app.sync.dispatch.TagCallback;
import app.travel.async.TravelCallback;
import app.net.AppUtils;
import app.work.ResultListener;
import app.work.ui.WorkGroupListFragment;
import app.work.ui.WorkTaskListFragment;

import travel.plan.BillCategoryClickListener;
import travel.plan.PlanDataCallback;
import travel.plan.PlanInfoCategoryFragment;
import travel.plan.PlanInfoListFragment;
import travel.plan.TaskCallback;
import travel.plan.TravelPlanHomeFragment;
import travel.plan.TravelPlanInfoFragment;
import travel.plan.TravelPlanOptionClickListener;
import travel.plan.TravelTimelineFragment;


/**
 * Shared callback whose behaviour is selected by {@link #kind}.
 */
public final class CallbackDispatcher implements MovieResultCallback, ResultCallback, WeekResultCallback,
        WidgetLogger, QueryListener, ActionHandler, TagCallback, Resettable, TravelCallback, ResultListener {
    /**
     * The object each kind works on, such as a fragment, an owning callback or a list of LineItem;
     * it is public, so callers may replace it after construction.
     */
    public Object target;
    /**
     * Selects the branch taken in every switch below; a kind with no explicit case in a method
     * falls to that method's default branch and its cast.
     */
    public int kind;

    /**
     * Only kinds 26, 27 and 28 get a fresh empty collection here; any other kind leaves target
     * null until a caller assigns it.
     */
    public CallbackDispatcher(int kind) {
        this.kind = kind;
        switch (kind) {
            case 26:
                target = new LinkedHashSet();
                return;
            case 27:
                target = new ArrayList();
                return;
            case 28:
                target = new ConcurrentHashMap();
                return;
            default:
                return;
        }
    }

    /**
     * Binds an existing target directly; no collection is created, whatever the kind.
     */
    public CallbackDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Despite its name, this advances a sequential chain: it calls the same routine again with the
     * callback's context, items, options, settings, extras and listener, but with index + 1, so
     * the next item is processed.
     */
    public final void refreshCalendar() {
        switch (this.kind) {
            case 18: {
                CalendarQueryCallback q = (CalendarQueryCallback) this.target;
                // Kind 18 continues a UriCommandHandlers sequence; for example, a callback at
                // index 2 starts work on index 3.
                UriCommandHandlers.runSequentially(q.context, q.items, q.options, q.settings, q.extras, q.index + 1, q.listener);
                break;
            }
            default: {
                // Every other kind treats target as a RoleSaveCallback and continues its parent's
                // contact-sending chain one index further.
                RoleAssignCallback ra = ((RoleSaveCallback) this.target).parent;
                AppUtils.sendContactsRecursively(ra.context, ra.items, ra.options, ra.settings, ra.extras, ra.index + 1, ra.listener);
                break;
            }
        }
    }

    @Override
    public final void onSuccess(Object result) {
        // Kinds 0, 7, 15 and 17 carry no data and go to onDone; kinds 1, 2, 4, 8, 9, 12, 13 and 16
        // go to onListLoaded; 6 and 11 are handled inline; 18 and all remaining kinds move a chain
        // forward.
        switch (this.kind) {
            case 0:
                onDone((Void) result);
                return;
            case 1:
                onListLoaded((List) result);
                return;
            case 2:
                onListLoaded((List) result);
                return;
            case 4:
                onListLoaded((List) result);
                return;
            case 6:
                CountedPair counted = (CountedPair) result;
                TodoDayFragment fragment = ((TodoDayClickListener) ((MultiCallback) ((CallbackDispatcher2) ((TaggedCallback) this.target).owner).target).owner).fragment;
                int i = TodoDayFragment.DEFAULT_MODE;
                fragment.reloadTags();
                ((TodoDayClickListener) ((MultiCallback) ((CallbackDispatcher2) ((TaggedCallback) this.target).owner).target).owner).fragment.runOnLayout(new TaskRunnable(this, 18));
                return;
            case 7:
                onDone((Void) result);
                return;
            case 8:
                onListLoaded((List) result);
                return;
            case 9:
                onListLoaded((List) result);
                return;
            // Kind 11 empties the fragment's dayPlaces map and then fills it from the result, so
            // the new map fully replaces the old one before the today views are redrawn.
            case 11:
                HashMap hashMap = (HashMap) result;
                ((PlanDataCallback) this.target).fragment.dayPlaces.clear();
                ((PlanDataCallback) this.target).fragment.dayPlaces.putAll(hashMap);
                TravelPlanHomeFragment.refreshTodayViews(((PlanDataCallback) this.target).fragment);
                return;
            case 12:
                onListLoaded((List) result);
                return;
            case 13:
                onListLoaded((List) result);
                return;
            case 15:
                onDone((Void) result);
                return;
            case 16:
                onListLoaded((List) result);
                return;
            case 17:
                onDone((Void) result);
                return;
            // Kind 18 takes a CalendarWeekBean result but does not read it; success only means the
            // next item in the chain can start.
            case 18:
                CalendarWeekBean week = (CalendarWeekBean) result;
                refreshCalendar();
                return;
            // The default branch covers the role-saving chain and any kind not listed above; it
            // casts the result the same way and advances through refreshCalendar's default.
            default:
                CalendarWeekBean week2 = (CalendarWeekBean) result;
                refreshCalendar();
                return;
        }
    }

    /**
     * Kind 16 reaches the default branch here; kinds that onSuccess does not route to this method
     * have no dedicated case.
     */
    public final void onListLoaded(List list) {
        int kind = this.kind;
        List data = list;
        switch (kind) {
            case 1: {
                ((ReflectionWeekFragment) this.target).records = new ArrayList(data);
                ReflectionWeekFragment.setupLists((ReflectionWeekFragment) this.target);
                return;
            }
            case 2: {
                ReflectionYearFragment rf = (ReflectionYearFragment) this.target;
                ArrayList<MovieBean> movies = new ArrayList();
                // Keeps only movies whose last time begins with a prefix built from the fragment's
                // year and "-"; a movie whose last time is null is skipped.
                String prefix = StringUtils.appendToString(new StringBuilder(), rf.year, "-");
                for (int i = 0; i < list.size(); i++) {
                    MovieBean m = (MovieBean) list.get(i);
                    String lt = m.getLastTime();
                    if (lt != null && lt.startsWith(prefix)) {
                        movies.add(m);
                    }
                }
                // LinkedHashMap keeps categories in first-seen order before sorting; movies with
                // an empty or null media type are not counted in any category.
                LinkedHashMap<String, ArrayList<MovieBean>> categoryData = new LinkedHashMap();
                for (MovieBean m2 : movies) {
                    String cat = m2.getMediaType();
                    if (!TextUtils.isEmpty(cat)) {
                        List<MovieBean> catList = categoryData.get(cat);
                        if (catList == null) {
                            catList = new ArrayList();
                            categoryData.put(cat, (ArrayList) catList);
                        }
                        catList.add(m2);
                    }
                }
                // Entries are ordered with SortComparator(20), and the loop below renders them in
                // that order.
                ArrayList<Map.Entry<String, ArrayList<MovieBean>>> sortedList = new ArrayList(categoryData.entrySet());
                Collections.sort(sortedList, new SortComparator(20));
                ReflectionYearFragment f = (ReflectionYearFragment) this.target;
                // The total counts every movie of the year, including those with no category, so
                // it can exceed the sum of the section counts.
                int totalMovies = movies.size();
                f.sectionsLayout.removeAllViews();
                // The empty view replaces both the summary
                // and the sections.
                if (totalMovies == 0 || sortedList.isEmpty()) {
                    f.summaryView.setVisibility(View.GONE);
                    f.emptyView.setVisibility(View.VISIBLE);
                    f.sectionsLayout.setVisibility(View.GONE);
                    return;
                }
                f.emptyView.setVisibility(View.GONE);
                f.sectionsLayout.setVisibility(View.VISIBLE);
                f.summaryView.setVisibility(View.VISIBLE);
                // The summary formats three numbers: the year, the total movie count and the
                // number of categories. For example, 12 movies spread over 4 categories give 12
                // and 4, even though at most three sections follow.
                f.summaryView.setText(String.format(Locale.getDefault(), "%d年共观影 %d 部，覆盖 %d 个类别，以下为最多的类别", Integer.valueOf(f.year), Integer.valueOf(totalMovies), Integer.valueOf(sortedList.size())));
                int displayedCategories = 0;
                for (Map.Entry<String, ArrayList<MovieBean>> entry : sortedList) {
                    // Only the three largest categories are shown
                    if (displayedCategories >= 3) {
                        return;
                    }
                    // Copies the category list before sorting, so the map's list keeps its order
                    // while the copy is sorted with SortingComparator(f, 5).
                    ArrayList<MovieBean> catMovies = new ArrayList(entry.getValue());
                    Collections.sort(catMovies, new SortingComparator(f, 5));
                    // At most five cards per section; a category with 8 movies shows 5 cards while
                    // its count label still says 8.
                    int limit = Math.min(5, catMovies.size());
                    List<MovieBean> displayList = catMovies.subList(0, limit);
                    View sectionView = LayoutInflater.from(f.requireContext()).inflate(R.layout.item_movie_fan_section, f.sectionsLayout, false);
                    String categoryName = entry.getKey();
                    Object[] objArr = new Object[1];
                    objArr[0] = Integer.valueOf(((List) entry.getValue()).size());
                    TextView tvCat = (TextView) sectionView.findViewById(R.id.tv_category);
                    TextView tvCount = (TextView) sectionView.findViewById(R.id.tv_count);
                    ImageView ivArrow = (ImageView) sectionView.findViewById(R.id.iv_arrow);
                    MovieFanStackLayout mfsl = (MovieFanStackLayout) sectionView.findViewById(R.id.stack);
                    tvCat.setText(categoryName);
                    tvCount.setText(String.format(Locale.getDefault(), "%d部", objArr));
                    // A tap on the section header is handled by a ClickDispatcher bound to this
                    // section's stack layout.
                    sectionView.findViewById(R.id.fl_header).setOnClickListener(new ClickDispatcher(mfsl, 5));
                    for (MovieBean movie : displayList) {
                        View cardView = LayoutInflater.from(f.requireContext()).inflate(R.layout.item_movie_fan_card, mfsl, false);
                        ImageView ivPoster = (ImageView) cardView.findViewById(R.id.iv_poster);
                        TextView tvName = (TextView) cardView.findViewById(R.id.tv_name);
                        TextView tvRating = (TextView) cardView.findViewById(R.id.tv_rating);
                        String posterUrl = movie.getPosterPath();
                        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners(AppUtils.dpToPx(f.requireContext(), 8.0f)));
                        if (posterUrl.startsWith("android://")) {
                            com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(f);
                            UiHelper.buildGlideRequest(posterUrl, 10, f.requireContext(), requestManager, options).into(ivPoster);
                        } else {
                            com.bumptech.glide.Glide.with(f).load(posterUrl).apply(options).into(ivPoster);
                        }
                        tvName.setText(movie.getTitle());
                        cardView.setOnClickListener(new SelectionClickListener(f, 5, mfsl, movie));
                        // A rating that parses to zero or less, or fails to parse, leaves the
                        // rating text unset.
                        int ratingScore = ReflectionYearFragment.parseIntOrZero(movie.getRating());
                        boolean hasRating = ratingScore > 0;
                        if (hasRating) {
                            tvRating.setText(String.format(Locale.getDefault(), "%d分", Integer.valueOf(ratingScore)));
                        }
                        // Stores on the card whether a rating was shown, keyed by the tv_rating
                        // id, as a Boolean.
                        cardView.setTag(R.id.tv_rating, hasRating ? Boolean.TRUE : Boolean.FALSE);
                        mfsl.addView(cardView);
                    }
                    // The stack's mode-change listener is bound to this section's arrow image.
                    mfsl.setOnModeChangeListener(new com.quasavik.mylibrary.fragment.health.MultiCallback(ivArrow, 11));
                    f.sectionsLayout.addView(sectionView);
                    displayedCategories++;
                }
                return;
            }
            case 4: {
                ReviewModuleFragment f2 = (ReviewModuleFragment) this.target;
                if (f2.binding != null) {
                    // Works on a copy sorted by SwitchFunction(21); nothing is drawn when the view
                    // binding is already null.
                    ArrayList<WaterBean> sortedData = new ArrayList(data);
                    sortedData.sort(Comparator.comparing(new SwitchFunction(21)));
                    // Per hour of the day, the summed value of each of the three water types
                    int[][] tempData = new int[24][3];
                    boolean[] hasData = new boolean[24];
                    int firstDataHour = -1;
                    for (WaterBean water : sortedData) {
                        int h = -1;
                        String ct = water.getCreateTime();
                        // The hour is read from characters 11–12 of the create time, which fits a
                        // "yyyy-MM-dd HH..." layout; strings shorter than 13 characters or with a
                        // non-numeric hour leave h at -1, and the record is dropped.
                        if (!TextUtils.isEmpty(ct) && ct.length() >= 13) {
                            try {
                                h = Integer.parseInt(ct.substring(11, 13));
                            } catch (NumberFormatException e) {
                            }
                        }
                        if (h >= 0 && h <= 23) {
                            // Types are clamped into 0..2, so a type of 5 counts as type 2 and -1
                            // as type 0; hasData is set even when the value is zero.
                            int index = Math.min(Math.max(water.getType(), 0), 2);
                            int[] iArr2 = tempData[h];
                            iArr2[index] = iArr2[index] + water.getValue();
                            hasData[h] = true;
                        }
                    }
                    float[] s0 = new float[24];
                    float[] s1 = new float[24];
                    float[] s2 = new float[24];
                    int sum0 = 0;
                    int sum1 = 0;
                    int sum2 = 0;
                    // Builds cumulative, stacked series: s0 is the running total of type 0, s1
                    // adds type 1, and s2 adds type 2. For example, 200 of type 0 at hour 8 and
                    // 300 of type 1 at hour 9 give s0[9]=200, s1[9]=500, s2[9]=500.
                    for (int i2 = 0; i2 < 24; i2++) {
                        sum0 += tempData[i2][0];
                        sum1 += tempData[i2][1];
                        sum2 += tempData[i2][2];
                        s0[i2] = sum0;
                        s1[i2] = sum0 + sum1;
                        s2[i2] = sum0 + sum1 + sum2;
                        // Records the first hour that has any record; it stays -1 when no record
                        // had a usable hour.
                        if (firstDataHour < 0 && hasData[i2]) {
                            firstDataHour = i2;
                        }
                    }
                    // The chart receives the three stacked series and the first data hour.
                    f2.binding.lineChartWater.setData(s0, s1, s2, firstDataHour);
                    return;
                }
                return;
            }
            case 8: {
                // Turns each CountedPair into a map entry from first to second; when a key
                // repeats, the later pair wins.
                HashMap map = new HashMap();
                for (int i3 = 0; i3 < data.size(); i3++) {
                    CountedPair countedPair = (CountedPair) data.get(i3);
                    map.put(countedPair.first, countedPair.second);
                }
                WeekDayAdapter2 weekDayAdapter2 = ((TodoDayListFragment) this.target).adapter;
                // The adapter gets its own copy of the map and then redraws all rows.
                weekDayAdapter2.selectedMap = new HashMap(map);
                ((TodoDayListFragment) this.target).adapter.notifyDataSetChanged();
                return;
            }
            case 9: {
                HashMap<LocalDate, List<TodoDayBean>> groupedByDate = new HashMap();
                for (TodoDayBean todoDayBean : (List<TodoDayBean>) data) {
                    LocalDate date = LocalDate.parse(todoDayBean.getCreateTime(), DateTimeFormatter.ofPattern("yyyy-MM-dd"));
                    List<TodoDayBean> dayTodos = groupedByDate.computeIfAbsent(date, new SwitchFunction(23));
                    dayTodos.add(todoDayBean);
                }
                ArrayList<PagedResult> weekData = new ArrayList();
                for (int dayOffset = 0; dayOffset < 7; dayOffset++) {
                    // The week start is cloned so that adding days does not move the fragment's
                    // own currentWeekStart.
                    Calendar cal = (Calendar) ((TodoDayWeekFragment) this.target).currentWeekStart.clone();
                    cal.add(Calendar.DAY_OF_MONTH, dayOffset);
                    // Calendar months are zero-based, hence the + 1 when building the LocalDate.
                    LocalDate date2 = LocalDate.of(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
                    // Monday maps to 0 and Sunday to 6.
                    int dayOfWeekIndex = date2.getDayOfWeek().getValue() - 1;
                    int dayOfMonth = date2.getDayOfMonth();
                    List<TodoDayBean> dayTodos2 = groupedByDate.getOrDefault(date2, new ArrayList());
                    PagedResult item = new PagedResult(dayOfWeekIndex, dayOfMonth, dayTodos2);
                    item.cursor = date2.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
                    weekData.add(item);
                }
                ((TodoDayWeekFragment) this.target).dateAdapter.setList(weekData);
                TodoDayWeekFragment f3 = (TodoDayWeekFragment) this.target;
                List<TodoDayBean> futureImportantTasks = new ArrayList<>();
                List<TodoDayBean> currentImportantTasks = new ArrayList<>();
                List<TodoDayBean> futureNotImportantTasks = new ArrayList<>();
                List<TodoDayBean> currentNotImportantTasks = new ArrayList<>();
                // Today is formatted in the same pattern, so comparing strings orders days
                // correctly, because zero-padded year-month-day strings sort in date order.
                String todayStr = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
                for (TodoDayBean bean : (List<TodoDayBean>) data) {
                    int comparison = bean.getCreateTime().compareTo(todayStr);
                    if (comparison >= 0) {
                        // Priority 0 counts as important; any other priority value goes to a
                        // not-important bucket.
                        if (bean.getPriority() == 0) {
                            if (comparison == 0) {
                                currentImportantTasks.add(bean);
                            } else {
                                futureImportantTasks.add(bean);
                            }
                        } else if (comparison == 0) {
                            currentNotImportantTasks.add(bean);
                        } else {
                            futureNotImportantTasks.add(bean);
                        }
                    }
                }
                f3.futureImportantAdapter.setList(futureImportantTasks);
                f3.todayImportantAdapter.setList(currentImportantTasks);
                f3.futureNotImportantAdapter.setList(futureNotImportantTasks);
                f3.todayNotImportantAdapter.setList(currentNotImportantTasks);
                return;
            }
            case 12: {
                ((TravelPlanOptionClickListener) this.target).owner.events = data == null ? new ArrayList() : data;
                PlanInfoCategoryFragment category = ((TravelPlanOptionClickListener) this.target).owner;
                List<TravelEventBean> list2 = category.events;
                List<TravelPlanInfoBean> infos = category.infos;
                // Each info is first reset to unused and then marked used as soon as one event
                // that is not a first date carries its id; the inner loop stops at that first
                // match.
                if (infos != null) {
                    for (TravelPlanInfoBean info : infos) {
                        info.setUsed(false);
                        if (list2 != null) {
                            Iterator<TravelEventBean> it = list2.iterator();
                            while (true) {
                                if (it.hasNext()) {
                                    TravelEventBean event = it.next();
                                    if (!event.isFirstDate() && event.getInfoId().equals(info.getId())) {
                                        info.setUsed(true);
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            }
                        }
                    }
                }
                ((TravelPlanOptionClickListener) this.target).owner.refreshCategories();
                ((TravelPlanOptionClickListener) this.target).owner.applyInfoFilters();
                return;
            }
            case 13: {
                // The four type labels line up with filter types 0 to 3; infos with any other type
                // appear in no group.
                String[] typeNames = {"餐厅", "景点", "酒店", "出行"};
                int[] filterTypes = {0, 1, 2, 3};
                ArrayList<Object> groupedList = new ArrayList();
                for (int i5 = 0; i5 < 4; i5++) {
                    ArrayList<TravelPlanInfoBean> typeGroup = new ArrayList();
                    for (TravelPlanInfoBean infoBean : (List<TravelPlanInfoBean>) data) {
                        if (infoBean.getType() == filterTypes[i5]) {
                            typeGroup.add(infoBean);
                        }
                    }
                    // A header is added only for a non-empty type; for example, types 1, 1 and 3
                    // produce a header with two items, then a header with one item.
                    if (!typeGroup.isEmpty()) {
                        groupedList.add(new TypedTextItem(typeNames[i5]));
                        for (TravelPlanInfoBean infoBean2 : typeGroup) {
                            groupedList.add(new TravelPlanItem(infoBean2));
                        }
                    }
                }
                ((PlanInfoListFragment) this.target).adapter.setList(groupedList);
                ((PlanInfoListFragment) this.target).updateSelectAllLabel();
                return;
            }
            default: {
                // Kind 16 lands here; the list is only applied while the fragment is added and its
                // adapter exists, so a late result after detaching does nothing.
                if (((WorkGroupListFragment) this.target).isAdded() && ((WorkGroupListFragment) this.target).groupAdapter != null) {
                    ((WorkGroupListFragment) this.target).groupAdapter.setNewInstance(list);
                    WorkGroupListFragment f4 = (WorkGroupListFragment) this.target;
                    ArrayList arrayList = new ArrayList();
                    for (WorkGroupBean group : (List<WorkGroupBean>) list) {
                        // A group becomes a Gantt bar only when both dates are present and
                        // non-empty.
                        if (!(group.getStart_date() == null || group.getStart_date().isEmpty() || group.getEnd_date() == null || group.getEnd_date().isEmpty())) {
                            long start = GanttChartView.parseDate(group.getStart_date());
                            long end = GanttChartView.parseDate(group.getEnd_date());
                            // The bar is added only when both parsed dates are positive.
                            if (start > 0 && end > 0) {
                                // Blue is the default color; a color string that Color.parseColor
                                // rejects falls back to it.
                                int color = Color.parseColor("#007AFF");
                                if (group.getColor() != null && !group.getColor().isEmpty()) {
                                    try {
                                        color = Color.parseColor(group.getColor());
                                    } catch (Exception e2) {
                                    }
                                }
                                arrayList.add(new GanttItem(color, start, end, group.getName()));
                            }
                        }
                    }
                    // The chart is hidden when no group produced a bar, and shown with the bars
                    // otherwise.
                    if (arrayList.isEmpty()) {
                        f4.ganttChart.setVisibility(View.GONE);
                        return;
                    } else {
                        f4.ganttChart.setVisibility(View.VISIBLE);
                        f4.ganttChart.setItems(arrayList);
                        return;
                    }
                }
                return;
            }
        }
    }

    public final void onDone(Void ignored) {
        switch (this.kind) {
            case 0:
                return;
            case 7: {
                // Kind 7 removes the row at the batch callback's position from the adapter data
                // before notifying the removal, so the adapter's count already matches when it
                // animates.
                TodoDayBatchCallback batchCallback = (TodoDayBatchCallback) ((CallbackDispatcher2) this.target).target;
                batchCallback.listener.fragment.adapter.getData().remove(batchCallback.position);
                TodoDayBatchCallback batchCallback2 = (TodoDayBatchCallback) ((CallbackDispatcher2) this.target).target;
                batchCallback2.listener.fragment.adapter.notifyItemRemoved(batchCallback2.position);
                ((TodoDayBatchCallback) ((CallbackDispatcher2) this.target).target).listener.fragment.rebuildList();
                EventBus.getDefault().post(new TodoActivityEventBean());
                ((TodoDayBatchCallback) ((CallbackDispatcher2) this.target).target).listener.fragment.showConfetti();
                return;
            }
            case 15: {
                // Kind 15 posts a TokenHolder carrying "refreshAll" on the default EventBus.
                EventBus.getDefault().post(new model.TokenHolder("refreshAll"));
                return;
            }
            // Kind 17 and any other kind not listed reach here and reload the WorkTaskListFragment
            // held by the binding target.
            default: {
                ((WorkTaskListFragment) ((androidx.appcompat.widget.FiveViewBinding) this.target).g).loadTasks();
                return;
            }
        }
    }

    @Override
    public final void logInfo(String message) {
        // Info messages open the category detail with the success flag true and an empty second
        // text.
        OverviewFragment.showCategoryDetail((OverviewFragment) this.target, true, message, "");
    }

    @Override
    public final void logError(String message, String exception) {
        // Errors open the same detail with the flag false and pass the exception text along.
        OverviewFragment.showCategoryDetail((OverviewFragment) this.target, false, message, exception);
    }

    /**
     * Joins the text of each item with newlines.
     */
    public final String joinNotes() {
        // Target must be a List of LineItem; separators go only between items, so ["a", "b"] gives
        // "a\nb" and an empty list gives "".
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < ((List<?>) this.target).size(); i++) {
            if (i != 0) {
                builder.append('\n');
            }
            LineItem noteItem = (LineItem) ((List<?>) this.target).get(i);
            builder.append(noteItem.text);
        }
        return builder.toString();
    }

    /**
     * Collects the non-null payloads of the items.
     */
    public final ArrayList collectNonNull() {
        ArrayList result = new ArrayList();
        // Keeps list order and drops items whose payload is null; the result is a new list.
        for (LineItem noteItem : (List<LineItem>) this.target) {
            Payload payload = noteItem.payload;
            if (payload != null) {
                result.add(payload);
            }
        }
        return result;
    }

    @Override
    public final void execute() {
        switch (this.kind) {
            case 10: {
                MultiTaskCallback mTask = (MultiTaskCallback) this.target;
                ((TravelPlanHomeFragment) mTask.owner).repository.deleteInfoItem(new TodoDayCallback(this, 1), ((TravelEventBean) mTask.first).getId());
                return;
            }
            default: {
                BillCategoryClickListener bTask = (BillCategoryClickListener) this.target;
                TravelPlanInfoFragment frag = (TravelPlanInfoFragment) bTask.fragment;
                frag.repository.deleteInfos(new TodoDayCallback(this, 4), ((TravelPlanInfoBean) bTask.planInfo).getId());
                return;
            }
        }
    }

    /** MovieResultCallback's error method: the same handling as onError. */
    @Override
    public final void onError3(String message) {
        onError(message);
    }

    @Override
    public final void onError(String errorMessage) {
        switch (this.kind) {
            case 0: {
                // Several branches check isAdded or a non-null context before showing a toast,
                // because the failure can arrive after the fragment has been detached; kinds 1, 2,
                // 9 and 13 do not check.
                if (((ReflectionMonthFragment) this.target).isAdded()) {
                    AppDataUtils.showLongToast(((ReflectionMonthFragment) this.target).getContext(), errorMessage);
                }
                break;
            }
            // Kind 1 treats a failure as an empty result: records are cleared and the lists are
            // rebuilt after the toast.
            case 1: {
                ((ReflectionWeekFragment) this.target).records = new ArrayList<>();
                AppDataUtils.showLongToast(((ReflectionWeekFragment) this.target).requireContext(), errorMessage);
                ReflectionWeekFragment.setupLists((ReflectionWeekFragment) this.target);
                break;
            }
            case 2: {
                AppDataUtils.showLongToast(((ReflectionYearFragment) this.target).requireContext(), errorMessage);
                break;
            }
            case 4: {
                if (((ReviewModuleFragment) this.target).isAdded()) {
                    AppDataUtils.showLongToast(((ReviewModuleFragment) this.target).requireContext(), errorMessage);
                }
                break;
            }
            case 6: {
                if (((TodoDayClickListener) ((MultiCallback) ((CallbackDispatcher2) ((TaggedCallback) this.target).owner).target).owner).fragment.getContext() != null) {
                    AppDataUtils.showLongToast(((TodoDayClickListener) ((MultiCallback) ((CallbackDispatcher2) ((TaggedCallback) this.target).owner).target).owner).fragment.getContext(), errorMessage);
                }
                break;
            }
            case 7: {
                if (((TodoDayBatchCallback) ((CallbackDispatcher2) this.target).target).listener.fragment.getContext() != null) {
                    AppDataUtils.showLongToast(((TodoDayBatchCallback) ((CallbackDispatcher2) this.target).target).listener.fragment.getContext(), errorMessage);
                }
                break;
            }
            case 8: {
                if (((TodoDayListFragment) this.target).getContext() != null) {
                    AppDataUtils.showLongToast(((TodoDayListFragment) this.target).getContext(), errorMessage);
                }
                break;
            }
            case 9: {
                AppDataUtils.showLongToast(((TodoDayWeekFragment) this.target).getContext(), errorMessage);
                break;
            }
            // Kind 11 shows no message; it redraws the today views from whatever dayPlaces already
            // holds.
            case 11: {
                TravelPlanHomeFragment.refreshTodayViews(((PlanDataCallback) this.target).fragment);
                break;
            }
            // Kind 12 falls back to an empty event list and runs the same two refresh steps as the
            // success path.
            case 12: {
                ((TravelPlanOptionClickListener) this.target).owner.events = new ArrayList();
                ((TravelPlanOptionClickListener) this.target).owner.refreshCategories();
                ((TravelPlanOptionClickListener) this.target).owner.applyInfoFilters();
                break;
            }
            case 13: {
                // The error text is shown after a fixed prefix; kinds 15, 16 and 17 do the same
                // with their own prefixes.
                com.quasavik.mylibrary.data.AppDataUtils.showLongToast(((PlanInfoListFragment) this.target).context, "读取失败: " + errorMessage);
                break;
            }
            case 15: {
                com.quasavik.mylibrary.data.AppDataUtils.showLongToast(((TravelTimelineFragment) ((BillCategoryClickListener) ((TaskCallback) this.target).target).fragment).requireContext(), "删除失败: " + errorMessage);
                break;
            }
            case 16: {
                if (((WorkGroupListFragment) this.target).isAdded()) {
                    com.quasavik.mylibrary.data.AppDataUtils.showLongToast(((WorkGroupListFragment) this.target).getContext(), "读取项目失败: " + errorMessage);
                }
                break;
            }
            case 17: {
                // Kind 17 reloads the tasks even after a failure, so the list shows the stored
                // state again.
                if (((WorkTaskListFragment) ((androidx.appcompat.widget.FiveViewBinding) this.target).g).isAdded()) {
                    com.quasavik.mylibrary.data.AppDataUtils.showLongToast(((WorkTaskListFragment) ((androidx.appcompat.widget.FiveViewBinding) this.target).g).getContext(), "记录变更失败: " + errorMessage);
                }
                ((WorkTaskListFragment) ((androidx.appcompat.widget.FiveViewBinding) this.target).g).loadTasks();
                break;
            }
            // Kind 18 hands the failure to the chain's listener with a prefix and does not start
            // the next index, so the sequence ends here.
            case 18: {
                ((CalendarQueryCallback) this.target).listener.onFailure("添加日程失败：" + errorMessage);
                break;
            }
            // The default role-saving chain shows the error and then still moves on to index + 1,
            // so one failed item does not stop the remaining ones.
            default: {
                AppDataUtils.showLongToast(((RoleSaveCallback) this.target).parent.context, errorMessage);
                RoleAssignCallback ra = ((RoleSaveCallback) this.target).parent;
                AppUtils.sendContactsRecursively(ra.context, ra.items, ra.options, ra.settings, ra.extras, ra.index + 1, ra.listener);
                break;
            }
        }
    }

}
