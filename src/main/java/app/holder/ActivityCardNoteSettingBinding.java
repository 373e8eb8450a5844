/*
 * Keeps a LinearLayout root, an icon, an inner LinearLayout and a text from an inflated layout.
 * The constructor stores them as given, and getRoot returns the root.
 */
package app.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/** View binding shared by CardNoteSettingActivity, HeartRateActivity; layoutType tells which layout the fields were bound from. */
public final class ActivityCardNoteSettingBinding implements ViewBinding {
    public final LinearLayout root;
    public final ImageView imageView;
    /**
     * An inner LinearLayout, not the root, although both have the same type.
     */
    public final LinearLayout linearLayout;
    public final TextView textView;
    public final int layoutType;

    public ActivityCardNoteSettingBinding(LinearLayout root, ImageView imageView, LinearLayout linearLayout, TextView textView, int layoutType) {
        this.root = root;
        this.imageView = imageView;
        this.linearLayout = linearLayout;
        this.textView = textView;
        this.layoutType = layoutType;
    }

    @Override
    public View getRoot() {
        // The root given to the constructor.
        return root;
    }
}
