package android.support.v4.media;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * The view binding of KnowledgeActivity's layout (activity_knowledge), its fields under the
 * letters the screen reads: c the back icon, d card notes, e links, k the link manager, n the
 * podcast row, p read later, q the podcast's name.
 */
public final class ActivityKnowledgeBinding implements ViewBinding {
    public final LinearLayout root;
    public final Object c, d, e, k, n, p, q;
    public final int kind;

    public ActivityKnowledgeBinding(LinearLayout root, ImageView ivBack, LinearLayout llCardNote, LinearLayout llLink, LinearLayout llLinkManager,
               LinearLayout llPodcast, LinearLayout llReadLater, TextView tvPodcastName, int kind) {
        this.root = root;
        this.c = ivBack;
        this.d = llCardNote;
        this.e = llLink;
        this.k = llLinkManager;
        this.n = llPodcast;
        this.p = llReadLater;
        this.q = tvPodcastName;
        this.kind = kind;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
