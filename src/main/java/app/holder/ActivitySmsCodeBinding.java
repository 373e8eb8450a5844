/*
 * Collects the view references of three different layouts in one ViewBinding type, and the
 * constructor a caller picks decides which group of fields gets filled. inflate builds only the
 * third form, from activity_sms_code, so the FrameLayout form and the item-binding form must be
 * built by callers that look up the views themselves. root and ivMore are the only final fields,
 * and every constructor assigns both, as Java requires for a final field. All other fields are
 * plain mutable references that a caller can overwrite after construction.
 */
package app.holder;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import app.holder.ItemCardBinding;
import app.holder.MultiTaskCallback;
import app.holder.TaggedCallback;

import android.view.LayoutInflater;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.quasavik.mylibrary.R;
import androidx.viewbinding.ViewBinding;

/** View binding shared by TodoActivity, TravelPlanHomeFragment, SmsCodeActivity: each constructor binds one layout, and the fields it does not take stay null. */
public final class ActivitySmsCodeBinding implements ViewBinding {
    /**
     * Typed as View because the first constructor stores a FrameLayout and the other two store a
     * LinearLayout. Code that needs the concrete type must cast, and which cast succeeds depends
     * on the constructor that ran.
     */
    public final View root;
    /**
     * This field and the ones down to tvTitle make up the FrameLayout constructor's group. A
     * binding made by inflate leaves all of them unset.
     */
    public EditText etContent;
    public ImageView ivBackShare;
    public ImageView ivEnlarge;
    public ImageView ivFinish;
    /**
     * Final, so each constructor has to assign it, and a new constructor that left it out would
     * not compile. ivSearch, just below, is filled by the first two constructors but not by the
     * third.
     */
    public final ImageView ivMore;
    public ImageView ivSearch;
    public LinearLayout llBottom;
    public LinearLayout llDeleteBack;
    public LinearLayout llHint;
    public LinearLayout llSelect;
    public LinearLayout llShare;
    public LinearLayout llTop;
    public RecyclerView recyclerView;
    public RecyclerView rvTopTabs;
    public TextView tvHint;
    public TextView tvSelectAll;
    public TextView tvSelectDelete;
    public TextView tvSelectShare;
    public TextView tvSelectStatus;
    public TextView tvSelectTag;
    public TextView tvSend;
    public TextView tvShare;
    public TextView tvTitle;
    /**
     * The run from here to tvPlanStatus belongs to the second constructor, and so do ivMore and
     * ivSearch. These first fields hold sub-bindings of included items rather than plain views.
     */
    public MultiTaskCallback itemArticleBinding;
    public MultiTaskCallback itemArticleHeaderBinding;
    public MultiTaskCallback itemContactBinding;
    public MultiTaskCallback itemContactHeaderBinding;
    public TaggedCallback itemFanHotelBinding;
    public TaggedCallback itemFanRestaurantBinding;
    public TaggedCallback itemFanScenicBinding;
    public MultiTaskCallback itemLinkBinding;
    public MultiTaskCallback itemLinkHeaderBinding;
    public MultiTaskCallback itemPhotoBinding;
    public MultiTaskCallback itemPhotoHeaderBinding;
    public ItemCardBinding itemTicketBinding;
    public LinearLayout llFanRow;
    public NestedScrollView nestedScrollView;
    /**
     * After the second constructor runs, this field and viewPager point at the same object.
     * Writing a new value to one of them later does not change the other.
     */
    public ViewPager2 pagerTodayEvents;
    /** The same pager under the name LayoutChangeListener reads (TravelPlanHomeFragment's form). */
    public View viewPager;
    public HorizontalScrollView scrollEntry;
    public HorizontalScrollView scrollEntryHeader;
    public TextView tvPlanDate;
    public TextView tvPlanName;
    public TextView tvPlanNameSmall;
    public TextView tvPlanStatus;
    /**
     * tvLast through llNoData are filled only by the third constructor, which is the one inflate
     * calls.
     */
    public TextView tvLast;
    public TextView tvNext;
    public LinearLayout llMove;
    public TextView tvName;
    public TextView tvDate;
    public TextView tvNum1;
    public TextView tvNum2;
    public TextView tvNum3;
    public TextView tvNum4;
    public TextView tvNum5;
    public TextView tvNum6;
    public ConstraintLayout clNum5;
    public ConstraintLayout clNum6;
    public ImageView ivClose;
    public TextView tvCopy;
    public ImageView ivRefresh;
    public TextView tvRefresh;
    public LinearLayout llPermission;
    public LinearLayout llData;
    public LinearLayout llCode;
    public LinearLayout llNoData;

