/*
 * Binds two different layouts into one ViewBinding type, chosen by the constructor used. The first
 * takes a LinearLayout root with ten text inputs, a birthday label, a switch, a cover image and
 * close and save buttons. The second takes a CoordinatorLayout root with a bottom-sheet frame,
 * three RecyclerViews, date labels and navigation icons. Only root and tvTitle are final and set
 * by both constructors; every other field is written by one constructor and stays null after the
 * other, so callers must know which layout was bound. Views are looked up by the caller and passed
 * in.
 */
package app.holder;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.kyleduo.switchbutton.SwitchButton;

import androidx.viewbinding.ViewBinding;

/** View binding shared by ContactAddActivity, EmotionActivity: each constructor binds one layout, and the fields it does not take stay null. */
public final class ContactAddBinding implements ViewBinding {
    /**
     * Typed as View so it can hold either the LinearLayout or the CoordinatorLayout root; getRoot
     * returns it unchanged.
     */
    public final View root;
    public EditText etAddress;
    public EditText etCloudId;
    public EditText etEmail;
    public EditText etFavorability;
    public EditText etImportance;
    public EditText etIntimacy;
    public EditText etName;
    public EditText etNickname;
    public EditText etPhone;
    public EditText etRelationship;
    public FrameLayout flOnlyLocal;
    /**
     * Set only by the first constructor; ivAdd, ivMore and ivSearch belong to the second instead.
     */
    public ImageView ivClose;
    public ImageView ivCover;
    public ImageView ivSave;
    public LinearLayout llCloudId;
    public SwitchButton switchOnlyLocal;
    public TextView tvBirthday;
    /**
     * Final, so Java requires every constructor to assign it, which both do; besides root, the one
     * field usable whichever layout was bound.
     */
    public final TextView tvTitle;
    public FrameLayout bottomSheet;
    public FrameLayout flAdd;
    public FrameLayout flTag;
    public ImageView ivAdd;
    public ImageView ivLastDate;
    public ImageView ivMore;
    public ImageView ivNextDate;
    public ImageView ivSearch;
    public ImageView ivUp;
    public LinearLayout llContent;
    public LinearLayout llDate;
    public RecyclerView recyclerView;
    public RecyclerView recyclerViewMonth;
    public RecyclerView rvTopTabs;
    public TextView tvDate;
    public TextView tvDateNow;
    public TextView tvMonth;

    /**
     * Arguments are stored positionally with no null check; swapping two same-typed inputs such as
     * etName and etNickname compiles but binds the wrong view.
     */
    public ContactAddBinding(LinearLayout root, EditText etAddress, EditText etCloudId, EditText etEmail, EditText etFavorability, EditText etImportance, EditText etIntimacy, EditText etName, EditText etNickname, EditText etPhone, EditText etRelationship, FrameLayout flOnlyLocal, ImageView ivClose, ImageView ivCover, ImageView ivSave, LinearLayout llCloudId, SwitchButton switchOnlyLocal, TextView tvBirthday, TextView tvTitle) {
        this.root = root;
        this.etAddress = etAddress;
        this.etCloudId = etCloudId;
        this.etEmail = etEmail;
        this.etFavorability = etFavorability;
        this.etImportance = etImportance;
        this.etIntimacy = etIntimacy;
        this.etName = etName;
        this.etNickname = etNickname;
        this.etPhone = etPhone;
        this.etRelationship = etRelationship;
        this.flOnlyLocal = flOnlyLocal;
        this.ivClose = ivClose;
        this.ivCover = ivCover;
        this.ivSave = ivSave;
        this.llCloudId = llCloudId;
        this.switchOnlyLocal = switchOnlyLocal;
        this.tvBirthday = tvBirthday;
        this.tvTitle = tvTitle;
    }

    /**
     * Told apart from the other constructor by its CoordinatorLayout first parameter, so the root
     * type the caller passes decides which field group is filled.
     */
    public ContactAddBinding(CoordinatorLayout root, FrameLayout bottomSheet, FrameLayout flAdd, FrameLayout flTag, ImageView ivAdd, ImageView ivLastDate, ImageView ivMore, ImageView ivNextDate, ImageView ivSearch, ImageView ivUp, LinearLayout llContent, LinearLayout llDate, RecyclerView recyclerView, RecyclerView recyclerViewMonth, RecyclerView rvTopTabs, TextView tvDate, TextView tvDateNow, TextView tvMonth, TextView tvTitle) {
        this.root = root;
        this.bottomSheet = bottomSheet;
        this.flAdd = flAdd;
        this.flTag = flTag;
        this.ivAdd = ivAdd;
        this.ivLastDate = ivLastDate;
        this.ivMore = ivMore;
        this.ivNextDate = ivNextDate;
        this.ivSearch = ivSearch;
        this.ivUp = ivUp;
        this.llContent = llContent;
        this.llDate = llDate;
        this.recyclerView = recyclerView;
        this.recyclerViewMonth = recyclerViewMonth;
        this.rvTopTabs = rvTopTabs;
        this.tvDate = tvDate;
        this.tvDateNow = tvDateNow;
        this.tvMonth = tvMonth;
        this.tvTitle = tvTitle;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
