/*
 * Lists the other side's viewpoints and lets the user add, edit and delete them. ViewpointListener
 * instances, with kinds 0 to 3, handle item taps, child taps such as delete, the add button and
 * the next button. saveViewpoints copies the adapter's items into echoData. It runs on pause,
 * after an add and before moving on.
 */
package alnovo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.disposal.HabitUtils;
import app.adapter.MediaAdapter;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.AlnoVoActivity;
import com.quasavik.mylibrary.bean.AlnoVoData;
import com.quasavik.mylibrary.bean.SelectableText;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AlnoVoStep5Fragment extends Fragment {
    /** The code of a step value not chosen yet (read by the steps' callbacks). */
    public static final int UNSET_CODE = -1;

    public MediaAdapter adapter;


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);

        // 设置 RecyclerView 的 LayoutManager
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // This page hides the extra part and shows the secondary part. Step 6 uses the same
        // adapter class with the opposite pair.
        adapter = new MediaAdapter(3, 0);


        adapter.showExtra = false;

        adapter.showSecondary = true;

        //初始化

        adapter.setList(new ArrayList<>());

        // ViewpointListener handles item and child clicks the same way whatever its kind, so kinds
        // 0 and 1 only tell the two registrations apart.
        adapter.setOnItemClickListener(new ViewpointListener(this,0));
        adapter.setOnItemChildClickListener(new ViewpointListener(this,1));

        recyclerView.setAdapter(adapter);


        AlnoVoData data = ((AlnoVoActivity) requireActivity()).echoData;
        // The adapter gets a copy, so its changes reach the stored list only when saveViewpoints
        // runs.
        if (!data.getViewpoints().isEmpty()){
            adapter.setList(new ArrayList<>(data.getViewpoints()));
        }


        HabitUtils.clicks(view.findViewById(R.id.tv_add)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new ViewpointListener(this,2));

        // Kind 3 falls into the listener's default branch, which saves the viewpoints and selects
        // page 5.
        HabitUtils.clicks(view.findViewById(R.id.tv_next)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new ViewpointListener(this,3));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_emotion_echo_step_5,container,false);
    }

    /**
     * Does nothing while there is no adapter. Otherwise it stores a copy of the adapter's items,
     * so any later adapter change needs another call.
     */
    public void saveViewpoints(){
        if (adapter == null){
            return;
        }
        List<SelectableText> list = new ArrayList<>(adapter.getData());
        ((AlnoVoActivity)requireActivity()).echoData.setViewpoints(list);
    }


    @Override
    public void onPause() {
        // Here super.onPause runs before the save; the adapter and activity are still set at that
        // point.
        super.onPause();
        saveViewpoints();
    }
}