    /**
     * Stores each argument in the field of the same name. The parameters are listed by widget type
     * and then by name, not in field order, so a caller passing views by position must follow this
     * list. Two TextViews passed in swapped order still compile but bind the wrong views.
     */
    public ActivitySmsCodeBinding(FrameLayout root, EditText etContent, ImageView ivBackShare, ImageView ivEnlarge, ImageView ivFinish, ImageView ivMore, ImageView ivSearch, LinearLayout llBottom, LinearLayout llDeleteBack, LinearLayout llHint, LinearLayout llSelect, LinearLayout llShare, LinearLayout llTop, RecyclerView recyclerView, RecyclerView rvTopTabs, TextView tvHint, TextView tvSelectAll, TextView tvSelectDelete, TextView tvSelectShare, TextView tvSelectStatus, TextView tvSelectTag, TextView tvSend, TextView tvShare, TextView tvTitle) {
        this.root = root;
        this.etContent = etContent;
        this.ivBackShare = ivBackShare;
        this.ivEnlarge = ivEnlarge;
        this.ivFinish = ivFinish;
        this.ivMore = ivMore;
        this.ivSearch = ivSearch;
        this.llBottom = llBottom;
        this.llDeleteBack = llDeleteBack;
        this.llHint = llHint;
        this.llSelect = llSelect;
        this.llShare = llShare;
        this.llTop = llTop;
        this.recyclerView = recyclerView;
        this.rvTopTabs = rvTopTabs;
        this.tvHint = tvHint;
        this.tvSelectAll = tvSelectAll;
        this.tvSelectDelete = tvSelectDelete;
        this.tvSelectShare = tvSelectShare;
        this.tvSelectStatus = tvSelectStatus;
        this.tvSelectTag = tvSelectTag;
        this.tvSend = tvSend;
        this.tvShare = tvShare;
        this.tvTitle = tvTitle;
    }

    /**
     * This constructor and the third both take a LinearLayout root. The compiler tells them apart
     * by parameter count (24 against 23) and by parameter types.
     */
    public ActivitySmsCodeBinding(LinearLayout root, MultiTaskCallback itemArticleBinding, MultiTaskCallback itemArticleHeaderBinding, MultiTaskCallback itemContactBinding, MultiTaskCallback itemContactHeaderBinding, TaggedCallback itemFanHotelBinding, TaggedCallback itemFanRestaurantBinding, TaggedCallback itemFanScenicBinding, MultiTaskCallback itemLinkBinding, MultiTaskCallback itemLinkHeaderBinding, MultiTaskCallback itemPhotoBinding, MultiTaskCallback itemPhotoHeaderBinding, ItemCardBinding itemTicketBinding, ImageView ivMore, ImageView ivSearch, LinearLayout llFanRow, NestedScrollView nestedScrollView, ViewPager2 pagerTodayEvents, HorizontalScrollView scrollEntry, HorizontalScrollView scrollEntryHeader, TextView tvPlanDate, TextView tvPlanName, TextView tvPlanNameSmall, TextView tvPlanStatus) {
        this.root = root;
        this.itemArticleBinding = itemArticleBinding;
        this.itemArticleHeaderBinding = itemArticleHeaderBinding;
        this.itemContactBinding = itemContactBinding;
        this.itemContactHeaderBinding = itemContactHeaderBinding;
        this.itemFanHotelBinding = itemFanHotelBinding;
        this.itemFanRestaurantBinding = itemFanRestaurantBinding;
        this.itemFanScenicBinding = itemFanScenicBinding;
        this.itemLinkBinding = itemLinkBinding;
        this.itemLinkHeaderBinding = itemLinkHeaderBinding;
        this.itemPhotoBinding = itemPhotoBinding;
        this.itemPhotoHeaderBinding = itemPhotoHeaderBinding;
        this.itemTicketBinding = itemTicketBinding;
        this.ivMore = ivMore;
        this.ivSearch = ivSearch;
        this.llFanRow = llFanRow;
        this.nestedScrollView = nestedScrollView;
        this.pagerTodayEvents = pagerTodayEvents;
        // This alias is set only here, so viewPager stays null for bindings built by the other two
        // constructors.
        this.viewPager = pagerTodayEvents;
        this.scrollEntry = scrollEntry;
        this.scrollEntryHeader = scrollEntryHeader;
        this.tvPlanDate = tvPlanDate;
        this.tvPlanName = tvPlanName;
        this.tvPlanNameSmall = tvPlanNameSmall;
        this.tvPlanStatus = tvPlanStatus;
    }

