/*
 * Shows, in a list, the bill records whose remark matches one contact, named by the "contact_name"
 * argument. onCreate reads the name, onCreateView inflates the layout and builds the view holder,
 * and onViewCreated wires the adapter before refreshBills queries local data. While the fragment
 * is started it is registered on the default EventBus, so each BillDataChangedEvent reloads the
 * list on the main thread.
 */
package app.contact;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.ContactDetailActivity;

import java.util.ArrayList;

import app.callback.AdapterCallback;
import app.adapter.BillPayAdapter;
import app.holder.FrameListHolder;
import app.localdata.LocalDataUtils;
import app.store.StringUtils;
import model.BillDataChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContactBillFragment extends Fragment {
    public FrameListHolder binding;
    public BillPayAdapter adapter;
    public String contactName;
    public static final int DEFAULT_MODE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments contactName stays null, and refreshBills then returns without touching
        // the adapter.
        if (getArguments() != null) {
            contactName = getArguments().getString("contact_name", "");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_contact_detail_bill_tab, container, false);
        // A recycler view missing from the layout fails at once with a NullPointerException naming
        // the resource, instead of failing later in onViewCreated.
        RecyclerView recycler = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.recycler_view);
        if (recycler == null) {
            String resourceName = root.getResources().getResourceName(R.id.recycler_view);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return (binding = new FrameListHolder((FrameLayout) root, recycler, 0)).getFrame();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The holder is only valid between onCreateView and onDestroyView; dropping it here
        // releases the view tree.
        binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        binding.recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        FragmentActivity activity = requireActivity();
        adapter = new BillPayAdapter(activity);

        View emptyView = getLayoutInflater().inflate(R.layout.empty_common_small, null, false);
        adapter.setEmptyView(emptyView);
        adapter.listener = new AdapterCallback(this, 3);
        adapter.setOnItemClickListener(new CallbackDispatcher(this, 0));
        binding.recycler.setAdapter(adapter);

        // The first load runs only after the adapter is created and attached, because refreshBills
        // writes into adapter.
        refreshBills();
    }

    /** A contact named in a bill opens its own detail page (ContactLinkSpan, tab 1). */
    public final void redirectToContactDetail(com.quasavik.mylibrary.bean.ContactBean contact) {
        ContactDetailActivity.startActivityForContact(requireActivity(), contact, 1, false);
    }

    public final void refreshBills() {
        if (TextUtils.isEmpty(contactName)) return;
        // The remark search key depends on the host activity: either the raw name, or
        // StringUtils.concat of "@", the name and a space. The cast means the fragment must be
        // hosted by ContactDetailActivity; any other host throws ClassCastException.
        String displayName = ((ContactDetailActivity) requireActivity()).shouldShowRawName()
                ? contactName : StringUtils.concat(new StringBuilder("@"), contactName, " ");
        ArrayList list = LocalDataUtils.queryBillPaysByRemark(getContext(), displayName);
        adapter.setList(list);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BillDataChangedEvent event) {
        refreshBills();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop keeps events away from a stopped
        // fragment. The isRegistered check avoids unregistering an object that was never
        // registered.
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onStop() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
