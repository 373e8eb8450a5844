/*
 * Opens the image viewer over the stored list at index 2 on every click, whatever the mode, since
 * both branches make the same call.
 */
package app.adapter;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class ListClickListener implements View.OnClickListener {
   public final int mode;
   public final FamilyMessageAdapter owner;
   public final List items;

   /**
    * items is stored by reference, so later changes to the list are seen when the viewer opens.
    */
   public ListClickListener(FamilyMessageAdapter owner, ArrayList items, int mode) {
      this.mode = mode;
      this.owner = owner;
      this.items = items;
   }

   @Override
   public final void onClick(View view) {
      int mode = this.mode;
      List items = this.items;
      switch (mode) {
         case 0:
            FamilyMessageAdapter.openImageViewer(2, view.getContext(), items);
            return;
         default:
            FamilyMessageAdapter.openImageViewer(2, view.getContext(), items);
      }
   }
}
