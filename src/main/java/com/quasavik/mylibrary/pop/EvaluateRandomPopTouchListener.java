/*
 * Lets the user pick a cell on a 7-column by 5-row grid in the evaluate popup by touching or
 * dragging. Each touch position is mapped to a cell, and a new marker view replaces the old one
 * there. The popup's minValue takes the column and maxValue takes the row counted up from the
 * bottom. Four text views are recolored by which side of the middle column and middle row the
 * choice falls on.
 */
package com.quasavik.mylibrary.pop;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import com.quasavik.mylibrary.R;

public final class EvaluateRandomPopTouchListener implements View.OnTouchListener {
    public final EvaluateRandomPop pop;

    public EvaluateRandomPopTouchListener(EvaluateRandomPop pop) {
        this.pop = pop;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Reacts to ACTION_DOWN and ACTION_MOVE so that the marker follows a drag.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            float x = event.getX();
            float y = event.getY();
            EvaluateRandomPop pop = this.pop;
            // The grid has 7 columns and 5 rows
            int gridWidth = pop.gridLayout.getWidth();
            int gridHeight = pop.gridLayout.getHeight();
            // Integer division gives the cell size, so a 700 by 500 pixel grid yields 100 by 100
            // cells, and a touch at (250, 420) lands in column 2, row 4.
            int cellWidth = gridWidth / 7;
            int cellHeight = gridHeight / 5;
            int column = (int) (x / cellWidth);
            int row = (int) (y / cellHeight);
            // A drag past the right or bottom edge gives a column of 7 or more or a row of 5 or
            // more, which changes nothing.
            if (column >= 0 && column <= 6 && row >= 0 && row <= 4) {
                // Staying in the cell that is already marked returns early, so dragging within one
                // cell does not rebuild the marker.
                if (column == pop.minValue && row == 4 - pop.maxValue) {
                    return true;
                }
                // The new marker reuses the old marker's layout width for both its width and
                // height, so contentView must already hold a view with layout params.
                int contentWidth = pop.contentView.getLayoutParams().width;
                View previousContent = pop.contentView;
                ViewGroup grid = pop.gridLayout;
                if (previousContent != null) {
                    grid.removeView(previousContent);
                }
                pop.contentView = new View(pop.getContext());
                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                params.width = contentWidth;
                params.height = contentWidth;
                params.rowSpec = GridLayout.spec(row);
                params.columnSpec = GridLayout.spec(column);
                pop.contentView.setLayoutParams(params);
                pop.contentView.setBackgroundResource(R.drawable.circle_shape_double);
                grid.addView(pop.contentView);
                // Rows count from the top, so the stored value is flipped: row 4 becomes 0, row 0
                // becomes 4, and 2 is the middle.
                int newMaxValue = 4 - row;
                pop.maxValue = newMaxValue;
                TextView descView = pop.descView;
                TextView countView = pop.countView;
                if (newMaxValue == 2) {
                    countView.setTextColor(pop.getContext().getColor(R.color.color_title_3));
                    descView.setTextColor(pop.getContext().getColor(R.color.color_title_3));
                } else if (newMaxValue > 2) {
                    countView.setTextColor(pop.getContext().getColor(R.color.color_blue));
                    descView.setTextColor(pop.getContext().getColor(R.color.color_title_4));
                } else {
                    countView.setTextColor(pop.getContext().getColor(R.color.color_title_4));
                    descView.setTextColor(pop.getContext().getColor(R.color.color_blue));
                }
                pop.minValue = column;
                TextView scoreView = pop.scoreView;
                TextView titleView = pop.titleView;
                if (column == 3) {
                    titleView.setTextColor(pop.getContext().getColor(R.color.color_title_3));
                    scoreView.setTextColor(pop.getContext().getColor(R.color.color_title_3));
                } else if (column < 3) {
                    titleView.setTextColor(pop.getContext().getColor(R.color.color_blue));
                    scoreView.setTextColor(pop.getContext().getColor(R.color.color_title_4));
                } else {
                    titleView.setTextColor(pop.getContext().getColor(R.color.color_title_4));
                    scoreView.setTextColor(pop.getContext().getColor(R.color.color_blue));
                }
            }
        }
        return true;
    }
}
