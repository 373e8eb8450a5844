/*
 * Holds the views of one table row in a RecyclerView list: the table name, a count, export, upload
 * and import labels, and a selection icon. Each view is looked up once by id in the constructor,
 * so later binding reuses the references. An id missing from the layout leaves that field null.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasavik.mylibrary.R;

public final class TableViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {

    public final TextView tableNameView;
    public final TextView countView;
    public final TextView exportView;
    public final TextView uploadView;
    public final TextView importView;
    public final ImageView selectView;

    public TableViewHolder(View view) {
        super(view);
        tableNameView = view.findViewById(R.id.tv_table_name);
        countView = view.findViewById(R.id.tv_count);
        exportView = view.findViewById(R.id.tv_export);
        uploadView = view.findViewById(R.id.tv_upload);
        importView = view.findViewById(R.id.tv_import);
        selectView = view.findViewById(R.id.iv_select);
    }
}
