/*
 * Holds view references for five layouts in one ViewBinding type, with one constructor per layout.
 * All five constructors take twenty parameters, so the compiler picks among them by the static
 * types of the arguments, and one of them takes a FrameLayout root instead of a LinearLayout. Some
 * fields are shared between constructors: ivClose by three, and ivCover, etTitle, closeIcon and
 * saveIcon by two each. So a non-null value in one of those fields does not by itself show which
 * layout was bound. inflate builds only the fifth form, from activity_emotion_add, and root is the
 * only final field.
 */
package app.holder;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;
import com.quasavik.mylibrary.widget.StarRatingView;
import com.quasavik.mylibrary.widget.WaveBorderLinearLayout;

import android.view.LayoutInflater;
import com.quasavik.mylibrary.R;
import androidx.viewbinding.ViewBinding;

/** View binding shared by BillShareActivity, ContactInfoActivity, FitnessPlanActivity2, MovieAddActivity, EmotionAddActivity: each constructor binds one layout, and the fields it does not take stay null. */
public final class BillShareBinding implements ViewBinding {
    /**
     * Typed as View because the third constructor passes a FrameLayout and the other four pass a
     * LinearLayout.
     */
    public final View root;
    /**
     * Fields from here to tvTotalPrice make up the first constructor's group. ivClose is also
     * written by the second and third constructors, and ivCover by the third.
     */
    public EditText etRemark;
    public EditText etTitle;
    public FrameLayout flPeopleCount;
    public FrameLayout flPeoplePrice;
    public ImageView ivClose;
    public ImageView ivCover;
    public ImageView ivImage;
    public ImageView ivShare;
    public View lineRemark;
    public View lineTitle;
    /**
     * Declared as WaveBorderLinearLayout, so the first constructor's caller must pass that
     * subclass. A plain LinearLayout argument does not compile.
     */
    public WaveBorderLinearLayout llMain;
    public LinearLayout llShare;
    public RecyclerView recyclerView;
    public TextView tvCheck;
    public TextView tvEdit;
    public TextView tvMore;
    public TextView tvPeopleCount;
    public TextView tvPeoplePrice;
    public TextView tvTotalPrice;
    /**
     * etDescription through tvTypeLabel are the second constructor's views. That constructor also
     * sets ivClose.
     */
    public EditText etDescription;
    public EditText etEpisode;
    public EditText etName;
    public EditText etReview;
    public ImageView ivBackdrop;
    public ImageView ivPoster;
    public ImageView ivSave;
    public LinearLayout llCategory;
    public LinearLayout llStatus;
    public LinearLayout llType;
    public RecyclerView recyclerViewCategory;
    public RecyclerView recyclerViewType;
    public StarRatingView starRatingView;
    public TextView tvActivityTitle;
    public TextView tvCategoryLabel;
    public TextView tvRating;
    public TextView tvStatus;
    public TextView tvTypeLabel;
    /**
     * flCall through tvPhone belong to the third constructor, the one rooted in a FrameLayout. It
     * also sets ivClose and ivCover.
     */
    public FrameLayout flCall;
    public FrameLayout flDelete;
    public FrameLayout flEdit;
    public FrameLayout flProgress;
    public ImageView ivAdd;
    public ImageView ivTriangle;
    public LinearLayout llAi;
    public LinearLayout llBirthday;
    public LinearLayout llEmail;
    public RecyclerView recyclerViewGroup;
    public TextView tvAddress;
    public TextView tvBirthday;
    public TextView tvDelete;
    public TextView tvEmail;
    public TextView tvName;
    public TextView tvNickname;
    public TextView tvPhone;
    /**
     * carbonWaterEdit through result9 are set by the fourth constructor. closeIcon and saveIcon in
     * this group are written again by the fifth.
     */
    public EditText carbonWaterEdit;
    public EditText fatEdit;
    public EditText proteinEdit;
    public EditText weightEdit;
    public ImageView calcIcon;
    public ImageView closeIcon;
    public ImageView saveIcon;
    public TextView titleView;
    public TextView bodyType1View;
    public TextView bodyType2View;
    public TextView result1;
    public TextView result2;
    public TextView result3;
    public TextView result4;
    public TextView result5;
    public TextView result6;
    public TextView result7;
    public TextView result8;
    public TextView result9;
    /**
     * dateView through progressBar are the fifth constructor's views, and so is the shared
     * etTitle. This is the group inflate fills.
     */
    public TextView dateView;
    public TextView hourView;
    public TextView activityTitleView;
    public TextView evaluateView;
    public ImageView evaluateDeleteIcon;
    public FrameLayout evaluateDeleteArea;
    public TextView billView;
    public ImageView billDeleteIcon;
    public FrameLayout billDeleteArea;
    public TextView starView;
    public RecyclerView imageRecycler;
    public RecyclerView tagRecycler;
    public RoundedCornerFrameLayout typeLayout;
    public ImageView addIcon;
    public RoundedCornerFrameLayout starLayout;
    public ProgressBar progressBar;

