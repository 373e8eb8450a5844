package app.contact;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.ContactDetailActivity;
import com.quasavik.mylibrary.bean.message.TodoDayActivityEventBean;

import java.util.ArrayList;

import app.adapter.ContactTodoDayAdapter;
import app.holder.FrameListHolder;
import app.localdata.LocalDataUtils;

import org.greenrobot.eventbus.ThreadMode;

public class ContactTodoFragment extends Fragment {

    public String contactName;
    public FrameListHolder binding;
    public ContactTodoDayAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments contactName stays null, and no query is ever made.
        if (getArguments() != null) {
            contactName = getArguments().getString("contact_name", "");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_detail_todo_day_tab, container, false);
        RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view);
        if (recyclerView == null) {
            String resourceName = view.getResources().getResourceName(R.id.recycler_view);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        binding = new FrameListHolder((FrameLayout) view, recyclerView, 2);
        return binding.getRoot();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The layout manager and adapter are set before loadTodoDays, which writes straight into
        // the adapter.
        binding.recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ContactTodoDayAdapter();
        View emptyView = getLayoutInflater().inflate(R.layout.empty_common_small, null, false);
        adapter.setEmptyView(emptyView);
        binding.recycler.setAdapter(adapter);
        loadTodoDays();
    }


    public final void loadTodoDays() {
        if (TextUtils.isEmpty(contactName)) {
            return;
        }
        // 非原名模式下按 "@名字 " 的形式匹配
        String nameFilter = null;
        // The cast requires ContactDetailActivity as the host; any other activity throws
        // ClassCastException.
        boolean rawName = ((ContactDetailActivity) requireActivity()).shouldShowRawName();
        if (rawName) {
            nameFilter = contactName;
        } else {
            // E.g. 'Ann' becomes '@Ann ', so the trailing space is part of the match.
            nameFilter = "@" + contactName + " ";
        }

        ArrayList days = LocalDataUtils.queryTodoDaysByName(getContext(), nameFilter);
        // setList replaces the whole list on each load, so a reload drops days that no longer
        // match.
        adapter.setList(days);
    }

    @Override
    public void onStart() {
        super.onStart();
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this))
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onStop();

    }


    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TodoDayActivityEventBean bean) {
        loadTodoDays();
    }
}
