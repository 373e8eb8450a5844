/*
 * Loads the family page's countdown days and shows them in a refreshable list. loadCountdownDays
 * reads the stored cloud session and the countdown feature switch. If either is off, it turns
 * local rows into CountdownItem entries labelled "我". With no access token, that local list is
 * posted straight to the main thread. Otherwise it starts an asynchronous cloud query ordered by
 * position and gives the callback the local list and the user id. All UI work is posted to one
 * main-looper handler, and onDestroy clears that handler's queue.
 */
package app.family;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.media3.session.u1_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CountdownDayBean;
import com.quasavik.mylibrary.bean.CountdownItem;
import com.quasavik.mylibrary.bean.UserSession;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.network.SupabaseApi;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import app.adapter.HomeCardAdapter;
import app.localdata.LocalDataUtils;
import app.network.SupabaseClients;
import app.store.StringUtils;
import app.task2.SwitchRunnable;
import app.trackselection.ClickDispatcher;
import blogger.EventDispatcher;
import calendar.DispatchRunnable;
import cloud.melsatia.CloudRecordCallback;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 家庭页纪念日Fragment
 */
public class CountdownDayFragment extends Fragment {

    public static final int DEFAULT_MODE = 0;
    /** The dead class-init reads of ActionRunnable, ClickDispatcher and SwitchFunction; 0. */
    public static final int NO_FLAGS = 0;

    /**
     * These view references are assigned only in onViewCreated, so they are null until the view
     * exists.
     */
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public LinearLayout emptyView;

    public HomeCardAdapter adapter;

    /**
     * Tied to the main looper, so every runnable posted here runs on the UI thread, whichever
     * thread posts it, and in the order it was posted.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final com.google.common.reflect.r_2 pendingTasks = new com.google.common.reflect.r_2(
            10);
    public boolean refreshingToken = false;
    /** The view that onViewCreated receives; posts that need the view go through it. */
    public View rootView;

    /**
     * 在主线程把纪念日列表和联系人映射交给界面
     */
    public static void postCountdownDays(CountdownDayFragment fragment, String myUserId, List list) {
        HashMap map = AppDataUtils.getContactCloudIdMap(fragment.requireContext());
        // Only queues the hand-off, so this method returns before the list reaches the UI; the
        // runnable gets the fragment, the user id and the list.
        fragment.handler.post(new DispatchRunnable(fragment, 3, myUserId, list));
    }

