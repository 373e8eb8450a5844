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

/** View binding shared by TodoActivity, TravelPlanHomeFragment: each constructor binds one layout, and the fields it does not take stay null. */
public final class ActivitySmsCodeBinding implements ViewBinding {
    public final View root;
    public final EditText etContent;
    public final ImageView ivBackShare;
    public final ImageView ivEnlarge;
    public final ImageView ivFinish;
    public final ImageView ivMore;
    public final ImageView ivSearch;
    public final LinearLayout llBottom;
    public final LinearLayout llDeleteBack;
    public final LinearLayout llHint;
    public final LinearLayout llSelect;
    public final LinearLayout llShare;
    public final LinearLayout llTop;
    public final RecyclerView recyclerView;
    public final RecyclerView rvTopTabs;
    public final TextView tvHint;
    public final TextView tvSelectAll;
    public final TextView tvSelectDelete;
    public final TextView tvSelectShare;
    public final TextView tvSelectStatus;
    public final TextView tvSelectTag;
    public final TextView tvSend;
    public final TextView tvShare;
    public final TextView tvTitle;
    public final MultiTaskCallback itemArticleBinding;
    public final MultiTaskCallback itemArticleHeaderBinding;
    public final MultiTaskCallback itemContactBinding;
    public final MultiTaskCallback itemContactHeaderBinding;
    public final TaggedCallback itemFanHotelBinding;
    public final TaggedCallback itemFanRestaurantBinding;
    public final TaggedCallback itemFanScenicBinding;
    public final MultiTaskCallback itemLinkBinding;
    public final MultiTaskCallback itemLinkHeaderBinding;
    public final MultiTaskCallback itemPhotoBinding;
    public final MultiTaskCallback itemPhotoHeaderBinding;
    public final ItemCardBinding itemTicketBinding;
    public final LinearLayout llFanRow;
    public final NestedScrollView nestedScrollView;
    public final ViewPager2 pagerTodayEvents;
    public final HorizontalScrollView scrollEntry;
    public final HorizontalScrollView scrollEntryHeader;
    public final TextView tvPlanDate;
    public final TextView tvPlanName;
    public final TextView tvPlanNameSmall;
    public final TextView tvPlanStatus;
    public final TextView tvLast;
    public final TextView tvNext;
    public final LinearLayout llMove;
    public final TextView tvName;
    public final TextView tvDate;
    public final TextView tvNum1;
    public final TextView tvNum2;
    public final TextView tvNum3;
    public final TextView tvNum4;
    public final TextView tvNum5;
    public final TextView tvNum6;
    public final ConstraintLayout clNum5;
    public final ConstraintLayout clNum6;
    public final ImageView ivClose;
    public final TextView tvCopy;
    public final ImageView ivRefresh;
    public final TextView tvRefresh;
    public final LinearLayout llPermission;
    public final LinearLayout llData;
    public final LinearLayout llCode;
    public final LinearLayout llNoData;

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
        this.itemArticleBinding = null;
        this.itemArticleHeaderBinding = null;
        this.itemContactBinding = null;
        this.itemContactHeaderBinding = null;
        this.itemFanHotelBinding = null;
        this.itemFanRestaurantBinding = null;
        this.itemFanScenicBinding = null;
        this.itemLinkBinding = null;
        this.itemLinkHeaderBinding = null;
        this.itemPhotoBinding = null;
        this.itemPhotoHeaderBinding = null;
        this.itemTicketBinding = null;
        this.llFanRow = null;
        this.nestedScrollView = null;
        this.pagerTodayEvents = null;
        this.scrollEntry = null;
        this.scrollEntryHeader = null;
        this.tvPlanDate = null;
        this.tvPlanName = null;
        this.tvPlanNameSmall = null;
        this.tvPlanStatus = null;
        this.tvLast = null;
        this.tvNext = null;
        this.llMove = null;
        this.tvName = null;
        this.tvDate = null;
        this.tvNum1 = null;
        this.tvNum2 = null;
        this.tvNum3 = null;
        this.tvNum4 = null;
        this.tvNum5 = null;
        this.tvNum6 = null;
        this.clNum5 = null;
        this.clNum6 = null;
        this.ivClose = null;
        this.tvCopy = null;
        this.ivRefresh = null;
        this.tvRefresh = null;
        this.llPermission = null;
        this.llData = null;
        this.llCode = null;
        this.llNoData = null;
    }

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
        this.scrollEntry = scrollEntry;
        this.scrollEntryHeader = scrollEntryHeader;
        this.tvPlanDate = tvPlanDate;
        this.tvPlanName = tvPlanName;
        this.tvPlanNameSmall = tvPlanNameSmall;
        this.tvPlanStatus = tvPlanStatus;
        this.etContent = null;
        this.ivBackShare = null;
        this.ivEnlarge = null;
        this.ivFinish = null;
        this.llBottom = null;
        this.llDeleteBack = null;
        this.llHint = null;
        this.llSelect = null;
        this.llShare = null;
        this.llTop = null;
        this.recyclerView = null;
        this.rvTopTabs = null;
        this.tvHint = null;
        this.tvSelectAll = null;
        this.tvSelectDelete = null;
        this.tvSelectShare = null;
        this.tvSelectStatus = null;
        this.tvSelectTag = null;
        this.tvSend = null;
        this.tvShare = null;
        this.tvTitle = null;
        this.tvLast = null;
        this.tvNext = null;
        this.llMove = null;
        this.tvName = null;
        this.tvDate = null;
        this.tvNum1 = null;
        this.tvNum2 = null;
        this.tvNum3 = null;
        this.tvNum4 = null;
        this.tvNum5 = null;
        this.tvNum6 = null;
        this.clNum5 = null;
        this.clNum6 = null;
        this.ivClose = null;
        this.tvCopy = null;
        this.ivRefresh = null;
        this.tvRefresh = null;
        this.llPermission = null;
        this.llData = null;
        this.llCode = null;
        this.llNoData = null;
    }

    public ActivitySmsCodeBinding(LinearLayout root, ConstraintLayout clNum5, ConstraintLayout clNum6, ImageView ivClose, ImageView ivMore, ImageView ivRefresh, LinearLayout llCode, LinearLayout llData, LinearLayout llMove, LinearLayout llNoData, LinearLayout llPermission, TextView tvCopy, TextView tvDate, TextView tvLast, TextView tvName, TextView tvNext, TextView tvNum1, TextView tvNum2, TextView tvNum3, TextView tvNum4, TextView tvNum5, TextView tvNum6, TextView tvRefresh) {
        this.root = root;
        this.etContent = null;
        this.ivBackShare = null;
        this.ivEnlarge = null;
        this.ivFinish = null;
        this.ivMore = ivMore;
        this.ivSearch = null;
        this.llBottom = null;
        this.llDeleteBack = null;
        this.llHint = null;
        this.llSelect = null;
        this.llShare = null;
        this.llTop = null;
        this.recyclerView = null;
        this.rvTopTabs = null;
        this.tvHint = null;
        this.tvSelectAll = null;
        this.tvSelectDelete = null;
        this.tvSelectShare = null;
        this.tvSelectStatus = null;
        this.tvSelectTag = null;
        this.tvSend = null;
        this.tvShare = null;
        this.tvTitle = null;
        this.itemArticleBinding = null;
        this.itemArticleHeaderBinding = null;
        this.itemContactBinding = null;
        this.itemContactHeaderBinding = null;
        this.itemFanHotelBinding = null;
        this.itemFanRestaurantBinding = null;
        this.itemFanScenicBinding = null;
        this.itemLinkBinding = null;
        this.itemLinkHeaderBinding = null;
        this.itemPhotoBinding = null;
        this.itemPhotoHeaderBinding = null;
        this.itemTicketBinding = null;
        this.llFanRow = null;
        this.nestedScrollView = null;
        this.pagerTodayEvents = null;
        this.scrollEntry = null;
        this.scrollEntryHeader = null;
        this.tvPlanDate = null;
        this.tvPlanName = null;
        this.tvPlanNameSmall = null;
        this.tvPlanStatus = null;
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
        View root = inflater.inflate(R.layout.activity_sms_code, null, false);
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

    @Override
    public View getRoot() {
        return root;
    }
}
