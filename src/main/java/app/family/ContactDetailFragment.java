/*
 * Shows one tab of a contact's detail records (emotions, to-do days, schedule or bills) inside a
 * single RecyclerView, picked by the "type" argument. onCreate reads the type and the owner user
 * id from the arguments, and onCreateView inflates the layout for that type. onViewCreated then
 * builds the matching adapter, gives it an empty view and asks the cloud for that user's records.
 * Each request is handed to a repository call that takes the callback and a query task, with the
 * callback receiving this fragment so results can come back to it. With an empty owner id no
 * request is made and the list is emptied, so the empty view shows.
 */
package app.family;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.media3.session.e1_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.AdapterItemListener;
import com.quasavik.mylibrary.activity.CardNoteCallbackHub;

import java.util.ArrayList;

import app.adapter.BillPayAdapter;
import app.adapter.CardNoteActionHandler;
import app.adapter.ContactScheduleAdapter;
import app.adapter.ContactTodoDayAdapter;
import app.adapter.EmotionMonthAdapter;
import app.contact.CallbackDispatcher;
import app.emotion.remote.CloudEmotionRepository;
import app.emotion.remote.EmotionQueryTask;
import app.sync.CloudRepository;

public class ContactDetailFragment extends Fragment {
    /**
     * Fixed at 0, the same value onCreate falls back to when the "type" argument is missing.
     */
    public static final int DEFAULT_TYPE;

    static {
        DEFAULT_TYPE = 0;
    }

    /**
     * Set in onViewCreated to the adapter matching type; until then it is null and clearAdapter
     * does nothing.
     */
    public BaseQuickAdapter adapter;
    /**
     * Whose records are loaded; it stays empty when there are no arguments, and then every cloud
     * request is skipped.
     */
    public String ownerUserId = "";
    /**
     * 0 is emotions, 2 is to-do days and 3 is schedule; every other value, 1 included, falls
     * through to the bill layout and adapter.
     */
    public int type;

    /**
     * Static so a callback holding the fragment can report a failure. The list is emptied first,
     * and the toast is skipped when the fragment has no context, for example once it is detached.
     */
    public static void clearAndToast(ContactDetailFragment fragment, String message) {
        fragment.clearAdapter();
        if (fragment.getContext() != null) {
            com.quasavik.mylibrary.data.AppDataUtils.showLongToast(fragment.getContext(), message);
        }
    }

