package app.trackselection;

import android.view.View;
import android.view.ViewGroup;

/**
 * The parts of a bar layout that LayoutChangeListener kind 1 measures: a root, a centre bar
 * between two edge bars, a start and an end group, and whether the layout is collapsed.
 */
public class CalendarAdapterData {
    public View layoutRoot;
    public View centerBar;
    public View edgeBar;
    public View startGroup;
    public View endGroup;
    public boolean collapsed;

    /** A view's width with its horizontal margins; 0 for none. */
    public static int measureWidth(View view) {
        if (view == null) return 0;
        int width = view.getWidth();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            width += ((ViewGroup.MarginLayoutParams) params).leftMargin + ((ViewGroup.MarginLayoutParams) params).rightMargin;
        }
        return width;
    }
}
