package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.quasavik.mylibrary.R;

import app.adapter.RecordListAdapter;
import app.contact.CallbackDispatcher;
import app.holder.ListRowHolder;

/**
 * EmotionActivity's tag view (R.id.fl_tag): the emotions of the picked tag that have images, the
 * first as a large header (RecordListAdapter mode 3, filled by EmotionLoadCallback). A tap on a
 * row goes to the activity's listener; a tap on its image plays a cached video or opens the
 * images (CallbackDispatcher's child click).
 */
public class TagFragment extends Fragment {
    public ListRowHolder binding;
    public RecordListAdapter adapter;
    public OnItemClickListener listener;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_emotion_tag_list, container, false);
        binding = new ListRowHolder((LinearLayout) root, root.findViewById(R.id.recycler_view), 1);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        adapter = new RecordListAdapter(3);
        adapter.addChildClickViewIds(R.id.iv_image);
        adapter.setOnItemChildClickListener(new CallbackDispatcher(this, 0));
        // The listener is set by the activity after the fragment is added, so it is read per tap.
        adapter.setOnItemClickListener((a, v, position) -> {
            if (listener != null) listener.onItemClick(a, v, position);
        });
        RecyclerView recyclerView = binding.recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
