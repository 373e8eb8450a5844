/*
 * Groups a LinearLayout root with two RecyclerViews for view binding, exposing each list under two
 * field names. getRoot returns the layout, and because every field is final each pair of names
 * keeps pointing at the same list.
 */
package app.holder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

public final class DualListHolder implements ViewBinding {
   public final LinearLayout layout;
   public final RecyclerView recycler1;
   public final RecyclerView recycler2;
   /** The same two lists under the names ContactEmotionFragment reads. */
   public final RecyclerView firstList;
   public final RecyclerView secondList;

   public DualListHolder(LinearLayout layout, RecyclerView recycler1, RecyclerView recycler2, int variant) {
      this.layout = layout;
      this.recycler1 = recycler1;
      this.recycler2 = recycler2;
      this.firstList = recycler1;
      this.secondList = recycler2;
   }

   @Override
   public final View getRoot() {
      return this.layout;
   }
}
