/*
 * Holds the views of the app manager layout, found by id once in the constructor; inflate builds
 * the layout and wraps it.
 */
package com.quasavik.mylibrary.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.kyleduo.switchbutton.SwitchButton;
import com.quasavik.mylibrary.R;

/** View binding of activity_app_manager (AppManagerActivity). */
public final class ActivityAppManagerBinding implements ViewBinding {
    public final LinearLayout root;
    public final ImageView ivClose;
    public final ImageView ivAdd;
    public final SwitchButton switchPreOpenTip;
    public final ProgressBar progressBar;
    public final RecyclerView recyclerView;

    public ActivityAppManagerBinding(View root) {
        // The layout's top view must be a LinearLayout, or this cast throws ClassCastException.
        this.root = (LinearLayout) root;
        ivClose = root.findViewById(R.id.iv_close);
        ivAdd = root.findViewById(R.id.iv_add);
        // A SwitchButton from the kyleduo library, not a platform Switch, so its listener and
        // state calls follow that library.
        switchPreOpenTip = root.findViewById(R.id.switch_pre_open_tip);
        progressBar = root.findViewById(R.id.progress_bar);
        // Each lookup yields null if the layout has no view with that id.
        recyclerView = root.findViewById(R.id.recycler_view);
    }

    public static ActivityAppManagerBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the caller places the returned root itself.
        return new ActivityAppManagerBinding(inflater.inflate(R.layout.activity_app_manager, null, false));
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