    /**
     * Replaces the data with a fresh empty list through each adapter type's own setList; an
     * adapter of any other type, or none, is left untouched.
     */
    public final void clearAdapter() {
        BaseQuickAdapter adapter = this.adapter;
        if (adapter instanceof EmotionMonthAdapter) {
            ((EmotionMonthAdapter) adapter).setList(new ArrayList());
        } else if (adapter instanceof BillPayAdapter) {
            ((BillPayAdapter) adapter).setList(new ArrayList());
        } else if (adapter instanceof ContactTodoDayAdapter) {
            ((ContactTodoDayAdapter) adapter).setList(new ArrayList());
        } else if (adapter instanceof ContactScheduleAdapter) {
            ((ContactScheduleAdapter) adapter).setList(new ArrayList());
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments leave type 0 and an empty owner id, which gives an emotion tab that
        // never queries.
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.type = arguments.getInt("type", 0);
            this.ownerUserId = arguments.getString("owner_user_id", "");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int type = this.type;
        // The layout choice has to agree with the adapter chosen in onViewCreated, since both
        // branch on the same type values and each layout must hold recycler_view.
        if (type == 0) {
            return inflater.inflate(R.layout.fragment_contact_detail_emotion_tab, container, false);
        }
        if (type == 2) {
            return inflater.inflate(R.layout.fragment_contact_detail_todo_day_tab, container, false);
        }
        if (type == 3) {
            return inflater.inflate(R.layout.fragment_contact_detail_schedule_tab, container, false);
        }
        return inflater.inflate(R.layout.fragment_contact_detail_bill_tab, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        ((RecyclerView) view.findViewById(R.id.recycler_view)).setLayoutManager(
                new LinearLayoutManager(getContext()));
        // One empty view is inflated here and handed to whichever adapter is built below; it shows
        // whenever that list has no rows.
        View inflate = getLayoutInflater().inflate(R.layout.empty_common_small,
                null, false);
        int i = this.type;
        if (i == 0) {
            // The tag row is hidden only if the layout has one; the null check covers a layout
            // without it.
            View findViewById = view.findViewById(R.id.rv_tags);
            if (findViewById != null) {
                findViewById.setVisibility(View.GONE);
            }
            EmotionMonthAdapter monthAdapter = new EmotionMonthAdapter();
            this.adapter = monthAdapter;
            monthAdapter.setEmptyView(inflate);
            ((RecyclerView) view.findViewById(R.id.recycler_view)).setAdapter(this.adapter);
        } else if (i == 2) {
            ContactTodoDayAdapter contactTodoDayAdapter = new ContactTodoDayAdapter();
            this.adapter = contactTodoDayAdapter;
            contactTodoDayAdapter.setEmptyView(inflate);
            ((RecyclerView) view.findViewById(R.id.recycler_view)).setAdapter(this.adapter);
        } else if (i == 3) {
            ContactScheduleAdapter scheduleAdapter = new ContactScheduleAdapter();
            this.adapter = scheduleAdapter;
            scheduleAdapter.setEmptyView(inflate);
            ((RecyclerView) view.findViewById(R.id.recycler_view)).setAdapter(this.adapter);
        } else {
            // requireActivity throws if the fragment is not attached to an activity at this point.
            this.adapter = new BillPayAdapter(requireActivity());
            this.adapter.setEmptyView(inflate);
            ((RecyclerView) view.findViewById(R.id.recycler_view)).setAdapter(this.adapter);
        }
        // Clearing instead of fetching means an empty id always ends on the empty view.
        if (TextUtils.isEmpty(this.ownerUserId)) {
            clearAdapter();
        } else {
            int i2 = this.type;
            if (i2 == 0) {
                // Each branch builds a repository, a callback bound to this fragment and a query
                // task made from the same repository, owner id and callback, then passes the
                // callback and task to a session-handling repository method.
                CloudEmotionRepository repo = new CloudEmotionRepository(requireContext());
                String ownerUserId = this.ownerUserId;
                CallbackDispatcher callback = new CallbackDispatcher(this, 4);
                repo.withValidToken(callback, new EmotionQueryTask(repo, ownerUserId, callback, 9));
            } else if (i2 == 2) {
                // The three non-emotion tabs follow one pattern but use different session methods:
                // runWithFreshTokenForCalendar for to-do days, ensureCloudSessionForTask for the
                // schedule and ensureCloudSession for bills.
                CloudRepository repo2 = new CloudRepository(requireContext(), 22);
                String ownerUserId = this.ownerUserId;
                CardNoteCallbackHub hub = new CardNoteCallbackHub(this, 24);
                repo2.runWithFreshTokenForCalendar(hub, new e1_2(repo2, ownerUserId, "", 100, hub, 7));
            } else if (i2 == 3) {
                CloudRepository repo3 = new CloudRepository(requireContext(), 6);
                String ownerUserId = this.ownerUserId;
                AdapterItemListener listener = new AdapterItemListener(this, 26);
                repo3.ensureCloudSessionForTask(listener, new e1_2(repo3, ownerUserId, "", 100, listener, 4));
            } else {
                CloudRepository repo4 = new CloudRepository(requireContext(), 3);
                String ownerUserId = this.ownerUserId;
                CardNoteActionHandler handler = new CardNoteActionHandler(this, 27);
                repo4.ensureCloudSession(handler, new e1_2(repo4, ownerUserId, "", 100, handler, 2));
            }
        }
    }
}
