/*
 * Binds a LinearLayout row and one RecyclerView, reachable as either recyclerView or recycler, and
 * tags the instance with a viewType passed in by the caller.
 */
package app.holder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

public final class ListRowHolder implements ViewBinding {
   public final int viewType;
   public final LinearLayout rowLayout;
   public final RecyclerView recyclerView;
   /** The same list under the name its fragments read. */
   public final RecyclerView recycler;

   public ListRowHolder(LinearLayout rowLayout, RecyclerView recyclerView, int viewType) {
      this.viewType = viewType;
      this.rowLayout = rowLayout;
      this.recyclerView = recyclerView;
      this.recycler = recyclerView;
   }

   public final LinearLayout getRowLayout() {
      return this.rowLayout;
   }

   @Override
   public final View getRoot() {
      // Cases 1 to 12 and the default all return rowLayout, so the result matches getRowLayout
      // whatever viewType holds, including 0 or negative values.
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
            return this.rowLayout;
         default:
            return this.rowLayout;
      }
   }
}
