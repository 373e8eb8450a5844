/*
 * Binds a FrameLayout root, a rounded-corner card and a zoomable RecyclerView for view binding.
 * getRoot returns the outer frame, not the card, and the card and list are reached through their
 * public fields.
 */
package app.holder;

import android.view.View;
import android.widget.FrameLayout;

import com.quasavik.mylibrary.widget.FixedZoomRecyclerView;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import androidx.viewbinding.ViewBinding;

public final class ZoomCardHolder implements ViewBinding {
   public final FrameLayout frame;
   public final RoundedCornerFrameLayout card;
   public final FixedZoomRecyclerView zoomRecycler;

   public ZoomCardHolder(FrameLayout frame, RoundedCornerFrameLayout card, FixedZoomRecyclerView zoomRecycler, int variant) {
      this.frame = frame;
      this.card = card;
      this.zoomRecycler = zoomRecycler;
   }

   @Override
   public final View getRoot() {
      return this.frame;
   }
}
