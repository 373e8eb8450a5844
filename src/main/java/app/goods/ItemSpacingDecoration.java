/*
 * Adds gaps between RecyclerView items laid out in two columns, with the scheme chosen by mode.
 * Mode 0 gives outer and inner gaps sized so both columns lose the same width, and leaves no top
 * gap on the first row. Every other mode splits the gap between the columns and puts a gap below
 * each item.
 */
package app.goods;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * @function 间距装饰类
 */
public final class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    public final int spacing;
    public final int mode;
    public ItemSpacingDecoration(int spacing, int mode) {
        this.mode = mode;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position;
        switch (mode) {
            case 0:
                position = parent.getChildAdapterPosition(view);
                // Falls back to the layout position when the adapter position is unknown. If both
                // are unknown, the item gets no offsets.
                if (position == RecyclerView.NO_POSITION) {
                    position = parent.getChildLayoutPosition(view);
                }
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // Column comes from position parity, which assumes exactly two columns.
                int column = position % 2;

                // 简化间距计算：每列占一半空间
                outRect.left = spacing - column * spacing / 2;
                outRect.right = (column + 1) * spacing / 2;

                // 第一行不设置顶部间距
                if (position < 2) {
                    outRect.top = 0;
                } else {
                    outRect.top = spacing;
                }

                outRect.bottom = 0;
                break;
            case 1:
                position = parent.getChildAdapterPosition(view);
                if (position == RecyclerView.NO_POSITION || parent.getAdapter() == null) {
                    return;
                }
                // 水平间距
                if (position % 2 == 0) {
                    outRect.right = spacing / 2; // 左列右侧间距
                } else {
                    outRect.left = spacing / 2; // 右列左侧间距
                }
                // 垂直间距
                outRect.bottom = spacing;
                break;
            // Every mode other than 0 and 1 lands here, with the same offsets as mode 1.
            default:
                position = parent.getChildAdapterPosition(view);
                if (position == RecyclerView.NO_POSITION || parent.getAdapter() == null) {
                    return;
                }
                // 水平间距
                if (position % 2 == 0) {
                    outRect.right = spacing / 2; // 左列右侧间距
                } else {
                    outRect.left = spacing / 2; // 右列左侧间距
                }
                // 垂直间距
                outRect.bottom = spacing;
                break;
        }

    }

}
