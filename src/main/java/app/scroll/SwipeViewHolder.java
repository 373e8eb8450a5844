/*
 * A BaseViewHolder2 for one item view that is also ItemSwipeable, with no members of its own.
 */
package app.scroll;

import android.view.View;

import app.component.BaseViewHolder2;
import app.refresh.ItemSwipeable;

public final class SwipeViewHolder extends BaseViewHolder2 implements ItemSwipeable {
    public SwipeViewHolder(View itemView) {
        super(itemView);
    }
}