    /**
     * 拼接云端读取失败的详细信息
     */
    public static String buildErrorMessage(CountdownDayFragment fragment, Call call, Response response,
            Throwable error, String body) {
        // A section is added only for each argument that is present; with call, response and error
        // all null the result is just the header line.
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
            // The body is printed only inside the response section, so a body given with a null
            // response is dropped.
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
            // A null exception message is appended as the text "null", because that is how
            // StringBuilder handles null.
            builder.append(error.getMessage());
            builder.append("\n堆栈:\n");
            StringWriter writer = new StringWriter();
            // The stack trace is written through a StringWriter so it is included in the returned
            // text rather than printed to the console.
            error.printStackTrace(new PrintWriter(writer));
            builder.append(writer.toString());
        }
        return builder.toString();
    }

    /**
     * 读取字符串字段，缺失或为null时返回空串
     */
    public static String getJsonString(JsonObject object, String key) {
        JsonElement element = object.get(key);
        // Gson's getAsString returns numbers as text (3 becomes "3") but throws for a JSON object,
        // so read only scalar keys with it.
        return element != null && !element.isJsonNull() ? element.getAsString() : "";
    }

    /**
     * 清除云端登录信息
     */
    public final void clearCloudSession() {
        // Only the three token fields are blanked; the rest of the session is saved back as it was
        // read.
        UserSession config = AppPreferences.getCloudSupabaseConfig(requireContext());
        config.accessToken = "";
        config.refreshToken = "";
        config.expiresAt = 0L;
        AppPreferences.saveCloudSupabaseConfig(requireContext(), config);
        // Posted after the save call returns, so the UI follow-up runs on the main thread after
        // the cleared tokens are stored.
        handler.post(new CountdownUiRunnable(this, 1));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_family_countdown_day, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        rootView = view;
        refreshLayout = view.findViewById(R.id.refresh_layout);
        recyclerView = view.findViewById(R.id.recycler_view);
        emptyView = view.findViewById(R.id.ll_empty);

        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

        adapter = new HomeCardAdapter();
        // New rows slide in from the bottom as the adapter binds them.
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInBottom);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new EventDispatcher(this, 18));

        emptyView.setOnClickListener(new ClickDispatcher(this, 27));

        // The first load starts only after all views and the adapter are assigned.
        loadCountdownDays();
    }

    /**
     * Drops the expired cloud login: the access token, refresh token and expiry are reset (URL,
     * key and user id stay), then the expired-login toast and the login screen follow, as the
     * countdown pop does.
     */
    public final void clearLogin() {
        // Each requireContext and requireActivity call throws IllegalStateException if the
        // fragment is not attached, so this must run while it is.
        UserSession session = AppPreferences.getCloudSupabaseConfig(requireContext().getApplicationContext());
        session.accessToken = "";
        session.refreshToken = "";
        session.expiresAt = 0L;
        AppPreferences.saveCloudSupabaseConfig(requireContext().getApplicationContext(), session);
        AppDataUtils.showLongToast(requireContext(), "登录已过期，请重新登录");
        com.quasavik.mylibrary.activity.CloudLoginActivity.start(requireActivity());
    }

    /**
     * 加载纪念日
     */
    public final void loadCountdownDays() {
        UserSession config = AppPreferences.getCloudSupabaseConfig(requireContext());
        // Being logged in is judged only by a non-empty access token; expiresAt is not checked
        // here.
        boolean isLoggedIn = !TextUtils.isEmpty(config.accessToken);
        boolean isFeatureEnabled = AppPreferences.isCountdownDayFeatureEnabled(requireContext());

        // Posted before any result, so on the same FIFO handler queue this update always runs
        // before the result posted later in this method.
        handler.post(new u1_2(this, false, null, null, 6));

        List<CountdownItem> result = new ArrayList<>();
        String myUserId = config.userId;

        // Local rows are added when logged out or when the feature is off. When both are true, the
        // list starts empty and only cloud rows can fill it.
        if (!isLoggedIn || !isFeatureEnabled) {
            ArrayList<CountdownDayBean> localDays = LocalDataUtils.queryAllCountdownDays(requireContext());
            // Logged-in local rows carry the user id as their owner label; logged-out rows carry
            // an empty label.
            String label = isLoggedIn ? myUserId : "";
            for (CountdownDayBean item : localDays) {
                result.add(new CountdownItem(item, label, "我"));
            }
        }

        // Without a token no request is made, and the local list is handed to the UI at once.
        if (!isLoggedIn) {
            handler.post(new SwitchRunnable(this, null, myUserId, result, 3));
            return;
        }

        LinkedHashMap<String, String> queryParams = new LinkedHashMap<>();
        queryParams.put("order", "position.asc");
        // With the feature off, the user's own rows come from local storage, so the query gets a
        // user_id filter built from "neq." and the id. An empty id skips this filter.
        if (!isFeatureEnabled && !TextUtils.isEmpty(myUserId)) {
            StringUtils.putFilter("neq.", myUserId, queryParams, "user_id");
        }

        SupabaseApi api = SupabaseClients.getApi(config.url);
        // The access token goes in a bearer Authorization value, and config.apiKey is passed as
        // its own argument.
        String bearer = "Bearer " + config.accessToken;
        // enqueue returns at once; the callback gets the prebuilt local list and the user id along
        // with the response.
        api.getCountdownDay(config.apiKey, bearer, queryParams)
                .enqueue(new CloudRecordCallback(this, 16, result, myUserId));
    }

    @Override
    public void onDestroy() {
        // Dropping queued runnables keeps posted UI work from running after destruction; a request
        // already enqueued is not cancelled here.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
