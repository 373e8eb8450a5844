/*
 * Carries the views of a common-phrases editor: name and content inputs, a list, a title, close,
 * cover and save icons, a delete area, and a temp-type row with its divider, plus a layoutType
 * tag. The constructor stores all 15 arguments as given, and getRoot returns the root
 * LinearLayout.
 */
package app.holder;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

/** View binding of QuickActionCommonPhrasesActivity's layout. */
public final class QuickActionCommonPhrasesBinding implements ViewBinding {
    public final LinearLayout root;
    public final EditText contentEdit;
    public final EditText nameEdit;
    public final FrameLayout deleteLayout;
    public final ImageView closeIcon;
    public final ImageView coverIcon;
    public final ImageView saveIcon;
    public final LinearLayout tempTypeLayout;
    public final RecyclerView recyclerView;
    public final TextView titleView;
    public final TextView deleteView;
    public final TextView tempView;
    public final TextView tempTypeView;
    public final View tempDivider;
    /**
     * Recorded as passed; nothing in this class reads it or checks it against the views.
     */
    public final int layoutType;

    /**
     * Several arguments share a type (two EditTexts, three ImageViews and four TextViews), so only
     * their position tells them apart, and swapping two of them still compiles.
     */
    public QuickActionCommonPhrasesBinding(LinearLayout root, EditText contentEdit, EditText nameEdit, FrameLayout deleteLayout, ImageView closeIcon, ImageView coverIcon, ImageView saveIcon, LinearLayout tempTypeLayout, RecyclerView recyclerView, TextView titleView, TextView deleteView, TextView tempView, TextView tempTypeView, View tempDivider, int layoutType) {
        this.root = root;
        this.contentEdit = contentEdit;
        this.nameEdit = nameEdit;
        this.deleteLayout = deleteLayout;
        this.closeIcon = closeIcon;
        this.coverIcon = coverIcon;
        this.saveIcon = saveIcon;
        this.tempTypeLayout = tempTypeLayout;
        this.recyclerView = recyclerView;
        this.titleView = titleView;
        this.deleteView = deleteView;
        this.tempView = tempView;
        this.tempTypeView = tempTypeView;
        this.tempDivider = tempDivider;
        this.layoutType = layoutType;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
