/*
 * Gives the main screen one object holding typed references to forty-four child views of
 * R.layout.activity_main. inflate builds the view tree and hands its root to bind, which casts
 * that root to FrameLayout. The private constructor then runs one findViewById per field and
 * stores the results, so later access costs no further searches. The root stays private and is
 * reached only through getRoot, while every child field is public and final. The field types range
 * from plain View to NestedScrollView, ViewPager2, RecyclerView and the library's
 * CircleProgressView.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.widget.CircleProgressView;

/** View binding over R.layout.activity_main: the views its callers read. */
public final class ActivityMainBinding implements ViewBinding {
    /**
     * Private, unlike the child fields. Callers get it through getRoot, which returns it typed as
     * FrameLayout.
     */
    private final FrameLayout rootView;
    public final NestedScrollView overlayLayout;
    public final ImageView ivAvatar;
    public final TextView tvEntrySelf;
    public final ImageView ivMenuClose;
    public final FrameLayout squareView;
    public final ImageView imageView;
    public final TextView imagePlaceholder;
    public final LinearLayout amountLayout;
    public final CircleProgressView amountProgress;
    public final TextView incomeText;
    public final TextView expenseText;
    public final ViewPager2 viewPagerDateProgress;
    public final TextView tvFirstCount;
    public final TextView tvSecondCount;
    public final TextView tvThirdCount;
    public final RecyclerView calendarView;
    public final LinearLayout llOverview;
    public final LinearLayout llItemWarning;
    public final TextView tvItemWarningTitle;
    public final TextView tvItemWarningContent;
    public final LinearLayout llCountdown;
    public final TextView tvCountdownTitle;
    public final TextView tvCountdownContent;
    public final LinearLayout llBook;
    public final TextView tvBookContent;
    public final TextView tvEntryAi;
    public final TextView tvEntryTarget;
    public final TextView tvEntryDevice;
    public final TextView tvEntryRecommendation;
    public final TextView tvEntryImageBed;
    public final TextView tvEntrySync;
    public final TextView tvEntryCloud;
    public final TextView tvEntryPro;
    public final TextView tvEntrySetting;
    public final TextView tvEntrySuggestion;
    public final TextView tvEntryHelp;
    public final View scrimView;
    public final FrameLayout contentView;
    public final LinearLayout contentLayout;
    public final ViewPager2 viewPager;
    public final TextView tvTabHome;
    public final TextView tvTabTodo;
    public final View maskView;
    public final LinearLayout slidePanel;

    /**
     * Each lookup walks the tree under rootView, including the root itself, and yields null for an
     * id the layout does not contain. A view of another class than its field throws
     * ClassCastException at the assignment. No lookup depends on another, so their order carries
     * no meaning.
     */
    private ActivityMainBinding(FrameLayout rootView) {
        this.rootView = rootView;
        overlayLayout = rootView.findViewById(R.id.overlay_layout);
        ivAvatar = rootView.findViewById(R.id.iv_avatar);
        tvEntrySelf = rootView.findViewById(R.id.tv_entry_self);
        ivMenuClose = rootView.findViewById(R.id.iv_menu_close);
        squareView = rootView.findViewById(R.id.square_view);
        imageView = rootView.findViewById(R.id.image_view);
        imagePlaceholder = rootView.findViewById(R.id.image_placeholder);
        amountLayout = rootView.findViewById(R.id.amount_layout);
        amountProgress = rootView.findViewById(R.id.amount_progress);
        incomeText = rootView.findViewById(R.id.income_text);
        expenseText = rootView.findViewById(R.id.expense_text);
        viewPagerDateProgress = rootView.findViewById(R.id.view_pager_date_progress);
        tvFirstCount = rootView.findViewById(R.id.tv_first_count);
        tvSecondCount = rootView.findViewById(R.id.tv_second_count);
        tvThirdCount = rootView.findViewById(R.id.tv_third_count);
        calendarView = rootView.findViewById(R.id.calendar_view);
        llOverview = rootView.findViewById(R.id.ll_overview);
        llItemWarning = rootView.findViewById(R.id.ll_item_warning);
        tvItemWarningTitle = rootView.findViewById(R.id.tv_item_warning_title);
        tvItemWarningContent = rootView.findViewById(R.id.tv_item_warning_content);
        llCountdown = rootView.findViewById(R.id.ll_countdown);
        tvCountdownTitle = rootView.findViewById(R.id.tv_countdown_title);
        tvCountdownContent = rootView.findViewById(R.id.tv_countdown_content);
        llBook = rootView.findViewById(R.id.ll_book);
        tvBookContent = rootView.findViewById(R.id.tv_book_content);
        tvEntryAi = rootView.findViewById(R.id.tv_entry_ai);
        tvEntryTarget = rootView.findViewById(R.id.tv_entry_target);
        tvEntryDevice = rootView.findViewById(R.id.tv_entry_device);
        tvEntryRecommendation = rootView.findViewById(R.id.tv_entry_recommendation);
        tvEntryImageBed = rootView.findViewById(R.id.tv_entry_image_bed);
        tvEntrySync = rootView.findViewById(R.id.tv_entry_sync);
        tvEntryCloud = rootView.findViewById(R.id.tv_entry_cloud);
        tvEntryPro = rootView.findViewById(R.id.tv_entry_pro);
        tvEntrySetting = rootView.findViewById(R.id.tv_entry_setting);
        tvEntrySuggestion = rootView.findViewById(R.id.tv_entry_suggestion);
        tvEntryHelp = rootView.findViewById(R.id.tv_entry_help);
        scrimView = rootView.findViewById(R.id.scrim_view);
        contentView = rootView.findViewById(R.id.content_view);
        contentLayout = rootView.findViewById(R.id.content_layout);
        viewPager = rootView.findViewById(R.id.view_pager);
        tvTabHome = rootView.findViewById(R.id.tv_tab_home);
        tvTabTodo = rootView.findViewById(R.id.tv_tab_todo);
        maskView = rootView.findViewById(R.id.mask_view);
        slidePanel = rootView.findViewById(R.id.slide_panel);
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment. The root's layout parameters are not built
     * because there is no parent to build them, and the caller must attach getRoot() itself.
     */
    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is fixed at false so the inflater returns the layout's own FrameLayout
        // root, which bind needs for its cast. With true, the inflater would return parent
        // instead. A given parent still provides layout params for the root.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        // Attaching is done by hand after inflation. If attachToParent is true and parent is null,
        // addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Wraps a tree that is already inflated. The root must be this layout's FrameLayout, or the
     * cast throws ClassCastException.
     */
    public static ActivityMainBinding bind(View rootView) {
        return new ActivityMainBinding((FrameLayout) rootView);
    }
}
