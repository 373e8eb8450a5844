/*
 * Pairs one track group, chosen by index from the groups list that a() returns, with a track index
 * in that group and a display label.
 */
package app.trackselection;

import androidx.media3.common.p1_2;
import androidx.media3.common.q1_2;

public final class TrackItem {

    public final p1_2 group;
    public final int trackIndex;
    public final String label;

    public TrackItem(q1_2 trackGroups, int groupIndex, int trackIndex, String trackLabel) {
        this.group = (p1_2) trackGroups.a().get(groupIndex);
        this.trackIndex = trackIndex;
        this.label = trackLabel;
    }
}
