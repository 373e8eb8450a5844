/*
 * Click listener that forwards each click, whatever view was clicked, to
 * TrackSelectionDialog.handleClick with the dialog passed to its constructor.
 */
package app.trackselection;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    public final int index;
    /**
     * Dialog handed to handleClick on every click.
     */
    public final TrackSelectionDialog owner;

    public ActionClickListener(TrackSelectionDialog trackSelectionDialog, int i) {
        this.index = i;
        this.owner = trackSelectionDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.index;
        TrackSelectionDialog.handleClick(this.owner);
    }
}
