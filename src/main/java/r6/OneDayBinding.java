/*
 * Holds fourteen views of one screen's layout as final fields. The constructor fills them once and
 * they never change afterwards. getRoot hands back the LinearLayout that the ViewBinding contract
 * treats as the top of the inflated tree.
 */
package r6;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

/** View binding of OneDayActivity's layout: the views it finds, in its order. */
public final class OneDayBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final FrameLayout flColor;
    public final ImageView ivBg;
    public final ImageView ivClose;
    public final ImageView ivEdit;
    public final ImageView ivSearch;
    public final ImageView ivWeather;
    public final View maskView;
    public final RoundedCornerFrameLayout rcfColor;
    public final RecyclerView recyclerView;
    public final TextView tvContent;
    public final TextView tvDate;
    public final TextView tvShowType0;
    public final TextView tvShowType1;

    /**
     * Takes each view in the same order as the fields. Several parameters share a type, so
     * swapping two ImageView or TextView arguments still compiles but binds the wrong views.
     */
    public OneDayBinding(LinearLayout rootView, FrameLayout flColor, ImageView ivBg, ImageView ivClose, ImageView ivEdit, ImageView ivSearch, ImageView ivWeather, View maskView, RoundedCornerFrameLayout rcfColor, RecyclerView recyclerView, TextView tvContent, TextView tvDate, TextView tvShowType0, TextView tvShowType1) {
        this.rootView = rootView;
        this.flColor = flColor;
        this.ivBg = ivBg;
        this.ivClose = ivClose;
        this.ivEdit = ivEdit;
        this.ivSearch = ivSearch;
        this.ivWeather = ivWeather;
        this.maskView = maskView;
        this.rcfColor = rcfColor;
        this.recyclerView = recyclerView;
        this.tvContent = tvContent;
        this.tvDate = tvDate;
        this.tvShowType0 = tvShowType0;
        this.tvShowType1 = tvShowType1;
    }

    /**
     * Returns the exact rootView object stored at construction. The covariant LinearLayout return
     * type spares callers a cast.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
