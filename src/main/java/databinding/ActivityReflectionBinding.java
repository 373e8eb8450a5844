/*
 * Binds R.layout.activity_reflection, whose root is a DrawerLayout, to typed fields. Control runs
 * from inflate to bind to the private constructor. The constructor runs one findViewById per
 * field, so each child is searched once per binding. Among the twenty-nine child fields are a
 * HeatMapView7, a RecyclerView, an EditText, a MotionLayout, many ImageView and TextView fields
 * and several LinearLayout containers.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.widget.HeatMapView7;

/** View binding over R.layout.activity_reflection: the views its callers read. */
public final class ActivityReflectionBinding implements ViewBinding {
    /**
     * Private root, exposed only through getRoot as a DrawerLayout.
     */
    private final DrawerLayout rootView;
    /**
     * Found by the id drawer_layout. findViewById also matches the view it is called on, so this
     * is the root itself when the root carries that id, and null when no view has it.
     */
    public final DrawerLayout drawerLayout;
    public final ImageView ivClose;
    public final TextView tvTitle;
    public final ImageView ivDay;
    public final ImageView ivEdit;
    public final HeatMapView7 heatMap;
    public final RecyclerView recyclerView;
    public final LinearLayout llEdit;
    public final FrameLayout flEditHeader;
    public final ImageView ivBack;
    public final TextView tvDate;
    public final EditText etContent;
    public final LinearLayout llReflectionToolPanel;
    public final LinearLayout llReflectionDragArea;
    /**
     * Must be a MotionLayout in the layout; any other view class with this id makes the
     * constructor throw ClassCastException.
     */
    public final MotionLayout llReflectionTopTools;
    public final ImageView ivText;
    public final ImageView ivImage;
    public final ImageView ivTodo;
    public final ImageView ivDividingLine;
    public final ImageView ivBlockQuote;
    public final ImageView ivBulletList;
    public final ImageView ivOrderedList;
    public final ImageView ivFormat;
    public final TextView tvReflectionTodoDay;
    public final TextView tvReflectionSchedule;
    public final TextView tvReflectionBill;
    public final TextView tvReflectionFood;
    public final TextView tvReflectionWater;
    public final LinearLayout leftDrawer;

    /**
     * Lookups run from the root down and are independent of each other. A missing id leaves its
     * field null, with no check here, and a mismatched class throws ClassCastException at its
     * assignment.
     */
    private ActivityReflectionBinding(DrawerLayout rootView) {
        this.rootView = rootView;
        drawerLayout = rootView.findViewById(R.id.drawer_layout);
        ivClose = rootView.findViewById(R.id.iv_close);
        tvTitle = rootView.findViewById(R.id.tv_title);
        ivDay = rootView.findViewById(R.id.iv_day);
        ivEdit = rootView.findViewById(R.id.iv_edit);
        heatMap = rootView.findViewById(R.id.heat_map);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        llEdit = rootView.findViewById(R.id.ll_edit);
        flEditHeader = rootView.findViewById(R.id.fl_edit_header);
        ivBack = rootView.findViewById(R.id.iv_back);
        tvDate = rootView.findViewById(R.id.tv_date);
        etContent = rootView.findViewById(R.id.et_content);
        llReflectionToolPanel = rootView.findViewById(R.id.ll_reflection_tool_panel);
        llReflectionDragArea = rootView.findViewById(R.id.ll_reflection_drag_area);
        llReflectionTopTools = rootView.findViewById(R.id.ll_reflection_top_tools);
        ivText = rootView.findViewById(R.id.iv_text);
        ivImage = rootView.findViewById(R.id.iv_image);
        ivTodo = rootView.findViewById(R.id.iv_todo);
        ivDividingLine = rootView.findViewById(R.id.iv_dividing_line);
        ivBlockQuote = rootView.findViewById(R.id.iv_block_quote);
        ivBulletList = rootView.findViewById(R.id.iv_bullet_list);
        ivOrderedList = rootView.findViewById(R.id.iv_ordered_list);
        ivFormat = rootView.findViewById(R.id.iv_format);
        tvReflectionTodoDay = rootView.findViewById(R.id.tv_reflection_todo_day);
        tvReflectionSchedule = rootView.findViewById(R.id.tv_reflection_schedule);
        tvReflectionBill = rootView.findViewById(R.id.tv_reflection_bill);
        tvReflectionFood = rootView.findViewById(R.id.tv_reflection_food);
        tvReflectionWater = rootView.findViewById(R.id.tv_reflection_water);
        leftDrawer = rootView.findViewById(R.id.left_drawer);
    }

    @Override
    public DrawerLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates detached with no parent; layout params from a parent are not applied, and the
     * caller attaches getRoot().
     */
    public static ActivityReflectionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityReflectionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the returned view is the DrawerLayout root that bind casts,
        // not the parent.
        View root = inflater.inflate(R.layout.activity_reflection, parent, false);
        // When attachToParent is true the parent must be non-null, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws ClassCastException unless rootView is a DrawerLayout, as this layout's root is.
     */
    public static ActivityReflectionBinding bind(View rootView) {
        return new ActivityReflectionBinding((DrawerLayout) rootView);
    }
}
