// Stand-in for TableView (com.evrencoskun.tableview, not served by any registry): lays out the
// adapter's corner, column headers, row headers and cells as a scrollable grid of the app's views.
package com.evrencoskun.tableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrencoskun.tableview.adapter.AbstractTableAdapter;
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;

import java.util.List;

/**
 * Builds the whole table at once from the adapter: a header row with the corner and column
 * headers, then one row per cell list led by its row header, all inside nested scroll views.
 */
public class TableView extends FrameLayout {
    private AbstractTableAdapter adapter;
    private int unSelectedColor;
    private boolean showCornerView = true;
    private int rowHeaderWidth = -1;
    private boolean hasFixedWidth;

    public TableView(Context context) {
        super(context);
    }

    public TableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(AbstractTableAdapter adapter) {
        this.adapter = adapter;
        adapter.setTableView(this);
        refresh();
    }

    public AbstractTableAdapter getAdapter() {
        return adapter;
    }

    public void setUnSelectedColor(int unSelectedColor) {
        this.unSelectedColor = unSelectedColor;
    }

    public void setShowCornerView(boolean showCornerView) {
        this.showCornerView = showCornerView;
        refresh();
    }

    public void setRowHeaderWidth(int rowHeaderWidth) {
        this.rowHeaderWidth = rowHeaderWidth;
        refresh();
    }

    /** Every column takes the width of its column header. */
    public void setHasFixedWidth(boolean hasFixedWidth) {
        this.hasFixedWidth = hasFixedWidth;
        refresh();
    }

    @SuppressWarnings("unchecked")
    public void refresh() {
        removeAllViews();
        if (adapter == null) return;
        LinearLayout table = new LinearLayout(getContext());
        table.setOrientation(LinearLayout.VERTICAL);
        // The library hands the holders its header and cell RecyclerViews as their parent.
        RecyclerView parent = new RecyclerView(getContext());
        parent.setLayoutManager(new LinearLayoutManager(getContext()));
        List<Object> columns = adapter.getColumnHeaderItems();
        List<Object> rows = adapter.getRowHeaderItems();
        List<List<Object>> cells = adapter.getCellItems();
        LinearLayout header = newRow();
        if (rowHeaderWidth != 0) {
            View corner = showCornerView ? adapter.onCreateCornerView(table) : new View(getContext());
            header.addView(detach(corner), new LinearLayout.LayoutParams(rowHeaderWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        int[] widths = new int[columns.size()];
        for (int c = 0; c < columns.size(); c++) {
            // Every holder here is made with view type 0 and a new view for each item, whereas the
            // library asks the adapter for each item's view type and recycles holders in
            // RecyclerViews.
            AbstractViewHolder holder = adapter.onCreateColumnHeaderViewHolder(parent, 0);
            adapter.onBindColumnHeaderViewHolder(holder, columns.get(c), c);
            paint(holder);
            View view = detach(holder.itemView);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            widths[c] = lp != null ? lp.width : ViewGroup.LayoutParams.WRAP_CONTENT;
            header.addView(view, new LinearLayout.LayoutParams(widths[c], ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        table.addView(header);
        for (int r = 0; r < cells.size(); r++) {
            LinearLayout row = newRow();
            if (rowHeaderWidth != 0 && r < rows.size()) {
                AbstractViewHolder holder = adapter.onCreateRowHeaderViewHolder(parent, 0);
                adapter.onBindRowHeaderViewHolder(holder, rows.get(r), r);
                paint(holder);
                row.addView(detach(holder.itemView), new LinearLayout.LayoutParams(rowHeaderWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            List<Object> line = cells.get(r);
            for (int c = 0; c < line.size(); c++) {
                AbstractViewHolder holder = adapter.onCreateCellViewHolder(parent, 0);
                adapter.onBindCellViewHolder(holder, line.get(c), c, r);
                paint(holder);
                View view = detach(holder.itemView);
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                int width = hasFixedWidth && c < widths.length ? widths[c] : lp != null ? lp.width : ViewGroup.LayoutParams.WRAP_CONTENT;
                row.addView(view, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            table.addView(row);
        }
        // Here the headers scroll away with the cells, whereas the library keeps the column
        // headers on top and the row headers at the side while the cells scroll.
        HorizontalScrollView horizontal = new HorizontalScrollView(getContext());
        horizontal.addView(table);
        ScrollView vertical = new ScrollView(getContext());
        vertical.addView(horizontal);
        addView(vertical, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        return row;
    }

    private void paint(AbstractViewHolder holder) {
        if (unSelectedColor != 0) holder.setBackgroundColor(unSelectedColor);
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        return view;
    }
}
