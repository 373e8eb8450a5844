/*
 * Holds the views of a form: three text inputs, a delete area and label, close and save icons, and
 * a platform row with its label. The constructor stores them all at once, and getRoot returns the
 * LinearLayout root that ViewBinding requires.
 */
package binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

/** View binding of ContactSocialAddActivity's layout: the views it finds, in its order. */
public final class EditFormBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final EditText accountInput;
    public final EditText notesInput;
    public final EditText urlInput;
    /**
     * The delete control comes in two parts: this container, and deleteView as its text.
     */
    public final FrameLayout deleteLayout;
    public final ImageView closeIcon;
    public final ImageView saveIcon;
    public final LinearLayout platformLayout;
    public final TextView titleView;
    public final TextView deleteView;
    /**
     * Shows the chosen platform inside platformLayout.
     */
    public final TextView platformView;
    /**
     * Stored as given; nothing in this class reads it.
     */
    public final int layoutType;

    /**
     * Arguments are stored in order without checks, so a caller that swaps two views of the same
     * type would go unnoticed here.
     */
    public EditFormBinding(LinearLayout rootView, EditText accountInput, EditText notesInput, EditText urlInput, FrameLayout deleteLayout, ImageView closeIcon, ImageView saveIcon, LinearLayout platformLayout, TextView titleView, TextView deleteView, TextView platformView, int layoutType) {
        this.rootView = rootView;
        this.accountInput = accountInput;
        this.notesInput = notesInput;
        this.urlInput = urlInput;
        this.deleteLayout = deleteLayout;
        this.closeIcon = closeIcon;
        this.saveIcon = saveIcon;
        this.platformLayout = platformLayout;
        this.titleView = titleView;
        this.deleteView = deleteView;
        this.platformView = platformView;
        this.layoutType = layoutType;
    }

    /**
     * Returns the LinearLayout type rather than View, so callers get the root without a cast.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