    /**
     * Parameters run by widget type and then by name, not in field order, so a positional caller
     * must follow this list. Two arguments of the same type passed in swapped order still compile.
     */
    public BillShareBinding(LinearLayout root, EditText etRemark, EditText etTitle, FrameLayout flPeopleCount, FrameLayout flPeoplePrice, ImageView ivClose, ImageView ivCover, ImageView ivImage, ImageView ivShare, View lineRemark, View lineTitle, WaveBorderLinearLayout llMain, LinearLayout llShare, RecyclerView recyclerView, TextView tvCheck, TextView tvEdit, TextView tvMore, TextView tvPeopleCount, TextView tvPeoplePrice, TextView tvTotalPrice) {
        this.root = root;
        this.etRemark = etRemark;
        this.etTitle = etTitle;
        this.flPeopleCount = flPeopleCount;
        this.flPeoplePrice = flPeoplePrice;
        this.ivClose = ivClose;
        this.ivCover = ivCover;
        this.ivImage = ivImage;
        this.ivShare = ivShare;
        this.lineRemark = lineRemark;
        this.lineTitle = lineTitle;
        this.llMain = llMain;
        this.llShare = llShare;
        this.recyclerView = recyclerView;
        this.tvCheck = tvCheck;
        this.tvEdit = tvEdit;
        this.tvMore = tvMore;
        this.tvPeopleCount = tvPeopleCount;
        this.tvPeoplePrice = tvPeoplePrice;
        this.tvTotalPrice = tvTotalPrice;
    }

    /**
     * Shares its root type and its parameter count with three other constructors, and only the
     * parameter types decide the overload. Passing a bare null literal where the types differ can
     * make the call ambiguous, so cast such an argument to its parameter type.
     */
    public BillShareBinding(LinearLayout root, EditText etDescription, EditText etEpisode, EditText etName, EditText etReview, ImageView ivBackdrop, ImageView ivClose, ImageView ivPoster, ImageView ivSave, LinearLayout llCategory, LinearLayout llStatus, LinearLayout llType, RecyclerView recyclerViewCategory, RecyclerView recyclerViewType, StarRatingView starRatingView, TextView tvActivityTitle, TextView tvCategoryLabel, TextView tvRating, TextView tvStatus, TextView tvTypeLabel) {
        this.root = root;
        this.etDescription = etDescription;
        this.etEpisode = etEpisode;
        this.etName = etName;
        this.etReview = etReview;
        this.ivBackdrop = ivBackdrop;
        this.ivClose = ivClose;
        this.ivPoster = ivPoster;
        this.ivSave = ivSave;
        this.llCategory = llCategory;
        this.llStatus = llStatus;
        this.llType = llType;
        this.recyclerViewCategory = recyclerViewCategory;
        this.recyclerViewType = recyclerViewType;
        this.starRatingView = starRatingView;
        this.tvActivityTitle = tvActivityTitle;
        this.tvCategoryLabel = tvCategoryLabel;
        this.tvRating = tvRating;
        this.tvStatus = tvStatus;
        this.tvTypeLabel = tvTypeLabel;
    }

    /**
     * The only constructor with a FrameLayout first parameter, so a FrameLayout root selects it on
     * its own.
     */
    public BillShareBinding(FrameLayout root, FrameLayout flCall, FrameLayout flDelete, FrameLayout flEdit, FrameLayout flProgress, ImageView ivAdd, ImageView ivClose, ImageView ivCover, ImageView ivTriangle, LinearLayout llAi, LinearLayout llBirthday, LinearLayout llEmail, RecyclerView recyclerViewGroup, TextView tvAddress, TextView tvBirthday, TextView tvDelete, TextView tvEmail, TextView tvName, TextView tvNickname, TextView tvPhone) {
        this.root = root;
        this.flCall = flCall;
        this.flDelete = flDelete;
        this.flEdit = flEdit;
        this.flProgress = flProgress;
        this.ivAdd = ivAdd;
        this.ivClose = ivClose;
        this.ivCover = ivCover;
        this.ivTriangle = ivTriangle;
        this.llAi = llAi;
        this.llBirthday = llBirthday;
        this.llEmail = llEmail;
        this.recyclerViewGroup = recyclerViewGroup;
        this.tvAddress = tvAddress;
        this.tvBirthday = tvBirthday;
        this.tvDelete = tvDelete;
        this.tvEmail = tvEmail;
        this.tvName = tvName;
        this.tvNickname = tvNickname;
        this.tvPhone = tvPhone;
    }

