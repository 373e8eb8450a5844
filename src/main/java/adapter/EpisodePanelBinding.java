package adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** View binding of the video screen's episode panel (the included layout_episodes): its root is the episode list. */
public final class EpisodePanelBinding implements ViewBinding {
    private final RecyclerView rootView;

    private EpisodePanelBinding(RecyclerView rootView) {
        this.rootView = rootView;
    }

    @Override
    public RecyclerView getRoot() {
        return rootView;
    }

    public static EpisodePanelBinding bind(View rootView) {
        return new EpisodePanelBinding((RecyclerView) rootView);
    }
}
