/*
 * Groups two LinearLayout panels and one RecyclerView for view binding, with the list exposed
 * under two final field names.
 */
package app.holder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

public final class DualPanelHolder implements ViewBinding {
   public final LinearLayout leftPanel;
   public final LinearLayout rightPanel;
   public final RecyclerView recyclerView;
   /** The same list under the name its fragments read. */
   public final RecyclerView recycler;

   public DualPanelHolder(LinearLayout leftPanel, LinearLayout rightPanel, RecyclerView recyclerView, int variant) {
      this.leftPanel = leftPanel;
      this.rightPanel = rightPanel;
      this.recyclerView = recyclerView;
      this.recycler = recyclerView;
   }

   @Override
   public final View getRoot() {
      // The root is the left panel; rightPanel is held only as a field and is not returned here.
      return this.leftPanel;
   }
}
