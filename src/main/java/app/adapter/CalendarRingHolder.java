/*
 * Holds the dual ring view of a calendar page item and attaches its click and long-click listeners
 * once, when the holder is created, rather than on every bind.
 */
package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.widget.CalendarDualRingView;

import app.listeners.LongClickHandler;
import app.trackselection.ClickDispatcher;

public final class CalendarRingHolder extends RecyclerView.ViewHolder {
    public final CalendarDualRingView ringView;
    public final CalendarPagerAdapter adapter;

    public CalendarRingHolder(CalendarPagerAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.ringView = itemView.findViewById(R.id.view_role_ring);
        // Both listeners get the holder itself, through which ringView and the owning adapter are
        // reachable.
        ringView.setOnClickListener(new ClickDispatcher(this, 18));
        ringView.setOnLongClickListener(new LongClickHandler(this, 4));
    }
}
