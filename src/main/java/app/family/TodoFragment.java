package app.family;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.media3.session.u1_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.activity.FamilyActivityListener;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.bean.UserSession;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.network.SupabaseApi;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;

import app.adapter.TodoAdapter3;
import app.network.SupabaseClients;
import app.sync.CloudCallback;
import app.sync.dispatch.MultiCallback;
import todo.data.TodoRepository;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 家庭页待办事项Fragment
 * <p>
 * 用于显示家庭级别的待办事项。
 */
public class TodoFragment extends Fragment {

    public static final int DEFAULT_MODE = 0;

    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public LinearLayout emptyView;

    // 测试用：选项切换
    public LinearLayout testDataSwitch;
    /**
     * These two views are the tab buttons; refreshList restyles them to show which tabIndex is
     * selected.
     */
    public TextView noneTestView;
    public TextView twoTestView;

    public TodoAdapter3 adapter;

    public final Handler handler = new Handler(Looper.getMainLooper());

    //数据源
    public final ArrayList<TodoBean> todoList = new ArrayList<>();
    // 缓存从云端获取的partnerList（不包括sample数据）
    public final ArrayList<TodoBean> partnerList = new ArrayList<>();
    // 筛选条件
    public final HashSet<Integer> statusFilters = new HashSet<>(); // 状态筛选（多个）
    /**
     * Compared with a to-do's label by exact, case-sensitive equals; empty turns the label filter
     * off.
     */
    public String labelFilter = ""; // 标签筛选
    /**
     * Matched as a case-insensitive substring of the title or the description; empty turns it off.
     */
    public String keywordFilter = ""; // 关键字筛选
    // 选项切换：0=partner、1=partner+个人
    public int tabIndex = 0;
    /**
     * Set in onViewCreated and null before then; isAfterStartDate calls isEmpty on it, so
     * filtering must not run before the view is created.
     */
    public String startDate;

    public final com.google.common.reflect.r_2 pendingTasks = new com.google.common.reflect.r_2(
            10);
    public boolean loading = false;

    /**
     * May be null; refreshList then skips updating the activity's filter title.
     */
    public FamilyActivityListener host;
    /**
     * Refreshed from the session at the start of every loadData; it decides whether sample rows
     * are added, whether the empty view can show, and which rows are named "我".
     */
    public String userId;

    /**
     * 拼接云端读取失败的详细信息
     */
    public static String buildErrorMessage(TodoFragment fragment, Call call, Response response,
            Throwable error, String body) {
        // Gives the same text as the countdown page's builder: each missing argument drops its
        // section, and a body appears only together with a response.
        StringBuilder builder = new StringBuilder("云端读取失败\n");
        if (call != null && call.request() != null) {
            builder.append("请求: ");
            builder.append(call.request().method());
            builder.append(" ");
            builder.append(call.request().url());
            builder.append("\n");
        }
        if (response != null) {
            builder.append("HTTP状态码: ");
            builder.append(response.code());
            builder.append("\n");
            if (response.message() != null && !response.message().isEmpty()) {
                builder.append("HTTP消息: ");
                builder.append(response.message());
                builder.append("\n");
            }
            if (!TextUtils.isEmpty(body)) {
                builder.append("响应体: ");
                builder.append(body);
                builder.append("\n");
            }
        }
        if (error != null) {
            builder.append("异常: ");
            builder.append(error.getClass().getName());
            builder.append("\n消息: ");
            builder.append(error.getMessage());
            builder.append("\n堆栈:\n");
            StringWriter writer = new StringWriter();
            error.printStackTrace(new PrintWriter(writer));
            builder.append(writer.toString());
        }
        return builder.toString();
    }

    /**
     * 创建模拟待办
     */
    public static TodoBean createTodo(String cloudId, String todoUserId, String title, int status, int priority,
            String label, String date, String time) {
        // The time argument fills both time slots of the constructor; the owner and the cloud id
        // are then set explicitly on the new bean.
        TodoBean bean = new TodoBean(cloudId, title, "", status, "", priority, date, label, time, time, "", "");
        bean.setUserId(todoUserId);
        bean.setCloudId(cloudId);
        return bean;
    }

    /**
     * 读取字符串字段，缺失或为null时返回空串
     */
    public static String getJsonString(JsonObject object, String key) {
        JsonElement element = object.get(key);
        // A number is returned as its text, while a JSON object value makes getAsString throw, so
        // only scalar keys belong here.
        return element != null && !element.isJsonNull() ? element.getAsString() : "";
    }

