/*
 * Shows a monthly review screen with a vertical ViewPager2 of section pages, a header for the
 * chosen role, task and its hours or share, and a text box for notes per section. loadRecords
 * fetches records for the chosen year and month when the view is created and whenever a "refresh"
 * SyncRequest arrives over EventBus. The header math in totalHours and updateDurationText reads
 * the records list. onCreate takes year and month from the arguments and falls back to today, and
 * setYearMonth writes new values back into the arguments before it reloads. onViewCreated
 * registers with EventBus and onDestroy unregisters.
 */
package app.reflection;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.FilterTextWatcher;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.activity.PageFragmentAdapter;
import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.SyncRequest;
import com.quasavik.mylibrary.fragment.health.TaggedCallback;

import app.family.TaskRunnable;
import app.cloud2.NoteCloudService;
import app.data2.AppDataUtils;
import app.dispatch.UiHelper;
import app.localdata.LocalDataUtils;
import app.schedule.ScheduleDataListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReflectionMonthFragment extends Fragment {

    public ViewPager2 viewPager;
    public EditText inputEditText;
    public TextView roleText;
    public TextView taskText;   // 可点击任务文本
    public TextView durationText;            // 可点击耗时/百分比文本
    public TextView sendText;
    /**
     * Index of the page in sectionTitles that the input box belongs to. It is saved under
     * "current_position" and restored in onViewCreated, and saveInput ignores values outside 0 to
     * 8.
     */
    public int currentPosition = 0;

    /**
     * Nine section names whose order gives the page index used by currentPosition. They are also
     * the keys of inputs, so renaming one leaves text saved under the old name unreachable.
     */
    public static final String[] sectionTitles = {
            "总览仪表盘",
            "生活结构罗盘",
            "时间黑洞与杠杆点",
            "时间流向日历",
            "任务日历",
            "角色投入分布",
            "时间散点图",
            "热力图",
            "结果"
    };

    // 每个分栏的输入缓存
    public final HashMap<String, String> inputs = new HashMap<>();
    /**
     * Calendar month from 1 to 12, not the zero-based Calendar.MONTH value; a year of 0 from the
     * arguments means none was passed.
     */
    public int year;
    public int month;
    // 原始记录，用于计算角色/任务的耗时与占比
    public List<CalendarWeekBean> records = new ArrayList<>();
    public List<CalendarRoleBean> cachedRecords = new ArrayList<>();
    // 当前选择
    public String role;
    /**
     * Task filter within role; when it is empty, totalHours sums every record of the role.
     */
    public String taskName;
    public boolean showPercent = false; // false=显示耗时，true=显示百分比
    public final ArrayList<String> pendingItems = new ArrayList<>();

    // 数据仓库
    public NoteCloudService reviewManager;

    // 当前年份
    public int currentYear;

    /**
     * One slot per entry in sectionTitles, nine in all.
     */
    public final ScheduleDataListener[] pageFragments = new ScheduleDataListener[9];

    /**
     * Cleared by setYearMonth just before it reloads.
     */
    public boolean needsRefresh = false;

    /**
     * Does nothing if the fragment is detached. The prefix is the year, 年, the month padded to two
     * digits and 月复盘, so month 3 yields ...年03月复盘. It is passed with a callback to reviewManager,
     * which is only assigned in onViewCreated, so this must run after the view exists.
     */
    public static void exportMonthReport(ReflectionMonthFragment fragment) {
        if (!fragment.isAdded() || fragment.getContext() == null) return;

        TaskRunnable dialogTask = new TaskRunnable(fragment, 14);

        String fileNamePrefix = fragment.year + "年" + String.format(Locale.getDefault(), "%02d", fragment.month) + "月复盘";

        fragment.reviewManager.queryNotesByContent(new TaggedCallback(fragment, dialogTask, 19), fileNamePrefix);
    }

    /**
     * Adds the hour value of every position in the record; a record whose positions list is null
     * counts as 0.
     */
    public static double sumHours(CalendarWeekBean b) {
        double s = 0;
        if (b.getPositions() != null) {
            for (CalendarWeekBean.PositionBean p : b.getPositions()) s += p.getHour();
        }
        return s;
    }

    /**
     * Covers three cases. With no task, it sums the records whose role matches. With a task, a
     * record must match both role and name. With neither role nor task it returns 0. Example:
     * records (A, x, 2h) and (A, y, 3h) give 5 for role A alone and 3 for role A with task y.
     */
    public final double totalHours() {
        double sum = 0;
        if (TextUtils.isEmpty(taskName)) {
            if (!TextUtils.isEmpty(role)) {
                for (CalendarWeekBean b : records) {
                    if (TextUtils.equals(b.getRole(), role)) sum += sumHours(b);
                }
            }
        } else {
            for (CalendarWeekBean b : records) {
                if (TextUtils.equals(b.getRole(), role) && TextUtils.equals(b.getName(), taskName)) {
                    sum += sumHours(b);
                }
            }
        }
        return sum;
    }

    /**
     * Returns true as soon as a record of this role has a name other than the role itself. It
     * returns false for an empty list or when every record of the role is named after it.
     */
    public final boolean hasDistinctNameForRole(String roleName) {
        for (CalendarWeekBean b : records) {
            if (TextUtils.equals(b.getRole(), roleName)) {
                if (!TextUtils.equals(b.getName(), roleName)) return true;
            }
        }
        return false;
    }

    /**
     * Skips when detached, because requireContext would throw. The fetch is keyed by year and
     * month and takes the application context rather than the fragment's, while the callback is
     * handed this fragment.
     */
    public final void loadRecords() {
        if (!isAdded() || getContext() == null) return;
        Context appContext = requireContext().getApplicationContext();
        LocalDataUtils.createRemoteClient(appContext, false).getWeeksByYearMonth(year, month, new ReflectionDataCallback(this, appContext, 0));
    }

    /**
     * Stores the trimmed text under the current section's title, replacing any earlier text for
     * that section. Nothing is stored before the view is bound or when the position is out of
     * range.
     */
    public final void saveInput() {
        if (inputEditText == null) return;
        String inputText = CommonHelper.getTrimmedText(inputEditText);       // ✅ 只取输入框当前文本
        if (currentPosition < 0 || currentPosition >= sectionTitles.length) return;
        String sectionTitle = sectionTitles[currentPosition];      // ✅ 只取当前标题
        inputs.put(sectionTitle, inputText);
    }

    /**
     * With no role, only the label is shown. Otherwise it shows either total hours to one decimal,
     * such as 3.0 小时, or the rounded share of all recorded hours, so 3 of 12 hours gives 25%. When
     * all records sum to zero the share is 0 and no division takes place.
     */
    public final void updateDurationText() {
        if (TextUtils.isEmpty(role)) {
            durationText.setText(showPercent ? "百分比" : "耗时");
            return;
        }
        double total = totalHours();
        if (showPercent) {
            double all = 0;
            for (CalendarWeekBean b : records) all += sumHours(b);
            int p = (all > 0) ? (int) Math.round((total / all) * 100) : 0;
            UiHelper.setIntPrefixText(p, "%", durationText);
        } else {
            durationText.setText(String.format(Locale.getDefault(), "%.1f 小时", total));
        }
    }

    /**
     * Must run after onViewCreated has bound the views and while the fragment is attached, because
     * it reads colors through getContext().
     */
    public final void updateHeader() {
        roleText.setText(TextUtils.isEmpty(role) ? "角色" : role);
        if (TextUtils.isEmpty(role)) {
            taskText.setText("任务");
            taskText.setTextColor(this.getContext().getColor(R.color.color_title_4));
        } else {
            // When every record of the role is named after the role, the role is its own only
            // task, so taskName is set to it. totalHours then matches both role and name, which
            // selects the same records as the role alone.
            boolean hasDistinct = hasDistinctNameForRole(role);
            if (!hasDistinct) {
                taskName = role;
                taskText.setText(role);
                taskText.setTextColor(this.getContext().getColor(R.color.color_title_3));
            } else {
                taskText.setText(TextUtils.isEmpty(taskName) ? "任务" : taskName);
                taskText.setTextColor(this.getContext().getColor(R.color.color_title_3));
            }
        }
        updateDurationText();
    }

    /**
     * Ignores a non-positive year or a month outside 1 to 12. Writing the values into the
     * arguments lets onCreate read them again if the fragment is recreated.
     */
    public final void setYearMonth(int y, int m) {
        if (y <= 0 || m < 1 || m > 12) return;
        this.year = y;
        this.month = m;
        Bundle args = getArguments();
        if (args != null) {
            args.putInt("year", y);
            args.putInt("month", m);
        }
        needsRefresh = false; // 重置刷新状态
        loadRecords();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            year = args.getInt("year", 0);
            month = args.getInt("month", 0);
        }
        Calendar cal = Calendar.getInstance();
        currentYear = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1.
        int currentMonth = cal.get(Calendar.MONTH) + 1;
        // 未传入年份时使用当前年月
        if (year == 0) {
            year = currentYear;
            month = currentMonth;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle sis) {
        return inflater.inflate(R.layout.fragment_reflection_month_schedule, container, false);
    }

    @Override
    public final void onDestroy() {
        // Checked because onViewCreated only registers when not already registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SyncRequest event) {
        // Any other action is ignored. The subscriber runs on the main thread, so loadRecords can
        // touch fragment state.
        if ("refresh".equals(event.action)) {
            loadRecords();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("current_position", currentPosition);

    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // onViewCreated can run again for a new view while the fragment lives on, and EventBus
        // throws when the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // 初始化数据保存器
        reviewManager = AppDataUtils.createNoteRepository(requireContext());

        // 恢复保存的位置
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt("current_position", 0);
        }

        // 初始化视图
        viewPager = view.findViewById(R.id.view_pager);
        viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL); // 设置为垂直滑动
        inputEditText = view.findViewById(R.id.et_input);
        roleText = view.findViewById(R.id.tv_role);
        taskText = view.findViewById(R.id.tv_task);
        durationText = view.findViewById(R.id.tv_duration);
        sendText = view.findViewById(R.id.tv_send);
        // Turns off ViewPager2's own state saving, so the restored page comes only from
        // current_position.
        viewPager.setSaveEnabled(false);

        // 设置适配器
        PageFragmentAdapter adapter = new PageFragmentAdapter(this,
                getChildFragmentManager(), getLifecycle(), 4);
        viewPager.setAdapter(adapter);

        // 监听页面变化
        viewPager.registerOnPageChangeCallback(new androidx.viewpager2.adapter.b_2(this, 16));

        // 设置初始页面
        viewPager.setCurrentItem(currentPosition, false);


        // The three header views and the send button share one listener class and are told apart
        // by the type codes 0 to 3.
        roleText.setOnClickListener(new HistoryClickListener(this, 0));
        taskText.setOnClickListener(new HistoryClickListener(this, 1));
        durationText.setOnClickListener(new HistoryClickListener(this, 2));
        sendText.setOnClickListener(new HistoryClickListener(this, 3));

        // Runs once for each created view; later reloads come from setYearMonth or a refresh
        // event.
        loadRecords();

        inputEditText.addTextChangedListener(new FilterTextWatcher(this, 19));
        inputEditText.setHint("感想...");
    }
}
