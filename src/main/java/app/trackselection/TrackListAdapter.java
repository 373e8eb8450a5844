/*
 * A list adapter with two modes fixed by the constructor. A dialog-backed adapter (kind 0) adds a
 * header row, which bindHeader fills, ahead of its track rows. In each track row, the check mark
 * shows whether the player's override map holds the track's group and whether that group's flag
 * for the track is set. A context-backed adapter (kind 1) uses the list size as its count and 1 as
 * its view type.
 */
package app.trackselection;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.media3.common.a1_2;
import androidx.media3.common.j1_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.r0_2;
import androidx.recyclerview.widget.u1_2;

import com.quasavik.mylibrary.R;

import java.util.ArrayList;
import java.util.List;

public abstract class TrackListAdapter extends r0_2 {

        // Selects which of the two adapter behaviours this instance uses.
        public final int kind;
        public final Object host;
        public List items;

        public TrackListAdapter(Context context, List list) {
            super();
            this.kind = 1;
            this.host = context;
            // A null list gives an empty list. Otherwise setItems copies the list and calls d().
            if (list == null) {
                this.items = new ArrayList();
            } else {
                setItems(list);
            }
        }

        public TrackListAdapter(TrackSelectionDialog trackSelectionDialog) {
            super();
            this.kind = 0;
            this.host = trackSelectionDialog;
            this.items = new ArrayList();
        }

        @Override // androidx.recyclerview.widget.r0_2
        public final int a() {
            switch (this.kind) {
                case 0:
                    // An empty list reports 0, so no header appears alone. Three items report 4,
                    // one of them the header.
                    return this.items.isEmpty() ? 0 : this.items.size() + 1;
                default:
                    return this.items.size();
            }
        }

        @Override // androidx.recyclerview.widget.r0_2
        public u1_2 k(RecyclerView recyclerView, int i) {
            // The row view is inflated from the dialog's context without being attached to the
            // parent.
            return new TrackViewHolder(LayoutInflater.from(((TrackSelectionDialog) this.host).getContext()).inflate(R.layout.exo_styled_sub_settings_list_item, recyclerView, false));
        }

        public abstract void bindHeader(TrackViewHolder trackViewHolder);

        public abstract void onTrackSelected(String str);

        public final void setItems(List list) {
            this.items = new ArrayList(list);
            d();
        }

        @Override // androidx.recyclerview.widget.r0_2
        public int c(int i) {
            switch (this.kind) {
                case 1:
                    return 1;
                default:
                    return 0;
            }
        }

        public final Object getItem(int i) {
            // Out-of-range or negative positions return null instead of throwing.
            if (this.items.isEmpty() || i < 0 || i >= this.items.size()) {
                return null;
            }
            return this.items.get(i);
        }

        public void onBindViewHolder(TrackViewHolder trackViewHolder, int i) {
            boolean z;
            a1_2 player = ((TrackSelectionDialog) this.host).player;
            // Without a player, no row is bound.
            if (player != null) {
                if (i == 0) {
                    bindHeader(trackViewHolder);
                    return;
                }
                // Row 0 is the header, so position 2 maps to items index 1.
                TrackItem trackItem = (TrackItem) this.items.get(i - 1);
                j1_2 mediaGroup = trackItem.group.b;
                if (player.F0().A.get(mediaGroup) != null && trackItem.group.e[trackItem.trackIndex]) {
                    z = true;
                } else {
                    z = false;
                }
                trackViewHolder.textView.setText(trackItem.label);
                // The value 0 is View.VISIBLE and 4 is View.INVISIBLE, so an unchecked row keeps
                // the space of its check mark.
                trackViewHolder.checkView.setVisibility(z ? 0 : 4);
                trackViewHolder.itemView.setOnClickListener(new ClickHandler(this, player, mediaGroup, trackItem, 0));
            }
        }
    }
