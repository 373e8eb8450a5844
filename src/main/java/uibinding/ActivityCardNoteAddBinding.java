/*
 * Holds the views of the data usage detail screen, each found by the caller and passed to the
 * constructor into a final field. The class does not implement ViewBinding, so getRoot is an
 * ordinary method, and the class cannot be passed where a ViewBinding is expected.
 */
package uibinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

/**
 * View binding over R.layout.activity_data_usage_detail, as DataUsageDetailActivity builds and reads it.
 */
public final class ActivityCardNoteAddBinding {
    public final LinearLayout rootView;
    public final ImageView closeIcon;
    public final ProgressBar progressBar;
    public final RoundedCornerFrameLayout bottomBar;
    public final RecyclerView recyclerView;
    public final TextView cancelSelect;
    public final TextView multiDelete;
    public final TextView multiRestore;
    public final TextView multiSelect;
    public final TextView selectedCount;
    public final TextView title;
    public final View restoreDivider;

    /**
     * Every view is stored exactly as given; a null argument stays null in its field, because
     * nothing here looks views up again.
     */
    public ActivityCardNoteAddBinding(LinearLayout rootView, ImageView closeIcon, ProgressBar progressBar, RoundedCornerFrameLayout bottomBar, RecyclerView recyclerView, TextView cancelSelect, TextView multiDelete, TextView multiRestore, TextView multiSelect, TextView selectedCount, TextView title, View restoreDivider, int kind) {
        this.rootView = rootView;
        this.closeIcon = closeIcon;
        this.progressBar = progressBar;
        this.bottomBar = bottomBar;
        this.recyclerView = recyclerView;
        this.cancelSelect = cancelSelect;
        this.multiDelete = multiDelete;
        this.multiRestore = multiRestore;
        this.multiSelect = multiSelect;
        this.selectedCount = selectedCount;
        this.title = title;
        this.restoreDivider = restoreDivider;
    }

    /**
     * Returns the LinearLayout handed to the constructor, the root the caller set as the screen's
     * content.
     */
    public LinearLayout getRoot() {
        return rootView;
    }
}
