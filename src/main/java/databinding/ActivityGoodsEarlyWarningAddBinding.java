/*
 * Groups the views of the goods early-warning add screen into one object of final public fields
 * that callers reach by name. No lookup or inflation happens here. The code that creates the
 * binding must find each of the twenty-five child views and pass them, with the root, to the
 * public constructor, which stores each one unchanged. getRoot then returns that root so the whole
 * tree can be shown or attached.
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
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

/** View binding of GoodsEarlyWarningAddActivity's layout: the views it finds, in its order. */
public final class ActivityGoodsEarlyWarningAddBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final EditText etBeanCount;
    public final EditText etCount;
    public final ImageView ivAddDate;
    public final ImageView ivClose;
    public final ImageView ivDel;
    public final ImageView ivSave;
    public final ImageView ivSplit;
    public final LinearLayout llBeanData;
    /**
     * Declared as FrameLayout, so callers can rely only on FrameLayout and View methods here
     * without a cast.
     */
    public final FrameLayout llControl;
    public final LinearLayout llCount;
    public final LinearLayout llDate;
    public final LinearLayout llRecyclerHead;
    public final RecyclerView recyclerView;
    /**
     * Typed as the library's RoundedCornerFrameLayout, so the view passed in must be that class or
     * a subclass.
     */
    public final RoundedCornerFrameLayout rflCount;
    public final TextView tvActivityTitle;
    public final TextView tvBeanDate;
    public final TextView tvCount;
    public final TextView tvCountType0;
    public final TextView tvCountType1;
    public final TextView tvExpirationTime;
    public final TextView tvLevelError;
    public final TextView tvLevelWarning;
    public final TextView tvTypeCount;
    public final TextView tvTypeDate;
    /**
     * A plain View, so only View-level calls such as visibility, background or layout params apply
     * without a cast.
     */
    public final View viewCount;

    /**
     * Parameters follow the field order. Five ImageView parameters sit in a row, and so do ten
     * TextView parameters, so swapping two of them compiles and silently binds the wrong view.
     * Nulls are stored as given.
     */
    public ActivityGoodsEarlyWarningAddBinding(LinearLayout rootView, EditText etBeanCount, EditText etCount, ImageView ivAddDate, ImageView ivClose, ImageView ivDel, ImageView ivSave, ImageView ivSplit, LinearLayout llBeanData, FrameLayout llControl, LinearLayout llCount, LinearLayout llDate, LinearLayout llRecyclerHead, RecyclerView recyclerView, RoundedCornerFrameLayout rflCount, TextView tvActivityTitle, TextView tvBeanDate, TextView tvCount, TextView tvCountType0, TextView tvCountType1, TextView tvExpirationTime, TextView tvLevelError, TextView tvLevelWarning, TextView tvTypeCount, TextView tvTypeDate, View viewCount) {
        this.rootView = rootView;
        this.etBeanCount = etBeanCount;
        this.etCount = etCount;
        this.ivAddDate = ivAddDate;
        this.ivClose = ivClose;
        this.ivDel = ivDel;
        this.ivSave = ivSave;
        this.ivSplit = ivSplit;
        this.llBeanData = llBeanData;
        this.llControl = llControl;
        this.llCount = llCount;
        this.llDate = llDate;
        this.llRecyclerHead = llRecyclerHead;
        this.recyclerView = recyclerView;
        this.rflCount = rflCount;
        this.tvActivityTitle = tvActivityTitle;
        this.tvBeanDate = tvBeanDate;
        this.tvCount = tvCount;
        this.tvCountType0 = tvCountType0;
        this.tvCountType1 = tvCountType1;
        this.tvExpirationTime = tvExpirationTime;
        this.tvLevelError = tvLevelError;
        this.tvLevelWarning = tvLevelWarning;
        this.tvTypeCount = tvTypeCount;
        this.tvTypeDate = tvTypeDate;
        this.viewCount = viewCount;
    }

    /**
     * Returns the constructor's rootView, narrowed to LinearLayout as the ViewBinding override
     * allows.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
