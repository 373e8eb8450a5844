/*
 * Binds a FrameLayout root and one RecyclerView, reachable as either recyclerView or recycler, and
 * tags the instance with a viewType passed in by the caller.
 */
package app.holder;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

public final class FrameListHolder implements ViewBinding {
   public final int viewType;
   public final FrameLayout frame;
   public final RecyclerView recyclerView;
   /** The same list under the name its fragments read. */
   public final RecyclerView recycler;

   public FrameListHolder(FrameLayout frame, RecyclerView recyclerView, int viewType) {
      this.viewType = viewType;
      this.frame = frame;
      this.recyclerView = recyclerView;
      this.recycler = recyclerView;
   }

   public final FrameLayout getFrame() {
      return this.frame;
   }

   @Override
   public final View getRoot() {
      // Cases 1 to 18 and the default all return frame, so getRoot gives the same view as getFrame
      // for any viewType, including 0 or negative values.
      switch (this.viewType) {
         case 1:
         case 2:
         case 3:
         case 4:
         case 5:
         case 6:
         case 7:
         case 8:
         case 9:
         case 10:
         case 11:
         case 12:
         case 13:
         case 14:
         case 15:
         case 16:
         case 17:
         case 18:
            return this.frame;
         default:
            return this.frame;
      }
   }
}
