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
import com.quasavik.mylibrary.activity.FamilyActivity;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.bean.TextList;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.bean.UserSession;
import com.quasavik.mylibrary.data.ApiCallback;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.SwitchFunction;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.network.SupabaseApi;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import app.adapter.BeanMatchFilter;
import app.adapter.RecordListAdapter;
import app.adapter.TextItem;
import app.adapter.TodoDayItem;
import app.network.SupabaseClients;
import app.sync.CloudRepository;
import app.sync.dispatch.SqliteTodoDayStore;
import app.store.StringUtils;
import app.task.SwitchTask;
import app.task.ListCallbackTask;
import app.sync.dispatch.TodoDayQueryTask;
import app.trackselection.ClickDispatcher;
import blogger.EventDispatcher;
import text.IntentBuilder;

import retrofit2.Call;
import retrofit2.Response;

public class FamilyTodoDayFragment extends Fragment {
    /**
     * Set to 0 in the static block; applyViewMode treats 0 as the horizontal layout and any other
     * value as the vertical one.
     */
    public static final int DEFAULT_VIEW_MODE;

    public String currentUserId;
    public String familyId;
    public boolean cloudEnabled;
    public boolean refreshing = false;
    public boolean refreshingToken;

    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public LinearLayout emptyView;

    public BeanMatchFilter horizontalAdapter;
    public RecordListAdapter verticalAdapter;

    /**
     * Raw JSON to-do rows, one per cloud record; loadTodoList groups them by user_id.
     */
    public final ArrayList pendingRows = new ArrayList<>();
    /**
     * TextList groups for display; applyViewMode passes them to the horizontal adapter as they are
     * and to the vertical adapter flattened by toRows.
     */
    public List todoRows = new ArrayList<>();
    public int viewMode = DEFAULT_VIEW_MODE;
    public final com.google.common.reflect.r_2 userCache = new com.google.common.reflect.r_2(10);

