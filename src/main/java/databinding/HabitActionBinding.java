/*
 * Keeps the root and sixteen child views of one screen, plus an int, as final fields. The
 * constructor sets each once, in parameter order, so each reference is only what the caller
 * passed. The class finds no views itself and checks none for null.
 */
package databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** View binding of QuickActionHabitActivity's layout: the views it finds, in its order. */
public final class HabitActionBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final EditText etName;
    public final FrameLayout flCompletedAction;
    public final FrameLayout flDelete;
    public final ImageView ivClose;
    public final ImageView ivCover;
    public final ImageView ivSave;
    public final LinearLayout llTempType;
    public final RecyclerView recyclerView;
    public final TextView tvActionCancel;
    public final TextView tvActionNotify;
    public final TextView tvActivityTitle;
    public final TextView tvDelete;
    public final TextView tvHabit;
    public final TextView tvTempType;
    /**
     * These two fields are declared as plain View, so callers get only View methods on them unless
     * they cast.
     */
    public final View viewCompletedActionDivider;
    public final View viewTempDivider;
    /**
     * Stored as passed; nothing in this class reads it.
     */
    public final int layoutType;

    /**
     * Arguments map to fields by position only. Six TextViews, three ImageViews, two FrameLayouts
     * and two Views share their types, so swapping two of one type still compiles and binds the
     * wrong view without any error.
     */
    public HabitActionBinding(LinearLayout rootView, EditText etName, FrameLayout flCompletedAction, FrameLayout flDelete, ImageView ivClose, ImageView ivCover, ImageView ivSave, LinearLayout llTempType, RecyclerView recyclerView, TextView tvActionCancel, TextView tvActionNotify, TextView tvActivityTitle, TextView tvDelete, TextView tvHabit, TextView tvTempType, View viewCompletedActionDivider, View viewTempDivider, int layoutType) {
        this.rootView = rootView;
        this.etName = etName;
        this.flCompletedAction = flCompletedAction;
        this.flDelete = flDelete;
        this.ivClose = ivClose;
        this.ivCover = ivCover;
        this.ivSave = ivSave;
        this.llTempType = llTempType;
        this.recyclerView = recyclerView;
        this.tvActionCancel = tvActionCancel;
        this.tvActionNotify = tvActionNotify;
        this.tvActivityTitle = tvActivityTitle;
        this.tvDelete = tvDelete;
        this.tvHabit = tvHabit;
        this.tvTempType = tvTempType;
        this.viewCompletedActionDivider = viewCompletedActionDivider;
        this.viewTempDivider = viewTempDivider;
        this.layoutType = layoutType;
    }

    /**
     * Returns the LinearLayout passed first to the constructor.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
