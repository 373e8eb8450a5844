/*
 * Shows a list of travel events passed in the fragment's arguments, using PlannerMultiTypeAdapter
 * in mode 3. The "infoBeans" list becomes the adapter's selectedItems. The "events" list is reset
 * so that only its last element carries the end flag before it is handed to the adapter.
 */
package app.search;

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

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.TravelEventBean;

import java.util.ArrayList;

public class TravelPlanPreviewFragment extends Fragment {

    public PlannerMultiTypeAdapter previewAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_travel_plan_preview, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        //初始化RecyclerView与适配器
        previewAdapter = new PlannerMultiTypeAdapter(3);
        recyclerView.setAdapter(previewAdapter);

        //获取传入的事件数据
        if (getArguments() != null) {
            // A missing key yields null and leaves selectedItems unchanged; selectedItems is set
            // before setList below.
            ArrayList infoBeanList = (ArrayList) getArguments().getSerializable("infoBeans");
            if (infoBeanList != null) {
                previewAdapter.selectedItems = infoBeanList;
            }

            //获取事件bean列表
            ArrayList<TravelEventBean> travelEventBeans = (ArrayList<TravelEventBean>) getArguments().getSerializable("events");
            if (travelEventBeans != null) {
                // Every event's end flag is cleared first, so flags left over from earlier use are
                // removed. Three events end up false, false, true. An empty list gets no end flag
                // but still replaces the adapter's data.
                for (TravelEventBean li : travelEventBeans) {
                    li.setEnd(false);
                }
                if (!travelEventBeans.isEmpty()) travelEventBeans.get(travelEventBeans.size() - 1).setEnd(true);
                previewAdapter.setList(travelEventBeans);
            }
        }


    }
}
