/*
 * Shows the family's emotion records in one of three layouts and keeps the list, the empty view
 * and the pull-to-refresh state in step. onViewCreated picks a layout from the saved style,
 * creates one adapter with its click listener, then calls loadEmotions. loadEmotions chooses
 * between the local database and the cloud repository based on the stored session and a feature
 * flag; the local-only path feeds showEmotions directly. showEmotions builds display names per
 * user, fills whichever adapter exists and toggles visibility.
 */
package app.family;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.EmotionBean;
import com.quasavik.mylibrary.bean.UserSession;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.adapter.CardNoteActionHandler;
import app.adapter.EmotionAdapter;
import app.adapter.EmotionGridAdapter;
import app.adapter.EmotionListAdapter;
import app.data3.AppDatabaseQueries;
import app.emotion.remote.CloudEmotionRepository;
import app.sync.dispatch.MultiCallback;

public class FamilyEmotionFragment extends Fragment {
    public static final int DEFAULT_STYLE = 0;
    /**
     * After onViewCreated, only one of categoryAdapter, gridAdapter and listAdapter is non-null.
     * Both showEmotions and EmotionListener rely on that.
     */
    public EmotionAdapter categoryAdapter;
    public LinearLayout emptyView;
    public EmotionGridAdapter gridAdapter;
    /**
     * Cloud user id of the signed-in user, refreshed on each load. showEmotions uses it to label
     * the user's own entries and passes it to the adapter as the current user.
     */
    public String familyId = "";
    public EmotionListAdapter listAdapter;
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;

    public final void loadEmotions() {
        Context applicationContext = requireContext().getApplicationContext();
        UserSession contact = AppPreferences.getCloudSupabaseConfig(applicationContext);
        // Set before branching, so showEmotions sees the current id on every path. An empty access
        // token means there is no cloud session, so only local records are shown.
        this.familyId = contact.userId;
        boolean hasContact = !TextUtils.isEmpty(contact.accessToken);
        boolean emotionEnabled = AppPreferences.getCloudFeatureConfig(applicationContext).isEmotionEnabled();
        if (!hasContact) {
            // The local query keeps rows whose type is not '1', including rows with no type,
            // newest date first.
            ArrayList arrayListOfEmotion = AppDatabaseQueries.queryEmotions(applicationContext, "(type != '1' OR type IS NULL)", null, "date DESC", null);
            showEmotions(arrayListOfEmotion);
        } else {
            CloudEmotionRepository cloudEmotionRepository = new CloudEmotionRepository(applicationContext);
            if (emotionEnabled) {
                // With the emotion feature enabled, the cloud result alone goes to the callback
                // and the local table is not read.
                cloudEmotionRepository.fetchAllEmotions(new CardNoteActionHandler(this, 28));
            } else {
                // Otherwise the local rows are read first and handed to the callback together with
                // the fragment before the cloud fetch starts.
                ArrayList arrayListOfEmotion2 = AppDatabaseQueries.queryEmotions(applicationContext, "(type != '1' OR type IS NULL)", null, "date DESC", null);
                cloudEmotionRepository.fetchAllEmotions(new MultiCallback(this, arrayListOfEmotion2, 17));
            }
        }
    }

