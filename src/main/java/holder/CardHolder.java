package holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quasavik.mylibrary.R;

/** View binding of one scene card of AppSceneGridActivity: its category title and its app grid. */
public final class CardHolder implements ViewBinding {
    public final View root;
    public final TextView tvCategory;
    public final RecyclerView recyclerView;

    public CardHolder(View root, TextView tvCategory, RecyclerView recyclerView) {
        this.root = root;
        this.tvCategory = tvCategory;
        this.recyclerView = recyclerView;
    }

    @Override
    public View getRoot() {
        return root;
    }

    /** Binds the card's views; a missing one throws with its resource name. */
    public static CardHolder bind(View root) {
        int id = R.id.tv_category;
        TextView tvCategory = root.findViewById(id);
        if (tvCategory != null) {
            id = R.id.recycler_view;
            RecyclerView recyclerView = root.findViewById(id);
            if (recyclerView != null) {
                return new CardHolder(root, tvCategory, recyclerView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
