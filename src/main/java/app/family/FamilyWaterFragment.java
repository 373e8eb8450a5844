/*
 * Shows today's water-intake records grouped per user in a pull-to-refresh list, with an
 * empty-state section when there is nothing to show. loadWaterData reads the cloud settings and
 * stores the session user id in currentUserId and on the adapter. It then starts either a local
 * load alone, or a local load plus a token-checked cloud query that both fill one shared list.
 * updateWaterList turns a list of WaterBean into a header row followed by record rows for each
 * user. Loads start when the view is created, on every resume, and on a refresh event received
 * over EventBus between onViewCreated and onDestroyView.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.media3.session.WaterListOrWidgetTask;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.UserSession;
import com.quasavik.mylibrary.bean.WaterBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.adapter.FamilyWaterAdapter;
import app.adapter.WaterRecordItem;
import app.adapter.WaterUserHeader;
import app.localdata.LocalDataUtils;
import app.media.SortingComparator;
import app.storage.WaterQueryTask;
import app.sync.CloudRepository;
import model.RefreshCommand;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.ThreadMode;

public class FamilyWaterFragment extends Fragment {


    public static final int DEFAULT_INDEX;
    /**
     * Created in onViewCreated. loadWaterData writes currentUser into it and updateWaterList
     * refills nameMap and its list, so neither method may run before the view exists.
     */
    public FamilyWaterAdapter adapter;

    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;

    public LinearLayout allSection;
    public LinearLayout emptySection;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Session user id from the last load. Beans without a user id are filed under it, and it
     * decides which group gets the own-user label. It can become null if the config holds none,
     * which the TextUtils checks tolerate.
     */
    public String currentUserId = "";

    static {
        DEFAULT_INDEX = 0;
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_family_water, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        refreshLayout = view.findViewById(R.id.refresh_layout);
        
        recyclerView = view.findViewById(R.id.rv_all_list);
        allSection = view.findViewById(R.id.ll_section_all);
        emptySection = view.findViewById(R.id.ll_empty);

        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter = new FamilyWaterAdapter(0);
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInBottom);
        recyclerView.setAdapter(adapter);

        // Only taps on the tv_time child view raise child-click events; a second instance of the
        // same listener class also serves as the refresh listener.
        adapter.addChildClickViewIds(R.id.tv_time);

        adapter.setOnItemChildClickListener(new TimeEditClickListener(this));
        refreshLayout.setOnRefreshListener(new TimeEditClickListener(this));
        // Registered here and unregistered in onDestroyView, so refresh events reach loadWaterData
        // only while the views exist.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);

        loadWaterData();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloads every time the fragment resumes, in addition to the load started in
        // onViewCreated.
        loadWaterData();
    }

    @Override
    public final void onDestroyView() {
        // The registration check means a view torn down without having registered does not try to
        // unregister.
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshCommand event) {
        // Events with any other mode are ignored; a null mode also fails the check because the
        // literal is the receiver.
        if ("refresh".equals(event.mode)) {
            loadWaterData();
        }
    }

    /**
     * Uses requireContext, so it throws if the fragment is not attached; the EventBus registration
     * span keeps event-driven calls inside the view's lifetime.
     */
    public final void loadWaterData() {
        Context appContext = requireContext().getApplicationContext();
        final UserSession cloudConfig =
                AppPreferences.getCloudSupabaseConfig(appContext);
        currentUserId = cloudConfig.userId;
        // The adapter gets an empty string in place of a null id.
        adapter.currentUser = currentUserId == null ? "" : currentUserId;

        // Cloud counts as configured when a URL is stored; an empty or null URL means local only.
        boolean cloudEnabled = !TextUtils.isEmpty(cloudConfig.url);

        final boolean waterEnabled =
                AppPreferences.isWaterFeatureEnabled(appContext);
        String currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
        // There are three outcomes: with a cloud URL and the water flag on, or with no cloud URL,
        // only the local record for today's date is loaded. A cloud URL with the flag off is the
        // only case that reaches the merged local-plus-cloud load below.
        if (cloudEnabled && waterEnabled) {
            LocalDataUtils.updateWaterRecord(appContext, currentDate, new CallbackDispatcher2(this, 3));
            return;
        }
        if (!cloudEnabled) {
            LocalDataUtils.updateWaterRecord(appContext, currentDate, new CallbackDispatcher2(this, 3));
            return;
        }
        // Local and cloud results are collected into one shared list
        final String localUserId = currentUserId;
        // Synchronized because two independent callbacks append to this same list.
        final List<WaterBean> allBeans = Collections.synchronizedList(new ArrayList<>());
        final AtomicInteger remaining = new AtomicInteger(0);
        // Both WaterBeanCallback instances share this list and this finish task; they differ only
        // in their last argument, 0 for the local load and 1 for the cloud load.
        final WaterListOrWidgetTask finish = new WaterListOrWidgetTask( this, remaining, 2, allBeans, 9);
        LocalDataUtils.updateWaterRecord(appContext, currentDate, new WaterBeanCallback( localUserId, allBeans, finish, 0));
        CloudRepository cloudRepository = new CloudRepository(appContext, 26);
        final WaterBeanCallback callback = new WaterBeanCallback( localUserId, allBeans, finish, 1);
        // The cloud query task is handed to ensureFreshToken together with the callback instead of
        // being run directly, so the query is tied to the token check; both receive the same
        // callback instance.
        cloudRepository.ensureFreshToken(callback, new WaterQueryTask(1, cloudRepository, callback, currentDate));
    }

    /**
     * Results can arrive after the fragment has left its host. In that case the list is left alone
     * but the refresh spinner is still stopped.
     */
    public final void updateWaterList(List<WaterBean> allBeans) {
        if (!isAdded() || getContext() == null) {
            if (refreshLayout != null) refreshLayout.finishRefresh();
            return;
        }

        List<Object> combinedList = new ArrayList<>();

        // LinkedHashMap allows a null key, so beans land under null when both their user id and
        // currentUserId are null.
        Map<String, List<WaterBean>> groupedByUser = new LinkedHashMap<>();
        for (WaterBean bean : allBeans) {
            String uid = bean.getUserId();
            if (TextUtils.isEmpty(uid)) uid = currentUserId;
            List<WaterBean> list = groupedByUser.get(uid);
            if (list == null) {
                list = new ArrayList<>();
                groupedByUser.put(uid, list);
            }
            list.add(bean);
        }

        ArrayList<String> sortedUserIds = new ArrayList<>(groupedByUser.keySet());
        // The comparator sets the final group order, replacing the order in which the beans
        // arrived.
        Collections.sort(sortedUserIds, new SortingComparator(this, 4));

        Map<String, String> cloudIdMap = AppDataUtils.getContactCloudIdMap(requireContext());
        // Replaced rather than merged on every render, so names from an earlier render do not
        // persist.
        adapter.nameMap.clear();
        adapter.nameMap.putAll(cloudIdMap);

        for (String uid : sortedUserIds) {
            List<WaterBean> userBeans = groupedByUser.get(uid);
            if (userBeans == null || userBeans.isEmpty()) continue;
            // Each group's records are sorted in place before its total and rows are built.
            Collections.sort(userBeans, new SortComparator(5));
            int dayTotal = 0;
            List<WaterRecordItem> waterList = new ArrayList<>();
            for (WaterBean bean : userBeans) {
                // The header total is the plain sum of values: records of 250 and 300 give a
                // dayTotal of 550.
                dayTotal += bean.getValue();
                waterList.add(new WaterRecordItem(bean.getId(), bean.getHour(),
                        bean.getName(), bean.getValue(), bean.getType(),
                        bean.getCreateTime()));
            }
            String displayName;
            // No id gives the unknown-user label and the session user's id gives the own label.
            // Any other id shows its first six characters, so "abcdef1234" becomes "用户 abcdef",
            // while a short "ab12" is used whole.
            if (TextUtils.isEmpty(uid)) {
                displayName = "未知用户";
            } else if (!TextUtils.isEmpty(currentUserId) && currentUserId.equals(uid)) {
                displayName = "我";
            } else {
                displayName = "用户 " + uid.substring(0, Math.min(6, uid.length()));
            }
            // Each group adds one header followed by its record rows, and that is the row order
            // the adapter receives.
            combinedList.add(new WaterUserHeader(uid, displayName, dayTotal));
            combinedList.addAll(waterList);
        }

        // Empty only when no beans came in, since every group is created together with its first
        // bean.
        if (combinedList.isEmpty()) {
            allSection.setVisibility(View.GONE);
            emptySection.setVisibility(View.VISIBLE);
            adapter.setList(new ArrayList<>());
        } else {
            emptySection.setVisibility(View.GONE);
            allSection.setVisibility(View.VISIBLE);
            // The raw cast lets the mixed header/record list pass as the adapter's item list.
            adapter.setList((List) combinedList);
        }

        // The spinner is stopped after both the empty and the filled outcome.
        if (refreshLayout != null) refreshLayout.finishRefresh();
    }

}
