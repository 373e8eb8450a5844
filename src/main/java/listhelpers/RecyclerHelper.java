package listhelpers;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;

import app.adapter.MultiTypeAdapter5;

/** Lays a list out with the given flexbox manager and gives it a MultiTypeAdapter5 of the type. */
public final class RecyclerHelper {
    private RecyclerHelper() {
    }

    public static MultiTypeAdapter5 bindAdapter(RecyclerView recyclerView, FlexboxLayoutManager layoutManager, int viewType) {
        recyclerView.setLayoutManager(layoutManager);
        MultiTypeAdapter5 adapter = new MultiTypeAdapter5(viewType);
        recyclerView.setAdapter(adapter);
        return adapter;
    }
}
