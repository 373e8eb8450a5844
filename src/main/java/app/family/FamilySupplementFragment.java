/*
 * Loads supplement items and today's intake records and switches between the list and the empty
 * view around them. loadData runs on view creation, on each onResume and on each HomeCenterRoute
 * event. It picks local and/or cloud sources from the cloud switch and the session token, and
 * hands every request the same two synchronized lists and one e1_2 object built with a pending
 * counter and the expected callback count. Cloud requests go through SupabaseApi with
 * SupplementFetchCallback. The static getDouble, getInt and getString read JSON fields with
 * defaults for missing values.
 */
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
import androidx.media3.session.e1_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.bean.UserSession;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.network.SupabaseApi;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.adapter.AiMessageAdapter;
import app.network.SupabaseClients;
import app.supplement.SupplementNavigator;
import model.HomeCenterRoute;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 家庭保健品：展示保健品条目与当日服用记录，数据来自本地与云端，支持下拉刷新。
 */
public class FamilySupplementFragment extends Fragment {
    /** Read by its callbacks as a class-init marker. */
    public static final int ZERO_INT = 0;


    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public LinearLayout emptyLayout;
    public TextView emptyText;
    public TextView emptySubText;

    /** 主线程 Handler。 */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AiMessageAdapter adapter;
    public String userId = "";
    /**
     * yyyy-MM-dd string for the current day, used as the local intake date and as the prefix of
     * the cloud date filter.
     */
    public String todayDate;

    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_family_supplement, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Set on view creation and recomputed by every later loadData, including the ones
        // triggered from onResume and events.
        todayDate = dateFormat.format(new java.util.Date());

