/*
 * Holds the views of one life rule detail screen as final fields, each set once through the
 * constructor. Callers reach the views directly, and getRoot gives the top LinearLayout.
 */
package layouts;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * View binding over R.layout.activity_life_rule_detail, as GalraRiaDetailActivity builds and reads it.
 */
public final class LifeRuleDetailBinding {
    public final LinearLayout rootView;
    public final ImageView ivAddLog;
    public final ImageView ivAddTemplate;
    public final ImageView ivClose;
    public final ImageView ivMore;
    public final RecyclerView recyclerViewLog;
    public final RecyclerView recyclerViewTemplate;
    public final TextView tvCount;
    public final TextView tvDesc;
    public final TextView tvScore;
    public final TextView tvTarget;
    public final TextView tvTitle;

    /**
     * Each view is stored as given, with no null check, so callers must pass views that were
     * already found.
     */
    public LifeRuleDetailBinding(LinearLayout rootView, ImageView ivAddLog, ImageView ivAddTemplate, ImageView ivClose, ImageView ivMore, RecyclerView recyclerViewLog, RecyclerView recyclerViewTemplate, TextView tvCount, TextView tvDesc, TextView tvScore, TextView tvTarget, TextView tvTitle, int kind) {
        this.rootView = rootView;
        this.ivAddLog = ivAddLog;
        this.ivAddTemplate = ivAddTemplate;
        this.ivClose = ivClose;
        this.ivMore = ivMore;
        this.recyclerViewLog = recyclerViewLog;
        this.recyclerViewTemplate = recyclerViewTemplate;
        this.tvCount = tvCount;
        this.tvDesc = tvDesc;
        this.tvScore = tvScore;
        this.tvTarget = tvTarget;
        this.tvTitle = tvTitle;
    }

    /**
     * Returns the root passed to the constructor, with no new lookup.
     */
    public LinearLayout getRoot() {
        return rootView;
    }
}
