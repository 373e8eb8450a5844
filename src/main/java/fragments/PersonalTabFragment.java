/*
 * Builds a single-column list in code, then asks an emotion provider for every record and fills
 * the adapter once the answer arrives. Both callbacks post their work to a main-thread Handler, so
 * the adapter and the toast are touched on the main thread whichever thread the provider answers
 * on. Each posted task acts only while the fragment is still added.
 */
package fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.data.AppDataUtils;

import java.util.ArrayList;
import java.util.List;

import app.adapter.EmotionMonthAdapter;
import app.emotion.remote.EmotionCallback;

/** PersonalActivity's page: the user's moments, their emotion records, newest as the store lists them. */
public final class PersonalTabFragment extends Fragment {
    /**
     * Created in onCreateView before onViewCreated starts the fetch whose callbacks fill it.
     */
    public EmotionMonthAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(requireContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter = new EmotionMonthAdapter();
        // Inflated with no parent. The adapter shows this view while its list is empty: before
        // records arrive and when none come back.
        adapter.setEmptyView(inflater.inflate(R.layout.empty_common_small, null, false));
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Bound to the main looper; both callbacks below capture it to move their work onto the
        // main thread.
        Handler main = new Handler(Looper.getMainLooper());
        com.bumptech.glide.d_2.createEmotionProvider(requireContext().getApplicationContext()).fetchAllEmotions(new EmotionCallback() {
            @Override
            public void onSuccess(Object emotions) {
                main.post(() -> {
                    // A null result becomes an empty list. Otherwise the result is cast to List
                    // and copied, so the adapter holds its own ArrayList. A result that is not a
                    // List throws ClassCastException inside the posted task.
                    if (isAdded()) adapter.setList(emotions == null ? new ArrayList<>() : new ArrayList<>((List) emotions));
                });
            }

            @Override
            public void onError3(String message) {
                // The isAdded check matters because requireContext throws IllegalStateException
                // once the fragment is detached, which can happen before the error is delivered.
                main.post(() -> {
                    if (isAdded()) AppDataUtils.showLongToast(requireContext(), message);
                });
            }
        });
    }
}
