/*
 * Holds the views of the aerobic exercise layout, each found once by id in the constructor, so the
 * screen reads them as fields; inflate builds the layout and wraps it.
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

/** View binding of activity_aerobic_exercise (AerobicExerciseActivity). */
public final class ActivityAerobicExerciseBinding implements ViewBinding {
    public final LinearLayout root;
    public final ImageView ivClose;
    public final TextView tvSave;
    public final RecyclerView recyclerClass;
    public final RecyclerView recyclerSubclass;
    public final EditText etHour;
    public final TextView tvResult;

    public ActivityAerobicExerciseBinding(View root) {
        // The layout's top view must be a LinearLayout, or this cast throws ClassCastException.
        this.root = (LinearLayout) root;
        // Each lookup returns null when the layout lacks that id; nothing here checks for it.
        ivClose = root.findViewById(R.id.iv_close);
        tvSave = root.findViewById(R.id.tv_save);
        // The class and subclass lists are looked up under recycler_role and recycler_task, so
        // renaming those ids in the layout means changing them here too.
        recyclerClass = root.findViewById(R.id.recycler_role);
        recyclerSubclass = root.findViewById(R.id.recycler_task);
        etHour = root.findViewById(R.id.et_hour);
        tvResult = root.findViewById(R.id.tv_result);
    }

    public static ActivityAerobicExerciseBinding inflate(LayoutInflater inflater) {
        // With no parent and attachToRoot false, the tree comes back unattached, for the caller to
        // set as content.
        return new ActivityAerobicExerciseBinding(inflater.inflate(R.layout.activity_aerobic_exercise, null, false));
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
