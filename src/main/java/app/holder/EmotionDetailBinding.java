/*
 * Binds two layouts into one ViewBinding, chosen by the constructor used. The first takes a
 * NestedScrollView root with a bar chart, a line chart, four RecyclerViews, several more-style
 * buttons, a permission frame and summary texts. The second takes a LinearLayout root with a
 * ViewPager2 and its dots indicator, a comment list and input, action buttons and info, contact,
 * bill, evaluate and image sections. inflate builds only the second, from the library's
 * activity_emotion_detail layout; the first needs views the caller has already found. Only root is
 * final; every other field is null unless the constructor that takes it was called.
 */
package app.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.viewpager2.widget.ViewPager2;
import com.quasavik.mylibrary.R;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;
import androidx.viewbinding.ViewBinding;

/** View binding shared by ReflectionWeekFragment and EmotionDetailActivity: each constructor binds one layout, and the fields it does not take stay null. */
public final class EmotionDetailBinding implements ViewBinding {
    /**
     * Typed as View so it can hold either the NestedScrollView or the LinearLayout root; getRoot
     * returns it unchanged.
     */
    public final View root;
    /**
     * barChart through tvWater are set only by the first constructor and are null when inflate or
     * the second constructor built the instance.
     */
    public BarChart barChart;
    public FrameLayout flPermission;
    public ImageView ivAdd;
    public ImageView ivAppUsageDay;
    public ImageView ivBillMore;
    public ImageView ivCalendarMore;
    public ImageView ivDietMore;
    public ImageView ivHabitMore;
    public ImageView ivWaterMore;
    public LineChart lineChart;
    public RoundedCornerFrameLayout rcfDiet;
    public RoundedCornerFrameLayout rcfHabit;
    public RoundedCornerFrameLayout rcfWater;
    public RecyclerView recyclerView;
    public RecyclerView recyclerViewWeek;
    public RecyclerView rvHabit;
    public RecyclerView rvWater;
    public TextView tvBill;
    public TextView tvDietSummary;
    public TextView tvPermission;
    public TextView tvTodoDay;
    public TextView tvWater;
    /**
     * viewPager through imageLayout are set only by the second constructor, which inflate uses.
     */
    public ViewPager2 viewPager;
    public DotsIndicator dotsIndicator;
    public RecyclerView commentList;
    public ImageView closeButton;
    public ImageView moreButton;
    public ImageView searchButton;
    public ImageView pointButton;
    public ImageView sendButton;
    public EditText commentInput;
    public TextView titleText;
    public TextView tagText;
    public TextView dateText;
    public TextView contactNameText;
    public ImageView contactCover;
    public TextView billText;
    public LinearLayout infoLayout;
    public LinearLayout contactLayout;
    /**
     * Declared as a plain View, so inflate passes the findViewById result for it without a cast.
     */
    public View lineView;
    public LinearLayout billLayout;
    public LinearLayout evaluateLayout;
    public TextView evaluateText;
    public LinearLayout imageLayout;

    /**
     * Arguments are stored as given, with no null check; the two charts and four RecyclerViews are
     * each distinct positional parameters, so argument order decides which view lands in which
     * field.
     */
    public EmotionDetailBinding(NestedScrollView root, BarChart barChart, FrameLayout flPermission, ImageView ivAdd, ImageView ivAppUsageDay, ImageView ivBillMore, ImageView ivCalendarMore, ImageView ivDietMore, ImageView ivHabitMore, ImageView ivWaterMore, LineChart lineChart, RoundedCornerFrameLayout rcfDiet, RoundedCornerFrameLayout rcfHabit, RoundedCornerFrameLayout rcfWater, RecyclerView recyclerView, RecyclerView recyclerViewWeek, RecyclerView rvHabit, RecyclerView rvWater, TextView tvBill, TextView tvDietSummary, TextView tvPermission, TextView tvTodoDay, TextView tvWater) {
        this.root = root;
        this.barChart = barChart;
        this.flPermission = flPermission;
        this.ivAdd = ivAdd;
        this.ivAppUsageDay = ivAppUsageDay;
        this.ivBillMore = ivBillMore;
        this.ivCalendarMore = ivCalendarMore;
        this.ivDietMore = ivDietMore;
        this.ivHabitMore = ivHabitMore;
        this.ivWaterMore = ivWaterMore;
        this.lineChart = lineChart;
        this.rcfDiet = rcfDiet;
        this.rcfHabit = rcfHabit;
        this.rcfWater = rcfWater;
        this.recyclerView = recyclerView;
        this.recyclerViewWeek = recyclerViewWeek;
        this.rvHabit = rvHabit;
        this.rvWater = rvWater;
        this.tvBill = tvBill;
        this.tvDietSummary = tvDietSummary;
        this.tvPermission = tvPermission;
        this.tvTodoDay = tvTodoDay;
        this.tvWater = tvWater;
    }

