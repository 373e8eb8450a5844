package app.water;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.pop.DrinkQuickPop;

import java.util.List;

import app.adapter.CardNoteActionHandler;
import app.adapter.MultiItemAdapter4;
import app.contact.CallbackDispatcher;

/**
 * One page of DrinkQuickPop's pager: the drinks of one tab (0 preset, 1 frequent, 2 bound goods,
 * the "tab_type" argument). A tap hands the row to CallbackDispatcher kind 2, a long press to
 * CardNoteActionHandler; both reach the hosting WaterFragment through {@link #fragment}.
 */
public class ItemFragment extends Fragment {
    public QuickPopHost fragment;
    public int tabType;
    public MultiItemAdapter4 adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        tabType = requireArguments().getInt("tab_type");
        fragment = (QuickPopHost) getParentFragment();
        RecyclerView recyclerView = new RecyclerView(requireContext());
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 3));
        adapter = new MultiItemAdapter4(12);
        adapter.setOnItemClickListener(new CallbackDispatcher(this, 2));
        adapter.setOnItemLongClickListener(new CardNoteActionHandler(this, 0));
        recyclerView.setAdapter(adapter);
        // The popup's lists may have arrived before this page was made.
        DrinkQuickPop pop = ((WaterFragment) fragment).quickPop;
        if (pop != null) {
            bindItems(tabType == 1 ? pop.frequentItems : tabType == 2 ? pop.goodsItems : pop.presetItems);
        }
        return recyclerView;
    }

    public final void bindItems(List items) {
        if (adapter != null) {
            adapter.setList(items);
        }
    }
}
