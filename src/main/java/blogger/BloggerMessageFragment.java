/*
 * Lists every note of one blogger, card notes and personal notes together, in a single sorted list
 * with no tabs or cap. The blogger comes from the "blogger" argument. onViewCreated binds the
 * adapter, loads once, and subscribes to EventBus so that each StubBean event reloads the list.
 * Card notes are read at once and personal notes are appended when the repository callback
 * arrives; only then is the merged list sorted and shown.
 */
package blogger;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.SortComparator;
import com.quasavik.mylibrary.bean.BloggerBean;
import com.quasavik.mylibrary.bean.CardNoteBean;
import com.quasavik.mylibrary.bean.CardNoteItem;
import com.quasavik.mylibrary.bean.NoteBean;
import com.quasavik.mylibrary.bean.StubBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.adapter.MultiItemAdapter3;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.localdata.LocalDataUtils;
import app.data2.AppDataUtils;

import org.greenrobot.eventbus.ThreadMode;

public class BloggerMessageFragment extends Fragment {

    public RecyclerView notesList;
    /** Read once at class init by the message tap (ActionDispatcher2). */
    public static final int DEFAULT_FILTER = 0;

    public MultiItemAdapter3 adapter;

    public BloggerBean blogger;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_blogger_detail_message, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        if (getArguments() != null) {
            blogger = (BloggerBean) getArguments().getSerializable("blogger");
        }
        // A missing blogger skips the adapter setup and the EventBus registration.
        if (blogger == null) return;

        notesList = view.findViewById(R.id.rv_notes);
        setupAdapter();
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StubBean stubBean) {
        loadNotes();
    }

    private void setupAdapter() {
        adapter = new MultiItemAdapter3(0);
        // The adapter gets the blogger's avatar and a click listener for its own use, plus a
        // second listener instance for row taps.
        adapter.primary = blogger.getAvatar();
        adapter.secondary = new MessageItemClickListener(this);
        adapter.setOnItemClickListener(new MessageItemClickListener(this));
        notesList.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(getContext()));
        notesList.setAdapter(adapter);

        loadNotes();
    }

    public final void loadNotes() {
        if (blogger == null) return;

        // Each load builds a new list, so repeated StubBean events replace what is shown instead
        // of extending it.
        ArrayList<CardNoteItem> allNotes = new ArrayList<>();
        List<CardNoteBean> cardNotes = LocalDataUtils.queryByKeys(requireContext(), "", blogger.getName(), "", "");
        for (CardNoteBean bean : cardNotes) {
            allNotes.add(new CardNoteItem(bean));
        }

        AppDataUtils.createNoteRepository(requireContext()).queryByNicknames(Collections.singletonList(blogger.getName()), personalNotes -> {
            // The callback is ignored once the fragment is removed. Otherwise, the notes are
            // sorted with comparator 17, as in BloggerDetailFragment's first load, and the list is
            // set on the adapter.
            if (isAdded()) {
                if (personalNotes != null) {
                    for (NoteBean bean : (List<NoteBean>) personalNotes) {
                        allNotes.add(new CardNoteItem(bean));
                    }
                }
                Collections.sort(allNotes, new SortComparator(17));
                adapter.setList(allNotes);
            }
        });
    }
}
