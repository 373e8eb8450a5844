/*
 * Bottom sheet for picking a countdown day, loaded either locally or from a Supabase table.
 * onCreate sets up the list and calls loadCountdownDays, which posts a DeferredActionRunnable
 * first and then takes either the local or the cloud path. Both paths report to
 * CountdownDayLoadCallback, which also handles row taps. In cloud mode a missing access token
 * produces an empty list and a login prompt instead of a request.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.HomeCardAdapter;
import calendar.DispatchRunnable;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.DeferredActionRunnable;
import com.quasavik.mylibrary.bean.UserSession;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.network.SupabaseApi;
import com.lxj.xpopup.core.BottomPopupView;
import app.network.SupabaseClients;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 倒数日选择
 */
public class CountdownDaySelectPop extends BottomPopupView {
    public static final int NONE;
    public static final int DEFAULT_FLAG = 0;
    public final CountdownDayListener listener;
    /**
     * Bound to the main looper, so work posted from network callbacks runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final com.google.common.reflect.r_2 valueHolder = new com.google.common.reflect.r_2(10);
    public TextView tvEmpty;
    public RecyclerView recyclerView;
    public HomeCardAdapter dayAdapter;

    public String userId = "";
    /** The signed-in user's id handed to the rows (dayAdapter.secondary) to mark the user's own days. */
    public String syncTime = "";

    //本地数据
    public final boolean isLocal;
    public boolean loaded = false;

    static {
        NONE = 0;
    }

    /**
     * Returns an empty string when the key is absent or holds JSON null, so callers never get
     * null. For example, a null "title" gives an empty string. Other values go through
     * getAsString.
     */
    public static @NonNull String getString(@NonNull JsonObject jsonObject, String str) {
        JsonElement jsonElement = jsonObject.get(str);
        if (jsonElement == null || jsonElement.isJsonNull()) {
            return "";
        }
        return jsonElement.getAsString();
    }

    public CountdownDaySelectPop(@NonNull Context context, CountdownDayListener bookListener, boolean islocal) {
        super(context);
        this.listener = bookListener;
        this.isLocal = islocal;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_countdown_day_select;
    }

    @Override
    public final void onCreate() {
        tvEmpty = findViewById(R.id.tv_empty);

        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        dayAdapter = new HomeCardAdapter();
        dayAdapter.setOnItemClickListener(new CountdownDayLoadCallback(this));
        recyclerView.setAdapter(dayAdapter);

        loadCountdownDays();
    }

    public final void showDays(List arrayList) {
        // The contact cloud-id map is read on the calling thread, and the runnable carries it to
        // the main thread with the rows.
        HashMap map = AppDataUtils.getContactCloudIdMap(getContext());
        handler.post(new DispatchRunnable(this, 11, map, arrayList));
    }

    /**
     * Clears only the tokens and the expiry, keeping the url, apiKey and userId saved. It then
     * posts a login runnable.
     */
    public final void clearCloudAccount() {
        UserSession session = AppPreferences.getCloudSupabaseConfig(getContext().getApplicationContext());
        session.accessToken = "";
        session.refreshToken = "";
        session.expiresAt = 0L;
        AppPreferences.saveCloudSupabaseConfig(getContext().getApplicationContext(), session);
        handler.post(new CountdownLoginRunnable(this, 0));
    }

    /** XPopup's re-measure after the list height changed; public for calendar.DispatchRunnable. */
    @Override
    public void doMeasure() {
        super.doMeasure();
    }

    public final void loadCountdownDays() {
        final Handler handler = this.handler;
        // Posted before either branch, with a null message and a false flag, ahead of any result.
        handler.post(new DeferredActionRunnable(this,  null, false));

        if (this.isLocal) {
            AppDataUtils.createNetworkLoader(getContext()).loadAll(new CountdownDayLoadCallback(this));
            return;
        }

        Context context = getContext().getApplicationContext();
        UserSession session = AppPreferences.getCloudSupabaseConfig(context);
        // A null userId becomes an empty string, so the rows always compare against a non-null
        // string.
        userId = session.userId != null ? session.userId : "";
        syncTime = userId;
        if (TextUtils.isEmpty(session.accessToken)) {
            showDays(new ArrayList<>());
            handler.post(new DeferredActionRunnable(this, "请先登录云端账号", true));
            return;
        }
        Map<String, String> linkedHashMap = new LinkedHashMap<>();
        // Asks the server to sort rows by position in ascending order.
        linkedHashMap.put("order", "position.asc");
        SupabaseApi api = SupabaseClients.getApi(session.url);
        // The token travels as a Bearer authorization header, and the apiKey is passed as a
        // separate argument.
        String str = "Bearer " + session.accessToken;
        api.getCountdownDay(session.apiKey, str, linkedHashMap).enqueue(new CountdownDayLoadCallback(this));
    }
}
