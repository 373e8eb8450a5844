package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SixViewBinding;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.LabelTable;
import com.quasavik.mylibrary.bean.NoteBean;
import com.quasavik.mylibrary.bean.StringPair;
import com.quasavik.mylibrary.bean.message.OneDayYearEventBean;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.PrefsStore;
import app.chat.ChatState;
import app.habit.ReviewModuleFragment;
import app.dispatch.ProgressUpdate;
import app.dispatch.UiHelper;
import app.disposal.HabitUtils;
import app.localdata.LocalDataUtils;
import app.data2.AppDataUtils;
import app.data2.WeekStore;
import app.cloud2.NoteCloudService;
import app.emotion.remote.EmotionRepository;
import app.data3.AppDatabaseQueries;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 今日回顾Activity
 * 支持查看历史日期回顾
 */
public class ReviewTodayActivity extends AppCompatActivity {
    public SixViewBinding binding;
    public WeekStore dataRepository;
    public TabPagerAdapter pagerAdapter;
    public final ArrayList<Fragment> pages = new ArrayList<>();
    public MultiItemAdapter tabAdapter;
    public boolean isToday = true;

    public final HashMap<String, String> drafts = new HashMap<>();

    public NoteCloudService diaryManager;

    public List eventList;

    public NoteBean selectedEntry;
    public String currentDate;

    public int currentPosition = 0;
    public String targetModule;

    public final ArrayList<StringPair> analyticsParams = new ArrayList<>();

    public static final int defaultIndex = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole activity lifetime; onDestroy unregisters, so date-change events
        // reach onMessageEvent only while the screen exists.
        EventBus.getDefault().register(this);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        boolean isDark = !HabitUtils.isNightMode(getApplicationContext());
        immersionBar.statusBarDarkFont(isDark);
        immersionBar.init();

