/*
 * Runs the app's home screen. onCreateView binds every required child view into a HomeBinding and
 * throws with the first absent id. onViewCreated wires the adapters, throttled click streams and
 * the draggable add button, acts on any messageBean extra, offers a backup when one is due, and
 * then fills the tool grid, quick-action chips and app recommendations. onResume repeats the
 * cheaper refreshes, takes a one-shot quickActionLink extra from the host MainActivity, and can
 * open OldPeopleActivity once while that preference is on. EventBus subscriptions are registered
 * in onCreate and removed in onDestroy, and each one triggers a partial refresh on the main
 * thread. binding is cleared in onDestroyView, so methods that touch views check it first.
 */
package app.home;

import android.app.AlarmManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.view.AddButtonDefaultPositionTask;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.media3.session.o0_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.AppRecommendAdapter;
import app.adapter.ItemTypeAdapter;
import app.adapter.QuickActionAdapter;
import app.contact.CallbackDispatcher;
import app.cloud.MovieDataSource;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.ActivityCompat;
import androidx.activity.result.contract.ActivityResultContracts;
import app.holder.HomeBinding;
import app.emotion.remote.EmotionRepository;
import model.BillDataChangedEvent;
import model.FlagState;
import model.RefreshCommand;

import app.localdata.LocalDataUtils;
import app.family.SortComparator;
import app.travel.async.TravelRepository;

import app.dispatch.UiHelper;
import app.disposal.HabitUtils;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.AppSearchActivity;
import com.quasavik.mylibrary.activity.BillActivity;
import com.quasavik.mylibrary.activity.BillSearchActivity;
import com.quasavik.mylibrary.activity.CalendarActivity;
import com.quasavik.mylibrary.activity.CardNoteActivity;
import com.quasavik.mylibrary.activity.DeviceActivity;
import com.quasavik.mylibrary.activity.EmotionActivity;
import com.quasavik.mylibrary.activity.GoodsActivity;
import com.quasavik.mylibrary.activity.MainActivity;
import com.quasavik.mylibrary.activity.OldPeopleActivity;
import com.quasavik.mylibrary.activity.PinActivity;
import com.quasavik.mylibrary.activity.TodoActivity;
import com.quasavik.mylibrary.activity.TodoDayActivity;
import com.quasavik.mylibrary.bean.AppInfo;
import com.quasavik.mylibrary.bean.AppSceneCategoryBean;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.BillWalletBean;
import com.quasavik.mylibrary.bean.BloggerBean;
import com.quasavik.mylibrary.bean.HomeSettingConfigBean;
import com.quasavik.mylibrary.bean.HomeToolConfigBean;
import com.quasavik.mylibrary.bean.LabelEntry;
import com.quasavik.mylibrary.bean.MedUserDiseaseBean;
import com.quasavik.mylibrary.bean.MessageFragmentBean;
import com.quasavik.mylibrary.bean.MovieBean;
import com.quasavik.mylibrary.bean.QuickActionBean;
import com.quasavik.mylibrary.bean.QuickActionComboBean;
import com.quasavik.mylibrary.bean.TravelPlanBean;
import com.quasavik.mylibrary.bean.message.ContactEventBean;
import com.quasavik.mylibrary.bean.message.HomeToolEventBean;
import com.quasavik.mylibrary.bean.message.NfcActionEventBean;
import com.quasavik.mylibrary.bean.message.QuickActionEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.fragment.health.MultiCallback;
import com.quasavik.mylibrary.pop.BackupPop;
import com.quasavik.mylibrary.pop.NotificationBottomPop;
import com.quasavik.mylibrary.pop.PopActionListener;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.PrefsStore;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;
import com.quasavik.mylibrary.widget.StackedCardView;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;
import org.slf4j.helpers.g_2;

/**
 * All state lives in public fields, and each listener below is built with this fragment as an
 * argument, which gives those helper objects direct access to the fields and methods here.
 */
public class HomeFragment extends Fragment {

    /**
     * Set only by onCreateView and cleared in onDestroyView. While it is null, the refresh methods
     * return early instead of touching views.
     */
    public HomeBinding binding;
    /**
     * Backs the tool grid in recycler_view_control. loadHomeTools replaces its whole list, while
     * updateMoviePoster and onWaterEvent change single items in place by label.
     */
    public ItemTypeAdapter toolAdapter;
    /**
     * Looked up from tv_date in onViewCreated. It shows the month, day and weekday, and its
     * throttled clicks go to HomeClickHandler built with 0.
     */
    public TextView dateView;
    /**
     * Created near the end of the MainActivity branch of onViewCreated. loadHomeTools queries the
     * last seven days of emotion tags through it only when it is set.
     */
    public EmotionRepository statsLoader;
    /**
     * Created in onViewCreated. refreshQuickActions skips updating it while it is still null.
     */
    public QuickActionAdapter quickActionAdapter;
    /**
     * Fed by refreshAppRecommend with (package name, label) entries, after deduplication and any
     * category merging.
     */
    public AppRecommendAdapter appRecommendAdapter;

    /**
     * Read and written by the quick-action handlers. refreshQuickActions forces it back to false
     * whenever no action of schedule type 1 or 2 passes the c_2.O check today, then copies it into
     * the adapter.
     */
    public boolean todayOnly = false;
    /**
     * Epoch millis of the last recommendation rebuild. It is reset to 0 when any display setting
     * changes, so the 15-minute throttle is skipped for that call.
     */
    public long lastRecommendTime;
    /**
     * These three Booleans stay null until the first refreshAppRecommend. A null value counts as a
     * change, so the first call always rebuilds.
     */
    public Boolean lastMergeGroup;
    public Boolean lastShowScene;
    public Boolean lastAppFlag;
    /**
     * In merged mode, maps the first package shown for each category to every package of that
     * category, the first one included. It is cleared at the start of every rebuild, so in
     * unmerged mode it stays empty.
     */
    public final HashMap<String, List<String>> groupedApps = new HashMap<>();

    public int homeCount;
    /**
     * When true, the next onResume reloads the tool grid once and clears the flag.
     */
    public boolean pendingRefresh;
    /**
     * Keeps OldPeopleActivity from opening again on every resume while the oldPeople preference
     * stays true. Turning the preference off resets it, so turning it on again opens the screen
     * once more.
     */
    public boolean oldPeopleShown;

    /**
     * pendingMessage and pendingTime hold the reminder that showNotificationPop was about to show
     * while the POST_NOTIFICATIONS request it launched is pending.
     */
    public String pendingMessage;
    public long pendingTime;

    public MedUserDiseaseBean medUserDisease;
    /** How many diseases are current today (HomeClickHandler sets it with medUserDisease). */
    public int diseaseCount;
    public TravelPlanBean travelPlan;
    /**
     * Created in the MainActivity branch of onViewCreated. loadHomeTools asks it for movies only
     * when it is set and the movie condition holds.
     */
    public MovieDataSource userPresenter;

    public static final int defaultFlag = 0;

    /**
     * A single handler shared by the intent-extra path and the NFC event path. Both pass it the
     * link's host, its query map and the raw link string.
     */
    public final QuickActionHandler linkHandler = new QuickActionHandler(this);

