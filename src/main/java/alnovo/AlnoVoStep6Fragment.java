/*
 * Shows the viewpoints gathered in step 5, with the adapter's extra part visible. onResume reloads
 * them from echoData each time the page comes back, so changes made in step 5 appear here. onPause
 * writes the adapter's current items back to echoData.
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

import app.adapter.CardNoteActionHandler;
import app.adapter.MediaAdapter;
import app.disposal.HabitUtils;
import blogger.EventDispatcher;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.AlnoVoActivity;
import com.quasavik.mylibrary.bean.SelectableText;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AlnoVoStep6Fragment extends Fragment {

    public MediaAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_emotion_echo_step_6,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);

        // 设置 RecyclerView 的 LayoutManager
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

        // The list starts empty and is filled in onResume, which runs after the view has been
        // created.
        adapter = new MediaAdapter(3, 0);

        adapter.showExtra = true;

        adapter.showSecondary = false;

        // Item taps go to CardNoteActionHandler with code 26; this page registers no child-click
        // listener.
        adapter.setOnItemClickListener(new CardNoteActionHandler(this, 26));


        recyclerView.setAdapter(adapter);



        HabitUtils.clicks(view.findViewById(R.id.tv_next)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new EventDispatcher(this,13));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is null until onViewCreated has run.
        if (adapter != null){
            List<SelectableText> list = new ArrayList<>(((AlnoVoActivity) requireActivity()).echoData.getViewpoints());
            adapter.setList(list);
        }
    }

    @Override
    public void onPause() {
        handleNextStep();
        super.onPause();
    }

    /**
     * Stores a copy of the adapter's items as the shared viewpoints, replacing the list step 5
     * saved; it does not change the page.
     */
    public void handleNextStep() {
        if (adapter != null){
            List<SelectableText> list = new ArrayList<>(adapter.getData());
            ((AlnoVoActivity) requireActivity()).echoData.setViewpoints(list);
        }
    }
}