    static {
        DEFAULT_VIEW_MODE = 0;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_family_todo_day, container, false);
    }

    @Override
    public final void onDestroy() {
        // Removes every queued callback and message, so updates posted by loads still in flight do
        // not run after the fragment is destroyed.
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Main-looper handler through which every posted update reaches the views. The field
     * initializer runs at construction, before any lifecycle method, even though it is declared
     * below onDestroy.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        refreshLayout = view.findViewById(R.id.refresh_layout);
        recyclerView = view.findViewById(R.id.recycler_view);
        emptyView = view.findViewById(R.id.ll_empty);

        // Both adapters are created once and kept; applyViewMode only swaps which one the
        // RecyclerView uses.
        horizontalAdapter = new BeanMatchFilter(recyclerView);
        horizontalAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInBottom);

        verticalAdapter = new RecordListAdapter(5);
        verticalAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInBottom);

        // false applies the default layout without touching the FamilyActivity's view-mode state.
        applyViewMode(false);

        refreshLayout.setOnRefreshListener(new EventDispatcher(this, 25));
        emptyView.setOnClickListener(new ClickDispatcher(this, 28));

        initData();
    }

    public static JsonObject todoToJson(TodoDayBean l, String userId) {
        JsonObject o = new JsonObject();
        o.addProperty("id", l.getCloudId());
        o.addProperty("todo_id", l.getId());
        o.addProperty("user_id", userId);
        o.addProperty("name", l.getName());
        o.addProperty("status", l.getStatus());
        o.addProperty("priority", l.getPriority());
        o.addProperty("label", l.getLabel());
        o.addProperty("create_time", l.getCreateTime());
        o.addProperty("position", l.getPosition());
        o.addProperty("tags", l.getTags());
        o.addProperty("finish_time", l.getFinishTime());
        o.addProperty("start_time", l.getStartTime());
        o.addProperty("end_time", l.getEndTime());
        return o;
    }

    /**
     * Builds a multi-line diagnostic text. It adds the request method and URL when the call has a
     * request. With a response it adds the HTTP code, a non-empty message and a non-empty body.
     * With an error it adds the exception class, message and full stack trace. Every part is
     * optional, so with all nulls only the header line remains.
     */
    public static String buildErrorReport(FamilyTodoDayFragment fragment, Call<?> call, Response<?> response,
            Throwable error, String body) {
        StringBuilder builder = new StringBuilder();
        builder.append("云端读取失败\n");
        if (call != null && call.request() != null) {
            builder.append("请求: ").append(call.request().method()).append(" ").append(call.request().url()).append("\n");
        }
        if (response != null) {
            builder.append("HTTP状态码: ").append(response.code()).append("\n");
            if (response.message() != null && !response.message().isEmpty()) {
                builder.append("HTTP消息: ").append(response.message()).append("\n");
            }
            if (!TextUtils.isEmpty(body)) {
                builder.append("响应体: ").append(body).append("\n");
            }
        }
        if (error != null) {
            builder.append("异常: ").append(error.getClass().getName()).append("\n");
            builder.append("消息: ").append(error.getMessage()).append("\n");
            builder.append("堆栈:\n");
            StringWriter writer = new StringWriter();
            error.printStackTrace(new PrintWriter(writer));
            builder.append(writer.toString());
        }
        return builder.toString();
    }

    public final void initData() {
        UserSession session = AppPreferences.getCloudSupabaseConfig(requireContext());
        currentUserId = session.userId;
        // familyId holds today's date, and every query below uses it as the create_time day.
        familyId = AppUtils.todayDate();
        cloudEnabled = AppPreferences.isTodoDayFeatureEnabled(requireContext());
        mainHandler.post(new u1_2(this, false, null, null, 10));

        // Without an access token, only the local store is read, whatever the feature flag says.
        if (TextUtils.isEmpty(session.accessToken)) {
            new SqliteTodoDayStore(requireContext())
                    .queryTodoDaysByDate(new ListCallbackTask(this, 1), familyId);
            return;
        }

        if (!cloudEnabled) {
            // Query cloud and local store in parallel and merge both results
            SqliteTodoDayStore localStore = new SqliteTodoDayStore(requireContext());
            CloudRepository repository = new CloudRepository(requireContext(), 22);
            ArrayList cloudItems = new ArrayList();
            ArrayList localItems = new ArrayList();
            // The two item lists, the counter and the one-slot text holder are shared by the
            // merger and both callbacks, so either source's results land in the same state
            // whichever finishes first.
            AtomicInteger finishedCount = new AtomicInteger(0);
            String[] textHolder = new String[1];
            SwitchTask merger = new SwitchTask(this, finishedCount, cloudItems, localItems, textHolder, 17);
            DualModeCallback cloudCallback = new DualModeCallback(cloudItems, merger, textHolder, 0);
            repository.runWithFreshTokenForCalendar(
                    cloudCallback,
                    new TodoDayQueryTask(repository, familyId, cloudCallback, 3));
            localStore.queryTodoDaysByDate(
                    new DualModeCallback(localItems, merger, textHolder, 1),
                    familyId);
            return;
        }

        // Reached only with a token and the flag on; the cloud alone supplies the list.
        fetchTodoDays(familyId, session.accessToken);
    }

    /**
     * Queries Supabase for rows filtered on create_time with the eq. prefix and the given date,
     * ordered by priority and then position, both ascending. It sends the saved API key and a
     * Bearer authorization header. ApiCallback receives the response together with the date.
     */
    public final void fetchTodoDays(String date, String accessToken) {
        LinkedHashMap<String, String> query = new LinkedHashMap<>();
        StringUtils.putPrefixed("eq.", date, query, "create_time");
        query.put("order", "priority.asc,position.asc");
        UserSession session = AppPreferences.getCloudSupabaseConfig(requireContext());
        SupabaseApi api = SupabaseClients.getApi(session.url);
        String authorization = IntentBuilder.concat("Bearer ", accessToken);
        api.getTodoDay(session.apiKey, authorization, query).enqueue(new ApiCallback(this, date, 7));
    }

    public final void loadTodoList() {
        HashMap contactMap = AppDataUtils.getContactCloudIdMap(requireContext());
        ArrayList rows = this.pendingRows;
        String userId = this.currentUserId;

        LinkedHashMap grouped = new LinkedHashMap();
        for (JsonObject row : (ArrayList<JsonObject>) rows) {
            String rowUserId = getJsonString(row, "user_id");
            // Rows without a user_id all fall into one group keyed unknown.
            if (TextUtils.isEmpty(rowUserId))
                rowUserId = "unknown";
            // computeIfAbsent creates a user's list on that user's first row; later rows append to
            // the same list.
            List todos = (List) grouped.computeIfAbsent(rowUserId, new SwitchFunction(10));
            TodoDayBean todo = new TodoDayBean(getJsonString(row, "todo_id"), getJsonString(row, "name"),
                    getJsonInt(row, "status"),
                    getJsonInt(row, "priority"), getJsonInt(row, "label"), getJsonString(row, "create_time"),
                    getJsonInt(row, "position"));
            todo.setCloudId(getJsonString(row, "id"));
            todo.setTags(getJsonString(row, "tags"));
            todo.setFinishTime(getJsonString(row, "finish_time"));
            todo.setStartTime(getJsonString(row, "start_time"));
            todo.setEndTime(getJsonString(row, "end_time"));
            todos.add(todo);
        }

        ArrayList others = new ArrayList();
        int count = 0;
        Object self = null;
        for (Map.Entry entry : (Set<Map.Entry>) grouped.entrySet()) {
            // At most 10 groups are kept, in map order, and the user's own group counts toward the
            // 10. With 12 users, the last two first seen are dropped, including the user's own
            // group if it is among them.
            if (count >= 10)
                break;

            String key = (String) entry.getKey();

            String displayName;
            // The signed-in user's group is labelled 我 (me).
            if (!TextUtils.isEmpty(userId) && userId.equals(key)) {
                displayName = "我";
            } else {
                String nameStr;
                ContactBean contact;
                // Otherwise the contact cloud-id map supplies the name; a contact whose name is
                // empty counts as not found.
                if (!TextUtils.isEmpty(key) && ((contact = (ContactBean) contactMap.get(key)) != null && !TextUtils.isEmpty(contact.getName()))) {
                    nameStr = contact.getName();
                } else {
                    // Fallback: the key partner gets 对象, and any other key is cut to its first six
                    // characters. For example, abcdef123 gives 用户 abcdef and unknown gives 用户
                    // unknow.
                    nameStr = "partner".equals(key) ? "对象" : "用户 " + key.substring(0, Math.min(6, key.length()));
                }

                displayName = nameStr;
            }

            Object value = entry.getValue();
            Collections.sort((List) value, new SortComparator(3));

            TextList tl = new TextList();
            tl.text = displayName;
            tl.items = (List<TodoDayBean>) value;

            // The current user's group is kept apart so it can be shown first
            if (!TextUtils.isEmpty(userId) && userId.equals(key)) {
                self = tl;
            } else {
                others.add(tl);
            }
            count++;
        }

        ArrayList groups = new ArrayList();
        if (self != null)
            groups.add(self);
        groups.addAll(others);

        // The groups reach the views only through mainHandler, so the display runs on the main
        // thread whichever thread called this method.
        mainHandler.post(new DispatchTask(this, groups, 1));
    }

    public final void showMessage(String message) {
        // showError takes the same path; DispatchTask kind 0 carries a message, and kind 1 in
        // loadTodoList carries the groups.
        mainHandler.post(new DispatchTask(this, message, 0));
    }

    /** One user's day to-dos as rows (app.family.CallbackDispatcher kind 1); ownerId is that user. */
    public final ArrayList items = new ArrayList();
    public String ownerId;

    public final void showError(String message) {
        showMessage(message);
    }

    public static TodoDayItem toItem(TodoDayBean bean, String owner) {
        return new TodoDayItem(bean);
    }

    public final void refresh() {
        // The adapter gets a copy, so later changes to items do not reach the displayed list until
        // the next refresh.
        verticalAdapter.setList(new ArrayList<>(items));
    }

    public static ArrayList toRows(List groups) {
        ArrayList rows = new ArrayList();
        for (TextList group : (List<TextList>) groups) {
            rows.add(new TextItem(group.text));
            for (TodoDayBean todo : (List<TodoDayBean>) group.items) {
                rows.add(new TodoDayItem(todo));
            }
        }
        return rows;
    }

    /**
     * Mode 0 uses a horizontal list with 8dp side padding in pixels (24px at density 3) and shows
     * the groups as they are. Any other mode uses an unpadded vertical list with the flattened
     * rows. A new LayoutManager is set on every call.
     */
    public final void applyViewMode(boolean notifyActivity) {
        if (viewMode == 0) {
            int padding = (int) (8 * getResources().getDisplayMetrics().density);
            this.recyclerView.setPadding(padding, 0, padding, 0);
            this.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
            this.recyclerView.setAdapter(horizontalAdapter);
            horizontalAdapter.setList(new ArrayList<>(todoRows));
        } else {
            this.recyclerView.setPadding(0, 0, 0, 0);
            this.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
            this.recyclerView.setAdapter(verticalAdapter);
            verticalAdapter.setList(toRows(todoRows));
        }
        if (notifyActivity && getActivity() instanceof FamilyActivity) {
            FamilyActivity activity = (FamilyActivity) getActivity();
            int mode = this.viewMode;
            activity.todoListMode = mode == 1;
            activity.updateTodoViewModeButton();
        }
    }

    /** An expired session that cannot be refreshed: the tokens go and the login opens. */
    public final void handleSessionExpired() {
        clearSession();
    }

    /**
     * Blanks both tokens and the expiry, saves the session, then posts DelayedAction to the main
     * thread. With the token empty, the next initData reads only the local store.
     */
    public final void clearSession() {
        UserSession session = AppPreferences.getCloudSupabaseConfig(requireContext());
        session.accessToken = "";
        session.refreshToken = "";
        session.expiresAt = 0;
        AppPreferences.saveCloudSupabase(requireContext(), session);
        mainHandler.post(new DelayedAction(this, 0));
    }

    /**
     * A missing or JSON-null field reads as 0; a non-numeric string makes getAsInt throw
     * NumberFormatException.
     */
    public static int getJsonInt(JsonObject l, String key) {
        JsonElement element = l.get(key);
        return element != null && !element.isJsonNull() ? element.getAsInt() : 0;
    }

    /**
     * A missing or JSON-null field reads as an empty string; a numeric value comes back as its
     * text, so 3 gives 3.
     */
    public static String getJsonString(JsonObject l, String key) {
        JsonElement element = l.get(key);
        return element != null && !element.isJsonNull() ? element.getAsString() : "";
    }
}
