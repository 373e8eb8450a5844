package helper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;

import adapter.FoodAdapter;

/** Lays a chip list out with the given flexbox manager and gives it its adapter. */
public final class TextFormatter {
    private TextFormatter() {
    }

    public static FoodAdapter setupAdapter(RecyclerView recyclerView, FlexboxLayoutManager layoutManager, int kind) {
        recyclerView.setLayoutManager(layoutManager);
        return new FoodAdapter(kind);
    }
}
