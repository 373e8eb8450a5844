/*
 * Carries final references to the views of the habit add screen so they can be reached by field.
 * The public constructor receives the root LinearLayout and seventeen children already found
 * elsewhere, and stores each as given. Nothing is looked up, checked or inflated here. Two
 * SwitchButton fields from the kyleduo switch library sit beside plain Android EditText,
 * FrameLayout, ImageView, LinearLayout, RecyclerView and TextView fields.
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
import com.kyleduo.switchbutton.SwitchButton;

/** View binding of HabitAddActivity's layout: the views it finds, in its order. */
public final class ActivityHabitAddBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final EditText etDesc;
    public final EditText etOverdueDays;
    public final EditText etTitle;
    public final FrameLayout flDelete;
    public final FrameLayout flOverdueDays;
    public final ImageView ivClose;
    public final ImageView ivSave;
    public final LinearLayout llShowType;
    public final LinearLayout llTempType;
    public final RecyclerView recyclerView;
    /**
     * Typed as the library's SwitchButton, not a platform switch, so its API comes from that
     * library.
     */
    public final SwitchButton switchArchive;
    public final SwitchButton switchMultiple;
    public final TextView tvActivityTitle;
    public final TextView tvColor;
    public final TextView tvDelete;
    public final TextView tvShowType;
    public final TextView tvTempType;

    /**
     * Argument order matches field order. The three EditText, the two SwitchButton and the five
     * TextView parameters each sit side by side, so swapping same-typed ones compiles but wires
     * the wrong view. A null argument stays null in its field.
     */
    public ActivityHabitAddBinding(LinearLayout rootView, EditText etDesc, EditText etOverdueDays, EditText etTitle, FrameLayout flDelete, FrameLayout flOverdueDays, ImageView ivClose, ImageView ivSave, LinearLayout llShowType, LinearLayout llTempType, RecyclerView recyclerView, SwitchButton switchArchive, SwitchButton switchMultiple, TextView tvActivityTitle, TextView tvColor, TextView tvDelete, TextView tvShowType, TextView tvTempType) {
        this.rootView = rootView;
        this.etDesc = etDesc;
        this.etOverdueDays = etOverdueDays;
        this.etTitle = etTitle;
        this.flDelete = flDelete;
        this.flOverdueDays = flOverdueDays;
        this.ivClose = ivClose;
        this.ivSave = ivSave;
        this.llShowType = llShowType;
        this.llTempType = llTempType;
        this.recyclerView = recyclerView;
        this.switchArchive = switchArchive;
        this.switchMultiple = switchMultiple;
        this.tvActivityTitle = tvActivityTitle;
        this.tvColor = tvColor;
        this.tvDelete = tvDelete;
        this.tvShowType = tvShowType;
        this.tvTempType = tvTempType;
    }

    /**
     * Returns the root passed to the constructor, typed as LinearLayout.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
