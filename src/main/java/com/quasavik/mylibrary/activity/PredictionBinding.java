/*
 * Looks up each view of the inflated activity_prediction layout once, in the constructor, and
 * keeps it in a final field. PredictionActivity and its handlers then reach views through these
 * fields rather than by id, and getRoot hands the same root back as the content view.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;

/**
 * The views of activity_prediction that PredictionActivity and its handlers read. The blogger
 * picker is read as tvBlogger and tvType, the input as etContent and etInput: one view each.
 */
public final class PredictionBinding {
    public final LinearLayout root;
    public final ImageView ivBack;
    public final TextView tvTitle, tvDate, tvPrevious, tvToday, tvAccuracy, tvBlogger, tvType, tvAdd;
    public final View viewToday;
    public final TextView[] typeViews;
    public final RecyclerView recyclerView;
    public final EditText etContent, etInput;

    /**
     * Every lookup runs against root, so root must already hold the inflated activity_prediction
     * tree; an id that is not in it leaves that field null.
     */
    public PredictionBinding(LinearLayout root) {
        this.root = root;
        ivBack = root.findViewById(R.id.iv_back);
        tvTitle = root.findViewById(R.id.tv_title);
        tvDate = root.findViewById(R.id.tv_date);
        tvPrevious = root.findViewById(R.id.tv_previous);
        tvToday = root.findViewById(R.id.tv_today);
        viewToday = root.findViewById(R.id.view_today);
        tvAccuracy = root.findViewById(R.id.tv_accuracy);
        // The four type tabs, in the same order as PredictionActivity.TYPES; tab i is painted
        // against TYPES[i] and wired to handler kind 6 + i, so this order must stay matched to
        // that array.
        typeViews = new TextView[]{root.findViewById(R.id.tv_type_0), root.findViewById(R.id.tv_type_1),
                root.findViewById(R.id.tv_type_2), root.findViewById(R.id.tv_type_3)};
        recyclerView = root.findViewById(R.id.recycler_view);
        tvBlogger = root.findViewById(R.id.tv_blogger);
        tvType = tvBlogger;
        etContent = root.findViewById(R.id.et_content);
        etInput = etContent;
        tvAdd = root.findViewById(R.id.tv_add);
    }

    public LinearLayout getRoot() {
        return root;
    }
}
