/*
 * Shows emotion entries in a bottom sheet over a month calendar, with three list styles and an
 * optional tag filter. onCreate inflates and checks every required view, reads style, fast mode
 * and tag mode from the stored emotion setting, computes today's and yesterday's date strings,
 * builds the list for the current style, wires the month grid and a one-tab tag strip, then starts
 * the loads. isTagMode and tagName together decide whether the main list or a TagFragment is
 * visible, and updateTagVisibility is rerun after tagName changes from the intent or a delete
 * event. EventBus events about tags update the tab and trigger both loads again.
 */
package com.quasavik.mylibrary.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.EmotionBean;
import com.quasavik.mylibrary.bean.StringPair;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.EmotionDetailCenterPop;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.AppUtils;

import app.adapter.EmotionMonthAdapter;
import app.adapter.HomeMultiTypeAdapter;
import app.adapter.MultiTypeItemAdapter;
import app.disposal.HabitUtils;
import app.dispatch2.ActionHandler;
import app.fragment.TagFragment;
import app.holder.ContactAddBinding;
import model.EmotionChangedEvent;
import model.IndexedLabel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EmotionActivity extends AppCompatActivity {

    public ContactAddBinding binding;
    public HomeMultiTypeAdapter linearAdapter;
    public EmotionMonthAdapter listAdapter;
    public MultiTypeItemAdapter gridAdapter;
    public MultiTypeItemAdapter monthAdapter;
    public Calendar calendar;
    /**
     * When true, loadMonthImages calls fetchCurrentUser instead of fetchAllEmotions.
     */
    public boolean isFast = false;
    /**
     * Selects the layout in setupRecyclerView: 2 is a two-column staggered grid, 1 a plain linear
     * list, and any other value the list with a date header, which updateTagVisibility shows only
     * for DEFAULT_VIEW.
     */
    public int style = 1;
    /**
     * yyyy-MM-dd strings for the device's current day and the day before, set in onCreate and
     * compared with the first ten characters of entry dates in updateDateHeader.
     */
    public String today, yesterday;

    public boolean isTagMode = false; // đang ở chế độ xem theo Tag
    public boolean showHeader = true;
    public boolean canShare = false;
    public String tagName = "";
    public final int selectedIndex = -1;
    public boolean enableSearch = false;

    public static final int DEFAULT_VIEW = 0;
    public List tagList = new ArrayList<StringPair>();
    public MultiItemAdapter tagAdapter;
    public TagFragment tagFragment;
    public BottomSheetBehavior bottomSheetBehavior;

    public ArrayList emotionList;

    /**
     * Both conditions are needed: tag mode on with an empty tagName, as when the screen opens
     * without a tag extra, still shows the unfiltered list.
     */
    public final boolean isTagFiltering() {
        // Chỉ lọc khi đang ở chế độ xem theo Tag và tag có tên hợp lệ
        return isTagMode && !TextUtils.isEmpty(tagName);
    }

    /**
     * Swaps between the main list and the TagFragment container, reusing a fragment already
     * attached to fl_tag so repeated calls do not stack new fragments.
     */
    public final void updateTagVisibility() {
        if (isTagFiltering()) {
            binding.recyclerView.setVisibility(View.GONE); // Ẩn RecyclerView chính
            binding.llDate.setVisibility(View.GONE); // Ẩn header

            binding.flTag.setVisibility(View.VISIBLE); // Hiện TagFragment
            tagFragment = (TagFragment) getSupportFragmentManager().findFragmentById(R.id.fl_tag);
            if (tagFragment == null) {
                tagFragment = new TagFragment();
                // commitNowAllowingStateLoss attaches the fragment synchronously, so it exists
                // before its listener is set below, and it does not throw if the activity state
                // was already saved.
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.fl_tag, tagFragment).commitNowAllowingStateLoss();
            }

            // The listener is assigned on every call, including when an existing fragment was
            // reused.
            tagFragment.listener = new EmotionActivityHandler(this, 12);
            // Queued with post so the task runs after the container's visibility change has been
            // handled.
            binding.flTag.post(new EmotionTask(this, 1));
        } else {
            binding.flTag.setVisibility(View.GONE); // Ẩn TagFragment
            binding.recyclerView.setVisibility(View.VISIBLE); // Hiện RecyclerView chính
            // Chỉ hiện header ngày khi style là 0
            binding.llDate.setVisibility(
                    style == DEFAULT_VIEW ? View.VISIBLE : View.GONE);
        }
        // Queued on both branches, after whichever list is now visible.
        binding.recyclerView.post(new EmotionTask(this, 0));
    }

    public static void start(Activity activity) {
        activity.startActivity(new android.content.Intent(activity, EmotionActivity.class));
    }

    /**
     * Rebuilds layout manager, adapter and scroll listeners for the current style; the adapter for
     * the style is created anew on every call, so earlier data is not carried over.
     */
    public final void setupRecyclerView(boolean initialLoad) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.recyclerView
                .getLayoutParams();
        if (style == 2) {
            // Scroll listeners are cleared because every call ends by adding another one; without
            // this, switching styles would pile them up.
            binding.recyclerView.clearOnScrollListeners();
            binding.llDate.setVisibility(View.GONE); // Grid view thì không cần date header
            // Margins of 4 dp on the left, top and right and none at the bottom.
            params.setMargins(app.net.AppUtils.dpToPx(getApplicationContext(), 4.0F), app.net.AppUtils.dpToPx(getApplicationContext(), 4.0F),
                    app.net.AppUtils.dpToPx(getApplicationContext(), 4.0F), 0);
            binding.recyclerView.setLayoutParams(params);
            binding.recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

            gridAdapter = new MultiTypeItemAdapter(6);
            gridAdapter.setOnItemClickListener(new EmotionActivityHandler(this, 0));
            // Taps on the cover or avatar inside a cell go to the child-click listener instead of
            // the item listener.
            gridAdapter.addChildClickViewIds(R.id.iv_cover,R.id.iv_avatar);
            gridAdapter.setOnItemChildClickListener(new EmotionLoadCallback(this));
            binding.recyclerView.setAdapter(gridAdapter);
        } else if (style == 1) {
            binding.recyclerView.clearOnScrollListeners();
            binding.llDate.setVisibility(View.GONE);
            params.setMargins(0, 0, 0, 0);
            binding.recyclerView.setLayoutParams(params);

            binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));

            linearAdapter = new HomeMultiTypeAdapter(
                    AppPreferences.getSelfContactPhoto(getApplicationContext()));

            linearAdapter.setOnItemClickListener(new EmotionActivityHandler(this, 1));

            linearAdapter.addChildClickViewIds(R.id.iv_avatar);
            linearAdapter.setOnItemChildClickListener(new EmotionActivityListener(this));

            binding.recyclerView.setAdapter(linearAdapter);

        } else {
            // Any style other than 1 or 2 lands here, including 0.
            params.setMargins(0, 0, 0, 0);
            binding.recyclerView.setLayoutParams(params);
            // The header stays hidden while a tag filter is active, since the main list is then
            // hidden too.
            binding.llDate.setVisibility(
                    isTagFiltering() ? View.GONE : View.VISIBLE);
            // A non-initial call refreshes the header from position 0 of whichever listAdapter is
            // set at this point, before a new adapter replaces it; on the first call listAdapter
            // is null and updateDateHeader returns at once.
            if (!initialLoad)
                updateDateHeader(0);
            binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
            listAdapter = new EmotionMonthAdapter();
            listAdapter.setOnItemClickListener(new EmotionActivityHandler(this, 2));
            // Clearing comes before adding the style's own listener (index 2), so it is kept; the
            // common listener with index 0 is added after the branch, giving this style both.
            binding.recyclerView.clearOnScrollListeners();
            binding.recyclerView.addOnScrollListener(new EmotionScrollListener(this, 2));
            binding.recyclerView.setAdapter(listAdapter);
        }
        // Added for every style, so each list carries the index-0 listener.
        binding.recyclerView.addOnScrollListener(new EmotionScrollListener(this, 0));
    }

    /**
     * Fills the header with the day and month of the entry at the given position; no adapter, or a
     * position outside it, leaves the header unchanged.
     */
    public final void updateDateHeader(int firstVisiblePosition) {
        if (listAdapter == null || firstVisiblePosition < 0 || firstVisiblePosition >= listAdapter.getItemCount())
            return;

        EmotionBean item = (EmotionBean) listAdapter.getData().get(firstVisiblePosition);
        // Only dates of exactly 19 characters are read, with characters 0 to 9 as yyyy-MM-dd, 5
        // and 6 as the month and 8 and 9 as the day; any other length blanks both header fields.
        if (item.getDate().length() != 19) {
            binding.tvDate.setText("");
            binding.tvMonth.setText("");
            return;
        }

        // A match with today or yesterday shows a word label at 18 sp; otherwise the two-digit day
        // of month is shown at 22 sp.
        if (item.getDate().substring(0, 10).equals(today)) {
            binding.tvDate.setText("今天");
            binding.tvDate.setTextSize(18);
        } else if (item.getDate().substring(0, 10).equals(yesterday)) {
            binding.tvDate.setText("昨天");
            binding.tvDate.setTextSize(18);
        } else {
            binding.tvDate.setText(item.getDate().substring(8, 10));
            binding.tvDate.setTextSize(22);
        }
        binding.tvMonth.setText(AppUtils.chineseMonthName(item.getDate().substring(5, 7)));
    }

    /**
     * Queries entries for the month held in calendar and hands the query a cell offset for the
     * calendar grid.
     */
    public final void loadMonthEmotions() {
        calendar.set(Calendar.DATE, 1); // Đặt ngày đầu tháng

        // Calendar.MONTH is 0-based, so one is added; this label is not zero-padded, while the
        // query key below is.
        binding.tvDateNow.setText(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1));

        // Turns DAY_OF_WEEK (Sunday 1 through Saturday 7) into the number of empty cells before
        // day 1 in a Monday-first week: Monday 2 gives 0, Saturday 7 gives 5, and Sunday gives 6.
        int firstDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // Xác định vị trí tuần theo thứ hai
        int formatDate = (firstDayOfWeek == Calendar.SUNDAY) ? 6 : (firstDayOfWeek - 2);

        // Builds the yyyy-MM query key: a MONTH index below 9 means months 1 to 9, which get a
        // leading zero, so index 8 becomes "09" and index 9 becomes "10".
        String month = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) < 9
                ? "0"
                : "") + (calendar.get(Calendar.MONTH) + 1);

        // The offset goes to the provider inside the ActionHandler, together with this activity
        // and the code 27.
        com.bumptech.glide.d_2.createEmotionProvider(getApplicationContext()).queryEmotionsByUser(new ActionHandler(this,
                formatDate, 27), month);
    }

    /**
     * Both branches report to the same EmotionLoadCallback.
     */
    public final void loadMonthImages() {
        EmotionLoadCallback result = new EmotionLoadCallback(this);
        if (!isFast)
            com.bumptech.glide.d_2.createEmotionProvider(getApplicationContext()).fetchAllEmotions(result);
        else com.bumptech.glide.d_2.createEmotionProvider(getApplicationContext()).fetchCurrentUser(result);
    }

    /**
     * Base64-encodes the entry's images, posts the entry with its JSON on EventBus, and closes the
     * screen.
     */
    public final void saveEmotion(EmotionBean item) {
        // Only fields marked with Gson's @Expose annotation are written to the JSON.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

        if (!item.getImages().isEmpty()) {
            for (int index = 0; index < item.getImages().size(); index++) {
                // Images whose resolved path is empty are skipped, and so are files whose encoding
                // comes back empty, so imagesBase64 can end up with fewer entries than images.
                String resolvedImagePath = AppDataUtils.resolveRemoteUrl(getApplicationContext(),
                        item.getImages().get(index));
                if (!TextUtils.isEmpty(resolvedImagePath)) {
                    String encoded = app.data2.AppDataUtils.fileToBase64(
                            app.data2.AppDataUtils.getFileInFilesDir(getApplicationContext(), resolvedImagePath));
                    if (!TextUtils.isEmpty(encoded)) {
                        // Appends to the list already on the bean, so a second call with the same
                        // bean adds the images again.
                        item.getImagesBase64().add(encoded);
                    }
                }
            }
        }

        // The JSON is built after encoding, and the event is posted before finish() so it goes out
        // even though the screen closes right after.
        EventBus.getDefault().post(new IndexedLabel(item, gson.toJson(item), 2));
        finish();
    }

    /**
     * The popup's callback is an EmotionActivityHandler with code 11.
     */
    public final void showDetail(EmotionBean bean) {
        EmotionDetailCenterPop pop = new EmotionDetailCenterPop(this, bean);

        pop.callback = new EmotionActivityHandler(this, 11);

        pop.showPopupWindow();

    }

    /**
     * 根据当前列表是否可以向上/向下滚动，动态设置 BottomSheetBehavior 的 K 标志。
     * - 列表既不能向上也不能向下滚动 → true
     * - 列表还可以继续滚动 → false
     * - 没有可用的列表 → true
     */
    public final void updateBottomSheetDraggable() {
        View targetRecyclerView;
        // While filtering by tag, the fragment's list is used; a fragment whose binding is not yet
        // set yields no list, which leaves the sheet draggable.
        if (isTagFiltering()) {
            if (tagFragment != null) {
                targetRecyclerView = tagFragment.binding != null
                        ? tagFragment.binding.recyclerView
                        : null;
            } else {
                targetRecyclerView = binding.recyclerView;
            }
        } else {
            targetRecyclerView = binding.recyclerView;
        }

        if (targetRecyclerView == null) {
            bottomSheetBehavior.setDraggable(true);
            return;
        }

        boolean atTop = !targetRecyclerView.canScrollVertically(-1);
        boolean canScrollDown = targetRecyclerView.canScrollVertically(1);
        bottomSheetBehavior.setDraggable(atTop && !canScrollDown);
    }

    /**
     * Back first expands the sheet; only a press made while it is already expanded goes to the
     * default handling.
     */
    @Override
    public final void onBackPressed() {
        BottomSheetBehavior behavior = bottomSheetBehavior;
        if (behavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else
            super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When tryLaunchLock returns true, onCreate stops before registering with EventBus or
        // setting any content.
        if (AppUtils.tryLaunchLock(this, "emotion"))
            return;

        EventBus.getDefault().register(this);

        ImmersionBar.with(this).statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext())).init();

        View view = getLayoutInflater().inflate(R.layout.activity_emotion, null, false);
        ContactAddBinding viewBinding = null;
        // Each required view is looked up in turn with missingId set to its ID first; the first
        // null leaves viewBinding null and the exception below names that view.
        int missingId = R.id.bottom_sheet;
        FrameLayout bottomSheet = (FrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.bottom_sheet);
        if (bottomSheet != null) {
            missingId = R.id.fl_add;
            FrameLayout flAdd = (FrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.fl_add);
            if (flAdd != null) {
                missingId = R.id.fl_tag;
                FrameLayout flTag = (FrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.fl_tag);
                if (flTag != null) {
                    missingId = R.id.iv_add;
                    ImageView ivAdd = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_add);
                    if (ivAdd != null) {
                        missingId = R.id.iv_last_date;
                        ImageView ivLastDate = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_last_date);
                        if (ivLastDate != null) {
                            missingId = R.id.iv_more;
                            ImageView ivMore = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_more);
                            if (ivMore != null) {
                                missingId = R.id.iv_next_date;
                                ImageView ivNextDate = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_next_date);
                                if (ivNextDate != null) {
                                    missingId = R.id.iv_search;
                                    ImageView ivSearch = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_search);
                                    if (ivSearch != null) {
                                        missingId = R.id.iv_up;
                                        ImageView ivUp = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_up);
                                        if (ivUp != null) {
                                            missingId = R.id.ll_content;
                                            LinearLayout llContent = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view,
                                                    R.id.ll_content);
                                            if (llContent != null) {
                                                missingId = R.id.ll_date;
                                                LinearLayout llDate = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view,
                                                        R.id.ll_date);
                                                if (llDate != null) {
                                                    missingId = R.id.recycler_view;
                                                    RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view,
                                                            R.id.recycler_view);
                                                    if (recyclerView != null) {
                                                        missingId = R.id.recycler_view_month;
                                                        RecyclerView recyclerViewMonth = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view,
                                                                R.id.recycler_view_month);
                                                        if (recyclerViewMonth != null) {
                                                            missingId = R.id.rv_top_tabs;
                                                            RecyclerView rvTopTabs = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view,
                                                                    R.id.rv_top_tabs);
                                                            if (rvTopTabs != null) {
                                                                missingId = R.id.tv_date;
                                                                TextView tvDate = (TextView) org.slf4j.helpers.g_2.findDescendantById(view,
                                                                        R.id.tv_date);
                                                                if (tvDate != null) {
                                                                    missingId = R.id.tv_date_now;
                                                                    TextView tvDateNow = (TextView) org.slf4j.helpers.g_2.findDescendantById(view,
                                                                            R.id.tv_date_now);
                                                                    if (tvDateNow != null) {
                                                                        missingId = R.id.tv_month;
                                                                        TextView tvMonth = (TextView) org.slf4j.helpers.g_2.findDescendantById(view,
                                                                                R.id.tv_month);
                                                                        if (tvMonth != null) {
                                                                            missingId = R.id.tv_title;
                                                                            TextView tvTitle = (TextView) org.slf4j.helpers.g_2.findDescendantById(view,
                                                                                    R.id.tv_title);
                                                                            if (tvTitle != null) {
                                                                                viewBinding = new ContactAddBinding((CoordinatorLayout) view,
                                                                                        bottomSheet, flAdd, flTag, ivAdd, ivLastDate,
                                                                                        ivMore, ivNextDate, ivSearch, ivUp, llContent,
                                                                                        llDate, recyclerView, recyclerViewMonth,
                                                                                        rvTopTabs, tvDate, tvDateNow, tvMonth, tvTitle);
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        if (viewBinding == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        }
        binding = viewBinding;

        setContentView(view);

        // Style, fast mode and tag mode are read before any list is built, since setupRecyclerView
        // and updateTagVisibility depend on them.
        style = AppPreferences.getEmotionSetting(getApplicationContext()).getStyle();
        isFast = AppPreferences.getEmotionSetting(getApplicationContext()).isFast();
        isTagMode = AppPreferences.getEmotionSetting(getApplicationContext()).isTagMode();

        Calendar cal = Calendar.getInstance();

        // Formatted with the device's default locale and time zone.
        today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                .format(cal.getTime());
        // Calendar.add with DAY_OF_YEAR rolls back across month and year boundaries, so on the
        // first day of a year yesterday is the last day of the previous year.
        cal.add(Calendar.DAY_OF_YEAR, -1);
        yesterday = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                .format(cal.getTime());
        cal.add(Calendar.DAY_OF_YEAR, 1); // Reset calendar

        // initialLoad is true because listAdapter has not been created yet.
        setupRecyclerView(true);

        monthAdapter = new MultiTypeItemAdapter(8);
        monthAdapter.setOnItemClickListener(new ActivityCallback2(this, 13));

        getApplicationContext();
        // Seven columns, one per weekday, matching the Monday-first offset computed in
        // loadMonthEmotions.
        binding.recyclerViewMonth.setLayoutManager(new GridLayoutManager(this, 7));
        binding.recyclerViewMonth.setAdapter(monthAdapter);

        //初始化tag
        tagAdapter = new MultiItemAdapter(23);
        binding.rvTopTabs.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.rvTopTabs.setAdapter(tagAdapter);
        // The strip always holds a single tab; tagName is still empty here, so the tab reads 全部
        // until an intent extra or an event replaces it.
        tagAdapter.setList(new ArrayList<>(Collections.singletonList(new StringPair("tag", TextUtils.isEmpty(tagName) ? "全部" : tagName))));
        tagAdapter.setOnItemClickListener(new EmotionActivityHandler(this, 10));


        // setHideable(false) keeps the sheet from being dragged away entirely.
        bottomSheetBehavior = BottomSheetBehavior.from(binding.bottomSheet);
        bottomSheetBehavior.setHideable(false);
        // The Handler is bound to the main thread's looper because onCreate runs there; the
        // runnable fires 100 ms later.
        new Handler().postDelayed(new DelayedRunnable(new app.callback.ActivityHolder(this, 1), 3), 100);

        BottomSheetBehavior.from(binding.bottomSheet).setPeekHeight(app.net.AppUtils.getScreenHeight(this) / 2);

        bottomSheetBehavior.addBottomSheetCallback(new app.callback.ActivityHolder(this, 1));

        // Runs with the stored tag mode and an empty tagName, and runs again below if the intent
        // names a tag.
        updateTagVisibility();

        //接收来自分享传来的tag参数
        if (getIntent().hasExtra("canShare")) {
            canShare = getIntent().getBooleanExtra("canShare", false);
        }

        // A tag extra replaces the single tab and reruns updateTagVisibility, so opening with a
        // tag while tag mode is on shows the TagFragment.
        if (getIntent().hasExtra("tag")) {
            tagName = getIntent().getStringExtra("tag");
            tagAdapter.setNewInstance(new ArrayList<>(Collections.singletonList(new StringPair("tag", tagName))));
            updateTagVisibility();
        }

        emotionList = AppDataUtils.getAllContacts(getApplicationContext());

        com.bumptech.glide.d_2.createEmotionProvider(getApplicationContext()).fetchPopularEmotions(new EmotionActivityListener(this));

        loadMonthImages();

        // calendar is first assigned here, after loadMonthImages and before loadMonthEmotions,
        // which reads it.
        calendar = Calendar.getInstance();
        calendar.set(Calendar.DATE, 1); // Đặt ngày đầu tháng
        loadMonthEmotions();

        // Each clickable view is throttled to one click per 300 ms and routed to an
        // EmotionActivityHandler with its own code: 3 title, 4 search, 5 add, 6 more, 9 up, 7
        // previous date, 8 next date.
        HabitUtils.clicksOf(binding.tvTitle)
                .throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(
                        new EmotionActivityHandler(this, 3));

        HabitUtils.clicksOf(binding.ivSearch)
                .throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(
                        new EmotionActivityHandler(this, 4));

        HabitUtils.clicksOf(binding.flAdd)
                .throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(
                        new EmotionActivityHandler(this, 5));

        HabitUtils.clicksOf(binding.ivMore)
                .throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(
                        new EmotionActivityHandler(this, 6));

        HabitUtils.clicksOf(binding.ivUp)
                .throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(
                        new EmotionActivityHandler(this, 9));

        HabitUtils.clicksOf(binding.ivLastDate)
                .throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(
                        new EmotionActivityHandler(this, 7));

        HabitUtils.clicksOf(binding.ivNextDate)
                .throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(
                        new EmotionActivityHandler(this, 8));

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The check covers the early return after tryLaunchLock, where the activity was never
        // registered.
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    /**
     * Delivered on the main thread, so the adapters and views can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EmotionChangedEvent event) {

        // A deletePop event does nothing here and skips the loads below.
        if (event.type.equals("deletePop")) {

        } else {
            if (event.type.equals("editTag")) {
                // A rename only replaces the tab when a tag filter is already active and the event
                // carries both names, the old one being the filtered tag.
                if (!TextUtils.isEmpty(tagName) && event.value != null && event.newValue != null
                        && event.value.equals(tagName)) {
                    tagName = event.newValue;
                    tagAdapter.setNewInstance(new ArrayList<>(Collections.singletonList(new StringPair("tag", tagName))));
                }
            } else if (event.type.equals("delete")) {
                // A delete of the filtered tag clears the tag and puts the tab back to "全部".
                if (!TextUtils.isEmpty(tagName) && event.value != null && event.value.equals(tagName)) {
                    tagName = "";
                    tagAdapter.setNewInstance(new ArrayList<>(Collections.singletonList(new StringPair("tag", "全部"))));
                    // Visibility is recomputed because the empty tagName turns filtering off.
                    updateTagVisibility();
                }
            }

            // Runs for editTag, delete and any other type except deletePop, whether or not the tag
            // matched.
            loadMonthImages();
            loadMonthEmotions();

        }
    }
}
