/*
 * Holds the root and ten views of the data entry screen, exactly as passed to the constructor. It
 * does no lookup or inflation of its own and does not implement ViewBinding, so it cannot be
 * passed where a ViewBinding is expected.
 */
package databinding;

import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * View binding over R.layout.activity_data_view_add, as DataViewAddActivity builds and reads it.
 */
public final class ActivityDataViewAddBinding {
    public final LinearLayout rootView;
    public final EditText dataInput;
    public final EditText nameInput;
    public final FrameLayout deleteFrame;
    public final ImageView closeIcon;
    public final ImageView saveIcon;
    public final TextView deleteText;
    public final TextView inputButton1;
    public final TextView inputButton2;
    public final TextView lineType;
    public final TextView pieType;

    /**
     * Stores each view argument as given, with no null checks. Most neighbouring parameters share
     * a type, so a call that swaps two of them, such as lineType and pieType, still compiles and
     * puts the views in the wrong fields.
     */
    public ActivityDataViewAddBinding(LinearLayout rootView, EditText dataInput, EditText nameInput, FrameLayout deleteFrame, ImageView closeIcon, ImageView saveIcon, TextView deleteText, TextView inputButton1, TextView inputButton2, TextView lineType, TextView pieType, int kind) {
        this.rootView = rootView;
        this.dataInput = dataInput;
        this.nameInput = nameInput;
        this.deleteFrame = deleteFrame;
        this.closeIcon = closeIcon;
        this.saveIcon = saveIcon;
        this.deleteText = deleteText;
        this.inputButton1 = inputButton1;
        this.inputButton2 = inputButton2;
        this.lineType = lineType;
        this.pieType = pieType;
    }

    public LinearLayout getRoot() {
        // The same root that was passed to the constructor.
        return rootView;
    }
}