        View view = getLayoutInflater().inflate(R.layout.activity_review_today, null, false);
        // missingId is moved forward before each lookup, so if one returns null the exception
        // below names the first view that was not found.
        int missingId = R.id.btn_view_diary;
        TextView btnViewDiary = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.btn_view_diary);
        if (btnViewDiary != null) {
            missingId = R.id.et_input;
            EditText etInput = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_input);
            if (etInput != null) {
                missingId = R.id.iv_save;
                ImageView ivSave = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_save);
                if (ivSave != null) {
                    missingId = R.id.rv_top_tabs;
                    RecyclerView rvTopTabs = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.rv_top_tabs);
                    if (rvTopTabs != null) {
                        missingId = R.id.tv_title;
                        TextView tvTitle = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_title);
                        if (tvTitle != null) {
                            missingId = R.id.view_pager;
                            ViewPager2 viewPager = (ViewPager2) org.slf4j.helpers.g_2.findDescendantById(view, R.id.view_pager);
                            if (viewPager != null) {
                                binding = new SixViewBinding((FrameLayout) view, btnViewDiary, etInput,
                                        ivSave, rvTopTabs, tvTitle, viewPager);
                                setContentView(binding.getRoot());

                                // 获取目标模块
                                targetModule = getIntent().getStringExtra("target_module");

                                dataRepository = LocalDataUtils.createRemoteClient(this, false);
                                diaryManager = AppDataUtils.createNoteRepository(this);

                                // 获取日期参数，默认为今天
                                if (getIntent().hasExtra("date")) {
                                    currentDate = getIntent().getStringExtra("date");
                                    // Compared as strings, so the "date" extra must use the same
                                    // format as AppUtils.todayDate(); any other date hides the
                                    // input box.
                                    isToday = AppUtils.todayDate().equals(currentDate);
                                } else {
                                    currentDate = AppUtils.todayDate();
                                    isToday = true;
                                }

                                ((ImageView) binding.e).setVisibility(isToday ? View.VISIBLE : View.GONE);
                                ((EditText) binding.c).setVisibility(isToday ? View.VISIBLE : View.GONE);

                                tabAdapter = new MultiItemAdapter(23);
                                UiHelper.setLinearLayout(LinearLayoutManager.HORIZONTAL, (RecyclerView) binding.f);
                                ((RecyclerView) binding.f).setAdapter(tabAdapter);
                                // Pages are still empty here, so the tab list starts with only the
                                // date pair; the module pair appears once a page exists.
                                sendAnalytics();
                                tabAdapter.setOnItemClickListener(new ReviewTodayListener(this, 0));

                                pagerAdapter = new TabPagerAdapter(this, pages, 3);
                                ((ViewPager2) binding.h).setOrientation(ViewPager2.ORIENTATION_VERTICAL);
                                ((ViewPager2) binding.h).setAdapter(pagerAdapter);
                                ((ViewPager2) binding.h).registerOnPageChangeCallback(
                                        new androidx.viewpager2.adapter.b_2(this, 8));

                                // throttleFirst keeps the first tap and drops any repeat within
                                // 300 ms.
                                HabitUtils.clicks((TextView) binding.g)
                                        .throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new ReviewTodayListener(this, 1));
                                HabitUtils.clicks((ImageView) binding.e)
                                        .throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new ReviewTodayListener(this, 2));

                                HabitUtils.clicks((TextView) binding.d)
                                        .throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new ReviewTodayListener(this, 3));

                                // 加载模块数据
                                reloadModules();
                                return;
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // 保存当前草稿并按模块配置重新加载页面
    public final void reloadModules() {
        // The current page's text is stored before pages are cleared below; afterwards
        // currentPosition no longer maps to that module.
        saveDraft();

        String control = AppPreferences.getHomeControl(getApplicationContext());
        List<String> activeModules;
        // With no saved order, all 9 labels are used in table order. LabelTable.labels must have
        // at least 9 entries.
        if (TextUtils.isEmpty(control)) {
            activeModules = new ArrayList<>();
            for (int j = 0; j < 9; j++) {
                String newLabel = LabelTable.labels[j];
                activeModules.add(newLabel);
            }
        } else {
            activeModules = new ArrayList<>();
            String[] oldArray = LabelTable.labels;
            // Saved order first, dropping names not in the table, then missing labels in table
            // order. E.g. "C, A" with labels A..I gives C, A, B, D..I.
            String[] split = control.split(",");
            for (String item : split) {
                String trimmed = item.trim();
                for (int j = 0; j < 9; j++) {
                    if (oldArray[j].equals(trimmed)) {
                        activeModules.add(trimmed);
                        break;
                    }
                }
            }
            for (int j = 0; j < 9; j++) {
                String label = LabelTable.labels[j];
                if (!activeModules.contains(label)) {
                    activeModules.add(label);
                }
            }
        }

        // 恢复模块草稿数据
        if (drafts.isEmpty()) {
            Context context = getApplicationContext();
            int[] iArray = AppPreferences.lightTypeColors;
            String reflectionEditData = PrefsStore.getInstance(context).prefs.getString("reflectionEditData", "");
            JSONObject draftJson;
            if (TextUtils.isEmpty(reflectionEditData)) {
                draftJson = new JSONObject();
            } else {
                try {
                    draftJson = new JSONObject(reflectionEditData);
                } catch (JSONException e) {
                    draftJson = new JSONObject();
                }
            }

            for (String key : activeModules) {
                if (draftJson.has(key)) {
                    try {
                        drafts.put(key, draftJson.getString(key));
                    } catch (JSONException ignored) {
                    }
                }
            }
        }

        // Pages are rebuilt by the asynchronous chain: habits, then schedule, then water, then 动态,
        // ending in setupPages.
        pages.clear();

        Context context = getApplicationContext();
        if (activeModules.contains("习惯")) {
            com.bumptech.glide.c_2.t(context).loadAllHabits(
                    new ReviewTodayLoadCallback(this, context, activeModules, "日程", 0));
            return;
        }
        // Habits are not shown, so this clears any list left from an earlier date and the 习惯 case
        // in setupPages makes no page.
        eventList = null;
        loadSchedule(context, "日程", activeModules);
    }

    /**
     * If the schedule module is active, its week is fetched asynchronously; otherwise the chain
     * continues with no schedule result.
     */
    public final void loadSchedule(Context context, String targetModule, List<String> allHabits) {
        if (allHabits.contains(targetModule)) {
            WeekStore weekStore = dataRepository;
            String startRange;
            try {
                java.util.Calendar cal = java.util.Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                cal.setTime(sdf.parse(currentDate));
                int dayOfWeek = cal.get(java.util.Calendar.DAY_OF_WEEK);
                // Days back to Monday of the week holding currentDate. Sunday gives 1 - 2 = -1,
                // plus 7 is 6; Wednesday gives 4 - 2 = 2.
                int daysToMonday = dayOfWeek - java.util.Calendar.MONDAY;
                if (daysToMonday < 0) {
                    daysToMonday += 7;
                }
                cal.add(java.util.Calendar.DAY_OF_MONTH, -daysToMonday);
                startRange = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(cal.getTime());
            } catch (Exception e) {
                // An unparseable date falls back to today's date itself, not to the Monday of this
                // week.
                startRange = AppUtils.todayDate();
            }
            ReviewTodayLoadCallback callback = new ReviewTodayLoadCallback(this, context, allHabits, targetModule, 1);
            weekStore.getUpcomingWeeks(callback, startRange);
            return;
        }
        loadModules(context, null, allHabits, false);
    }

    public final void loadModules(Context context, String targetModule, List<String> modules, boolean isFromDatabase) {
        // Water data is loaded asynchronously for currentDate; otherwise the chain skips straight
        // to the 动态 step.
        if (modules.contains("饮水")) {
            LocalDataUtils.updateWaterRecord(context, currentDate, new ChatState(this, context, modules, targetModule, isFromDatabase));
            return;
        }
        loadModuleEntries(context, modules, targetModule, isFromDatabase, null, false);
    }

    public final void loadModuleEntries(Context context, List<String> modules, String targetModule, boolean isFromDatabase, String targetModule2, boolean isSchedule) {
        // The 动态 query runs asynchronously and passes all earlier results on to CallExchange.
        if (modules.contains("动态")) {
            EmotionRepository emotionRepository = com.bumptech.glide.d_2.createEmotionProvider(context);
            String date = currentDate;

            CallExchange callExchange = new CallExchange(
                    this,
                    context,
                    modules,
                    targetModule,
                    isFromDatabase,
                    targetModule2,
                    isSchedule
            );
            emotionRepository.queryEmotionByName(callExchange, date);
            return;
        }
        setupPages(context, modules, targetModule, isFromDatabase, targetModule2, isSchedule, false);
    }

    /**
     * Modules found by the asynchronous steps are matched by name and flag. The rest are queried
     * here, synchronously, for currentDate; names outside the switch get no page.
     */
    public final void setupPages(Context context, List<String> modules, String targetModule, boolean isFromDatabase, String targetModule2, boolean isSchedule, boolean isDynamic) {
        int navigateIndex = defaultIndex;
        int pageCount = 0;
        for (String moduleName : modules) {
            boolean shouldCreate = false;

            if (moduleName.equals(targetModule)) {
                if (isFromDatabase) shouldCreate = true;
            } else if (moduleName.equals(targetModule2)) {
                if (isSchedule) shouldCreate = true;
            } else if (moduleName.equals("动态") && isDynamic) {
                shouldCreate = true;
            } else {
                switch (moduleName) {
                    case "饮食":
                        shouldCreate = !AppDatabaseQueries.queryFoodEatsByDate(context, currentDate).isEmpty();
                        break;
                    case "习惯":
                        List events = eventList;
                        shouldCreate = (events != null && !events.isEmpty());
                        break;
                    case "日待办":
                        shouldCreate = !LocalDataUtils.queryTodoDaysWithTimes(context, currentDate).isEmpty();
                        break;
                    case "待办":
                        shouldCreate = !kotlin.reflect.w_2.searchTodosByDate(context, currentDate).isEmpty();
                        break;
                    case "账本":
                        shouldCreate = !LocalDataUtils.queryBillPaysByDatePrefix(context, currentDate).isEmpty();
                        break;
                    case "卡片笔记":
                        shouldCreate = !LocalDataUtils.createDataSource(context).queryByDate(currentDate).isEmpty();
                        break;
                }
            }

            if (shouldCreate) {
                // navigateIndex counts only created pages. If the requested module has no page,
                // the pager stays on the first one.
                if (!TextUtils.isEmpty(this.targetModule) && this.targetModule.equals(moduleName)) {
                    navigateIndex = pageCount;
                }
                String date = currentDate;
                ReviewModuleFragment fragment = new ReviewModuleFragment();
                fragment.moduleKey = moduleName;
                fragment.date = date;
                Bundle args = new Bundle();
                args.putString("module_key", moduleName);
                args.putString("date", date);
                fragment.setArguments(args);
                this.pages.add(fragment);
                pageCount++;
            }
        }

        currentPosition = navigateIndex;
        // A new adapter is set because the pages list was rebuilt; the move to navigateIndex is
        // posted so it runs after the new adapter is attached.
        pagerAdapter = new TabPagerAdapter(this, pages, 3);
        ((ViewPager2) binding.h).setAdapter(pagerAdapter);
        ((ViewPager2) binding.h).post(new ProgressUpdate(this, navigateIndex, 6));

        // 重置选中状态
        selectedEntry = null;
        ((TextView) binding.d).setVisibility(View.GONE);

        // Past dates also look up the 日记 category, as there is no input box to show.
        if (!isToday) {
            NoteCloudService diaryRepository = diaryManager;
            String dateKey = "日记";
            CallbackDispatcher2 callbackDispatcher2 = new CallbackDispatcher2(this, 7);
            diaryRepository.createNoteCategory(callbackDispatcher2, dateKey);
        }
    }

    public final void restoreDraft() {
        // 恢复当前模块草稿
        if (currentPosition < 0 || currentPosition >= pages.size()) return;

        String moduleKey = ((ReviewModuleFragment) pages.get(currentPosition)).getModuleKey();
        // A module with no draft gets an empty box, and the cursor is placed at the end of the
        // text.
        String draftContent = this.drafts.getOrDefault(moduleKey, "");
        ((EditText) binding.c).setText(draftContent);
        ((EditText) binding.c).setSelection(draftContent.length());
        ((EditText) binding.c).setHint("记录关于" + moduleKey + "的想法...");
    }

    // 保存当前模块的草稿
    public final void saveDraft() {
        if (currentPosition < 0 || currentPosition >= pages.size()) return;
        String moduleKey = ((ReviewModuleFragment) pages.get(currentPosition)).getModuleKey();
        // Text is trimmed and always stored, so an empty box overwrites an earlier draft with "".
        String trimmedText = CommonHelper.getTrimmedText((EditText) binding.c);
        this.drafts.put(moduleKey, trimmedText);
    }


    public final void sendAnalytics() {
        analyticsParams.clear();
        analyticsParams.add(new StringPair("date", currentDate));
        if (currentPosition >= 0 && currentPosition < pages.size()) {
            String moduleKey = ((ReviewModuleFragment) pages.get(currentPosition)).getModuleKey();
            analyticsParams.add(new StringPair("module", moduleKey));
        }
        // A copy is passed, so clearing analyticsParams on the next call does not change the
        // adapter's list.
        tabAdapter.setList(new ArrayList<>(analyticsParams));
    }

    @Override
    public final void onDestroy() {
        // Checked first so an unregister call is made only while the activity is registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OneDayYearEventBean date) {
        String newDate = date.getDate();
        // A null date or the date already shown is ignored, so the same event does not reload
        // every page.
        if (newDate != null && !newDate.equals(currentDate)) {
            currentDate = newDate;
            isToday = AppUtils.todayDate().equals(newDate);
            ((ImageView) binding.e).setVisibility(isToday ? View.VISIBLE : View.GONE);
            ((EditText) binding.c).setVisibility(isToday ? View.VISIBLE : View.GONE);
            reloadModules();
        }
    }

}
