/*
 * Keeps the root and forty-two child views of one screen as final fields. The constructor sets
 * each once from the argument at the matching position. The class finds no views and checks none
 * for null, so each field holds exactly what the caller supplied. Unlike several other bindings it
 * stores no layout int. Along with standard widgets, it keeps six views under custom container
 * types from the library's widget package. Callers can therefore use those classes' own methods
 * without casting.
 */
package holder;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.quasavik.mylibrary.widget.DayViewPagerSwipeLayout;
import com.quasavik.mylibrary.widget.MaxHeightFrameLayout;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;
import com.quasavik.mylibrary.widget.WeekSwipeLayout;

/** View binding of TodoDayActivity's layout: the views it finds, in its order. */
public final class ActivityTodoDayBinding implements ViewBinding {
    /**
     * Public here, and the same object getRoot returns.
     */
    public final FrameLayout rootView;
    public final EditText etContent;
    public final FrameLayout flCenter;
    /**
     * Declared as MaxHeightFrameLayout rather than FrameLayout, so the caller must pass that exact
     * class or a subclass of it.
     */
    public final MaxHeightFrameLayout flSearch;
    public final ImageView ivAdd;
    public final ImageView ivEdit;
    public final ImageView ivLastDateTop;
    public final ImageView ivMonth;
    public final ImageView ivNextDateTop;
    public final ImageView ivSearch;
    public final ImageView ivViewMode;
    public final LinearLayout llAdd;
    public final LinearLayout llCalendar;
    public final LinearLayout llControl;
    public final LinearLayout llCopy;
    public final LinearLayout llDayView;
    public final LinearLayout llDeleteBack;
    public final LinearLayout llEditOrigin;
    public final LinearLayout llInputArea;
    public final LinearLayout llMultiSelect;
    public final LinearLayout llOrganize;
    public final LinearLayout llRightDateSwitch;
    public final LinearLayout llSetting;
    public final LinearLayout llTemp;
    public final LinearLayout llTodo;
    public final LinearLayout llTopBar;
    /**
     * Declared as RoundedCornerFrameLayout, the same custom container type the search binding uses
     * for its rounded tiles.
     */
    public final RoundedCornerFrameLayout rcfMultiSelect;
    /**
     * Three RecyclerViews sit next to each other in the argument list (recyclerView,
     * recyclerViewWeek, rvTopTabs). Since they share a type, a reordered call still compiles but
     * binds the wrong list.
     */
    public final RecyclerView recyclerView;
    public final RecyclerView recyclerViewWeek;
    public final RecyclerView rvTopTabs;
    public final TextView tvCancelSelect;
    public final TextView tvEditLabel;
    public final TextView tvEditOrigin;
    public final TextView tvMultiCopy;
    public final TextView tvMultiDelete;
    public final TextView tvMultiMove;
    public final TextView tvRangeFilter;
    public final TextView tvSelectAll;
    public final TextView tvSend;
    public final TextView tvTitle;
    /**
     * The pager and both swipe layouts are kept under their concrete classes, so callers reach
     * their own methods without a cast.
     */
    public final ViewPager2 viewPager;
    public final DayViewPagerSwipeLayout viewPagerSwipeLayout;
    public final WeekSwipeLayout weekSwipeLayout;

    /**
     * Forty-three arguments bound purely by position. Fifteen LinearLayouts, ten TextViews, seven
     * ImageViews and three RecyclerViews share their types, so swapping two of one kind compiles
     * and binds the wrong view with no error. When adding or removing a view, change the parameter
     * list and the assignments together.
     */
    public ActivityTodoDayBinding(FrameLayout rootView, EditText etContent, FrameLayout flCenter, MaxHeightFrameLayout flSearch, ImageView ivAdd, ImageView ivEdit, ImageView ivLastDateTop, ImageView ivMonth, ImageView ivNextDateTop, ImageView ivSearch, ImageView ivViewMode, LinearLayout llAdd, LinearLayout llCalendar, LinearLayout llControl, LinearLayout llCopy, LinearLayout llDayView, LinearLayout llDeleteBack, LinearLayout llEditOrigin, LinearLayout llInputArea, LinearLayout llMultiSelect, LinearLayout llOrganize, LinearLayout llRightDateSwitch, LinearLayout llSetting, LinearLayout llTemp, LinearLayout llTodo, LinearLayout llTopBar, RoundedCornerFrameLayout rcfMultiSelect, RecyclerView recyclerView, RecyclerView recyclerViewWeek, RecyclerView rvTopTabs, TextView tvCancelSelect, TextView tvEditLabel, TextView tvEditOrigin, TextView tvMultiCopy, TextView tvMultiDelete, TextView tvMultiMove, TextView tvRangeFilter, TextView tvSelectAll, TextView tvSend, TextView tvTitle, ViewPager2 viewPager, DayViewPagerSwipeLayout viewPagerSwipeLayout, WeekSwipeLayout weekSwipeLayout) {
        this.rootView = rootView;
        this.etContent = etContent;
        this.flCenter = flCenter;
        this.flSearch = flSearch;
        this.ivAdd = ivAdd;
        this.ivEdit = ivEdit;
        this.ivLastDateTop = ivLastDateTop;
        this.ivMonth = ivMonth;
        this.ivNextDateTop = ivNextDateTop;
        this.ivSearch = ivSearch;
        this.ivViewMode = ivViewMode;
        this.llAdd = llAdd;
        this.llCalendar = llCalendar;
        this.llControl = llControl;
        this.llCopy = llCopy;
        this.llDayView = llDayView;
        this.llDeleteBack = llDeleteBack;
        this.llEditOrigin = llEditOrigin;
        this.llInputArea = llInputArea;
        this.llMultiSelect = llMultiSelect;
        this.llOrganize = llOrganize;
        this.llRightDateSwitch = llRightDateSwitch;
        this.llSetting = llSetting;
        this.llTemp = llTemp;
        this.llTodo = llTodo;
        this.llTopBar = llTopBar;
        this.rcfMultiSelect = rcfMultiSelect;
        this.recyclerView = recyclerView;
        this.recyclerViewWeek = recyclerViewWeek;
        this.rvTopTabs = rvTopTabs;
        this.tvCancelSelect = tvCancelSelect;
        this.tvEditLabel = tvEditLabel;
        this.tvEditOrigin = tvEditOrigin;
        this.tvMultiCopy = tvMultiCopy;
        this.tvMultiDelete = tvMultiDelete;
        this.tvMultiMove = tvMultiMove;
        this.tvRangeFilter = tvRangeFilter;
        this.tvSelectAll = tvSelectAll;
        this.tvSend = tvSend;
        this.tvTitle = tvTitle;
        this.viewPager = viewPager;
        this.viewPagerSwipeLayout = viewPagerSwipeLayout;
        this.weekSwipeLayout = weekSwipeLayout;
    }

    /**
     * Returns the FrameLayout passed first to the constructor.
     */
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