    /**
     * The parameter order groups views by type and then by name. inflate passes its arguments in
     * exactly this order, so reordering these parameters means reordering that call too.
     */
    public ActivitySmsCodeBinding(LinearLayout root, ConstraintLayout clNum5, ConstraintLayout clNum6, ImageView ivClose, ImageView ivMore, ImageView ivRefresh, LinearLayout llCode, LinearLayout llData, LinearLayout llMove, LinearLayout llNoData, LinearLayout llPermission, TextView tvCopy, TextView tvDate, TextView tvLast, TextView tvName, TextView tvNext, TextView tvNum1, TextView tvNum2, TextView tvNum3, TextView tvNum4, TextView tvNum5, TextView tvNum6, TextView tvRefresh) {
        this.root = root;
        this.ivMore = ivMore;
        this.tvLast = tvLast;
        this.tvNext = tvNext;
        this.llMove = llMove;
        this.tvName = tvName;
        this.tvDate = tvDate;
        this.tvNum1 = tvNum1;
        this.tvNum2 = tvNum2;
        this.tvNum3 = tvNum3;
        this.tvNum4 = tvNum4;
        this.tvNum5 = tvNum5;
        this.tvNum6 = tvNum6;
        this.clNum5 = clNum5;
        this.clNum6 = clNum6;
        this.ivClose = ivClose;
        this.tvCopy = tvCopy;
        this.ivRefresh = ivRefresh;
        this.tvRefresh = tvRefresh;
        this.llPermission = llPermission;
        this.llData = llData;
        this.llCode = llCode;
        this.llNoData = llNoData;
    }

    /** Inflates activity_sms_code.xml and binds its views. */
    public static ActivitySmsCodeBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the call returns the layout's own top view,
        // unattached. That view gets no parent LayoutParams until the caller adds it to a window
        // or container.
        View root = inflater.inflate(R.layout.activity_sms_code, null, false);
        // The root cast throws ClassCastException if the layout's top element is not a
        // LinearLayout, and a view found under an id but of another class fails the same way.
        // findViewById returns null for an id that is not in this layout, and casting null
        // succeeds, so such a field ends up null instead of failing here.
        return new ActivitySmsCodeBinding((LinearLayout) root,
                (ConstraintLayout) root.findViewById(R.id.cl_num_5),
                (ConstraintLayout) root.findViewById(R.id.cl_num_6),
                (ImageView) root.findViewById(R.id.iv_close),
                (ImageView) root.findViewById(R.id.iv_more),
                (ImageView) root.findViewById(R.id.iv_refresh),
                (LinearLayout) root.findViewById(R.id.ll_code),
                (LinearLayout) root.findViewById(R.id.ll_data),
                (LinearLayout) root.findViewById(R.id.ll_move),
                (LinearLayout) root.findViewById(R.id.ll_no_data),
                (LinearLayout) root.findViewById(R.id.ll_permission),
                (TextView) root.findViewById(R.id.tv_copy),
                (TextView) root.findViewById(R.id.tv_date),
                (TextView) root.findViewById(R.id.tv_last),
                (TextView) root.findViewById(R.id.tv_name),
                (TextView) root.findViewById(R.id.tv_next),
                (TextView) root.findViewById(R.id.tv_num_1),
                (TextView) root.findViewById(R.id.tv_num_2),
                (TextView) root.findViewById(R.id.tv_num_3),
                (TextView) root.findViewById(R.id.tv_num_4),
                (TextView) root.findViewById(R.id.tv_num_5),
                (TextView) root.findViewById(R.id.tv_num_6),
                (TextView) root.findViewById(R.id.tv_refresh));
    }

    /**
     * Returns whatever root the constructor stored: the LinearLayout of activity_sms_code after
     * inflate, or a FrameLayout when the first constructor was used.
     */
    @Override
    public View getRoot() {
        return root;
    }
}
