/*
 * A BaseViewHolder2 for one item view that is also a RefreshFooter, with no members of its own.
 */
package app.scroll;

import android.view.View;

import app.component.BaseViewHolder2;
import app.refresh.RefreshFooter;

public final class FooterViewHolder extends BaseViewHolder2 implements RefreshFooter {
    public FooterViewHolder(View itemView) {
        super(itemView);
    }
}
