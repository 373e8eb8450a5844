/*
 * RecyclerView adapter for the cloud export list of tables, where each ChoiceState's text is the
 * table name and selectedIndex is its record count. The editMode flag picks one of two row forms:
 * edit mode shows a selection mark that reflects selectedKeys and makes the whole row clickable,
 * while normal mode shows export, upload and import buttons. Each row listener is an
 * ActionItemClickListener that receives this adapter, the row's table and an action kind from 0 to
 * 3. The item list, key set and callbacks are held by reference as the caller passes them.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;

import app.dispatch.UiHelper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class CloudExportTableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final List items;
    /**
     * Holds table names, matched against each row's text; LinkedHashSet keeps them in insertion
     * order.
     */
    public final Set selectedKeys;
    public final CloudDataExportHandler onSelectCallback;
    public final CloudDataExportHandler onShareCallback;
    public final CloudDataExportHandler onExportCallback;
    public final CloudDataExportHandler onDeleteCallback;
    /**
     * Read only while binding, so after changing it the caller must refresh the rows for the new
     * form to show.
     */
    public boolean editMode;

    public CloudExportTableAdapter(ArrayList items,
                            LinkedHashSet selectedKeys,
                            CloudDataExportHandler selectCallback,
                            CloudDataExportHandler shareCallback,
                            CloudDataExportHandler exportCallback,
                            CloudDataExportHandler deleteCallback) {
        this.items = items;
        this.selectedKeys = selectedKeys;
        this.onSelectCallback = selectCallback;
        this.onShareCallback = shareCallback;
        this.onExportCallback = exportCallback;
        this.onDeleteCallback = deleteCallback;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TableViewHolder holder = (TableViewHolder) viewHolder;
        ChoiceState table = (ChoiceState) this.items.get(position);
        holder.tableNameView.setText(table.text);

        String recordsText;
        // A negative count leaves the text empty and zero shows as "0 条"; for example, 12 records
        // show "12 条".
        if (table.selectedIndex >= 0) {
            recordsText = table.selectedIndex + " 条";
        } else {
            recordsText = "";
        }
        holder.countView.setText(recordsText);

        // Each branch sets every view's visibility and listener because a recycled holder may
        // arrive from the other mode.
        if (this.editMode) {
            holder.exportView.setVisibility(View.GONE);
            holder.uploadView.setVisibility(View.GONE);
            holder.importView.setVisibility(View.GONE);
            holder.selectView.setVisibility(View.VISIBLE);
            holder.selectView.setImageResource(
                    this.selectedKeys.contains(table.text)
                            ? R.drawable.icon_select_yes_3
                            : R.drawable.icon_select_no_3);
            // Kind 0 handles taps on the whole row, which toggle selection in edit mode.
            holder.itemView.setOnClickListener(new ActionItemClickListener(this, table, 0));
            return;
        }

        holder.exportView.setVisibility(View.VISIBLE);
        holder.uploadView.setVisibility(View.VISIBLE);
        holder.importView.setVisibility(View.VISIBLE);
        holder.selectView.setVisibility(View.GONE);
        // Clears a row click listener left over from edit mode so that tapping the row does
        // nothing in normal mode.
        holder.itemView.setOnClickListener(null);
        holder.exportView.setOnClickListener(new ActionItemClickListener(this, table, 1));
        holder.uploadView.setOnClickListener(new ActionItemClickListener(this, table, 2));
        holder.importView.setOnClickListener(new ActionItemClickListener(this, table, 3));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup view, int viewType) {
        // The row is inflated without being attached to the parent, as RecyclerView adds it
        // itself.
        return new TableViewHolder(UiHelper.inflateItem(view, R.layout.item_cloud_export_table, view, false));
    }
}
