/*
 * Wraps a row whose root is a LinearLayout holding one icon; variant is stored as given, but
 * getRoot ignores it and always returns root.
 */
package app.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class ContactItemBinding implements ViewBinding {
    public final int variant;
    public final LinearLayout root;
    public final ImageView icon;

    public ContactItemBinding(LinearLayout root, ImageView icon, int variant) {
        this.variant = variant;
        this.root = root;
        this.icon = icon;
    }

    @Override
    public final View getRoot() {
        return this.root;
    }
}