        refreshLayout = view.findViewById(R.id.refresh_layout);
        recyclerView = view.findViewById(R.id.recycler_view);
        emptyLayout = view.findViewById(R.id.ll_empty);
        emptyText = view.findViewById(R.id.tv_empty);
        emptySubText = view.findViewById(R.id.tv_empty_sub);

        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter = new AiMessageAdapter();
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInBottom);
        recyclerView.setAdapter(adapter);

        adapter.data = new FamilySupplementListener(this);

        refreshLayout.setOnRefreshListener(new FamilySupplementListener(this));

        loadData();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so loadData runs there whatever
     * thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HomeCenterRoute event) {
        loadData();
    }

    @Override
    public final void onDestroy() {
        // Registration lasts from onCreate to onDestroy; the isRegistered check keeps unregister
        // from being called when the fragment is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // 每次回到该 fragment 都重新加载数据
        loadData();
    }

    /**
     * 根据云端开关与登录状态选择数据来源：
     *   - 云端模式：必须已登录，只从云端读取保健品条目与当日记录；
     *   - 非云端模式：读取本地数据，已登录时再额外读取云端中其他用户的数据。
     * 所有数据源返回后由合并任务统一渲染。
     */
    public final void loadData() {
        todayDate = dateFormat.format(new java.util.Date());
        // Hides any previous empty state and shows the list before the sources are asked again.
        showEmptyState(null, null, false);
        Context context = requireContext().getApplicationContext();

        UserSession session = AppPreferences.getCloudSupabaseConfig(context);
        userId = session.userId;
        // adapter.currentUser gets an empty string rather than null when the session has no
        // userId.
        adapter.currentUser = userId != null ? userId : "";
        boolean hasCloudToken = !TextUtils.isEmpty(session.accessToken);
        boolean enableCloud = AppPreferences.isSupplementFeatureEnabled(context);

        // 云端模式必须登录后才能查看
        if (enableCloud && !hasCloudToken) {
            showEmptyState("请先登录云端账号", "家庭保健品需要云端登录后才能查看", true);
            if (refreshLayout != null) refreshLayout.finishRefresh();
            return;
        }

        // 两个列表分别收集保健品条目与当日服用记录；
        // 本地与云端都读取时共有 4 个回调，否则为 2 个。
        List sharedRequirements = Collections.synchronizedList(new ArrayList<>());
        List sharedIntake = Collections.synchronizedList(new ArrayList<>());
        final AtomicInteger pending = new AtomicInteger(0);
        // Four callbacks are expected only in local mode with a token (two local, two cloud);
        // cloud mode with a token, or local mode without one, expects two, e.g. enableCloud false
        // with a token present gives 4.
        final int slotCount = !enableCloud && hasCloudToken ? 4 : 2;

        // The same e1_2 instance is handed to every request of this load, local and cloud alike.
        e1_2 merge = new e1_2(this, pending, slotCount, sharedRequirements, sharedIntake, 11);

        if (enableCloud) {
            fetchSupplementItems(session, enableCloud, sharedRequirements, merge);
            fetchIntakeLogs(session, enableCloud, sharedIntake, merge);
        } else {
            SupplementNavigator navigator = AppDataUtils.createImageLoader(context, true);
            // 列表一：本地保健品条目
            navigator.fetchSupplementItems(new SupplementLoadCallback(sharedRequirements, merge, 0));
            // 列表二：本地当日服用记录
            navigator.fetchIntakeLogsForDate(new SupplementLoadCallback(sharedIntake, merge, 1), todayDate);
            // In local mode a token adds the two cloud reads, filtered by user_id as described on
            // the fetch methods.
            if (hasCloudToken) {
                fetchSupplementItems(session, enableCloud, sharedRequirements, merge);
                fetchIntakeLogs(session, enableCloud, sharedIntake, merge);
            }
        }
    }

    /** 从云端拉取保健品条目；非云端模式下排除当前用户的数据。 */
    public final void fetchSupplementItems(UserSession session,
                                           boolean enableCloud,
                                           List target,
                                           e1_2 merge) {
        LinkedHashMap<String, String> q = new LinkedHashMap<>();
        q.put("order", "item_id.asc");
        // The user_id filter is added only outside cloud mode and only with a non-empty userId; in
        // cloud mode no user_id filter is sent.
        if (!enableCloud && !TextUtils.isEmpty(userId)) {
            CommonHelper.appendAndPut(new StringBuilder("neq."), userId, q, "user_id");
        }
        SupabaseApi api = SupabaseClients.getApi(session.url);
        String bearer = "Bearer " + session.accessToken;
        SupplementFetchCallback cb = new SupplementFetchCallback(this, enableCloud, target, merge, 0);
        api.getSupplementItems(session.apiKey, bearer, q).enqueue(cb);
    }

    /** 从云端拉取当日服用记录；非云端模式下排除当前用户的数据。 */
    public final void fetchIntakeLogs(UserSession session,
                                      boolean enableCloud,
                                      List target,
                                      e1_2 merge) {
        LinkedHashMap<String, String> q = new LinkedHashMap<>();
        // like. with a trailing * matches every date value starting with today's yyyy-MM-dd, so
        // stored timestamps from any time that day also match.
        q.put("date", "like." + todayDate + "*");
        q.put("order", "slot_index.asc");
        if (!enableCloud && !TextUtils.isEmpty(userId)) {
            CommonHelper.appendAndPut(new StringBuilder("neq."), userId, q, "user_id");
        }

        SupabaseApi api = SupabaseClients.getApi(session.url);
        String bearer = "Bearer " + session.accessToken;

        SupplementFetchCallback cb = new SupplementFetchCallback(this, enableCloud, target, merge, 1);
        api.getSupplementIntakeLog(session.apiKey, bearer, q).enqueue(cb);
    }

    /**
     * 显示/隐藏空态视图。
     *
     * @param title         空态主标题（为空时显示「暂无数据」）
     * @param subTitle      空态副标题（为空时不显示文字）
     * @param showDashboard 是否显示空态视图（true 显示空态、隐藏列表与刷新布局）
     */
    public final void showEmptyState(String title, String subTitle, boolean showDashboard) {
        // All three views are toggled together: true shows only the empty layout, false shows the
        // list and the refresh layout; null views are skipped.
        if (emptyLayout != null) emptyLayout.setVisibility(showDashboard ? View.VISIBLE : View.GONE);
        if (recyclerView != null) recyclerView.setVisibility(showDashboard ? View.GONE : View.VISIBLE);
        if (refreshLayout != null) refreshLayout.setVisibility(showDashboard ? View.GONE : View.VISIBLE);
        // Texts are set only when showing, so hiding leaves the last titles in place; a null or
        // empty title falls back to 暂无数据 and a null subtitle to an empty string.
        if (showDashboard) {
            if (emptyText != null) emptyText.setText(TextUtils.isEmpty(title) ? "暂无数据" : title);
            if (emptySubText != null) emptySubText.setText(TextUtils.isEmpty(subTitle) ? "" : subTitle);
        }
    }

    /** 读取 double 字段；缺失、为 null 或无法转换时返回 0。 */
    public static double getDouble(JsonObject object, String key) {
        JsonElement element = object.get(key);
        if (element != null && !element.isJsonNull()) {
            try {
                // A number field converts directly, e.g. 2.5 gives 2.5; a non-numeric string or a
                // nested object or array throws and is caught.
                return element.getAsDouble();
            } catch (Exception e) {
                return 0.0;
            }
        }
        return 0.0;
    }

    /** 读取 int 字段；缺失、为 null 或无法转换时返回 0。 */
    public static int getInt(JsonObject object, String key) {
        JsonElement element = object.get(key);
        if (element != null && !element.isJsonNull()) {
            try {
                // A numeric 2.7 is truncated to 2, while the string "2.7" fails to parse as an int
                // and yields 0.
                return element.getAsInt();
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }

    /** 读取字符串字段；缺失或为 null 时返回空串。 */
    public static String getString(JsonObject object, String key) {
        JsonElement element = object.get(key);
        // A number field is returned as its text, e.g. 3 becomes "3".
        return element != null && !element.isJsonNull() ? element.getAsString() : "";
    }
}
