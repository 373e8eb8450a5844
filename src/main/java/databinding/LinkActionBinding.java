/*
 * Keeps the root and seventeen child views of one screen as final fields, set once by the
 * constructor from views the caller passes in. Unlike its sibling bindings it takes no layout int.
 * It also exposes one EditText under two field names. Nothing is looked up or null-checked here.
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

/** View binding of QuickActionLinkActivity's layout: the views it finds, in its order. */
public final class LinkActionBinding implements ViewBinding {
    public final LinearLayout rootView;
    /**
     * The constructor's etContent argument; linkInput points at this same object, so text set
     * through either name reaches the one view.
     */
    public final EditText etContent;
    /** etContent, the link text, as the scheme parameter input (app.ui.callback.TaggedCallback) sets it. */
    public final EditText linkInput;
    public final EditText etName;
    public final FrameLayout flDelete;
    public final ImageView ivClose;
    public final ImageView ivCopy;
    public final ImageView ivCover;
    public final ImageView ivImport;
    public final ImageView ivSave;
    public final LinearLayout llTempType;
    public final RecyclerView recyclerView;
    public final TextView tvActivityTitle;
    public final TextView tvApp;
    public final TextView tvCom;
    public final TextView tvDelete;
    public final TextView tvHttps;
    public final TextView tvTempType;
    public final View viewTempDivider;

    /**
     * Eighteen arguments bound by position only. Five ImageViews, six TextViews and two EditTexts
     * share their types, so swapping two of one type compiles and binds the wrong view. Keep the
     * order in step with the fields when adding or removing a view.
     */
    public LinkActionBinding(LinearLayout rootView, EditText etContent, EditText etName, FrameLayout flDelete, ImageView ivClose, ImageView ivCopy, ImageView ivCover, ImageView ivImport, ImageView ivSave, LinearLayout llTempType, RecyclerView recyclerView, TextView tvActivityTitle, TextView tvApp, TextView tvCom, TextView tvDelete, TextView tvHttps, TextView tvTempType, View viewTempDivider) {
        this.rootView = rootView;
        this.etContent = etContent;
        // Both fields are final and set from the same argument, so linkInput and etContent always
        // refer to one object, never to two separate views.
        this.linkInput = etContent;
        this.etName = etName;
        this.flDelete = flDelete;
        this.ivClose = ivClose;
        this.ivCopy = ivCopy;
        this.ivCover = ivCover;
        this.ivImport = ivImport;
        this.ivSave = ivSave;
        this.llTempType = llTempType;
        this.recyclerView = recyclerView;
        this.tvActivityTitle = tvActivityTitle;
        this.tvApp = tvApp;
        this.tvCom = tvCom;
        this.tvDelete = tvDelete;
        this.tvHttps = tvHttps;
        this.tvTempType = tvTempType;
        this.viewTempDivider = viewTempDivider;
    }

    /**
     * Returns the rootView LinearLayout.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
