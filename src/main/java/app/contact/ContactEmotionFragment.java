/*
 * Shows the emotion entries that mention one contact, with a horizontal tag strip above them for
 * filtering. loadEmotions clears the emotions cache and starts a content search through the
 * provider, passing a CardNoteCallbackHub for the results. applyFilter rebuilds the visible list
 * from emotions using favoritesOnly and selectedTag, which EmotionTagClickListener sets. Because
 * filtering copies into a new list, switching tags needs no new search. Each EmotionChangedEvent
 * received while the fragment is started repeats the search.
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
import com.quasavik.mylibrary.activity.CardNoteCallbackHub;
import com.quasavik.mylibrary.activity.ContactDetailActivity;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.bean.EmotionBean;

import java.util.ArrayList;

import app.adapter.EmotionMonthAdapter;
import app.adapter.MultiTypeCalendarAdapter;
import app.holder.DualListHolder;
import app.store.StringUtils;
import model.EmotionChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContactEmotionFragment extends Fragment {
    public DualListHolder binding;
    public EmotionMonthAdapter emotionAdapter;
    public MultiTypeCalendarAdapter tagAdapter;
    public String contactName;
    public ContactBean contact;
    /**
     * Unfiltered search entries. applyFilter reads this list but never modifies it.
     */
    public final ArrayList<EmotionBean> emotions = new ArrayList<>();
    public final ArrayList<EmotionBean> favoriteEmotions = new ArrayList<>();
    /**
     * Tag labels indexed by adapter position. The click listener looks them up by position, so
     * they must stay in the same order as the tag adapter's items.
     */
    public final ArrayList<String> tags = new ArrayList<>();
    public String selectedTag = null;
    public boolean favoritesOnly = false;
    public static final int DEFAULT_MODE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) contactName = getArguments().getString("contact_name", "");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_contact_detail_emotion_tab, container, false);
        // missingId names the view whose lookup is pending: recycler_view first, then rv_tags once
        // the first list has been found.
        int missingId = R.id.recycler_view;
        RecyclerView firstList = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.recycler_view);
        if (firstList != null) {
            missingId = R.id.rv_tags;
            RecyclerView secondList = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.rv_tags);
            if (secondList != null) {
                LinearLayout rootLayout;
                binding = new DualListHolder(rootLayout = (LinearLayout) root, firstList, secondList, 0);
                return rootLayout;
            }
        }
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        binding.firstList.setLayoutManager(new LinearLayoutManager(getContext()));
        emotionAdapter = new EmotionMonthAdapter();

        View emptyView = getLayoutInflater().inflate(R.layout.empty_common_small, null, false);
        emotionAdapter.setEmptyView(emptyView);
        emotionAdapter.mentionListener = new EmotionTagClickListener(this);
        binding.firstList.setAdapter(emotionAdapter);

        // The tag strip scrolls horizontally and is not reversed.
        binding.secondList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        tagAdapter = new MultiTypeCalendarAdapter(3);
        tagAdapter.setOnItemClickListener(new EmotionTagClickListener(this));
        binding.secondList.setAdapter(tagAdapter);

        loadEmotions();
    }

    public final void loadEmotions() {
        if (TextUtils.isEmpty(contactName)) return;
        // The search text is either the raw name or StringUtils.concat of "@", the name and a
        // space, as the host ContactDetailActivity decides. Any other host causes a
        // ClassCastException.
        String displayName = ((ContactDetailActivity) requireActivity()).shouldShowRawName()
                ? contactName : StringUtils.concat(new StringBuilder("@"), contactName, " ");
        // Cleared here, so applyFilter yields an empty list until emotions is filled again.
        emotions.clear();
        com.bumptech.glide.d_2.createEmotionProvider(getContext()).searchEmotionsByContent(new CardNoteCallbackHub(this, 20), displayName);
    }

    public final void applyFilter() {
        ArrayList<EmotionBean> filtered = new ArrayList<>();
        // An entry must pass both filters. With favoritesOnly true and selectedTag "work", only
        // favourite entries whose tag list contains "work" are kept. With both unset, every entry
        // is kept in its original order.
        for (EmotionBean e : emotions) {
            if (favoritesOnly && !e.isFavorite()) continue;
            if (selectedTag != null && !e.getTagsList().contains(selectedTag)) continue;
            filtered.add(e);
        }
        emotionAdapter.setList(filtered);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EmotionChangedEvent event) {
        loadEmotions();
    }

    @Override
    public final void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onStop() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
