/*
 * Lets a popup list be shown, dismissed and checked, and exposes its list view.
 */
package app.ui.callbacks;

import androidx.appcompat.widget.z1_2;

public interface  ListPopup {
    void dismiss();

    z1_2 getListView();

    boolean isShowing();

    void show();
}