    /**
     * Registered in a field initializer, as the Activity Result API requires registration before
     * the fragment is created. The permission result goes to HomeClickHandler built with 12.
     */
    public final ActivityResultLauncher permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new HomeClickHandler(this, 12));

    /**
     * Returns null while the fragment is not attached. Otherwise it returns the application
     * context, which outlives this fragment and its views.
     */
    public final Context getAppContext() {
        Context context = getContext();
        if (context==null) return null;
        return context.getApplicationContext();
    }

    /**
     * Builds the "博主管理" tile. When the blogger feature flag is on, it returns the plain tile at
     * once. Otherwise it scans the stored bloggers and gives the tile the avatar of the first one
     * that is overdue for a visit. Example: a frequency of "4" gives an interval of 7.5 days, or
     * 648,000,000 ms, so a last visit eight days ago is overdue.
     */
    public final LabelEntry buildBloggerTool() {
        if (AppPreferences.isBloggerFeatureEnabled(getAppContext())) {
            return new LabelEntry("博主管理", R.mipmap.bg_default_avatar);
        }
        List<BloggerBean> bloggers = LocalDataUtils.queryAllBloggers(getAppContext());
        // A null result from the query is treated as an empty list, which leads straight to the
        // plain tile.
        for (BloggerBean blogger : bloggers == null ? new ArrayList<BloggerBean>() : bloggers) {
            String updateFrequency = blogger.getUpdateFrequency();
            String lastVisitTime = blogger.getLastVisitTime();
            // A blogger without a frequency or a last-visit time is never treated as overdue.
            if (TextUtils.isEmpty(updateFrequency) || TextUtils.isEmpty(lastVisitTime)) continue;
            long interval;
            try {
                int frequency = Integer.parseInt(updateFrequency.trim());
                // Rejecting zero and negative values keeps the interval finite and positive. A
                // frequency of 0 would otherwise divide 30.0 by zero and give an infinite
                // interval.
                if (frequency <= 0) continue;
                // expected time between updates, the frequency counts updates per 30 days
                interval = (long) (30.0 / frequency * 24.0 * 60.0 * 60.0 * 1000.0);
            } catch (NumberFormatException e) {
                // A frequency that is not a number, such as "weekly", skips that blogger rather
                // than failing the whole tile.
                continue;
            }
            try {
                // The stored time must match "yyyy-MM-dd HH:mm:ss" exactly. Any parse failure
                // falls into the catch below and skips the blogger. A new formatter is built on
                // each pass of the loop.
                Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(lastVisitTime);
                if (date == null) continue;
                // A blogger visited within the interval is not overdue. Example: a frequency of 30
                // gives one day, so a visit 20 hours ago is skipped.
                if (System.currentTimeMillis() - date.getTime() <= interval) continue;
            } catch (Exception e) {
                continue;
            }
            // Only the first overdue blogger in query order sets the hint, and later ones are
            // never examined.
            LabelEntry labelEntry = new LabelEntry("博主管理", R.mipmap.bg_default_avatar);
            labelEntry.hint = blogger.getAvatar();
            return labelEntry;
        }
        // The tile is returned without a hint when no blogger qualifies.
        return new LabelEntry("博主管理", R.mipmap.bg_default_avatar);
    }

    /**
     * Consumes a "quickActionLink" extra from the host MainActivity's intent and runs it through
     * linkHandler. onResume calls this on every resume.
     */
    public final void handleQuickActionLink() {
        MainActivity mainActivity = getMainActivity();
        if (mainActivity==null) return;
        Intent myIntent = mainActivity.getIntent();
        if (myIntent!=null && myIntent.hasExtra("quickActionLink")) {
            String myUrlString = myIntent.getStringExtra("quickActionLink");
            // The extra is removed before the link runs. The activity keeps the same intent across
            // resumes, so without this the action would fire again on every onResume.
            myIntent.removeExtra("quickActionLink");
            if (!TextUtils.isEmpty(myUrlString)) {
                Uri myUri = Uri.parse(myUrlString);
                String myHost = myUri.getHost();
                HashMap<String, String> myParams = parseQueryParams(myUri);
                linkHandler.runQuickAction(myHost, myParams, myUrlString);
            }
        }
    }

    /**
     * Returns false for an empty or non-numeric schedule type and for type 0. Any other number is
     * passed to c_2.O together with the schedule value and the current time, and its result is
     * returned.
     */
    public static boolean isScheduledToday(QuickActionBean bean) {
        String typeStr = bean.getScheduleType();
        if (TextUtils.isEmpty(typeStr)) return false;
        try {
            int type = Integer.parseInt(typeStr);
            if (type==0) return false;
            return com.bumptech.glide.c_2.O(type, bean.getScheduleValue(), Calendar.getInstance());
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Same result as parseQueryParams, under a second name.
     */
    public static HashMap<String, String> getMapFromUri(Uri uri) {
        return parseQueryParams(uri);
    }

    /**
     * Copies each query parameter into a new map. For a repeated key, Uri.getQueryParameter
     * returns the first value. Uri.getQueryParameterNames throws UnsupportedOperationException for
     * an opaque URI such as "mailto:x", so callers pass hierarchical links.
     */
    public static HashMap<String, String> parseQueryParams(Uri uri) {
        HashMap<String, String> map = new HashMap<>();
        for (String key : uri.getQueryParameterNames()) {
            map.put(key, uri.getQueryParameter(key));
        }
        return map;
    }

    /**
     * Returns null when the fragment is detached or hosted by any other activity, so callers check
     * the result before using it.
     */
    public final MainActivity getMainActivity() {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            return (MainActivity) activity;
        }
        return null;
    }

    /**
     * Fills the tool grid. It reads the saved comma-separated label order, maps each known label
     * to an icon, drops repeated labels, trims the list to the saved show count, and then starts
     * the optional movie-poster and emotion-tag queries.
     */
    public final void loadHomeTools() {
        String homeTools = AppPreferences.getHomeControl(getAppContext());
        String[] split = homeTools.split(",");
        // The number of tiles to show, 12 when the key has never been saved.
        int homeCount = PrefsStore.getInstance(getAppContext()).prefs.getInt("homeControlShowCount", 12);
        ArrayList<LabelEntry> list = new ArrayList<>();
        String name = "图标日历";
        // Splitting an empty string gives one empty element, so the defaults are used then too.
        // Any saved order with fewer than 12 labels is also discarded in favour of the full
        // default list.
        if (homeTools.isEmpty() || split.length<12) {
            list.add(new LabelEntry("日程", R.drawable.icon_calendar));
            list.add(new LabelEntry("日待办", R.drawable.icon_todo_day));
            list.add(new LabelEntry("待办", R.drawable.icon_todo));
            list.add(new LabelEntry("习惯", R.drawable.icon_habit_small));
            list.add(new LabelEntry("健康", R.drawable.icon_food));
            list.add(new LabelEntry("账本", R.drawable.icon_pay));
            list.add(new LabelEntry("物品", R.drawable.icon_goods));
            list.add(new LabelEntry("倒数日", R.drawable.icon_date));
            list.add(new LabelEntry("动态", R.drawable.icon_emotion));
            list.add(new LabelEntry("经期", R.drawable.icon_menstrual));
            list.add(new LabelEntry("联系人", R.drawable.icon_contact));
            list.add(new LabelEntry("评价", R.drawable.icon_evaluate));
            list.add(new LabelEntry("项目", R.drawable.icon_project));
            list.add(new LabelEntry("自我认知", R.drawable.icon_self));
            list.add(new LabelEntry("情绪", R.drawable.icon_mood));
            list.add(new LabelEntry("旅游计划", R.drawable.icon_travel));
            list.add(new LabelEntry("穿搭公式", R.drawable.icon_clothing_matching));
            list.add(new LabelEntry("菜谱", R.drawable.icon_food));
            list.add(new LabelEntry("观影", R.drawable.icon_movie));
            list.add(new LabelEntry("图表", R.drawable.icon_chart));
            // The blogger tile is built here with its overdue check, not from a fixed icon like
            // the others.
            list.add(buildBloggerTool());
            list.add(new LabelEntry(name, R.drawable.icon_calendar));
            list.add(new LabelEntry("文件管理", R.drawable.icon_file_manager));
            list.add(new LabelEntry("用药记录", R.drawable.icon_med));
            list.add(new LabelEntry("卡片笔记", R.drawable.icon_card_note));
            list.add(new LabelEntry("链接", R.drawable.icon_link));
            UiHelper.addItemToList("文章链接", R.drawable.icon_link, list);
        } else {
            // Saved labels are compared exactly, so an unknown or misspelled label is dropped and
            // does not appear in the grid.
            for (String label : split) {
                String other = "项目";
                if (label.equals("日程")) {
                    UiHelper.addItemToList("日程", R.drawable.icon_calendar, list);
                } else if (label.equals("日待办")) {
                    UiHelper.addItemToList("日待办", R.drawable.icon_todo_day, list);
                } else if (label.equals("待办")) {
                    UiHelper.addItemToList("待办", R.drawable.icon_todo, list);
                } else if (label.equals("习惯")) {
                    UiHelper.addItemToList("习惯", R.drawable.icon_habit_small, list);
                } else if (label.equals("健康")) {
                    UiHelper.addItemToList("健康", R.drawable.icon_food, list);
                } else if (label.equals("饮食")) {
                    UiHelper.addItemToList("健康", R.drawable.icon_food, list);
                } else if (label.equals("饮水")) {
                    UiHelper.addItemToList("健康", R.drawable.icon_food, list);
                } else if (label.equals("账本")) {
                    UiHelper.addItemToList("账本", R.drawable.icon_pay, list);
                } else if (label.equals("物品")) {
                    UiHelper.addItemToList("物品", R.drawable.icon_goods, list);
                } else if (label.equals("倒数日")) {
                    UiHelper.addItemToList("倒数日", R.drawable.icon_date, list);
                } else if (label.equals("动态")) {
                    UiHelper.addItemToList("动态", R.drawable.icon_emotion, list);
                } else if (label.equals("经期")) {
                    UiHelper.addItemToList("经期", R.drawable.icon_menstrual, list);
                } else if (label.equals("联系人")) {
                    UiHelper.addItemToList("联系人", R.drawable.icon_contact, list);
                } else if (label.equals("评价")) {
                    UiHelper.addItemToList("评价", R.drawable.icon_evaluate, list);
                } else if (label.equals("自我认知")) {
                    UiHelper.addItemToList("自我认知", R.drawable.icon_self, list);
                } else if (label.equals("情绪")) {
                    UiHelper.addItemToList("情绪", R.drawable.icon_mood, list);
                } else if (label.equals("旅游计划")) {
                    UiHelper.addItemToList("旅游计划", R.drawable.icon_travel, list);
                } else if (label.equals("穿搭公式")) {
                    UiHelper.addItemToList("穿搭公式", R.drawable.icon_clothing_matching, list);
                } else if (label.equals("菜谱")) {
                    UiHelper.addItemToList("菜谱", R.drawable.icon_food, list);
                } else if (label.equals("观影")) {
                    UiHelper.addItemToList("观影", R.drawable.icon_movie, list);
                } else if (label.equals("图表")) {
                    UiHelper.addItemToList("图表", R.drawable.icon_chart, list);
                } else if (label.equals("博主管理")) {
                    list.add(buildBloggerTool());
                } else if (label.equals(name)) {
                    UiHelper.addItemToList(name, R.drawable.icon_calendar, list);
                } else if (label.equals("文件管理")) {
                    UiHelper.addItemToList("文件管理", R.drawable.icon_file_manager, list);
                } else if (label.equals("用药记录")) {
                    UiHelper.addItemToList("用药记录", R.drawable.icon_med, list);
                } else if (label.equals("卡片笔记")) {
                    UiHelper.addItemToList("卡片笔记", R.drawable.icon_card_note, list);
                } else if (label.equals("链接")) {
                    UiHelper.addItemToList("链接", R.drawable.icon_link, list);
                } else if (label.equals("文章链接")) {
                    UiHelper.addItemToList("文章链接", R.drawable.icon_link, list);
                } else if (label.equals(other)) {
                    UiHelper.addItemToList(other, R.drawable.icon_project, list);
                }
            }
        }
        // Lowers the target count to the number of built tiles. Example: a show count of 12 with
        // only 9 recognised labels gives 9.
        if (list.size()<homeCount) homeCount = list.size();

        // Keeps the first tile for each label, in order. Example: saved "健康,饮食,账本" builds 健康, 健康,
        // 账本 and leaves 健康, 账本.
        ArrayList<LabelEntry> uniqueList  = new ArrayList<>();
        HashSet<String> seen = new HashSet<>();
        for (LabelEntry labelEntry : list) {
            if (seen.add(labelEntry.label)) {
                uniqueList.add(labelEntry);
            }
        }
        // Takes the smaller of the unique count and homeCount, so the subList below stays within
        // bounds.
        int showCount = uniqueList.size()<homeCount?uniqueList.size():homeCount;
        // subList is a view backed by uniqueList, so the adapter holds a window onto that list
        // rather than a separate copy.
        toolAdapter.setList(uniqueList.subList(0,showCount));

        // The movie query runs when the movie feature is off or the Supabase url is empty. Its
        // result is delivered to a new QuickActionHandler. updateMoviePoster is the method in this
        // class that writes a poster onto the "观影" tile.
        if (toolAdapter!=null && userPresenter!=null && (!AppPreferences.isMovieFeatureEnabled(getAppContext()) || TextUtils.isEmpty(AppPreferences.getCloudSupabaseConfig(getAppContext()).url))){
            userPresenter.queryMoviesFiltered("1","","",new QuickActionHandler(this));
        }
        if (toolAdapter!=null && statsLoader!=null){
            // Builds a date range for the emotion query. The end is today and the start is seven
            // days earlier, both as yyyy-MM-dd. Calendar.add rolls across month and year ends, so
            // on the 3rd of a month the start falls late in the previous month.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

            Calendar cal = Calendar.getInstance();
            String end = sdf.format(cal.getTime());

            cal.add(Calendar.DAY_OF_YEAR, -7);
            String start = sdf.format(cal.getTime());

            // CallbackDispatcher built with 22 receives the tag result.
            statsLoader.queryEmotionTagByName(new CallbackDispatcher(this, 22), start, end);
        }
    }

    /**
     * Rebuilds the quick-action chips. It drops actions that are only steps of a combo, labels
     * each combo with its progress, decides whether the "仅显示今日" chip applies, narrows the list
     * when todayOnly is set, puts today's actions first, and appends the filter and "添加" chips.
     * Afterwards it queries the active actions again and hides the stacked card view.
     */
    public final void refreshQuickActions() {
        ArrayList<QuickActionBean> rawList = app.data2.AppDataUtils.queryActiveQuickActions(getAppContext());
        ArrayList<QuickActionBean> list = new ArrayList<>();
        if (!rawList.isEmpty()) {
            boolean isCombo;
            for (QuickActionBean item : rawList) {
                if (item==null) continue;
                String link = item.getActionLink();
                // A combo is recognised only by its link prefix, not by its comboId.
                if (!TextUtils.isEmpty(link) && link.startsWith("mylibrary://quick_combo")) {
                    isCombo = true;
                } else {
                    isCombo = false;
                }
                // An action that has a comboId but is not itself a combo link is a step inside
                // some combo and is kept off the top-level chips.
                if (!TextUtils.isEmpty(item.getComboId()) && !isCombo) continue;
                list.add(item);
            }
        }

        if (!list.isEmpty()) {
            for (QuickActionBean comboItem : list) {
                String link = comboItem.getActionLink();
                if (TextUtils.isEmpty(link) || !link.startsWith("mylibrary://quick_combo")) continue;
                String comboId = "";
                if (!TextUtils.isEmpty(link)) {
                    // A link that cannot be parsed, or that has no id parameter, leaves comboId
                    // empty, and the continue below skips that combo.
                    try {
                        Uri uri = Uri.parse(link);
                        HashMap<String, String> params = parseQueryParams(uri);
                        String idValue = params.get("id");
                        comboId = idValue != null ? idValue : "";
                    } catch (Exception ex) {
                        comboId = "";
                    }
                }
                if (TextUtils.isEmpty(comboId)) continue;
                QuickActionComboBean comboBean = app.data2.AppDataUtils.findQuickActionCombo(getAppContext(), comboId);
                // Clears the description when the combo record is gone, so stale progress text
                // from an earlier pass does not stay on the chip.
                if (comboBean == null) {
                    comboItem.setDescription("");
                    continue;
                }
                // The step count comes from the combo's stored step id list. A combo with no steps
                // gets an empty description instead of "(x/0)".
                int total = app.data2.AppDataUtils.splitIds(comboBean.getStepActionIds()).size();
                if (total <= 0) {
                    comboItem.setDescription("");
                    continue;
                }
                int current = comboBean.getCurrentStep();
                // Clamps the stored step into 0..total. Example: a step of 5 with 3 steps shows
                // "(3/3)", and a step of -1 shows "(0/3)".
                int safeCurrent = Math.min(Math.max(current, 0), total);
                comboItem.setDescription("(" + safeCurrent + "/" + total + ")");
            }
        }

        // The "仅显示今日" chip appears only when at least one action has schedule type 1 or 2 and
        // c_2.O accepts it for today. Other numeric types can still count as scheduled today in
        // isScheduledToday without turning this on.
        boolean todayActive = false;
        if (!list.isEmpty()) {
            for (QuickActionBean item : list) {
                if (item==null) continue;
                String typeStr = item.getScheduleType();
                if (TextUtils.isEmpty(typeStr)) continue;
                try {
                    int type = Integer.parseInt(typeStr);
                    if (type==1 || type==2) {
                        if (com.bumptech.glide.c_2.O(type, item.getScheduleValue(), Calendar.getInstance())) {
                            todayActive = true;
                            break;
                        }
                    }
                } catch (NumberFormatException ignored) {}
            }
        }

        // Forces the filter off when it has nothing to act on. Without this, a stale todayOnly
        // could leave the list empty once today's scheduled actions are no longer due.
        if (!todayActive) todayOnly = false;
        // Keeps only the actions isScheduledToday accepts, by the same rule used for ordering
        // below.
        if (todayOnly) {
            ArrayList<QuickActionBean> todayList = new ArrayList<>();
            if (!list.isEmpty()) {
                for (QuickActionBean item : list) {
                    if (item==null) continue;
                    if (isScheduledToday(item)) {
                        todayList.add(item);
                    }
                }
            }
            list = todayList;
        }

        // Splits the list into two parts, each keeping its order: today's scheduled actions first,
        // then the rest. The list has no nulls here, because the first pass skipped them.
        ArrayList<QuickActionBean> todayScheduled = new ArrayList<>();
        ArrayList<QuickActionBean> others = new ArrayList<>();
        HashSet<String> todayIds = new HashSet<>();
        for (QuickActionBean item : list) {
            if (item!=null && isScheduledToday(item)) {
                todayScheduled.add(item);
                // Only actions with a non-empty id can be recorded, so today's actions without an
                // id are still sorted first but are not in todayIds.
                if (!TextUtils.isEmpty(item.getId())) {
                    todayIds.add(item.getId());
                }
            } else {
                others.add(item);
            }
        }
        ArrayList<QuickActionBean> sortedList = new ArrayList<>(todayScheduled);
        sortedList.addAll(others);

        // The filter chip and the "添加" chip are appended after sorting, so they always come after
        // the real actions, with "添加" last. Only the filter chip carries a link.
        if (todayActive) {
            QuickActionBean filterBean = new QuickActionBean();
            filterBean.setName("仅显示今日");
            filterBean.setActionLink("mylibrary://home_today_only_filter");
            sortedList.add(filterBean);
        }
        QuickActionBean addBean = new QuickActionBean();
        addBean.setName("添加");
        sortedList.add(addBean);

        // The adapter is still null if this runs before onViewCreated, and in that case only the
        // list-building work above happens.
        if (quickActionAdapter!=null) {
            quickActionAdapter.todayOnly = todayOnly;
            quickActionAdapter.todayIds.clear();
            quickActionAdapter.todayIds.addAll(todayIds);
            quickActionAdapter.setList(sortedList);
        }

        // Queries the active actions again, independent of the filtered list above. It collects at
        // most six actions that have a link and both schedule fields and that c_2.O accepts for
        // today, stopping once six are found.
        ArrayList<QuickActionBean> allList = app.data2.AppDataUtils.queryActiveQuickActions(getAppContext());
        ArrayList<QuickActionBean> dueList = new ArrayList<>();
        for (QuickActionBean item : allList) {
            if (item==null) continue;
            String link = item.getActionLink();
            if (TextUtils.isEmpty(link)) continue;
            String typeStr = item.getScheduleType();
            String valueStr = item.getScheduleValue();
            if (TextUtils.isEmpty(typeStr) || TextUtils.isEmpty(valueStr)) continue;
            try {
                int type = Integer.parseInt(typeStr);
                if (com.bumptech.glide.c_2.O(type, valueStr, Calendar.getInstance())) {
                    dueList.add(item);
                }
            } catch (NumberFormatException ignored) {}
            if (dueList.size()>=6) break;
        }
        // The stacked card view is hidden on every pass while the view exists.
        if (binding!=null) {
            binding.stackedCardView.setVisibility(View.GONE);
        }
    }

    /**
     * Applies the home settings in three parts: whether the quick-action list is visible; the app
     * recommendations, rebuilt at most once per 15 minutes unless a display setting changed; and
     * the tools row, which refreshHomeTools rebuilds whenever it is shown.
     */
    public final void refreshAppRecommend() {
        if (binding==null) return;
        HomeSettingConfigBean settings = AppPreferences.getHomeSettingConfig(getAppContext());
        binding.recyclerViewQuickAction.setVisibility(settings.isShowQuickAction()?View.VISIBLE:View.GONE);
        if (settings.isShowAppRecommend()) {
            if (binding==null) return;
            HomeSettingConfigBean config = AppPreferences.getHomeSettingConfig(getAppContext());
            boolean mergeGroup = config.isMergeAppRecommendGroup();
            boolean showScene = config.isShowAppRecommendScene();
            boolean flag = AppPreferences.isAppRecommendShowName(getAppContext());
            long now = System.currentTimeMillis();

            // The first call, or any change to merging, scene display or name display, zeroes the
            // timer so the rebuild runs now instead of waiting out the 15 minutes.
            if (lastMergeGroup==null || lastMergeGroup != mergeGroup
                    || lastShowScene==null || lastShowScene != showScene
                    || lastAppFlag==null || lastAppFlag != flag) {
                lastRecommendTime = 0;
            }

            lastMergeGroup = mergeGroup;
            lastShowScene = showScene;
            lastAppFlag = flag;

            // 15 * 60 * 1000 is 900,000 ms. Example: a call 10 minutes after the last rebuild with
            // unchanged settings leaves the current list as it is.
            if (now - lastRecommendTime >= 15 * 60 * 1000) {
                lastRecommendTime = now;
                // With scenes on, up to 8 apps are shown; otherwise one row of 4 when names are
                // shown, or 5 without names. Example: scenes on and names on give 8 apps in 4
                // columns, which is two rows.
                int sceneMax = showScene?8:(flag?4:5);
                int spanCount = flag?4:5;
                // The layout manager is replaced only when the column count differs, so an
                // unchanged grid keeps its existing manager.
                if (binding.recyclerViewAppRecommend.getLayoutManager() instanceof GridLayoutManager
                        && ((GridLayoutManager)binding.recyclerViewAppRecommend.getLayoutManager()).getSpanCount() != spanCount) {
                    binding.recyclerViewAppRecommend.setLayoutManager(new GridLayoutManager(getAppContext(), spanCount));
                }

                ArrayList<Map.Entry<String, String>> results = new ArrayList<>();
                if (showScene) {
                    ArrayList<Map.Entry<String, String>> sceneResults = new ArrayList<>();
                    ArrayList<AppSceneCategoryBean> categories = LocalDataUtils.getAppSceneCategories(getAppContext());
                    int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                    HashSet<String> matchedCategoryIds = new HashSet<>();
                    for (AppSceneCategoryBean category : categories) {
                        if (TextUtils.isEmpty(category.getStartTime()) || TextUtils.isEmpty(category.getEndTime())) continue;
                        try {
                            // Only the hour part of "HH:mm" is compared, and both ends are
                            // inclusive. Example: start "08:30" and end "10:00" match every hour
                            // from 8 to 10, so 08:05 and 10:59 both match. A window whose end hour
                            // is below its start hour matches no hour.
                            int startHour = Integer.parseInt(category.getStartTime().split(":")[0]);
                            int endHour = Integer.parseInt(category.getEndTime().split(":")[0]);
                            if (currentHour >= startHour && currentHour <= endHour) {
                                matchedCategoryIds.add(category.getId());
                            }
                        } catch (Exception ignored) {}
                    }
                    if (!matchedCategoryIds.isEmpty()) {
                        ArrayList<AppInfo> appInfos = LocalDataUtils.getAppSceneApps(getAppContext(), getAppContext().getPackageManager());
                        for (AppInfo appInfo : appInfos) {
                            // An app belongs to a matched scene when its description field equals
                            // one of the matched category ids.
                            if (matchedCategoryIds.contains(appInfo.description)) {
                                sceneResults.add(new AbstractMap.SimpleEntry<>(appInfo.packageName, appInfo.label));
                            }
                        }
                    }
                    results.addAll(sceneResults);
                }

                // Up to 20 of the most-opened apps are appended after the scene apps.
                results.addAll(app.data2.AppDataUtils.getTopOpenedApps(getAppContext(), 20, Calendar.getInstance(), false));

                // Removes repeated packages, keeping the first copy. Scene apps therefore keep
                // their place ahead of the same package in the most-opened list.
                HashSet<String> seenPkgs = new HashSet<>();
                ArrayList<Map.Entry<String, String>> finalResults = new ArrayList<>();
                for (Map.Entry<String, String> r : results) {
                    if (seenPkgs.add(r.getKey())) {
                        finalResults.add(r);
                    }
                }

                List<Map.Entry<String, String>> listToShow = finalResults;
                if (mergeGroup) {
                    groupedApps.clear();
                    // Merging only happens when there are more apps than slots. With sceneMax or
                    // fewer, every app is shown and groupedApps stays empty.
                    if (finalResults.size() > sceneMax) {
                        HashMap<String, String> categoryMap = LocalDataUtils.getAppGroupMap(getAppContext());
                        ArrayList<Map.Entry<String, String>> mergedList = new ArrayList<>();
                        HashMap<String, String> categoryToFirstPackage = new HashMap<>();
                        for (Map.Entry<String, String> entry : finalResults) {
                            String category = categoryMap.get(entry.getKey());
                            // An app without a category takes a slot while one is free, and is
                            // otherwise dropped without joining any group.
                            if (TextUtils.isEmpty(category)) {
                                if (mergedList.size() < sceneMax) mergedList.add(entry);
                                continue;
                            }
                            String firstKey = categoryToFirstPackage.get(category);
                            // The first app seen in each category takes a slot, if one is free,
                            // and becomes the key for its group. Later apps of that category only
                            // join the group. Example: with apps A, B and C all in one category
                            // and room to spare, only A is shown, and groupedApps maps A to [A, B,
                            // C].
                            if (firstKey == null) {
                                firstKey = entry.getKey();
                                categoryToFirstPackage.put(category, firstKey);
                                if (mergedList.size() < sceneMax) mergedList.add(entry);
                            }
                            List<String> group = groupedApps.get(firstKey);
                            if (group == null) {
                                group = new ArrayList<>();
                                groupedApps.put(firstKey, group);
                            }
                            group.add(entry.getKey());
                        }
                        listToShow = mergedList;
                    }
                } else {
                    groupedApps.clear();
                    if (finalResults.size() > sceneMax) {
                        // Without merging, the list is cut to the first sceneMax entries. subList
                        // is a view of finalResults.
                        listToShow = finalResults.subList(0, sceneMax);
                    }
                }

                // The recommendation row is hidden when nothing is left to show, instead of
                // showing an empty grid.
                if (listToShow.isEmpty()) {
                    binding.recyclerViewAppRecommend.setVisibility(View.GONE);
                } else {
                    binding.recyclerViewAppRecommend.setVisibility(View.VISIBLE);
                    appRecommendAdapter.setList(listToShow);
                }
            }
        } else {
            binding.recyclerViewAppRecommend.setVisibility(View.GONE);
        }
        if (settings.isShowTool()) {
            binding.llHomeTools.setVisibility(View.VISIBLE);
            refreshHomeTools();
        } else {
            binding.llHomeTools.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the tools row in the configured order. It maps each config key to its bound view,
     * sorts a copy of the config with SortComparator built with 10, removes every child, and
     * re-adds each known view with a negative start margin so neighbouring tools overlap. Each key
     * should appear only once: a second entry with the same key would add a view that already has
     * a parent, which ViewGroup.addView rejects with IllegalStateException.
     */
    public final void refreshHomeTools() {
        if (binding==null) return;
        List<HomeToolConfigBean> tools = AppPreferences.getHomeSettingConfig(getAppContext()).getTools();
        // An empty or null config leaves the row exactly as it was, because the removal below
        // never runs.
        if (tools==null || tools.isEmpty()) return;

        LinkedHashMap<String, View> viewMap = new LinkedHashMap<>();
        viewMap.put("calc", binding.clHomeToolCalc);
        viewMap.put("notification", binding.clHomeToolNotification);
        viewMap.put("price_pk", binding.clHomeToolPricePk);
        viewMap.put("text_template", binding.clHomeToolTextTemplate);
        viewMap.put("qr_code_scan", binding.clHomeToolQrCodeScan);
        viewMap.put("app", binding.clHomeToolApp);
        viewMap.put("volume", binding.clHomeToolVolume);
        viewMap.put("card", binding.clHomeToolCard);

        ArrayList<HomeToolConfigBean> sortedTools = new ArrayList<>(tools);
        Collections.sort(sortedTools, new SortComparator(10));

        ViewGroup container = binding.llHomeTools;
        // Every tool view is detached here before being re-added. A view whose key is absent from
        // the config stays detached, so it disappears from the row.
        container.removeAllViews();

        // Converts -16 dp to pixels. Example: at a density of 3.0 this is -48 px.
        int spacing = (int) (-16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < sortedTools.size(); i++) {
            HomeToolConfigBean bean = sortedTools.get(i);
            View toolView = viewMap.get(bean.getKey());
            if (toolView == null) continue;

            ViewGroup.MarginLayoutParams params = (LinearLayout.LayoutParams) toolView.getLayoutParams();
            if (params==null) params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // Hidden tools still count as children, so the next visible tool after a hidden first
            // one still gets the negative margin.
            if (container.getChildCount()>0) {
                params.setMarginStart(spacing);
            } else {
                params.setMarginStart(0);
            }
            toolView.setLayoutParams(params);
            toolView.setVisibility(bean.isVisible()?View.VISIBLE:View.GONE);
            container.addView(toolView);
        }
    }

    /**
     * Loads the status cards. Without a context, the handler binds the cards with null right away.
     * Otherwise every travel plan is fetched, and DataLoadCallback receives the handler and the
     * repository so the cards are bound when the data arrives.
     */
    public final void loadHomeStatus() {
        if (binding==null) return;
        HomeClickHandler handler = new HomeClickHandler(this, 9);
        Context appContext = getAppContext();
        if (appContext==null) {
            handler.bindHomeCards(null);
            return;
        }
        TravelRepository provider = HabitUtils.createTravelPlanService(appContext);
        provider.fetchAll(new DataLoadCallback(this, 0, handler, provider));
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onContactEvent(ContactEventBean contactEventBean) {
        // The subscription outlives the view, so the event is ignored when the fragment is not
        // attached. loadAvatar also checks binding itself.
        if (!isAdded()) return;
        AppPreferences.getSelfContact(getAppContext());
        loadAvatar(AppPreferences.getSelfContactPhoto(getAppContext()));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registered in onCreate and unregistered in onDestroy, so events keep arriving while the
        // view is destroyed in the back stack. Each handler checks isAdded, and the methods they
        // call check binding.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Each child is looked up in turn, and i is set to its id before the lookup. If a lookup
        // returns null, the exception below names the first id that was not found. Any extra view
        // added to HomeBinding must follow the same pattern.
        View view = layoutInflater.inflate(R.layout.fragment_main, viewGroup, false);
        int i = R.id.cl_home_tool_app;
        LinearLayout linearLayout = (LinearLayout) g_2.findDescendantById(view, R.id.cl_home_tool_app);
        if (linearLayout!=null) {
            i = R.id.cl_home_tool_calc;
            LinearLayout linearLayout2 = (LinearLayout) g_2.findDescendantById(view, R.id.cl_home_tool_calc);
            if (linearLayout2!=null) {
                i = R.id.cl_home_tool_card;
                LinearLayout linearLayout3 = (LinearLayout) g_2.findDescendantById(view, R.id.cl_home_tool_card);
                if (linearLayout3!=null) {
                    i = R.id.cl_home_tool_notification;
                    LinearLayout linearLayout4 = (LinearLayout) g_2.findDescendantById(view, R.id.cl_home_tool_notification);
                    if (linearLayout4!=null) {
                        i = R.id.cl_home_tool_price_pk;
                        LinearLayout linearLayout5 = (LinearLayout) g_2.findDescendantById(view, R.id.cl_home_tool_price_pk);
                        if (linearLayout5!=null) {
                            i = R.id.cl_home_tool_qr_code_scan;
                            LinearLayout linearLayout6 = (LinearLayout) g_2.findDescendantById(view, R.id.cl_home_tool_qr_code_scan);
                            if (linearLayout6!=null) {
                                i = R.id.cl_home_tool_text_template;
                                LinearLayout linearLayout7 = (LinearLayout) g_2.findDescendantById(view, R.id.cl_home_tool_text_template);
                                if (linearLayout7!=null) {
                                    i = R.id.cl_home_tool_volume;
                                    LinearLayout linearLayout8 = (LinearLayout) g_2.findDescendantById(view, R.id.cl_home_tool_volume);
                                    if (linearLayout8!=null) {
                                        i = R.id.iv_head_portrait;
                                        ImageView imageView = (ImageView) g_2.findDescendantById(view, R.id.iv_head_portrait);
                                        if (imageView!=null) {
                                            i = R.id.iv_search;
                                            ImageView imageView2 = (ImageView) g_2.findDescendantById(view, R.id.iv_search);
                                            if (imageView2!=null) {
                                                i = R.id.iv_today_overview;
                                                ImageView imageView3 = (ImageView) g_2.findDescendantById(view, R.id.iv_today_overview);
                                                if (imageView3!=null) {
                                                    i = R.id.ll_home_status_banner_container;
                                                    LinearLayout linearLayout9 = (LinearLayout) g_2.findDescendantById(view, R.id.ll_home_status_banner_container);
                                                    if (linearLayout9!=null) {
                                                        i = R.id.ll_home_status_banner_lock;
                                                        LinearLayout linearLayout10 = (LinearLayout) g_2.findDescendantById(view, R.id.ll_home_status_banner_lock);
                                                        if (linearLayout10!=null) {
                                                            i = R.id.ll_home_status_banner_med;
                                                            LinearLayout linearLayout11 = (LinearLayout) g_2.findDescendantById(view, R.id.ll_home_status_banner_med);
                                                            if (linearLayout11!=null) {
                                                                i = R.id.ll_home_status_banner_travel;
                                                                LinearLayout linearLayout12 = (LinearLayout) g_2.findDescendantById(view, R.id.ll_home_status_banner_travel);
                                                                if (linearLayout12!=null) {
                                                                    i = R.id.ll_home_tools;
                                                                    LinearLayout linearLayout13 = (LinearLayout) g_2.findDescendantById(view, R.id.ll_home_tools);
                                                                    if (linearLayout13!=null) {
                                                                        i = R.id.rcf_add;
                                                                        RoundedCornerFrameLayout rcfAdd = (RoundedCornerFrameLayout) g_2.findDescendantById(view, R.id.rcf_add);
                                                                        if (rcfAdd!=null) {
                                                                            i = R.id.recycler_view_app_recommend;
                                                                            RecyclerView rvAppRecommend = (RecyclerView) g_2.findDescendantById(view, R.id.recycler_view_app_recommend);
                                                                            if (rvAppRecommend!=null) {
                                                                                i = R.id.recycler_view_control;
                                                                                // recycler_view_control, sv_home and tv_date are
                                                                                // only checked for presence here. They are not
                                                                                // stored in the binding, and onViewCreated looks up
                                                                                // the first and last of them again from the root.
                                                                                if ((RecyclerView) g_2.findDescendantById(view, R.id.recycler_view_control)!=null) {
                                                                                    i = R.id.recycler_view_quick_action;
                                                                                    RecyclerView rvQuickAction = (RecyclerView) g_2.findDescendantById(view, R.id.recycler_view_quick_action);
                                                                                    if (rvQuickAction!=null) {
                                                                                        i = R.id.stacked_card_view;
                                                                                        StackedCardView stackedCardView = (StackedCardView) g_2.findDescendantById(view, R.id.stacked_card_view);
                                                                                        if (stackedCardView!=null) {
                                                                                            i = R.id.sv_home;
                                                                                            if ((NestedScrollView) g_2.findDescendantById(view, R.id.sv_home)!=null) {
                                                                                                i = R.id.tv_date;
                                                                                                if ((TextView) g_2.findDescendantById(view, R.id.tv_date)!=null) {
                                                                                                    i = R.id.tv_home_setting_entry;
                                                                                                    TextView tvHomeSetting = (TextView) g_2.findDescendantById(view, R.id.tv_home_setting_entry);
                                                                                                    if (tvHomeSetting!=null) {
                                                                                                        i = R.id.tv_home_status_banner_lock_content;
                                                                                                        TextView tvLockContent = (TextView) g_2.findDescendantById(view, R.id.tv_home_status_banner_lock_content);
                                                                                                        if (tvLockContent!=null) {
                                                                                                            i = R.id.tv_home_status_banner_med_content;
                                                                                                            TextView tvMedContent = (TextView) g_2.findDescendantById(view, R.id.tv_home_status_banner_med_content);
                                                                                                            if (tvMedContent!=null) {
                                                                                                                i = R.id.tv_home_status_banner_med_taken;
                                                                                                                TextView tvMedTaken = (TextView) g_2.findDescendantById(view, R.id.tv_home_status_banner_med_taken);
                                                                                                                if (tvMedTaken!=null) {
                                                                                                                    i = R.id.tv_home_status_banner_med_title;
                                                                                                                    TextView tvMedTitle = (TextView) g_2.findDescendantById(view, R.id.tv_home_status_banner_med_title);
                                                                                                                    if (tvMedTitle!=null) {
                                                                                                                        i = R.id.tv_home_status_banner_travel_content;
                                                                                                                        TextView tvTravelContent = (TextView) g_2.findDescendantById(view, R.id.tv_home_status_banner_travel_content);
                                                                                                                        if (tvTravelContent!=null) {
                                                                                                                            i = R.id.tv_home_status_banner_travel_title;
                                                                                                                            TextView tvTravelTitle = (TextView) g_2.findDescendantById(view, R.id.tv_home_status_banner_travel_title);
                                                                                                                            if (tvTravelTitle!=null) {
                                                                                                                                i = R.id.view_home_status_banner_divider;
                                                                                                                                View viewDivider = g_2.findDescendantById(view, R.id.view_home_status_banner_divider);
                                                                                                                                if (viewDivider!=null) {
                                                                                                                                    i = R.id.view_home_status_banner_divider_lock;
                                                                                                                                    View viewDividerLock = g_2.findDescendantById(view, R.id.view_home_status_banner_divider_lock);
                                                                                                                                    if (viewDividerLock!=null) {
                                                                                                                                        // The layout's root must be a FrameLayout, or this
                                                                                                                                        // cast throws ClassCastException.
                                                                                                                                        FrameLayout root = (FrameLayout) view;
                                                                                                                                        this.binding = new HomeBinding(root, linearLayout, linearLayout2, linearLayout3, linearLayout4, linearLayout5, linearLayout6, linearLayout7, linearLayout8, imageView, imageView2, imageView3, linearLayout9, linearLayout10, linearLayout11, linearLayout12, linearLayout13, rcfAdd, rvAppRecommend, rvQuickAction, stackedCardView, tvHomeSetting, tvLockContent, tvMedContent, tvMedTaken, tvMedTitle, tvTravelContent, tvTravelTitle, viewDivider, viewDividerLock);
                                                                                                                                        return root;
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
        // getResourceName gives the full "package:id/name" form, which identifies the view that
        // was not found.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    public final void onDestroy() {
        // Unregistering is guarded by isRegistered, so the call is made only when this fragment is
        // still registered.
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        // Dropping the binding lets the old views be collected while the fragment stays alive.
        // Adapters and dateView are still held, and they are replaced in the next onViewCreated.
        this.binding = null;
        super.onDestroyView();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeToolEvent(HomeToolEventBean homeToolEventBean) {
        // A tool-config change only rebuilds the tools row, not the recommendations or the quick
        // actions.
        if (isAdded()) {
            refreshHomeTools();
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onNfcActionEvent(NfcActionEventBean event) {
        // An NFC link is dispatched exactly like a quickActionLink extra: host, parsed query map
        // and the raw string go to linkHandler. An empty link is ignored.
        if (!isAdded()) return;
        String linkStr = event.getActionLink();
        if (TextUtils.isEmpty(linkStr)) return;
        Uri uri = Uri.parse(linkStr);
        String host = uri.getHost();
        HashMap<String, String> params = parseQueryParams(uri);
        linkHandler.runQuickAction(host, params, linkStr);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuickActionEvent(QuickActionEventBean quickActionEventBean) {
        if (isAdded()) {
            // Any quick-action change rebuilds the whole chip list, with today's filter checked
            // again.
            refreshQuickActions();
        }
    }

    @Override
    public final void onResume() {
        // On each resume, in order: take a pending quickActionLink, set the overview icon from the
        // open-screen preference, reload the status cards and recommendations, run a pending tool
        // reload, then check the old-people mode.
        super.onResume();
        if (!isAdded()) return;
        handleQuickActionLink();
        if (binding!=null) {
            binding.ivTodayOverview.setVisibility(
                    "1".equals(AppPreferences.getHomeOpenScreen(getAppContext()))?View.VISIBLE:View.GONE
            );
        }
        loadHomeStatus();
        refreshAppRecommend();
        if (pendingRefresh) {
            pendingRefresh = false;
            loadHomeTools();
        }
        if (!isAdded()) return;
        // isAdded is checked again just above, before the launch. With the preference off the
        // guard is reset. With it on, the activity opens only on the first resume that finds
        // oldPeopleShown false.
        if (!PrefsStore.getInstance(getAppContext()).prefs.getBoolean("oldPeople", false)) {
            oldPeopleShown = false;
        } else if (!oldPeopleShown) {
            oldPeopleShown = true;
            UiHelper.startMainActivity(getMainActivity(), OldPeopleActivity.class);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        // The tool grid is taken from the root, because HomeBinding does not carry
        // recycler_view_control.
        RecyclerView controlView = binding==null?null:(RecyclerView) binding.root.findViewById(R.id.recycler_view_control);
        toolAdapter = new ItemTypeAdapter(15);
        controlView.setLayoutManager(new GridLayoutManager(getAppContext(), 4));
        toolAdapter.setOnItemClickListener(new HomeClickHandler(this, 13));
        toolAdapter.setOnItemLongClickListener(new HomeClickHandler(this, 14));
        controlView.setAdapter(toolAdapter);
        dateView = binding==null?null:(TextView) binding.root.findViewById(R.id.tv_date);
        binding.llHomeStatusBannerTravel.setOnClickListener(new NavigationClickListener(this, 0));
        binding.llHomeStatusBannerMed.setOnClickListener(new NavigationClickListener(this, 1));
        binding.llHomeStatusBannerLock.setOnClickListener(new NavigationClickListener(this, 2));
        // The add button's saved position uses -1 for both coordinates as the "never moved"
        // marker. The work is posted so it runs after layout, when the button's size is known.
        // PositionRunnable takes y before x.
        float addX = PrefsStore.getInstance(getAppContext()).prefs.getFloat("home_add_x", -1F);
        float addY = PrefsStore.getInstance(getAppContext()).prefs.getFloat("home_add_y", -1F);
        RoundedCornerFrameLayout addButton = binding.rcfAdd;
        if (addX != -1F && addY != -1F) {
            float finalX = addX;
            float finalY = addY;
            addButton.post(new PositionRunnable(addButton, finalY, finalX));
        } else {
            addButton.post(new AddButtonDefaultPositionTask(addButton, 3));
        }

        // One-element arrays act as mutable boxes. The touch listener holds the same arrays, so
        // its down point, drag state, long-press state and last click time persist between touch
        // events.
        float[] downX = {0F}, downY = {0F}, viewDownX = {0F}, viewDownY = {0F};
        boolean[] dragging = {false}, longPressTriggered = {false}, initialized = {false};
        long[] lastClickTime = {0L};
        Runnable[] longPressRunnable = {null};
        // touchSlop is the scaled distance a finger may move before a press becomes a drag.
        // longPressTimeout is the system's long-press delay in ms.
        int touchSlop = ViewConfiguration.get(getAppContext()).getScaledTouchSlop();
        int longPressTimeout = ViewConfiguration.getLongPressTimeout();

        binding.rcfAdd.setOnTouchListener(new DraggableTouchListener(this, viewDownX, viewDownY, downX, downY, dragging, longPressTriggered, initialized, longPressRunnable, longPressTimeout, touchSlop, lastClickTime));

        // Adds the media_type column to movie_v2 when it is absent. This runs on every view
        // creation and changes nothing once the column exists. getReadableDatabase normally
        // returns the same writable database as getWritableDatabase, which the ALTER relies on.
        SQLiteOpenHelper dh = new AppDatabaseHelper(getAppContext());
        SQLiteDatabase database = dh.getReadableDatabase();
        if (!LocalDataUtils.hasColumn(database, "movie_v2", "media_type")) {
            database.execSQL("ALTER TABLE movie_v2 ADD COLUMN media_type TEXT;");
        }
        dh.close();

        if (binding != null) {
            binding.ivTodayOverview.setVisibility(
                    "1".equals(AppPreferences.getHomeOpenScreen(getAppContext())) ? View.VISIBLE : View.GONE
            );
        }

        // Everything up to the date label, backup prompt and data loaders runs only inside
        // MainActivity. In any other host, statsLoader and userPresenter stay null.
        MainActivity activity = getMainActivity();
        if (activity!=null) {
            if (activity.getIntent().hasExtra("messageBean")) {
                MessageFragmentBean bean = (MessageFragmentBean) activity.getIntent().getSerializableExtra("messageBean");
                // The extra is removed right after it is read, so a later view creation does not
                // act on the same message again.
                activity.getIntent().removeExtra("messageBean");
                if (bean!=null) {
                    String type = bean.getType();

                    Object billTemplate;
                    Intent intent;
                    // Each recognised type opens a screen or performs one action. A type not
                    // listed falls through and does nothing.
                    switch (type) {
                        case "pin":
                            UiHelper.startMainActivity(activity, PinActivity.class);
                            break;
                        case "todo":
                            String todoTag = bean.getValue();
                            intent = new Intent(activity, TodoActivity.class);
                            intent.putExtra("tag", todoTag);
                            activity.startActivity(intent);
                            break;
                        case "cardNote":
                            String cardMsg = bean.getValue();
                            intent = new Intent(activity, CardNoteActivity.class);
                            intent.putExtra("message", cardMsg);
                            activity.startActivity(intent);
                            break;
                        case "billPay":
                            String billKeyword = bean.getValue();
                            intent = new Intent(activity, BillSearchActivity.class);
                            intent.putExtra("message", billKeyword);
                            activity.startActivity(intent);
                            break;
                        // Records a bill from a stored template. It copies the template's fields
                        // into a new bill_pay row with the current book, the current time and a
                        // fresh id, then adjusts the named wallet.
                        case "billPayTemplate":
                            if (TextUtils.isEmpty(bean.getValue())) {
                                AppDataUtils.showLongToast(activity, "账单模板数据错误");
                                break;
                            }

                            billTemplate = LocalDataUtils.queryBillPayById(activity, bean.getValue());

                            if (billTemplate == null) {
                                AppDataUtils.showLongToast(activity, "账单模板数据错误");
                            } else {
                                SQLiteOpenHelper dh3 = new AppDatabaseHelper(activity);
                                SQLiteDatabase db = dh3.getWritableDatabase();
                                ContentValues payValues = new ContentValues();
                                payValues.put("class", ((BillPayBean) billTemplate).getMyClass());
                                payValues.put("subclass", ((BillPayBean) billTemplate).getSubclass());
                                payValues.put("price", Double.valueOf(((BillPayBean) billTemplate).getPrice()));
                                payValues.put("account", ((BillPayBean) billTemplate).getAccount());
                                payValues.put("remark", ((BillPayBean) billTemplate).getRemark());
                                payValues.put("type", ((BillPayBean) billTemplate).getType());
                                payValues.put("book", AppPreferences.getBillNowBook(activity));
                                payValues.put("date", AppUtils.now());
                                // A random UUID with its four dashes removed, giving a
                                // 32-character id.
                                payValues.put("id", UUID.randomUUID().toString().replace("-", ""));
                                db.insert("bill_pay", null, payValues);

                                String account = ((BillPayBean) billTemplate).getAccount();
                                if (!TextUtils.isEmpty(account)) {
                                    ContentValues walletValues = new ContentValues();
                                    BillWalletBean walletBean = AppDataUtils.findBillWalletInDb(db, account);
                                    // A wallet not found by name is created with the bill as its
                                    // opening amount: negative for type "0", positive otherwise.
                                    // Example: a type "0" bill of 25.5 opens the wallet at -25.50.
                                    if (walletBean == null) {
                                        walletValues.put("name", account);
                                        BigDecimal amount = BigDecimal.valueOf(((BillPayBean) billTemplate).getType().equals("0")
                                                ? (-((BillPayBean) billTemplate).getPrice())
                                                : ((BillPayBean) billTemplate).getPrice());
                                        amount = amount
                                                .setScale(2, RoundingMode.HALF_UP);
                                        walletValues.put("amount", Double.valueOf(amount.doubleValue()));
                                        db.insert("bill_wallet", null, walletValues);
                                    } else {
                                        // An existing wallet gains the price for type "1" and
                                        // loses it otherwise, rounded half-up to cents. Example:
                                        // 100.00 plus 12.345 is 112.345, which stores as 112.35.
                                        BigDecimal amount = ((BillPayBean) billTemplate).getType().equals("1")
                                                ? BigDecimal.valueOf(walletBean.getAmount())
                                                .add(BigDecimal.valueOf(((BillPayBean) billTemplate).getPrice()))
                                                : BigDecimal.valueOf(walletBean.getAmount())
                                                .subtract(BigDecimal.valueOf(((BillPayBean) billTemplate).getPrice()));
                                        amount = amount
                                                .setScale(2, RoundingMode.HALF_UP);

                                        walletValues.put("amount", Double.valueOf(amount.doubleValue()));
                                        db.update("bill_wallet", walletValues, "name = ?", new String[]{((BillPayBean) billTemplate).getAccount()});
                                    }
                                }

                                dh3.close();
                                // Both events are posted after the database helper is closed, so
                                // subscribers reading the tables see the new bill and wallet.
                                org.greenrobot.eventbus.EventBus.getDefault().post(new BillDataChangedEvent());
                                org.greenrobot.eventbus.EventBus.getDefault().post(new FlagState());
                                AppDataUtils.showLongToast(activity, "添加成功");
                            }
                            break;
                        case "appScene":
                            String sceneCategory = bean.getValue();
                            intent = new Intent(activity, AppSearchActivity.class);
                            intent.putExtra("category", sceneCategory);
                            activity.startActivity(intent);
                            break;
                        case "TOOL_NOTIFICATION":
                            int minutes;
                            try {
                                // The value must be an integer number of minutes. Anything else
                                // shows a toast and schedules nothing.
                                minutes = Integer.parseInt(bean.getValue());
                            } catch (Exception e) {
                                AppDataUtils.showLongToast(activity, "时间格式错误");
                                break;
                            }
                            Calendar calendar = Calendar.getInstance();
                            // minutes * 60 is computed as an int before widening by 1000L.
                            // Example: 30 minutes gives now plus 1,800,000 ms.
                            long time = calendar.getTimeInMillis() + (minutes * 60 * 1000L);

                            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(activity);
                            // With notifications off, Android 13 and later gets a permission
                            // request with code 100000. On all versions nothing is scheduled in
                            // this branch, so the reminder is not retried here.
                            if (!notificationManager.areNotificationsEnabled()) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                    String[] perms = new String[]{"android.permission.POST_NOTIFICATIONS"};
                                    int requestCode = 100000;
                                    ActivityCompat.requestPermissions(activity, perms, requestCode);
                                }
                            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
                                // On Android 12 and later without exact-alarm access, the user is
                                // sent to the system settings screen and nothing is scheduled this
                                // time.
                                if (!alarmManager.canScheduleExactAlarms()) {
                                    String action = "android.settings.REQUEST_SCHEDULE_EXACT_ALARM";
                                    intent = new Intent(action);
                                    activity.startActivityForResult(intent, 100001);
                                } else {
                                    NotificationBottomPop.scheduleNotification(activity, bean.getOldMessage(), time, null);
                                }
                            } else {
                                NotificationBottomPop.scheduleNotification(activity, bean.getOldMessage(), time, null);
                            }
                            break;
                        case "url":
                            String url = bean.getOldMessage();
                            try {
                                if (url == null || url.trim().isEmpty()) {
                                    AppDataUtils.showLongToast(activity, "链接不能为空");
                                } else {
                                    Uri finalUri = Uri.parse(url);

                                    // Only links with a host, or mailto: links, are opened. A bare
                                    // word such as "abc" parses with no host and is reported as an
                                    // invalid format.
                                    if (finalUri.getHost() != null || url.startsWith("mailto:")) {
                                        intent = new Intent(Intent.ACTION_VIEW, finalUri);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        PackageManager packageManager = activity.getPackageManager();
                                        // The chooser opens only when at least one activity
                                        // resolves the link, so a link no installed app handles
                                        // gives a toast instead of an empty chooser.
                                        List<ResolveInfo> apps = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                                        if (apps.isEmpty()) {
                                            AppDataUtils.showLongToast(activity, "没有找到可以打开此链接的应用");
                                        } else {
                                            activity.startActivity(Intent.createChooser(intent, "选择打开方式"));
                                        }
                                    } else {
                                        AppDataUtils.showLongToast(activity, "无效的链接格式");
                                    }
                                }
                            } catch (Exception e) {
                                AppDataUtils.showLongToast(activity, "无法打开链接");
                            }
                            break;
                        case "app":
                            String packageName = bean.getValue();
                            // getLaunchIntentForPackage returns null for a package that is not
                            // installed or has no launcher entry, and then nothing happens.
                            intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
                            if (intent != null) {
                                activity.startActivity(intent);
                            }
                            break;
                        case "control":
                            // Only the six listed control values open a screen. Any other value
                            // does nothing.
                            if (bean.getValue().equals("calendar")) {
                                CalendarActivity.start(activity);
                            } else if (bean.getValue().equals("todo_day")) {
                                TodoDayActivity.start(activity);
                            } else if (bean.getValue().equals("todo")) {
                                TodoActivity.start(activity);
                            } else if (bean.getValue().equals("bill")) {
                                BillActivity.start(activity);
                            } else if (bean.getValue().equals("goods")) {
                                GoodsActivity.start(activity);
                            } else if (bean.getValue().equals("emotion")) {
                                EmotionActivity.start(activity);
                            }
                            break;
                        case "deviceNoData":
                            String noData = bean.getValue();
                            intent = new Intent(activity, DeviceActivity.class);
                            intent.putExtra("noData", noData);
                            activity.startActivity(intent);
                            break;
                        case "calendar":
                            // The "calendar" message type is recognised but only shows the
                            // not-supported toast.
                            AppDataUtils.showLongToast(activity.getApplicationContext(), "暂不支持该操作");
                            break;
                    }
                }
            }

            AppPreferences.getSelfContact(getAppContext());
            loadAvatar(AppPreferences.getSelfContactPhoto(getAppContext()));
            MainActivity mainActivity = getMainActivity();
            if (mainActivity!=null) {
                // initHome and refreshHome on the host run on every view creation, after the
                // avatar is loaded.
                mainActivity.initHome();
            }
            MainActivity currentActivity = getMainActivity();
            if (currentActivity != null) {
                currentActivity.refreshHome();
            }

            Calendar calendar = Calendar.getInstance();
            // Calendar.MONTH is zero-based, hence the +1. DAY_OF_WEEK runs from 1 (Sunday) to 7,
            // so week - 1 indexes weeks. Example: MONTH 2, DATE 5, DAY_OF_WEEK 4 shows "3月5日，周三".
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DATE);
            int week = calendar.get(Calendar.DAY_OF_WEEK);
            String[] weeks = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
            int weekIndex = week - 1;
            dateView.setText(month + "月" + day + "日" + "，" + weeks[weekIndex]);

            String cloudUri = AppPreferences.getBackupUri(getAppContext());
            // The backup prompt needs both a backup location and a saved cycle. A cycle of -1
            // means none was chosen.
            if (!TextUtils.isEmpty(cloudUri) && PrefsStore.getInstance(getAppContext()).prefs.getInt("backupCycle", -1) != -1) {
                int cycle = PrefsStore.getInstance(getAppContext()).prefs.getInt("backupCycle", -1);
                String lastBackup = PrefsStore.getInstance(getAppContext()).prefs.getString("backupDate", "");
                String currentBackup = AppUtils.todayDate();

                boolean shouldBackup = true;
                if (!TextUtils.isEmpty(lastBackup)) {
                    // backupDate must be stored as yyyy-MM-dd, because anything else makes
                    // LocalDate.parse throw. A backup is due from the last date plus the cycle
                    // onward. Example: with a 7-day cycle, a backup on day D prompts again from
                    // day D+7. An empty backupDate is treated as due.
                    LocalDate lastDate = LocalDate.parse(lastBackup, DateTimeFormatter.ofPattern("yyyy-MM-dd"));
                    LocalDate nextDate = lastDate.plusDays(cycle);
                    shouldBackup = !LocalDate.now().isBefore(nextDate);
                }

                if (shouldBackup) {
                    Context context = getAppContext();
                    // The o0_2 callback receives the backup location and today's date, and is
                    // wired only to the ok button below.
                    o0_2 callback = new o0_2(this, 20, cloudUri, currentBackup);
                    BackupPop popup = new BackupPop(context);
                    popup.setContentView(R.layout.pop_backup);
                    TextView cancelButton = (TextView) popup.findViewById(R.id.tv_cancel);
                    // The cancel button shows the cycle length, as in "7天后再说".
                    cancelButton.setText(cycle + "天后再说");

                    // Both buttons take the first click and ignore further clicks for 300 ms, so a
                    // double tap triggers them only once.
                    HabitUtils.clicksOf(popup.findViewById(R.id.tv_cancel)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new MultiCallback(popup, 25));

                    HabitUtils.clicksOf(popup.findViewById(R.id.tv_ok)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new PopActionListener(popup, callback, 4));

                    // Touches outside the popup do not close it, so the user has to choose one of
                    // the two buttons.
                    popup.setOutSideDismiss(false);
                    popup.showPopupWindow();
                }
            }

            // Both loaders are created before loadHomeTools, which starts its movie and emotion
            // queries only when these fields are set.
            userPresenter = app.net.AppUtils.createImageLoader(requireContext(), true);
            statsLoader = com.bumptech.glide.d_2.createEmotionProvider(requireContext());
            loadHomeTools();
        }

        // throttleFirst passes the first click and drops any others within the next 300 ms, so a
        // quick double tap opens a screen once. The number given to each HomeClickHandler selects
        // its action.
        HabitUtils.clicksOf(dateView).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new HomeClickHandler(this, 0));
        HabitUtils.clicksOf(binding.ivHeadPortrait).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new HomeClickHandler(this, 1));
        HabitUtils.clicksOf(binding.ivSearch).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new HomeClickHandler(this, 2));
        HabitUtils.clicksOf(binding.ivTodayOverview).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new HomeClickHandler(this, 3));
        // Adds the underline flag to the existing paint flags, so the entry looks like a link
        // without changing any other text flag.
        binding.tvHomeSettingEntry.getPaint().setFlags(binding.tvHomeSettingEntry.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        HabitUtils.clicksOf(binding.tvHomeSettingEntry).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new HomeClickHandler(this, 4));

        FlexboxLayoutManager flexLayoutManager = new FlexboxLayoutManager(getAppContext());
        UiHelper.applyFlexSettings(flexLayoutManager, 0, 1, 0);
        binding.recyclerViewQuickAction.setLayoutManager(flexLayoutManager);
        quickActionAdapter = new QuickActionAdapter();
        binding.recyclerViewQuickAction.setAdapter(quickActionAdapter);
        quickActionAdapter.setOnItemLongClickListener(new HomeClickHandler(this, 10));
        quickActionAdapter.setOnItemClickListener(new HomeClickHandler(this, 11));

        binding.stackedCardView.setOnCardClickListener(new HomeClickHandler(this, 5));
        binding.stackedCardView.setOnMoreClickListener(new HomeClickHandler(this, 6));

        // Starts with 4 columns. refreshAppRecommend switches to 5 when names are hidden.
        binding.recyclerViewAppRecommend.setLayoutManager(new GridLayoutManager(getAppContext(), 4));
        appRecommendAdapter = new AppRecommendAdapter(getAppContext().getPackageManager(), 0);
        appRecommendAdapter.setOnItemLongClickListener(new HomeClickHandler(this, 7));
        appRecommendAdapter.setOnItemClickListener(new HomeClickHandler(this, 8));
        binding.recyclerViewAppRecommend.setAdapter(appRecommendAdapter);

        // Handlers 15 to 22 are bound in the same order as the keys in refreshHomeTools, from calc
        // to card.
        HabitUtils.clicksOf(binding.clHomeToolCalc).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new HomeClickHandler(this, 15));
        HabitUtils.clicksOf(binding.clHomeToolNotification).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new HomeClickHandler(this, 16));
        HabitUtils.clicksOf(binding.clHomeToolPricePk).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new HomeClickHandler(this, 17));
        HabitUtils.clicksOf(binding.clHomeToolTextTemplate).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new HomeClickHandler(this, 18));
        HabitUtils.clicksOf(binding.clHomeToolQrCodeScan).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new HomeClickHandler(this, 19));
        HabitUtils.clicksOf(binding.clHomeToolApp).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new HomeClickHandler(this, 20));
        HabitUtils.clicksOf(binding.clHomeToolVolume).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new HomeClickHandler(this, 21));
        HabitUtils.clicksOf(binding.clHomeToolCard).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new HomeClickHandler(this, 22));

        // refreshAppRecommend also rebuilds the tools row when tools are enabled, so the whole
        // home screen is filled before the first resume.
        refreshAppRecommend();
        refreshQuickActions();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onWaterEvent(RefreshCommand refreshCommand) {
        if (isAdded()) {
            // Only the first entry labelled 健康 is updated.
            for (int i = 0; i < toolAdapter.getData().size(); i++) {
                if ("健康".equals(((LabelEntry) toolAdapter.getData().get(i)).label)) {
                    // notifyItemChanged rebinds only that tile, so the adapter can redraw what it
                    // shows for "健康" without reloading the grid.
                    toolAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    public final void loadAvatar(String photoPath) {
        if (binding==null) return;
        if (photoPath!=null && photoPath.startsWith("android://")) {
            String path = photoPath.substring(10);
            new com.bumptech.glide.request.RequestOptions();
            com.bumptech.glide.request.RequestOptions options = com.bumptech.glide.request.RequestOptions.circleCropTransform();
            File avatarFile = app.data2.AppDataUtils.getFileInFilesDir(getMainActivity().getApplication(), path);
            com.bumptech.glide.Glide.with(getAppContext())
                    .load(avatarFile.getAbsolutePath())
                    .apply(options)
                    .into(binding.ivHeadPortrait);
        } else {
            binding.ivHeadPortrait.setImageResource(R.mipmap.bg_default_avatar);
        }
        MainActivity activity = getMainActivity();
        if (activity!=null) {
            activity.refreshAvatar();
        }
    }

    /**
     * Shows the reminder popup. On Android 13 and later without notification permission, it stores
     * the message and time and launches the permission request instead. On Android 12 and later
     * without exact-alarm access, it opens the settings screen and shows nothing. Otherwise it
     * shows NotificationBottomPop with TaskRunnable built with 10.
     */
    public final void showNotificationPop(int index, String message, long time) {
        Context context = getAppContext();
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // These fields hold the reminder until the permission result arrives, because the
            // launcher only passes back whether the permission was granted.
            pendingMessage = message;
            pendingTime = time;
            permissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !getMainActivity().getSystemService(AlarmManager.class).canScheduleExactAlarms()) {
            startActivity(new Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM"));
            return;
        }
        NotificationBottomPop.show(getMainActivity(), message, time, new app.family.TaskRunnable(this, 10));
    }

    /**
     * Puts a random movie's poster on the first "观影" tile and marks that tile pinned. Nothing
     * changes when the list is empty, the adapter is not created yet, or the chosen movie's poster
     * path is empty.
     */
    public static void updateMoviePoster(HomeFragment myFragment, List movies) {
        if (movies != null && !movies.isEmpty() && myFragment.toolAdapter != null) {
            // Random().nextInt(size) picks an index from 0 to size - 1, so any movie in the list
            // can supply the poster on a given call.
            MovieBean item = (MovieBean) movies.get(new Random().nextInt(movies.size()));
            if (!item.getPosterPath().isEmpty()) {
                List dataset = myFragment.toolAdapter.getData();
                for (int i = 0; i < dataset.size(); i++) {
                    LabelEntry entry = (LabelEntry) dataset.get(i);
                    if ("观影".equals(entry.label)) {
                        entry.hint = item.getPosterPath();
                        entry.pinned = true;
                        myFragment.toolAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        }
    }

    /** The quick action's reminder: a notification with the title after delayMinutes, at targetMillis. */
    public final void scheduleNotification(int delayMinutes, String title, long targetMillis) {
        // Schedules through NotificationBottomPop with the application context, passing null as
        // the last argument.
        com.quasavik.mylibrary.pop.NotificationBottomPop.scheduleNotification(getAppContext(), title, targetMillis, null);
    }
}
