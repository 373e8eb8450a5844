/*
 * One adapter class serving two lists, chosen by constructor. The no-argument constructor makes a
 * day-tab strip; the other wraps a list of media3 MediaItems as a numbered track queue. The mode
 * is fixed per instance, so getItemCount, onCreateViewHolder and onBindViewHolder all branch on
 * the field rather than on RecyclerView's view-type argument. selectedIndex marks the highlighted
 * row in both modes. Each bind attaches a DispatchingClickListener that receives this adapter, the
 * holder and a mode code.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.media3.common.MediaItem;
import androidx.media3.session.ActivityActionHandler;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;
import androidx.core.content.ContextCompat;
import app.dispatch.UiHelper;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.DispatchingClickListener;

import java.util.ArrayList;
import java.util.List;

public final class DayTabAdapter extends RecyclerView.Adapter {
    /**
     * 0 means the track queue and 1 means day tabs.
     */
    public final int viewType;
    /**
     * Holds CharSequence labels in tab mode and MediaItem objects in queue mode; rows are cast on
     * bind, so the list must hold the type that matches the mode.
     */
    public final List items;
    /**
     * Colours and the playing view are set only during bind, so after this changes, the old and
     * new rows need a rebind to show it.
     */
    public int selectedIndex;
    /**
     * Holds the handler passed to the queue constructor; stays null in tab mode.
     */
    public Object session;
    public DayTabAdapter(ArrayList dates, int selectedIdx, ActivityActionHandler ctx1) {
        this.viewType = 0;
        this.items = dates;
        this.selectedIndex = selectedIdx;
        this.session = ctx1;
    }

    public DayTabAdapter() {
        this.viewType = 1;
        // Tab mode starts with an empty list; items is final, so labels can only be added to this
        // list, not swapped for another.
        this.items = new java.util.ArrayList();
        this.selectedIndex = 0;
    }

    @Override
    public final int getItemCount() {
        int viewType = this.viewType;
        List data = this.items;
        // Both modes return the same size.
        switch (viewType) {
            case 1:
                return data.size();
            default:
                return data.size();
        }
    }
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        int viewType = this.viewType;
        List data = this.items;
        switch (viewType) {
            case 1:
                DayTabViewHolder h = (DayTabViewHolder)holder;
                Context ctx = h.itemView.getContext();
                CharSequence item = (CharSequence)data.get(pos);
                h.dayLabel.setText(item);
                // The selected tab is blue and the others use the title colour. The colour is set
                // on every bind because holders are recycled.
                if(pos == this.selectedIndex) {
                    h.dayLabel.setTextColor(ContextCompat.getColor(ctx, R.color.color_blue));
                } else {
                    h.dayLabel.setTextColor(ContextCompat.getColor(ctx, R.color.color_title_3));
                }
                h.itemView.setOnClickListener(new DispatchingClickListener(this, h, 14));
                break;
            default:
                TrackViewHolder qvh = (TrackViewHolder)holder;
                MediaItem qm = (MediaItem)data.get(pos);
                CharSequence t = qm.mediaMetadata.title;
                // Falls back to the media id when the metadata has no title.
                if(t == null) t = qm.mediaId;
                qvh.nameView.setText(t);
                // Numbers are shown 1-based, so position 0 displays "1".
                qvh.indexView.setText((CharSequence)String.valueOf(pos + 1));
                boolean isCurr = pos == this.selectedIndex;
                // -1 is opaque white as an ARGB int. Only the current row gets the highlight
                // colour and shows its playing view.
                qvh.nameView.setTextColor(isCurr ? Color.parseColor("#B8A9FF") : -1);
                qvh.playingView.setVisibility(isCurr ? View.VISIBLE : View.GONE);
                qvh.itemView.setOnClickListener(new DispatchingClickListener(this, qvh, 8));
                break;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup recycler, int viewType) {
        // The viewType parameter is ignored; the instance's own mode decides which layout is
        // inflated.
        int viewType2 = this.viewType;
        switch (viewType2) {
            case 1:
                View v = UiHelper.inflateItem(recycler, R.layout.item_preview_day_tab, recycler, false);
                DayTabViewHolder holder1 = new DayTabViewHolder(v);
                holder1.dayLabel = (TextView) v.findViewById(R.id.tv_day_tab);
                return holder1;
            default:
                View v2 = UiHelper.inflateItem(recycler, R.layout.item_audio_queue, recycler, false);
                TrackViewHolder holder2 = new TrackViewHolder(v2);
                return holder2;
        }
    }
}
