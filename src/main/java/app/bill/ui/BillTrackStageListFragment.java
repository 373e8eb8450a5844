/*
 * Lists every bill-tracking stage from the local database in a single RecyclerView. The only
 * required view is the recycler, which is wrapped in a ListRowHolder binding. onViewCreated
 * creates the adapter and sends item clicks to ActionDispatcher2 with code 24. On each resume, the
 * full list is reloaded and sorted by SortComparator(16) before it replaces the adapter's data.
 */
package app.bill.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.ActionDispatcher2;
import com.quasavik.mylibrary.activity.MultiItemAdapter;
import com.quasavik.mylibrary.activity.SortComparator;

import java.util.ArrayList;
import java.util.Collections;

import app.data3.AppDatabaseQueries;
import app.holder.ListRowHolder;

public class BillTrackStageListFragment extends Fragment {

    public static final int DEFAULT_INDEX = 0;

    public ListRowHolder binding;
    public MultiItemAdapter adapter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bill_track_stage_list, container, false);
        // The recycler is the only view this screen needs, so its absence is reported by its
        // resource name.
        RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view);
        if (recyclerView == null) {
            String resourceName = view.getResources().getResourceName(R.id.recycler_view);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        binding = new ListRowHolder((LinearLayout) view, recyclerView, 0);
        return binding.getRowLayout();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // binding is cleared in onDestroyView, so a resume without a view skips the reload.
        if (binding == null) {
            return;
        }

        ArrayList data = AppDatabaseQueries.loadAllBillTrackStages(requireContext());

        // Sorts the loaded list in place before the adapter sees it, so the display order is the
        // comparator's order, not the database's.
        Collections.sort(data, new SortComparator(16));

        adapter.setList(data);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Built here so it exists before the first onResume, which calls setList on it without a
        // check.
        adapter = new MultiItemAdapter(24);
        binding.recycler.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.recycler.setAdapter(adapter);

        adapter.setOnItemClickListener(new ActionDispatcher2(this, 29));
    }
}
