/*
 * Adds grid gaps to a RecyclerView laid out in ten columns. getItemOffsets finds an item's row and
 * column from its adapter position. It then sets left and right insets so that adjacent items sit
 * horizontalSpacing apart, and it adds verticalSpacing above every row except the first.
 */
package app.reflection;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    public final int horizontalSpacing;
    public final int verticalSpacing;
    public final int columnCount = Math.max(1, 10);

    public GridSpacingDecoration(int horizontalSpacing,
                                 int verticalSpacing) {
        // Negative spacing is clamped to zero, so the insets computed below are never negative.
        this.horizontalSpacing = Math.max(0, horizontalSpacing);
        this.verticalSpacing = Math.max(0, verticalSpacing);
    }

    @Override
    public final void getItemOffsets(Rect outRect,
                                     View view,
                                     RecyclerView parent,
                                     RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            // A view without an adapter position gets zero insets rather than a column and row
            // computed from -1.
            outRect.set(0, 0, 0, 0);
            return;
        }

        int column = position % columnCount;
        int row = position / columnCount;

        // Compute horizontal paddings to evenly distribute spacing across columns
        int left = (column * horizontalSpacing) / columnCount;
        // With spacing 20 and 10 columns, column 0 gets 0 left and 18 right, column 1 gets 2 and
        // 16, and column 9 gets 18 and 0. Each right inset plus the next column's left inset
        // equals 20.
        int right = horizontalSpacing - ((column + 1) * horizontalSpacing) / columnCount;

        // Apply vertical spacing only between rows
        int top = (row == 0) ? 0 : verticalSpacing;

        outRect.set(left, top, right, 0);
    }
}