    /**
     * 清除云端登录信息
     */
    public final void clearCloudSession() {
        UserSession config = AppPreferences.getCloudSupabaseConfig(requireContext());
        config.accessToken = "";
        config.refreshToken = "";
        config.expiresAt = 0L;
        AppPreferences.saveCloudSupabaseConfig(requireContext(), config);
        // Only the token fields are cleared; the other session values are saved back, and the UI
        // follow-up is posted after the save call returns.
        handler.post(new TodoUiRunnable(this, 1));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_family_todo, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Assigned first, so startDate is set before loadData can lead to filtering.
        startDate = AppUtils.tomorrowDate();
        refreshLayout = view.findViewById(R.id.refresh_layout);
        recyclerView = view.findViewById(R.id.recycler_view);
        emptyView = view.findViewById(R.id.ll_empty);
        testDataSwitch = view.findViewById(R.id.ll_test_data_switch);
        noneTestView = view.findViewById(R.id.tv_test_data_none);
        twoTestView = view.findViewById(R.id.tv_test_data_two);

        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

        // The adapter starts with no rows and neutral settings. refreshList later overwrites the
        // three flags from preferences, and applyFilters replaces the maps and the current id.
        TodoAdapter3 todoAdapter = new TodoAdapter3(R.layout.item_family_todo, null);
        todoAdapter.hideDescription = false;
        todoAdapter.strikeDone = false;
        todoAdapter.showCreateTime = false;
        todoAdapter.userNames = new HashMap<>();
        todoAdapter.userAvatars = new HashMap<>();
        todoAdapter.currentUserId = "";
        adapter = todoAdapter;
        todoAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInBottom);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new RefreshListener(this));

        // The empty view and both tab buttons use one listener class, told apart by the values 0,
        // 1 and 2.
        emptyView.setOnClickListener(new LoginTabClickListener(this, 0));

        // 设置测试数据切换点击事件
        noneTestView.setOnClickListener(new LoginTabClickListener(this, 1));
        twoTestView.setOnClickListener(new LoginTabClickListener(this, 2));

        loadData();
    }

    /**
     * Drops the expired cloud login: the access token, refresh token and expiry are reset (URL,
     * key and user id stay), then the expired-login toast and the login screen follow, as the
     * countdown pop does.
     */
    public final void clearLogin() {
        UserSession session = AppPreferences.getCloudSupabaseConfig(requireContext().getApplicationContext());
        session.accessToken = "";
        session.refreshToken = "";
        session.expiresAt = 0L;
        AppPreferences.saveCloudSupabaseConfig(requireContext().getApplicationContext(), session);
        AppDataUtils.showLongToast(requireContext(), "登录已过期，请重新登录");
        com.quasavik.mylibrary.activity.CloudLoginActivity.start(requireActivity());
    }

    /**
     * 加载数据
     * 开关开启时从云端获取待办事项，否则通过TodoRepository获取
     */
    public final void loadData() {
        UserSession config = AppPreferences.getCloudSupabaseConfig(requireContext());
        boolean isTodoFeatureEnabled = AppPreferences.isTodoFeatureEnabled(requireContext());

        // 记录当前用户ID
        this.userId = config.userId;

        // 检查开关是否开启
        if (isTodoFeatureEnabled) {
            // 开关开启，从云端获取数据
            if (TextUtils.isEmpty(config.accessToken)) {
                // 未登录，不显示数据
                handler.post(new u1_2(this, true, "请先登录云端账号", "家庭待办需要云端登录后才能查看", 11));
                // Logged out with the switch on: no request is made, the empty view is hidden, and
                // the posted texts carry the login prompt instead.
                setEmptyVisible(false);
                handler.post(new TodoUiRunnable(this, 0));
                return;
            }

            // 已登录，从云端获取数据
            handler.post(new u1_2(this, false, null, null, 11));
            // A new empty list with excludeSelf false requests every user's rows, the current
            // user's included.
            setEmptyVisible(false);
            fetchTodos(config.accessToken, new ArrayList<>(), false);
        } else {
            // 开关关闭，通过TodoRepository获取数据
            handler.post(new u1_2(this, false, null, null, 11));
            setEmptyVisible(false);
            String accessToken = config.accessToken;
            TodoRepository repository = new TodoRepository(requireContext());
            // On this path the token is passed even when it is empty, because no login check is
            // made before the repository is asked.
            repository.loadTodos(new MultiCallback(this, accessToken, 20));
        }
    }

    /**
     * 从云端获取待办事项
     *
     * @param accessToken Supabase JWT（与 {@link AppPreferences#getCloudSupabaseConfig(android.content.Context)} 中 accessToken 一致）
     * @param tempList    临时列表
     * @param excludeSelf 为true时不获取当前用户的待办
     */
    public final void fetchTodos(String accessToken, ArrayList tempList, boolean excludeSelf) {
        LinkedHashMap<String, String> queryParams = new LinkedHashMap<>();
        // Cloud sort order: higher priority first, and within equal priority the newest creation
        // time first.
        queryParams.put("order", "priority.desc,create_time.desc");
        if (excludeSelf && !TextUtils.isEmpty(this.userId)) {
            // Excludes the current user's rows only when excludeSelf is set and userId is known;
            // an empty userId fetches everyone.
            CommonHelper.appendAndPut(new StringBuilder("neq."), this.userId, queryParams, "user_id");
        }
        // The session is read only for the URL and API key; the token comes from the parameter.
        UserSession config = AppPreferences.getCloudSupabaseConfig(requireContext());

        SupabaseApi api = SupabaseClients.getApi(config.url);
        String bearer = "Bearer " + accessToken;
        // The callback receives tempList and excludeSelf along with the response.
        api.getTodo(config.apiKey, bearer, queryParams)
                .enqueue(new CloudCallback(this, tempList, excludeSelf, 1));
    }

    /**
     * 刷新列表，根据当前选分项更新显示
     */
    public final void refreshList() {
        // 清空列表
        todoList.clear();
        // partner类型永远显示
        if (!partnerList.isEmpty()) {
            todoList.addAll(partnerList);
        }
        // 选项为1时，添加模拟数据
        if (tabIndex == 1 && !TextUtils.isEmpty(userId)) {
            ArrayList<TodoBean> selfList = new ArrayList<>();
            String now = AppUtils.now();
            String today = AppUtils.todayDate();
            // 创建模拟数据
            if (!TextUtils.isEmpty(userId)) {
                selfList.add(createTodo("sample_me_1", userId, "周末大扫除", 0, 2, "生活", today, now));
                selfList.add(createTodo("sample_me_2", userId, "给对象买奶茶", 1, 1, "生活", today, now));
                selfList.add(createTodo("sample_me_3", userId, "整理旅行照片", 0, 1, "纪念", today, now));
                selfList.add(createTodo("sample_me_4", userId, "完成日报", 2, 0, "工作", today, now));
                selfList.add(createTodo("sample_me_5", userId, "预约体检", 0, 1, "健康", today, now));
                // Rows owned by the literal id "partner" get the name 对象 in applyFilters.
                selfList.add(createTodo("sample_partner_1", "partner", "下班买菜", 0, 2, "生活", today, now));
                selfList.add(createTodo("sample_partner_2", "partner", "准备晚餐", 1, 1, "生活", today, now));
                selfList.add(createTodo("sample_partner_3", "partner", "追剧更新", 0, 0, "娱乐", today, now));
                selfList.add(createTodo("sample_partner_4", "partner", "浇花", 2, 0, "生活", today, now));
            }
            todoList.addAll(selfList);
        }
        // 同步显示选项到Adapter
        adapter.hideDescription = (AppPreferences.isHideDescription(requireContext()));
        adapter.strikeDone = (AppPreferences.isStrikethrough(requireContext()));
        adapter.showCreateTime = (AppPreferences.isShowCreateTime(requireContext()));
        // 应用筛选条件
        applyFilters(this.userId);

        // 更新Activity的筛选标题
        if (host != null) {
            String filterLabel = buildFilterLabel();
            // The activity's title is set from the current filters before its refresh is called.
            host.activity.filterTitle = filterLabel;
            host.activity.refreshFilterTitle();
        }
        // 切换到主线程更新UI
        handler.post(new TodoUiRunnable(this, 0));
        // 已登录且partner数据为空时显示空视图
        boolean isPartnerListEmpty = partnerList.isEmpty();
        // Shown only when a user id is known and no fetched rows exist; sample rows do not count,
        // so tab 1 can show samples while the empty view is visible.
        setEmptyVisible((!TextUtils.isEmpty(this.userId)) && isPartnerListEmpty);
        // 测试按钮显示：显示当前选择的选项（不依赖登录状态）
        if (noneTestView != null && twoTestView != null && isAdded()) {
            // 确保Fragment已添加到Activity，可以安全地使用getContext()
            Context context = getContext();
            // getContext can still return null here, so the colours are applied only when a
            // context is present.
            if (context != null) {
                // The selected tab gets the filled background and white text; the other gets no
                // background and the title colour.
                noneTestView.setBackground(
                        tabIndex == 0 ? context.getDrawable(R.drawable.bg_bg1_color_corner_3) : null);
                noneTestView.setTextColor(
                        tabIndex == 0 ? context.getColor(R.color.white) : context.getColor(R.color.color_title_3));
                twoTestView.setBackground(
                        tabIndex == 1 ? context.getDrawable(R.drawable.bg_bg1_color_corner_3) : null);
                twoTestView.setTextColor(
                        tabIndex == 1 ? context.getColor(R.color.white) : context.getColor(R.color.color_title_3));
            }
        }
    }

    /**
     * 判断是否在startDate之后（以天为单位）
     */
    public final boolean isAfterStartDate(TodoBean todo) {
        // An empty startDate turns the check off, so no row counts as future-dated.
        if (startDate.isEmpty()) return false;
        // Only create times longer than ten characters are compared; shorter or null ones count as
        // not after startDate.
        if (todo.getCreateTime() == null || todo.getCreateTime().length() <= 10) return false;
        // Plain text comparison of the first ten characters; a prefix equal to startDate counts as
        // after, because the test is >= 0.
        return todo.getCreateTime().substring(0, 10).compareTo(startDate) >= 0;
    }

    /**
     * 应用筛选条件
     *
     * @param currentUserId 当前用户ID，用于在列表中显示用户名称
     */
    public final void applyFilters(String currentUserId) {
        ArrayList<TodoBean> filteredList = new ArrayList<>();
        // True only when status, label and keyword filters are all empty; it is read only in the
        // branch where statusFilters is already empty.
        boolean onlyInProgressAndAll = statusFilters.isEmpty() && TextUtils.isEmpty(
                labelFilter) && TextUtils.isEmpty(keywordFilter);

        for (TodoBean todo : todoList) {
            // 状态筛选：无任何筛选时隐藏完成、取消、可能会及startDate之后的待办；
            // 有状态筛选时按所选状态匹配，startDate之后的待办只在选中「未来」时显示
            if (statusFilters.isEmpty()) {
                // With no filter at all, rows with status 2, 4 or 5 and rows created on or after
                // startDate are hidden. With only a label or keyword, every status and date passes
                // this step.
                if (onlyInProgressAndAll && (todo.getStatus() == 2 || todo.getStatus() == 4 || todo.getStatus() == 5
                        || isAfterStartDate(todo))) {
                    continue;
                }
            } else {
                // Filter values are the status plus one, and 7 stands for future-dated rows: value
                // 1 matches status 0, and value 3 matches status 2.
                boolean isOtherSelected = statusFilters.contains(7);
                boolean notAfterStart = !isAfterStartDate(todo);
                // When 7 is selected, a future-dated row skips the status test and passes. Any
                // other row must match a selected status and must not be future-dated. Example:
                // with {2}, a future status-1 row is dropped; with {2,7}, it passes.
                if (!isOtherSelected || notAfterStart) {
                    boolean matches = false;
                    for (int status : statusFilters) {
                        if (status != 7 && todo.getStatus() == status - 1) {
                            matches = true;
                            break;
                        }
                    }
                    if (!matches) {
                        continue;
                    }
                    if (!notAfterStart) {
                        continue;
                    }
                }
            }
            // 标签筛选
            if (!TextUtils.isEmpty(labelFilter) && !labelFilter.equals(todo.getLabel())) continue;
            // 关键字筛选
            if (!TextUtils.isEmpty(keywordFilter)) {
                // Both sides are lower-cased, giving a case-insensitive substring test; a null
                // title or description counts as empty.
                String keyword = keywordFilter.toLowerCase();
                String title = todo.getTitle() != null ? todo.getTitle().toLowerCase() : "";
                String desc = todo.getDescription() != null ? todo.getDescription()
                        .toLowerCase() : "";
                if (!title.contains(keyword) && !desc.contains(keyword)) continue;
            }
            filteredList.add(todo);
        }
        // Sorted before the cap, so the 100 rows kept are the first 100 in SortComparator order.
        filteredList.sort(new SortComparator(4));
        // 限制显示最多100条
        ArrayList<TodoBean> displayList = filteredList;
        if (filteredList.size() > 100) {
            // The subList is copied into a new list, so the adapter does not hold a view backed by
            // filteredList.
            displayList = new ArrayList<>(filteredList.subList(0, 100));
        }

        // 更新用户名称映射：为所有userId都设置用户名称
        HashMap<String, String> userNames = new HashMap<>();
        // 从筛选后的数据中提取所有userId，避免重复
        for (TodoBean todo : displayList) {
            String todoUserId = todo.getUserId();
            if (TextUtils.isEmpty(todoUserId)) {
                // Rows with no owner are grouped under the key "unknown" and named 未知用户.
                todoUserId = "unknown";
            }
            // 如果userId不存在，则添加
            if (!userNames.containsKey(todoUserId)) {
                String userName;
                if (TextUtils.isEmpty(todoUserId) || "unknown".equals(todoUserId)) {
                    userName = "未知用户";
                } else if (!TextUtils.isEmpty(currentUserId) && currentUserId.equals(
                        todoUserId)) {
                    userName = "我";
                } else if ("partner".equals(todoUserId)) {
                    userName = "对象";
                } else {
                    // Any other id shows as 用户 plus at most its first six characters: an id
                    // abcdefgh becomes 用户 abcdef.
                    userName = "用户 " + (todoUserId.length() > 6 ? todoUserId.substring(0, 6)
                            : todoUserId);
                }
                userNames.put(todoUserId, userName);
            }
        }
        // The names, avatars and current id are set before setList, so rows bound by setList
        // already see them.
        adapter.userNames = userNames;
        adapter.userAvatars = AppDataUtils.getContactCloudIdMap(requireContext());
        adapter.currentUserId = currentUserId == null ? "" : currentUserId;
        adapter.setList(displayList);
    }

    /**
     * 设置空视图可见性
     */
    public final void setEmptyVisible(boolean visible) {
        // Always posted rather than applied directly, so visibility changes run in order with the
        // other posted UI work.
        handler.post(new EmptyVisibilityRunnable(6, this, visible));
    }

    /**
     * 构建筛选标题文本
     */
    public final String buildFilterLabel() {
        // Index i holds the name for filter value i+1, matching applyFilters, where value v
        // selects status v-1 and 7 means future-dated.
        String[] statusNames = {"计划中", "进行中", "完成", "暂停", "取消", "可能会", "未来"};
        StringBuilder result = new StringBuilder();
        // 筛选标题展示逻辑：
        // 1. 状态、标签、关键字都没有 → 展示「全部」
        // 2. 标签有、状态和关键字都没有 → 展示标签名称
        // 3. 标签没有、状态有、关键字没有 → 展示状态名称（可多选）
        // 4. 其他情况 → 展示 标签(状态) 关键字，关键字与前者用空格分隔
        boolean hasLabel = !TextUtils.isEmpty(labelFilter);
        boolean hasStatus = !statusFilters.isEmpty();
        boolean hasKeyword = !TextUtils.isEmpty(keywordFilter);
        if (!hasLabel && !hasStatus && !hasKeyword) {
            result.append("全部");
        } else if (hasLabel && !hasStatus && !hasKeyword) {
            result.append(labelFilter);
        } else if (!hasLabel && hasStatus && !hasKeyword) {
            // Copied and sorted because HashSet order is unspecified; {3,1} always gives 计划中、完成.
            ArrayList<Integer> statusList = new ArrayList<>(statusFilters);
            Collections.sort(statusList);
            for (int i = 0; i < statusList.size(); i++) {
                int status = statusList.get(i);
                // Values outside 1 to 7 are skipped without a name.
                if (status >= 1 && status <= 7) {
                    result.append(statusNames[status - 1]);
                    if (i < statusList.size() - 1) {
                        result.append("、");
                    }
                }
            }
        } else {
            // 其他情况：标签(状态) 关键字
            if (hasLabel) {
                result.append(labelFilter);
            }
            if (hasStatus) {
                if (hasLabel) {
                    // Example: label 生活, statuses {2} and keyword 奶茶 give "生活(进行中) 奶茶"; without a
                    // label the status names have no brackets.
                    result.append("(");
                }
                ArrayList<Integer> statusList = new ArrayList<>(statusFilters);
                Collections.sort(statusList);
                for (int i = 0; i < statusList.size(); i++) {
                    int status = statusList.get(i);
                    if (status >= 1 && status <= 7) {
                        result.append(statusNames[status - 1]);
                        if (i < statusList.size() - 1) {
                            result.append("、");
                        }
                    }
                }
                if (hasLabel) {
                    result.append(")");
                }
            }
            if (hasKeyword) {
                if (hasLabel || hasStatus) {
                    result.append(" ");
                }
                result.append(keywordFilter);
            }
        }
        return result.toString();
    }

    @Override
    public void onDestroy() {
        // Clears queued runnables so posted UI work does not run after destruction; requests
        // already enqueued are not cancelled here.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** A string column of a cloud to-do row (app.sync.CloudCallback): "" when missing or null. */
    public static String readString(JsonObject obj, String key) {
        return FamilyHomeFragment.optStringValue(obj, key);
    }
}
