/*
 * Adapts tabular data to the TableView library in two modes picked by the constructor: mode 0
 * serves an ExcelPreviewActivity and mode 1 serves a MarkdownAdapter, and `owner` is cast to the
 * matching type in each branch. Each create method builds the holder type that the bind method of
 * the same mode casts back to, so both switches must stay in step. In mode 0, cells and column
 * headers take per-column pixel widths from `columnWidths`, indexed by the visible position plus
 * the activity's `columnStart`. Long-press listeners are attached or cleared on every bind. Mode 1
 * uses fixed 120dp columns and zero-width row headers.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrencoskun.tableview.TableView;
import com.evrencoskun.tableview.adapter.AbstractTableAdapter;
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.utils.KeyColorPair;

import app.adapter.LabelHolder;
import app.adapter.MarkdownAdapter;
import app.adapter.SimpleViewHolder;
import app.adapter.TextHolder;
import app.dispatch.UiHelper;
import app.net.AppUtils;
import app.trackselection.ClickDispatcher;

import java.util.ArrayList;
import java.util.List;

public final class ExcelTableAdapter extends AbstractTableAdapter {

    /**
     * 0 means the Excel preview owner and 1 means the markdown owner; every switch below treats
     * any value other than 0 as the markdown case.
     */
    public int mode;
    public final Object owner;
    /**
     * Per-column widths in pixels, indexed by the absolute column number. Only the activity
     * constructor creates this list, and only mode-0 binds read it.
     */
    public ArrayList<Integer> columnWidths;

    /** The markdown table's width task, as MarkdownAdapter hands it over (androidx.emoji2.text.m_2 kind 27). */
    public Runnable columnWidthProvider;

    /**
     * Selects mode 0 and starts with an empty width list, so every column keeps the 100dp default
     * until the list is filled.
     */
    public ExcelTableAdapter(ExcelPreviewActivity activity) {
        mode = 0;
        this.owner = activity;
        this.columnWidths = new ArrayList<Integer>();
    }

    public ExcelTableAdapter(MarkdownAdapter adapter) {
        mode = 1;
        this.owner = adapter;
    }

    /**
     * Delegates to the one-argument markdown constructor, so this also selects mode 1.
     */
    public ExcelTableAdapter(MarkdownAdapter adapter, int variant) {
        this(adapter);
    }

    @Override
    public final AbstractViewHolder onCreateColumnHeaderViewHolder(ViewGroup parent, int viewType) {
        switch (mode) {
            case 0: {
                Context context = parent.getContext();
                LayoutInflater inflater = LayoutInflater.from(context);
                View view = inflater.inflate(R.layout.table_view_column_header_layout, parent, false);
                // Gives the header a 100dp default width; applyColumnWidth may replace it at bind
                // time when a width exists for that column.
                applyDefaultWidth(view);
                TextItemHolder colHeaderViewHolder = new TextItemHolder(view);

                TextView column_header = (TextView) view.findViewById(R.id.column_header);
                colHeaderViewHolder.textView = column_header;
                // Long headers are cut to one line ending in an ellipsis rather than wrapping, so
                // all headers keep the same height.
                column_header.setMaxLines(1);
                column_header.setEllipsize(TextUtils.TruncateAt.END);

                return colHeaderViewHolder;
            }
            default: {
                LabelHolder holder = new LabelHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.table_view_column_header_layout, parent, false));

                holder.textView = ((TextView) holder.itemView.findViewById(R.id.column_header));

                return holder;
            }
        }
    }

    @Override
    public final AbstractViewHolder onCreateRowHeaderViewHolder(ViewGroup parent, int viewType) {
        switch (mode) {
            case 0: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.table_view_row_header_layout, parent, false);
                TextViewHolder4 holder = new TextViewHolder4(view);

                holder.textView = ((TextView) view.findViewById(R.id.row_header));

                return holder;
            }
            default: {
                TextView tv = new TextView(parent.getContext());
                // Zero width makes the row-header column take no horizontal space in markdown
                // tables.
                tv.setLayoutParams(new ViewGroup.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)); // 确保宽度为0
                return new SimpleViewHolder(tv);
            }
        }
    }

    @Override
    public final AbstractViewHolder onCreateCellViewHolder(ViewGroup parent, int viewType) {
        switch (mode) {
            case 0: {
                Context context = parent.getContext();
                LayoutInflater inflater = LayoutInflater.from(context);
                View view = inflater.inflate(R.layout.table_view_cell_layout, parent, false);
                applyDefaultWidth(view);
                TintedTextViewHolder cellViewHolder = new TintedTextViewHolder(view);

                // The same TextView is configured once here and reused through the holder on every
                // later bind.
                TextView row_header2 = (TextView) view.findViewById(R.id.cell_data);
                cellViewHolder.textView = row_header2;
                row_header2.setMaxLines(1);
                row_header2.setEllipsize(TextUtils.TruncateAt.END);
                // Keeps the layout's original text colours so a bind can restore them after an
                // earlier bind on this recycled holder forced black or white text.
                cellViewHolder.textColors = row_header2.getTextColors();

                return cellViewHolder;
            }
            default: {
                TextHolder holder = new TextHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.table_view_cell_layout, parent, false));

                holder.textView = ((TextView) holder.itemView.findViewById(R.id.cell_data));

                return holder;
            }
        }
    }

    @Override
    public final View onCreateCornerView(ViewGroup parent) {
        switch (mode) {
            case 0: {
                ExcelPreviewActivity activity = (ExcelPreviewActivity) this.owner;
                // Inflates through the table view's context with no parent, so the layout's own
                // size rules apply when the table attaches it.
                Context context = ((TableView) activity.binding.g).getContext();
                LayoutInflater inflater = LayoutInflater.from(context);
                View corner = inflater.inflate(R.layout.table_view_corner_text_layout, null);
                // Stores the corner TextView on the activity so the activity can change the corner
                // text later.
                activity.cornerTextView = (TextView) corner.findViewById(R.id.tv_corner);
                return corner;
            }
            default: {
                return new View(parent.getContext());
            }
        }
    }

    @Override
    public final void onBindColumnHeaderViewHolder(AbstractViewHolder holder, Object item, int xPosition) {
        switch (mode) {
            case 0: {
                KeyColorPair keyColorPair = (KeyColorPair) item;
                TextItemHolder colHeaderViewHolder = ((TextItemHolder) holder);
                View headerItemView = colHeaderViewHolder.itemView;
                ExcelPreviewActivity activity = (ExcelPreviewActivity) this.owner;
                // Converts the visible column into the sheet's column; for example, with
                // columnStart 3 the first visible header (xPosition 0) takes the width stored for
                // column 3.
                int actualColumnIndex = xPosition + activity.columnStart;
                applyColumnWidth(headerItemView, actualColumnIndex);
                String txt = "";
                // A null pair or null key gives an empty label, so recycled headers never keep
                // stale text.
                if (keyColorPair != null) {
                    String key = keyColorPair.key;
                    if (key != null) {
                        txt = key;
                    }
                }
                TextView title = colHeaderViewHolder.textView;
                title.setText(txt);
                Integer col = null;
                if (keyColorPair != null) {
                    Integer color = keyColorPair.color;
                    col = color;
                }
                // Clears to transparent when no colour is given; otherwise a recycled header would
                // keep the previous column's fill.
                if (col != null) {
                    title.setBackgroundColor(col);
                } else {
                    title.setBackgroundColor(Color.TRANSPARENT);
                }

                // Headers react to a long press only when rows are frozen. The listener is removed
                // otherwise, because a recycled view would still carry its old listener.
                if (activity.fixedRow > 0) {
                    colHeaderViewHolder.itemView.setOnLongClickListener(new ExcelPreviewLongClickListener(this, xPosition, 0));
                } else {
                    colHeaderViewHolder.itemView.setOnLongClickListener(null);
                }
                break;
            }
            default: {
                String headText = (String) item;
                LabelHolder holder1 = ((LabelHolder) holder);
                if (headText == null) {
                    headText = "";
                }
                holder1.textView.setText(headText);
                // A new click dispatcher is set on each bind, replacing any listener from the
                // holder's earlier use.
                holder1.itemView.setOnClickListener(new ClickDispatcher(this, 23));
                ViewGroup.LayoutParams layoutParams = holder1.itemView.getLayoutParams();
                // Width is forced to 120dp only when the view already has layout params; a view
                // without params keeps its inflated size.
                if (layoutParams != null) {
                    layoutParams.width = AppUtils.dpToPx(((MarkdownAdapter) this.owner).getContext(), 120.0f);
                    holder1.itemView.setLayoutParams(layoutParams);
                }
            }
        }
    }

    @Override
    public final void onBindRowHeaderViewHolder(AbstractViewHolder holder, Object item, int yPosition) {
        switch (mode) {
            case 0: {
                KeyColorPair keyColorPair = (KeyColorPair) item;
                TextViewHolder4 rowHeaderViewHolder = ((TextViewHolder4) holder);
                TextView row_header2 = rowHeaderViewHolder.textView;
                String txt = "";
                if (keyColorPair != null) {
                    String key = keyColorPair.key;
                    if (key != null) {
                        txt = key;
                    }
                }
                row_header2.setText(txt);
                View row_header = rowHeaderViewHolder.textView;
                Integer col = null;
                if (keyColorPair != null) {
                    Integer color = keyColorPair.color;
                    col = color;
                }
                if (col != null) {
                    row_header.setBackgroundColor(col);
                } else {
                    row_header.setBackgroundColor(Color.TRANSPARENT);
                }

                // Mirrors the column-header rule: row headers get a long-press listener only when
                // columns are frozen, and it is cleared otherwise.
                if (((ExcelPreviewActivity)this.owner).fixedCol > 0) {
                    rowHeaderViewHolder.itemView.setOnLongClickListener(new ExcelPreviewLongClickListener(this, yPosition, 1));
                } else {
                    rowHeaderViewHolder.itemView.setOnLongClickListener(null);
                }
                break;
            }
            default: {
                String headText = (String) item;
            }
        }
    }

    @Override
    public final void onBindCellViewHolder(AbstractViewHolder holder, Object item, int xPosition, int yPosition) {
        switch (mode) {
            case 0: {
                KeyColorPair keyColorPair = (KeyColorPair) item;
                TintedTextViewHolder cellViewHolder = (TintedTextViewHolder) holder;
                View cellView = cellViewHolder.itemView;
                ExcelPreviewActivity activity = (ExcelPreviewActivity) this.owner;
                // Same absolute-column mapping as the column headers, so a cell and its header get
                // the same width.
                int actualColumnIndex = xPosition + activity.columnStart;
                applyColumnWidth(cellView, actualColumnIndex);
                String txt = "";
                if (keyColorPair != null) {
                    String key = keyColorPair.key;
                    if (key != null) {
                        txt = key;
                    }
                }
                TextView tintedTextView = cellViewHolder.textView;
                tintedTextView.setText(txt);
                ColorStateList textColors = cellViewHolder.textColors;
                Integer col = null;
                if (keyColorPair != null) {
                    Integer color = keyColorPair.color;
                    col = color;
                }
                if (col != null) {
                    tintedTextView.setBackgroundColor(col.intValue());
                    // Pick black text on light backgrounds and white text on dark ones
                    double luminance = 0.299 * Color.red(col.intValue()) + 0.587 * Color.green(col.intValue()) + 0.114 * Color.blue(col.intValue());
                    // Example: pure yellow (255,255,0) gives 76.2 + 149.7 = 225.9, above 186, so
                    // the text is black. Navy (0,0,128) gives 14.6, below 70, so the text is
                    // white. Mid grey (128,128,128) gives 128, which falls between the limits, so
                    // the layout's own colours are restored.
                    if (luminance > 186.0) {
                        tintedTextView.setTextColor((Color.BLACK));
                    } else {
                        if (luminance < 70.0) {
                            tintedTextView.setTextColor((Color.WHITE));
                        } else {
                            tintedTextView.setTextColor(textColors);
                        }
                    }
                } else {
                    // Cells with no colour get the black colour resource as background and the
                    // original text colours.
                    Context context = cellViewHolder.itemView.getContext();
                    int colorResolver = androidx.core.content.ContextCompat.getColor(context, R.color.black);
                    tintedTextView.setBackgroundColor(colorResolver);
                    tintedTextView.setTextColor(textColors);
                }

                int capturedXPosition = xPosition;
                int capturedYPosition = yPosition;
                // The listener takes the row first and then the column. It receives the visible
                // positions, not the columnStart-adjusted index.
                cellViewHolder.itemView.setOnLongClickListener(new ExcelLongClickListener(this, capturedYPosition, capturedXPosition));
                break;
            }
            default: {
                String cellData = (String) item;
                TextHolder holder1 = ((TextHolder) holder);
                String txt = "";
                if (cellData != null) {
                    txt = cellData;
                }
                holder1.textView.setText(txt);
                TextView textView = holder1.textView;
                // Markdown cells may wrap to two lines before ellipsizing, unlike the one-line
                // Excel cells.
                textView.setMaxLines(2);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                MarkdownAdapter adapter = ((MarkdownAdapter) this.owner);
                // Horizontal padding is converted from 12dp, while the vertical value 8 is passed
                // straight through as pixels.
                textView.setPadding(AppUtils.dpToPx(adapter.getContext(), 12.0f), 8, AppUtils.dpToPx(adapter.getContext(), 12.0f), 8);
                Context ctx = adapter.getContext();
                int textColorResolver = androidx.core.content.ContextCompat.getColor(ctx, R.color.color_title_2);
                textView.setTextColor(textColorResolver);
                ctx = adapter.getContext();
                int bgColorResolver = androidx.core.content.ContextCompat.getColor(ctx, R.color.black);
                textView.setBackgroundColor(bgColorResolver);
                // Uses the same 120dp rule as the markdown column headers, so cells line up with
                // their headers.
                ViewGroup.LayoutParams layoutParams = holder1.itemView.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.width = AppUtils.dpToPx(((MarkdownAdapter) this.owner).getContext(), 120.0f);
                    holder1.itemView.setLayoutParams(layoutParams);
                }
            }
        }
    }

    /**
     * Sets a 100dp width and keeps existing params, or creates params with full parent height when
     * the view has none yet, as freshly inflated views without a parent do.
     */
    public static void applyDefaultWidth(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(AppUtils.dpToPx(view.getContext(), 100.0f), ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            layoutParams.width = AppUtils.dpToPx(view.getContext(), 100.0f);
        }
        view.setLayoutParams(layoutParams);
    }

    /**
     * Does nothing for an index outside the list. For example, with five widths, column 7 keeps
     * whatever width the view already had, which is the 100dp default or a width from an earlier
     * bind of the recycled view. Stored values are used as pixels without conversion.
     */
    public final void applyColumnWidth(View view, int columnIndex) {
        if (columnIndex >= 0 && columnIndex < ((List) columnWidths).size()) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(((Integer) ((List) columnWidths).get(columnIndex)).intValue(), ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                layoutParams.width = (Integer) ((List) columnWidths).get(columnIndex);
            }
            view.setLayoutParams(layoutParams);
        }
    }
}