    /**
     * Parameters are sorted by view type and then name, not in field order, and inflate passes its
     * lookups in exactly this order; adding a view means adding its parameter and its lookup at
     * the same position.
     */
    public EmotionDetailBinding(LinearLayout root, DotsIndicator dotsIndicator, EditText commentInput, ImageView closeButton, ImageView contactCover, ImageView moreButton, ImageView pointButton, ImageView searchButton, ImageView sendButton, LinearLayout billLayout, LinearLayout contactLayout, LinearLayout evaluateLayout, LinearLayout imageLayout, LinearLayout infoLayout, RecyclerView commentList, TextView billText, TextView contactNameText, TextView dateText, TextView evaluateText, TextView tagText, TextView titleText, View lineView, ViewPager2 viewPager) {
        this.root = root;
        this.viewPager = viewPager;
        this.dotsIndicator = dotsIndicator;
        this.commentList = commentList;
        this.closeButton = closeButton;
        this.moreButton = moreButton;
        this.searchButton = searchButton;
        this.pointButton = pointButton;
        this.sendButton = sendButton;
        this.commentInput = commentInput;
        this.titleText = titleText;
        this.tagText = tagText;
        this.dateText = dateText;
        this.contactNameText = contactNameText;
        this.contactCover = contactCover;
        this.billText = billText;
        this.infoLayout = infoLayout;
        this.contactLayout = contactLayout;
        this.lineView = lineView;
        this.billLayout = billLayout;
        this.evaluateLayout = evaluateLayout;
        this.evaluateText = evaluateText;
        this.imageLayout = imageLayout;
    }

    /** Inflates activity_emotion_detail.xml and binds its views. */
    public static EmotionDetailBinding inflate(LayoutInflater inflater) {
        // Null parent and attachToRoot false: the view tree is built detached and the caller must
        // attach the root, for example as the activity's content.
        View root = inflater.inflate(R.layout.activity_emotion_detail, null, false);
        // The root cast throws ClassCastException if the layout's root is not a LinearLayout; each
        // child cast throws on a type mismatch, and a missing id yields a null that is stored
        // without check.
        return new EmotionDetailBinding((LinearLayout) root,
                (DotsIndicator) root.findViewById(R.id.dots_indicator),
                (EditText) root.findViewById(R.id.comment_input),
                (ImageView) root.findViewById(R.id.close_button),
                (ImageView) root.findViewById(R.id.contact_cover),
                (ImageView) root.findViewById(R.id.more_button),
                (ImageView) root.findViewById(R.id.point_button),
                (ImageView) root.findViewById(R.id.search_button),
                (ImageView) root.findViewById(R.id.send_button),
                (LinearLayout) root.findViewById(R.id.bill_layout),
                (LinearLayout) root.findViewById(R.id.contact_layout),
                (LinearLayout) root.findViewById(R.id.evaluate_layout),
                (LinearLayout) root.findViewById(R.id.image_layout),
                (LinearLayout) root.findViewById(R.id.info_layout),
                (RecyclerView) root.findViewById(R.id.comment_list),
                (TextView) root.findViewById(R.id.bill_text),
                (TextView) root.findViewById(R.id.contact_name_text),
                (TextView) root.findViewById(R.id.date_text),
                (TextView) root.findViewById(R.id.evaluate_text),
                (TextView) root.findViewById(R.id.tag_text),
                (TextView) root.findViewById(R.id.title_text),
                root.findViewById(R.id.line_view),
                (ViewPager2) root.findViewById(R.id.view_pager));
    }

    /**
     * Returns root as a plain View whichever constructor set it; callers needing the scroll or
     * linear type must cast.
     */
    @Override
    public View getRoot() {
        return root;
    }
}
