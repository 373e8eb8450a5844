/*
 * Track list adapter with two modes set by trackType. Mode 0 shows an auto header and reports the
 * current choice label through the dialog callback with code 1. Any other mode shows a none header
 * and switches the dialog's icon and content description. updateTracks replaces the item list and
 * refreshes those indicators, bindHeader draws the first row, and mode 1 rows are checked from the
 * e flag that each item's group holds at its trackIndex.
 */
package app.trackselection;

import android.view.View;
import android.widget.TextView;

import androidx.media3.common.a1_2;
import androidx.media3.common.o1_2;
import androidx.recyclerview.widget.u1_2;

import com.google.common.collect.ImmutableList;
import com.quasavik.mylibrary.R;

public final class TrackSelectionAdapter extends TrackListAdapter {
    public final TrackSelectionDialog host;
    public int trackType;

    @Override // app.trackselection.TrackListAdapter
    public final void onTrackSelected(String str) {
        switch (this.trackType) {
            case 0:
                // Only mode 0 forwards the chosen label to the dialog callback, tagged with code
                // 1; other modes ignore it.
                this.host.callback.onSelect(1, str);
                return;
            default:
                return;
        }
    }

    public TrackSelectionAdapter(TrackSelectionDialog trackSelectionDialog, int i) {
        super(trackSelectionDialog);
        this.trackType = i;
        this.host = trackSelectionDialog;
    }

    public TrackSelectionAdapter(TrackSelectionDialog trackSelectionDialog, int i, int ignored) {
        // Mode 1 is chosen only when i equals 1; every other value, for example 2 or -1, gives
        // mode 0.
        this(trackSelectionDialog, i != 1 ? 0 : 1);
    }

    // Binds a recycled holder as a track row
    @Override
    public final void i(u1_2 holder, int i) {
        switch (this.trackType) {
            case 1:
                // The holder is cast to TrackViewHolder; any other holder type throws
                // ClassCastException.
                onBindViewHolder((TrackViewHolder) holder, i);
                return;
            default:
                onBindViewHolder((TrackViewHolder) holder, i);
                return;
        }
    }

    @Override // app.trackselection.TrackListAdapter
    public final void onBindViewHolder(TrackViewHolder trackViewHolder, int i) {
        switch (this.trackType) {
            case 1:
                super.onBindViewHolder(trackViewHolder, i);
                // Position 0 is the header, so row i shows item i-1. Its check is VISIBLE (0) when
                // that item's e flag is true, and INVISIBLE (4) otherwise, which keeps its space
                // in the row.
                if (i > 0) {
                    TrackItem trackItem = (TrackItem) this.items.get(i - 1);
                    trackViewHolder.checkView.setVisibility(trackItem.group.e[trackItem.trackIndex] ? 0 : 4);
                    break;
                }
                break;
            default:
                super.onBindViewHolder(trackViewHolder, i);
                break;
        }
    }

    @Override // app.trackselection.TrackListAdapter
    public final void bindHeader(TrackViewHolder trackViewHolder) {
        View checkView = trackViewHolder.checkView;
        TextView textView = trackViewHolder.textView;
        int i = this.trackType;
        int visibility = 4;
        switch (i) {
            case 0:
                textView.setText(R.string.exo_track_selection_auto);
                a1_2 player = this.host.player;
                player.getClass();
                // The auto row is checked when hasOverride finds no item group in the F0 result.
                // An empty item list therefore always checks auto.
                checkView.setVisibility(!hasOverride(player.F0()) ? 0 : visibility);
                // Header clicks go through ClickDispatcher with this adapter as the target: code 0
                // for the auto row and 2 for the none row.
                trackViewHolder.itemView.setOnClickListener(new ClickDispatcher(this, 0));
                break;
            default:
                textView.setText(R.string.exo_track_selection_none);
                int index = 0;
                // The "none" row stays checked only while no track is selected
                while (true) {
                    if (index >= this.items.size()) {
                        // Only running off the end without a true flag sets VISIBLE; an early
                        // break leaves INVISIBLE, and an empty list shows the check.
                        visibility = 0;
                        break;
                    }
                    TrackItem trackItem = (TrackItem) this.items.get(index);
                    if (trackItem.group.e[trackItem.trackIndex]) {
                        break;
                    }
                    index++;
                }
                checkView.setVisibility(visibility);
                trackViewHolder.itemView.setOnClickListener(new ClickDispatcher(this, 2));
                break;
        }
    }

    public final boolean hasOverride(o1_2 parameters) {
        for (int i = 0; i < this.items.size(); i++) {
            // Returns true as soon as any item's group b is a key in the parameters' A map, and
            // false for an empty list.
            if (parameters.A.containsKey(((TrackItem) this.items.get(i)).group.b)) {
                return true;
            }
        }
        return false;
    }

    public final void updateTracks(ImmutableList immutableList) {
        int i = this.trackType;
        TrackSelectionDialog trackSelectionDialog = this.host;
        switch (i) {
            case 0:
                // The list is stored before hasOverride runs, because hasOverride scans
                // this.items; the other order would test the previous list.
                this.items = immutableList;
                a1_2 player = trackSelectionDialog.player;
                player.getClass();
                o1_2 parameters = player.F0();
                if (immutableList.isEmpty()) {
                    // An empty list reports the none label, even though the header in this mode
                    // reads auto.
                    trackSelectionDialog.callback.onSelect(1, trackSelectionDialog.getResources().getString(R.string.exo_track_selection_none));
                } else if (hasOverride(parameters)) {
                    // With an override, the first item whose e flag is true reports its label;
                    // flags of false, true, true report the second item. If no flag is true,
                    // nothing is reported.
                    for (int index = 0; index < immutableList.size(); index++) {
                        TrackItem trackItem = (TrackItem) immutableList.get(index);
                        if (trackItem.group.e[trackItem.trackIndex]) {
                            trackSelectionDialog.callback.onSelect(1, trackItem.label);
                            return;
                        }
                    }
                } else {
                    // Without any override, the auto label is reported.
                    trackSelectionDialog.callback.onSelect(1, trackSelectionDialog.getResources().getString(R.string.exo_track_selection_auto));
                }
                break;
            default:
                boolean selected = false;
                int index = 0;
                while (true) {
                    if (index >= immutableList.size()) {
                        break;
                    }
                    TrackItem trackItem2 = (TrackItem) immutableList.get(index);
                    if (trackItem2.group.e[trackItem2.trackIndex]) {
                        selected = true;
                        break;
                    }
                    index++;
                }
                // The icon and description change only when the dialog has an iconView, and both
                // follow the same flag, so they always agree.
                if (trackSelectionDialog.iconView != null) {
                    trackSelectionDialog.iconView.setImageDrawable(selected ? trackSelectionDialog.checkedIcon : trackSelectionDialog.uncheckedIcon);
                    String str = selected ? trackSelectionDialog.checkedDescription : trackSelectionDialog.uncheckedDescription;
                    trackSelectionDialog.iconView.setContentDescription(str);
                }
                // In this mode the new list is stored after the icon update; the scan above reads
                // the incoming list, not this.items.
                this.items = immutableList;
                break;
        }
    }
}
