/*
 * Holds the views of the app open layout, found by id once in the constructor; inflate builds the
 * layout and wraps it.
 */
package com.quasavik.mylibrary.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quasavik.mylibrary.R;

/** View binding of activity_app_open (AppOpenActivity). */
public final class ActivityAppOpenBinding implements ViewBinding {
    public final LinearLayout root;
    public final ImageView ivClose;
    public final ImageView ivCover;
    public final TextView tvName;
    public final EditText etRemark;
    public final EditText etMinute;
    public final TextView tvSaveTemp;
    public final RecyclerView recyclerView;
    public final TextView tvOpen;

    public ActivityAppOpenBinding(View root) {
        // The layout's top view must be a LinearLayout, or this cast throws ClassCastException.
        this.root = (LinearLayout) root;
        ivClose = root.findViewById(R.id.iv_close);
        ivCover = root.findViewById(R.id.iv_cover);
        tvName = root.findViewById(R.id.tv_name);
        etRemark = root.findViewById(R.id.et_remark);
        // Remark and minute are EditText fields, so their content is whatever the user typed and
        // needs parsing before use as a number.
        etMinute = root.findViewById(R.id.et_minute);
        // tvSaveTemp is found under tv_save; the field name and id differ.
        tvSaveTemp = root.findViewById(R.id.tv_save);
        recyclerView = root.findViewById(R.id.recycler_view);
        tvOpen = root.findViewById(R.id.tv_open);
    }

    public static ActivityAppOpenBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the caller places the returned root itself.
        return new ActivityAppOpenBinding(inflater.inflate(R.layout.activity_app_open, null, false));
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
