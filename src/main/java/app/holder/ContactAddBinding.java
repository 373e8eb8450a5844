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
    public final View root;
    public final EditText etAddress;
    public final EditText etCloudId;
    public final EditText etEmail;
    public final EditText etFavorability;
    public final EditText etImportance;
    public final EditText etIntimacy;
    public final EditText etName;
    public final EditText etNickname;
    public final EditText etPhone;
    public final EditText etRelationship;
    public final FrameLayout flOnlyLocal;
    public final ImageView ivClose;
    public final ImageView ivCover;
    public final ImageView ivSave;
    public final LinearLayout llCloudId;
    public final SwitchButton switchOnlyLocal;
    public final TextView tvBirthday;
    public final TextView tvTitle;
    public final FrameLayout bottomSheet;
    public final FrameLayout flAdd;
    public final FrameLayout flTag;
    public final ImageView ivAdd;
    public final ImageView ivLastDate;
    public final ImageView ivMore;
    public final ImageView ivNextDate;
    public final ImageView ivSearch;
    public final ImageView ivUp;
    public final LinearLayout llContent;
    public final LinearLayout llDate;
    public final RecyclerView recyclerView;
    public final RecyclerView recyclerViewMonth;
    public final RecyclerView rvTopTabs;
    public final TextView tvDate;
    public final TextView tvDateNow;
    public final TextView tvMonth;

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
        this.bottomSheet = null;
        this.flAdd = null;
        this.flTag = null;
        this.ivAdd = null;
        this.ivLastDate = null;
        this.ivMore = null;
        this.ivNextDate = null;
        this.ivSearch = null;
        this.ivUp = null;
        this.llContent = null;
        this.llDate = null;
        this.recyclerView = null;
        this.recyclerViewMonth = null;
        this.rvTopTabs = null;
        this.tvDate = null;
        this.tvDateNow = null;
        this.tvMonth = null;
    }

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
        this.etAddress = null;
        this.etCloudId = null;
        this.etEmail = null;
        this.etFavorability = null;
        this.etImportance = null;
        this.etIntimacy = null;
        this.etName = null;
        this.etNickname = null;
        this.etPhone = null;
        this.etRelationship = null;
        this.flOnlyLocal = null;
        this.ivClose = null;
        this.ivCover = null;
        this.ivSave = null;
        this.llCloudId = null;
        this.switchOnlyLocal = null;
        this.tvBirthday = null;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
