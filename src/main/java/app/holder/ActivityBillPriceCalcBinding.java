/*
 * Gives BillPriceCalcActivity typed fields for its layout's buttons, icons and price texts. The
 * constructor stores each argument in the field of the same name, and getRoot returns the
 * FrameLayout that encloses them.
 */
package app.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/** View binding of BillPriceCalcActivity's layout. */
public final class ActivityBillPriceCalcBinding implements ViewBinding {
    /**
     * The outermost view. Unlike several bindings in this package, it is a FrameLayout, and this
     * class has no layoutType.
     */
    public final FrameLayout root;
    public final TextView btnClear;
    public final TextView btnDel;
    public final TextView btnEquals;
    public final TextView btnSave;
    public final ImageView ivClose;
    public final ImageView ivLockFirst;
    public final ImageView ivLockThird;
    public final ImageView ivSave;
    public final TextView tvFirstPrice;
    public final TextView tvLabelFirst;
    public final TextView tvLabelSecond;
    public final TextView tvLabelThird;
    public final TextView tvOther;
    public final TextView tvSecondPrice;
    public final TextView tvThirdPrice;
    public final TextView tvTitle;

    /**
     * Twelve of the sixteen view parameters are TextViews, so swapping two of them still compiles
     * but binds the wrong view. Callers must pass them in exactly this order.
     */
    public ActivityBillPriceCalcBinding(FrameLayout root, TextView btnClear, TextView btnDel, TextView btnEquals, TextView btnSave, ImageView ivClose, ImageView ivLockFirst, ImageView ivLockThird, ImageView ivSave, TextView tvFirstPrice, TextView tvLabelFirst, TextView tvLabelSecond, TextView tvLabelThird, TextView tvOther, TextView tvSecondPrice, TextView tvThirdPrice, TextView tvTitle) {
        this.root = root;
        this.btnClear = btnClear;
        this.btnDel = btnDel;
        this.btnEquals = btnEquals;
        this.btnSave = btnSave;
        this.ivClose = ivClose;
        this.ivLockFirst = ivLockFirst;
        this.ivLockThird = ivLockThird;
        this.ivSave = ivSave;
        this.tvFirstPrice = tvFirstPrice;
        this.tvLabelFirst = tvLabelFirst;
        this.tvLabelSecond = tvLabelSecond;
        this.tvLabelThird = tvLabelThird;
        this.tvOther = tvOther;
        this.tvSecondPrice = tvSecondPrice;
        this.tvThirdPrice = tvThirdPrice;
        this.tvTitle = tvTitle;
    }

    @Override
    public View getRoot() {
        // ViewBinding's root: the FrameLayout handed to the constructor.
        return root;
    }
}
