/*
 * Adapts table data for two screens to the TableView library, the screen being fixed by the type
 * given at construction. Each create method builds a holder class that matches the type, and the
 * matching bind method casts back to that class, so a holder only works with an adapter of the
 * same type. Type 0 gives cells and column headers a fixed width and single-line ellipsized text,
 * and gives cells a click listener; the other type uses the layouts as inflated. The corner view
 * takes its context from the host activity, which must be the activity class matching the type.
 */
package com.quasavik.mylibrary.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import clicks.CellClickListener;
import app.net.AppUtils;
import app.dispatch.UiHelper;
import com.evrencoskun.tableview.adapter.AbstractTableAdapter;
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;

import com.evrencoskun.tableview.TableView;
import com.quasavik.mylibrary.R;

public final class TableViewAdapter extends AbstractTableAdapter {

    /**
     * Used only by onCreateCornerView, which casts it to the activity for the current type.
     */
    public final AppCompatActivity host;



    public TableViewAdapter(AppCompatActivity host, int type) {
        this.host = host;

        this.type = type;

    }

    public final void bindCell(AbstractViewHolder holder, String value, int pos) {
        // Type 0 attaches a CellClickListener carrying this adapter and the row position; the
        // other type leaves cells without a listener.
        switch (type) {
            case 0:
                TextViewHolder cellViewHolder = (TextViewHolder) holder;
                cellViewHolder.textView.setText(value);
                cellViewHolder.itemView.setOnClickListener(new CellClickListener(this, pos, 1));
                break;
            default:
                ContentViewHolder contentHolder = (ContentViewHolder) holder;
                contentHolder.textView.setText(value);
                break;
        }
    }


    // 0: table of ExcelExportActivity, otherwise table of GoodsRemarkTableActivity.
    public final int type;

    @Override
    public final AbstractViewHolder onCreateCellViewHolder(ViewGroup viewGroup, int viewType) { RecyclerView parent = (RecyclerView) viewGroup;
        switch (type) {
            case 0:
                View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.table_view_cell_layout, parent, false);
                // The width is forced to 100dp after inflation, overriding whatever width the
                // layout file sets.
                setCellWidth(inflate);
                TextViewHolder cellViewHolder = new TextViewHolder(inflate);
                TextView textView = inflate.findViewById(R.id.cell_data);
                cellViewHolder.textView = textView;
                // Long values stay on one line and are cut off with an ellipsis at the end.
                textView.setMaxLines(1);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                return cellViewHolder;

            default:
                // The other type inflates the same layout through UiHelper and keeps the layout's
                // own width and line settings.
                View itemView = UiHelper.inflateItem(parent, R.layout.table_view_cell_layout, parent, false);
                ContentViewHolder viewHolder = new ContentViewHolder(itemView);
                viewHolder.textView = itemView.findViewById(R.id.cell_data);
                return viewHolder;
        }


    }

    @Override
    public final void onBindColumnHeaderViewHolder(AbstractViewHolder holder, Object value, int column) {
        // Each cast must match the holder class that onCreateColumnHeaderViewHolder built for the
        // same type, or a ClassCastException is thrown.
        switch (type) {
            case 0:
                ((TextViewHolder2) holder).textView.setText((String) value);
                break;
            default:
                ((TitleViewHolder) holder).titleView.setText((String) value);
                break;
        }
    }

    @Override
    public final AbstractViewHolder onCreateColumnHeaderViewHolder(ViewGroup viewGroup, int viewType) { RecyclerView parent = (RecyclerView) viewGroup;
        switch (type) {
            case 0:
                View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.table_view_column_header_layout, parent, false);
                // Headers get the same 100dp width as type 0 cells, so each header matches the
                // width of its column.
                setCellWidth(inflate);
                TextViewHolder2 viewHolder2 = new TextViewHolder2(inflate);
                TextView textView = inflate.findViewById(R.id.column_header);
                viewHolder2.textView = textView;
                textView.setMaxLines(1);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                return viewHolder2;
            default:
                View view = UiHelper.inflateItem(parent, R.layout.table_view_column_header_layout, parent, false);
                TitleViewHolder titleViewHolder = new TitleViewHolder(view);
                titleViewHolder.titleView = view.findViewById(R.id.column_header);
                return titleViewHolder;
        }
    }

    @Override
    public final void onBindRowHeaderViewHolder(AbstractViewHolder holder, Object value, int position) {
        switch (type) {
            case 0:
                ((TextViewHolder3) holder).label.setText((String) value);
                break;
            default:
                ((CategoryViewHolder) holder).textView.setText((String) value);
                break;
        }
    }

    @Override
    public final AbstractViewHolder onCreateRowHeaderViewHolder(ViewGroup viewGroup, int viewType) { RecyclerView parent = (RecyclerView) viewGroup;
        // Row headers use the same layout in both types and differ only in holder class; no width
        // is forced here.
        switch (type) {
            case 0:
                View view = UiHelper.inflateItem(parent, R.layout.table_view_row_header_layout, parent, false);
                TextViewHolder3 rowHeaderViewHolder = new TextViewHolder3(view);
                rowHeaderViewHolder.label = view.findViewById(R.id.row_header);
                return rowHeaderViewHolder;
            default:
                View inflate = UiHelper.inflateItem(parent, R.layout.table_view_row_header_layout, parent, false);
                CategoryViewHolder headerViewHolder = new CategoryViewHolder(inflate);
                headerViewHolder.textView = inflate.findViewById(R.id.row_header);
                return headerViewHolder;
        }
    }

    @Override
    public final void onBindCellViewHolder(AbstractViewHolder holder, Object value, int column, int position) {
        // Both branches delegate to bindCell, which switches on type again; the column index is
        // not used.
        switch (type) {
            case 0:
                this.bindCell(holder, (String) value, position);
                break;
            default:
                this.bindCell(holder, (String) value, position);
                break;
        }
    }

    /**
     * Sets the width to 100dp converted by AppUtils.dpToPx; a view without layout params gets new
     * ones with height MATCH_PARENT, while existing params keep their height.
     */
    public static void setCellWidth(View v) {
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(AppUtils.dpToPx(v.getContext(), 100.0F), ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            layoutParams.width = AppUtils.dpToPx(v.getContext(), 100.0F);
        }
        v.setLayoutParams(layoutParams);
    }


    @Override
    public final View onCreateCornerView(ViewGroup ignore) {
        switch (type) {
            case 0:
                // The host is cast to the activity class matching the type, and the table view in
                // its binding supplies the context; a host of another class throws
                // ClassCastException. The corner is inflated with no parent, so the layout params
                // of its root are not applied.
                return LayoutInflater.from(((TableView) ((ExcelExportActivity) host).binding.f).getContext()).inflate(R.layout.table_view_corner_layout, null);
            default:
                return LayoutInflater.from(((TableView) ((GoodsRemarkTableActivity) host).binding.fourth).getContext()).inflate(R.layout.table_view_corner_layout, null);
        }
    }



}
