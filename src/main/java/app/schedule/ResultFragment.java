/*
 * Lists planner results in a multi-type adapter and marks the current roles through
 * adapter.selectedItems. Roles arrive through onDataChanged, which ignores year, month and
 * records, and results arrive through setResults. Both are kept in fields, so values set before
 * the view exists are applied in onViewCreated. Once the adapter exists, new values go straight to
 * it.
 */
package app.schedule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.PlannerMultiTypeAdapter;
import app.family.CallbackDispatcher2;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.fragment.health.MultiCallback;

import java.util.ArrayList;
import java.util.List;

public class ResultFragment extends Fragment implements ScheduleDataListener {

    public RecyclerView recyclerView;
    public PlannerMultiTypeAdapter adapter;
    public MultiCallback healthFragment;
    public List results = new ArrayList<>();
    public List<CalendarRoleBean> roles =new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_schedule_result, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.rv_results);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

        adapter = new PlannerMultiTypeAdapter(4);
        recyclerView.setAdapter(adapter);

        // Applies roles stored before the view existed. The fallback keeps selectedItems non-null.
        adapter.selectedItems = roles != null ? roles : new ArrayList<>();

        // ★ 立即刷新，保证初始 selectedItems 生效
        adapter.refresh();

        // ★ 初始化时也注入数据
        adapter.setNewInstance(results);

        adapter.setOnItemLongClickListener(new CallbackDispatcher2(this,24));
    }

    @Override
    public void onDataChanged( int year, int month,List<CalendarWeekBean> records, List<CalendarRoleBean> roles) {
        this.roles = roles != null ? roles : new ArrayList<>();

        // adapter is null until onViewCreated runs, and in that case the stored roles are applied
        // there.
        if (adapter != null) {
            adapter.selectedItems = this.roles;
            adapter.refresh();
        }
    }

    public void setResults(ArrayList newResults) {
        // A null argument becomes an empty list, so the adapter never receives a null results
        // list.
        this.results = newResults != null ? newResults : new ArrayList<>();

        if (adapter != null) {
            adapter.setNewInstance(this.results);
        }
    }


}