    public final void showEmotions(List list) {
        // A load can complete after the fragment is detached. Returning here keeps requireContext
        // from throwing and avoids touching views that are gone.
        if (!isAdded()) {
            return;
        }
        if (list == null) {
            list = new ArrayList();
        }
        // Maps each non-empty user id to a display label, keeping the first occurrence only. The
        // current user gets a fixed label; anyone else gets a fixed prefix plus the first six
        // characters of the id. So id abcdef123 becomes the prefix plus abcdef, and id abc keeps
        // all three characters.
        HashMap hashMap = new HashMap();
        Iterator it = list.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            String userId = ((EmotionBean) it.next()).getUserId();
            if (!TextUtils.isEmpty(userId) && !hashMap.containsKey(userId)) {
                if (!TextUtils.isEmpty(this.familyId) && this.familyId.equals(userId)) {
                    hashMap.put(userId, "\u6211");
                } else {
                    hashMap.put(userId, "\u7528\u6237 " + userId.substring(0, Math.min(6, userId.length())));
                }
            }
        }
        HashMap contactCloudIdMap = AppDataUtils.getContactCloudIdMap(requireContext());
        // Checks the adapters in the order grid, category, list. Only the one created in
        // onViewCreated is set, so that one receives the names, avatars, current user and list.
        EmotionGridAdapter emotionGridAdapter = this.gridAdapter;
        if (emotionGridAdapter != null) {
            emotionGridAdapter.userNames.clear();
            emotionGridAdapter.userNames.putAll(hashMap);
            emotionGridAdapter.userAvatars = contactCloudIdMap;
            String familyId = this.familyId;
            // A null user id becomes an empty string, so the adapter always receives a non-null
            // current user.
            if (familyId == null) {
                familyId = "";
            }
            emotionGridAdapter.currentUser = familyId;
            emotionGridAdapter.setList(list);
        } else {
            EmotionAdapter emotionAdapter = this.categoryAdapter;
            if (emotionAdapter != null) {
                emotionAdapter.userNames.clear();
                emotionAdapter.userNames.putAll(hashMap);
                emotionAdapter.userIndex = contactCloudIdMap;
                String familyId = this.familyId;
                if (familyId == null) {
                    familyId = "";
                }
                emotionAdapter.currentUserId = familyId;
                emotionAdapter.setList(list);
            } else {
                EmotionListAdapter emotionListAdapter = this.listAdapter;
                if (emotionListAdapter != null) {
                    emotionListAdapter.userNames.clear();
                    emotionListAdapter.userNames.putAll(hashMap);
                    emotionListAdapter.userAvatars = contactCloudIdMap;
                    String familyId = this.familyId;
                    if (familyId == null) {
                        familyId = "";
                    }
                    emotionListAdapter.currentUser = familyId;
                    emotionListAdapter.setList(list);
                }
            }
        }
        // Exactly one of the empty view and the list is shown.
        this.emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        this.recyclerView.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
        // Ends the pull-to-refresh state started through EmotionListener.onRefresh.
        this.refreshLayout.finishRefresh();
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_family_emotion, viewGroup, false);
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle bundle) {
        this.refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        this.emptyView = (LinearLayout) view.findViewById(R.id.ll_empty);
        Context context = requireContext();
        // Style 2 gives a two-column staggered grid, style 1 a vertical list built with the user's
        // own contact photo, and any other value a plain vertical list. The listener type passed
        // with each adapter must match that choice.
        int style = AppPreferences.getEmotionSetting(context).getStyle();
        if (style == 2) {
            this.recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            EmotionGridAdapter emotionGridAdapter = new EmotionGridAdapter();
            this.gridAdapter = emotionGridAdapter;
            emotionGridAdapter.setOnItemClickListener(new EmotionListener(this, 0));
            this.recyclerView.setAdapter(emotionGridAdapter);
        } else if (style == 1) {
            this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            EmotionAdapter emotionAdapter = new EmotionAdapter(AppPreferences.getSelfContactPhoto(context));
            this.categoryAdapter = emotionAdapter;
            emotionAdapter.setOnItemClickListener(new EmotionListener(this, 1));
            this.recyclerView.setAdapter(emotionAdapter);
        } else {
            this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            EmotionListAdapter emotionListAdapter = new EmotionListAdapter();
            this.listAdapter = emotionListAdapter;
            emotionListAdapter.setOnItemClickListener(new EmotionListener(this, 2));
            this.recyclerView.setAdapter(emotionListAdapter);
        }
        // Type 3 serves only onRefresh, which does not look at the type.
        this.refreshLayout.setOnRefreshListener(new EmotionListener(this, 3));
        // Runs after the adapter and listeners exist, because showEmotions fills the adapter and
        // ends the refresh.
        loadEmotions();
    }
}
