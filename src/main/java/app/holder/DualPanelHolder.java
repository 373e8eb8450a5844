package app.holder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import binding.RootViewProvider;

/**
 * The root view is leftPanel. rightPanel and recyclerView are only reachable through their fields.
 */
public final class DualPanelHolder implements RootViewProvider {
   public final LinearLayout leftPanel;
   public final LinearLayout rightPanel;
   public final RecyclerView recyclerView;

   public DualPanelHolder(LinearLayout leftPanel, LinearLayout rightPanel, RecyclerView recyclerView, int variant) {
      this.leftPanel = leftPanel;
      this.rightPanel = rightPanel;
      this.recyclerView = recyclerView;
   }

   @Override
   public final View getRootView() {
      return this.leftPanel;
   }
}
