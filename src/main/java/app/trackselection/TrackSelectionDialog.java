package app.trackselection;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * The view a settings popup hangs from (LayoutChangeListener kind 0): the popup, its margin from
 * the view's edges, and the popup's size to recompute before it is moved.
 */
public class TrackSelectionDialog extends FrameLayout {
    public final PopupWindow popup;
    public int margin;

    public TrackSelectionDialog(Context context, PopupWindow popup, int margin) {
        super(context);
        this.popup = popup;
        this.margin = margin;
    }

    /** Measures the popup's content again, so update() places it at its current size. */
    public void updatePosition() {
        if (popup.getContentView() != null) {
            popup.getContentView().measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        }
    }
}
