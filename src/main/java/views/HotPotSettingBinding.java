/*
 * Holds one settings layout's root, an EditText and two ImageViews, with an int tag stored as
 * given. Nothing is inflated or found here; getRoot returns the root that was passed in.
 */
package views;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;

/** View binding of HotPotSettingActivity's layout: the views it finds, in its order. */
public final class HotPotSettingBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final EditText dataView;
    public final ImageView backView;
    public final ImageView saveView;
    public final int layoutType;

    public HotPotSettingBinding(LinearLayout rootView, EditText dataView, ImageView backView, ImageView saveView, int layoutType) {
        this.rootView = rootView;
        this.dataView = dataView;
        this.backView = backView;
        this.saveView = saveView;
        this.layoutType = layoutType;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