    /**
     * titleView is a separate field from the fifth form's activityTitleView. Of this group,
     * closeIcon and saveIcon are also assigned by the fifth constructor.
     */
    public BillShareBinding(LinearLayout root, EditText carbonWaterEdit, EditText fatEdit, EditText proteinEdit, EditText weightEdit, ImageView calcIcon, ImageView closeIcon, ImageView saveIcon, TextView titleView, TextView bodyType1View, TextView bodyType2View, TextView result1, TextView result2, TextView result3, TextView result4, TextView result5, TextView result6, TextView result7, TextView result8, TextView result9) {
        this.root = root;
        this.carbonWaterEdit = carbonWaterEdit;
        this.fatEdit = fatEdit;
        this.proteinEdit = proteinEdit;
        this.weightEdit = weightEdit;
        this.calcIcon = calcIcon;
        this.closeIcon = closeIcon;
        this.saveIcon = saveIcon;
        this.titleView = titleView;
        this.bodyType1View = bodyType1View;
        this.bodyType2View = bodyType2View;
        this.result1 = result1;
        this.result2 = result2;
        this.result3 = result3;
        this.result4 = result4;
        this.result5 = result5;
        this.result6 = result6;
        this.result7 = result7;
        this.result8 = result8;
        this.result9 = result9;
    }

    /**
     * The ProgressBar comes last, after the TextViews, and inflate passes it last to match.
     * Reordering the parameters means reordering that call too.
     */
    public BillShareBinding(LinearLayout root, EditText etTitle, FrameLayout billDeleteArea, FrameLayout evaluateDeleteArea, ImageView addIcon, ImageView billDeleteIcon, ImageView closeIcon, ImageView evaluateDeleteIcon, ImageView saveIcon, RoundedCornerFrameLayout starLayout, RoundedCornerFrameLayout typeLayout, RecyclerView imageRecycler, RecyclerView tagRecycler, TextView activityTitleView, TextView billView, TextView dateView, TextView evaluateView, TextView hourView, TextView starView, ProgressBar progressBar) {
        this.root = root;
        this.etTitle = etTitle;
        this.closeIcon = closeIcon;
        this.saveIcon = saveIcon;
        this.dateView = dateView;
        this.hourView = hourView;
        this.activityTitleView = activityTitleView;
        this.evaluateView = evaluateView;
        this.evaluateDeleteIcon = evaluateDeleteIcon;
        this.evaluateDeleteArea = evaluateDeleteArea;
        this.billView = billView;
        this.billDeleteIcon = billDeleteIcon;
        this.billDeleteArea = billDeleteArea;
        this.starView = starView;
        this.imageRecycler = imageRecycler;
        this.tagRecycler = tagRecycler;
        this.typeLayout = typeLayout;
        this.addIcon = addIcon;
        this.starLayout = starLayout;
        this.progressBar = progressBar;
    }

    /** Inflates activity_emotion_add.xml and binds its views. */
    public static BillShareBinding inflate(LayoutInflater inflater) {
        // A null parent with attachToRoot false returns the unattached top view of
        // activity_emotion_add for the caller to place on screen.
        View root = inflater.inflate(R.layout.activity_emotion_add, null, false);
        // The explicit casts fix each argument's static type, which is what makes the compiler
        // choose the fifth constructor among the overloads of the same length. At run time they
        // throw if a view has another class. An id that is not found gives null, which the cast
        // lets through into the field.
        return new BillShareBinding((LinearLayout) root,
                (EditText) root.findViewById(R.id.et_title),
                (FrameLayout) root.findViewById(R.id.bill_delete_area),
                (FrameLayout) root.findViewById(R.id.evaluate_delete_area),
                (ImageView) root.findViewById(R.id.add_icon),
                (ImageView) root.findViewById(R.id.bill_delete_icon),
                (ImageView) root.findViewById(R.id.close_icon),
                (ImageView) root.findViewById(R.id.evaluate_delete_icon),
                (ImageView) root.findViewById(R.id.save_icon),
                (RoundedCornerFrameLayout) root.findViewById(R.id.star_layout),
                (RoundedCornerFrameLayout) root.findViewById(R.id.type_layout),
                (RecyclerView) root.findViewById(R.id.image_recycler),
                (RecyclerView) root.findViewById(R.id.tag_recycler),
                (TextView) root.findViewById(R.id.activity_title_view),
                (TextView) root.findViewById(R.id.bill_view),
                (TextView) root.findViewById(R.id.date_view),
                (TextView) root.findViewById(R.id.evaluate_view),
                (TextView) root.findViewById(R.id.hour_view),
                (TextView) root.findViewById(R.id.star_view),
                (ProgressBar) root.findViewById(R.id.progress_bar));
    }

    /**
     * Returns the root stored by whichever constructor ran: a LinearLayout after inflate, or a
     * FrameLayout for the third form.
     */
    @Override
    public View getRoot() {
        return root;
    }
}
