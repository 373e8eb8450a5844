/*
 * Lists the mood records linked to one contact. onCreate reads the contact name from the
 * arguments, onCreateView binds the add row and the list, and onViewCreated sets up a vertical
 * list with an empty view, item clicks and a throttled add button, then loads. loadMoods resolves
 * the contact once, loads every mood type, and queries moods matching the contact's name or
 * nickname. It then copies each mood's type name and colour onto the mood before showing the list.
 * Any MoodEventBean received while the fragment is started triggers a reload.
 */
package app.contact;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.bean.MoodBean;
import com.quasavik.mylibrary.bean.MoodTypeBean;
import com.quasavik.mylibrary.bean.message.MoodEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import app.adapter.CardNoteActionHandler;
import app.adapter.MultiTypeAdapter4;
import app.data2.RecordQueries;
import app.holder.DualPanelHolder;
import app.localdata.LocalDataUtils;
import app.disposal.HabitUtils;
import blogger.EventDispatcher;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 显示人员心情记录
 */
public class MoodTabFragment extends Fragment {

    public String contactName;
    public ContactBean contact;
    /**
     * Replaced on every loadMoods call with the full set of mood types.
     */
    public ArrayList<MoodTypeBean> moodTypes = new ArrayList<>();

    /**
     * Null after onDestroyView; onViewCreated and loadMoods read it.
     */
    public DualPanelHolder binding;
    public MultiTypeAdapter4 adapter;

    public static final int defaultValue = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            contactName = getArguments().getString("contact_name", "");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlike the other tabs, this layout needs only the add row and the list, with no
        // empty-text view.
        View view = inflater.inflate(R.layout.fragment_contact_detail_mood_tab, container, false);
        int missingId = R.id.ll_add;
        LinearLayout llAdd = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.ll_add);
        if (llAdd != null) {
            missingId = R.id.recycler_view;
            RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view);
            if (recyclerView != null) {
                LinearLayout root = (LinearLayout) view;
                binding = new DualPanelHolder(root, llAdd, recyclerView, 1);
                return root;
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        // Names the first required view the layout is missing.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Registered only while started, so mood events that arrive while stopped are missed and
        // the list is brought up to date on the next load.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    public final void onStop() {
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MoodEventBean event) {
        // Every mood event reloads, whatever it carries.
        loadMoods();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        binding.recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MultiTypeAdapter4(9);
        // The adapter shows this view whenever its list is empty, in place of a separate
        // empty-text view.
        View emptyView = getLayoutInflater().inflate(R.layout.empty_common_small, null, false);
        adapter.setEmptyView(emptyView);
        adapter.setOnItemClickListener(new CardNoteActionHandler(this, 24));
        binding.recycler.setAdapter(adapter);

        //点击添加按钮
        HabitUtils.clicksOf(binding.rightPanel)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new EventDispatcher(this, 6));

        // Must follow adapter creation, because loadMoods calls adapter.setList.
        loadMoods();
    }

    public final void loadMoods() {
        // Without a name, nothing is queried and the list stays as it was.
        if (TextUtils.isEmpty(contactName)) return;
        // The contact is looked up once and then reused; if no contact has the name, the lookup is
        // tried again on the next load.
        if (contact == null) {
            contact = AppDataUtils.findContactByName(getContext(), contactName);
        }

        // 关联昵称
        String nickname = null;
        // When the contact is not found, the query gets the name and a null nickname.
        if (contact != null) {
            nickname = contact.getNickname();
        }

        // 加载心情映射
        moodTypes = LocalDataUtils.queryMoodTypes(requireContext());
        // Indexes the types by id for the loop below; if two types share an id, the later one
        // wins.
        HashMap<Integer, MoodTypeBean> moodTypeMap = new HashMap<>();
        for (MoodTypeBean type : moodTypes) {
            moodTypeMap.put(type.getId(), type);
        }

        // 查询用户心情
        ArrayList<MoodBean> moods = RecordQueries.searchMoods(getContext(), contactName, nickname);
        for (MoodBean mood : moods) {
            // For example, a mood with type 3 and no type with id 3 gets an empty name and colour
            // rather than stale values.
            MoodTypeBean moodType = moodTypeMap.get(mood.getType());
            if (moodType != null) {
                mood.setTypeName(moodType.getName());
                mood.setTypeColor(moodType.getColor());
            } else { // 找不到心情类型
                mood.setTypeName("");
                mood.setTypeColor("");
            }
        }
        // Replaces the whole list; an empty result shows the adapter's empty view.
        adapter.setList(moods);
    }
}
