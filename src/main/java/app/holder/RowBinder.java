/*
 * View-binding holder shared by six view shapes. Each 16-argument constructor stamps its own kind
 * (0 to 5) and spreads its views over one common set of fields, so the same field can hold
 * different widgets: rowViewO is a RecyclerView in kinds 2 and 3, a TextView in kinds 0 and 5, a
 * FrameLayout in kind 4 and a rounded-corner frame in kind 1. getRoot uses kind to pick the outer
 * view. The two static factories inflate a layout, look up each child by id and feed the matching
 * constructor.
 */
package app.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;
import com.kyleduo.switchbutton.SwitchButton;

public final class RowBinder implements androidx.viewbinding.ViewBinding {

    /**
     * Set only by the constructor that ran; callers must check it before casting any of the
     * View-typed fields below to a concrete widget class.
     */
    public final int kind;
    /**
     * The outer LinearLayout for every kind except 3, where the constructor's root is a
     * FrameLayout and this field instead holds an inner LinearLayout.
     */
    public final LinearLayout container;
    /**
     * An EditText in kinds 1, 2, 3 and 5 and a SwitchButton in kinds 0 and 4, which is why it is
     * typed only as TextView.
     */
    public final TextView title;
    /**
     * A child FrameLayout in most kinds, but the root view itself in kind 3.
     */
    public final FrameLayout frame;
    public final ImageView icon;
    /**
     * rowViewJ through rowViewQ and the actionView fields are plain View because each kind passes
     * a different widget for the same slot; for example, actionViewF to actionViewH are
     * rounded-corner frames in kind 3 while every other kind passes TextViews.
     */
    public final View rowViewJ;
    public final View rowViewK;
    public final View rowViewL;
    public final View rowViewM;
    public final View rowViewN;
    public final View rowViewO;
    public final View rowViewP;
    public final View rowViewQ;
    public final TextView subtitle;
    public final View actionViewF;
    public final View actionViewG;
    public final View actionViewH;

    /**
     * Kind 2: ImageViews fill rowViewJ to rowViewM, a LinearLayout goes to rowViewN, RecyclerViews
     * go to rowViewO and rowViewP, and rowViewQ takes an untyped View as the last argument.
     */
    public RowBinder(LinearLayout rootView, EditText title, FrameLayout frame, ImageView icon, ImageView rowViewJ, ImageView rowViewK, ImageView rowViewL, ImageView rowViewM, LinearLayout rowViewN, RecyclerView recyclerView, RecyclerView rowViewP, TextView subtitle, TextView actionViewF, TextView actionViewG, TextView actionViewH, View rowViewQ) {
        kind = 2;
        container = rootView;
        this.title = title;
        this.frame = frame;
        this.icon = icon;
        this.rowViewJ = rowViewJ;
        this.rowViewK = rowViewK;
        this.rowViewL = rowViewL;
        this.rowViewM = rowViewM;
        this.rowViewN = rowViewN;
        rowViewO = recyclerView;
        this.rowViewP = rowViewP;
        this.rowViewQ = rowViewQ;
        this.subtitle = subtitle;
        this.actionViewF = actionViewF;
        this.actionViewG = actionViewG;
        this.actionViewH = actionViewH;
    }

    /**
     * Kind 5: the EditText slots are title and rowViewJ, the two RecyclerViews go to rowViewN and
     * rowViewQ, and TextViews fill rowViewO and rowViewP.
     */
    public RowBinder(LinearLayout rootView, TextView subtitle, EditText title, EditText rowViewJ, FrameLayout frame, ImageView icon, ImageView rowViewK, LinearLayout rowViewL, LinearLayout rowViewM, RecyclerView recyclerView, RecyclerView rowViewQ, TextView actionViewF, TextView actionViewG, TextView actionViewH, TextView rowViewO, TextView rowViewP) {
        kind = 5;
        container = rootView;
        this.subtitle = subtitle;
        this.title = title;
        this.rowViewJ = rowViewJ;
        this.frame = frame;
        this.icon = icon;
        this.rowViewK = rowViewK;
        this.rowViewL = rowViewL;
        this.rowViewM = rowViewM;
        rowViewN = recyclerView;
        this.rowViewQ = rowViewQ;
        this.actionViewF = actionViewF;
        this.actionViewG = actionViewG;
        this.actionViewH = actionViewH;
        this.rowViewO = rowViewO;
        this.rowViewP = rowViewP;
    }

    /**
     * Kind 0: six SwitchButtons fill title and rowViewJ to rowViewN, TextViews fill rowViewO to
     * rowViewQ alongside the three action views, and no list view is taken.
     */
    public RowBinder(LinearLayout rootView, FrameLayout frame, ImageView icon, SwitchButton title, SwitchButton rowViewJ, SwitchButton rowViewK, SwitchButton rowViewL, SwitchButton rowViewM, SwitchButton rowViewN, TextView subtitle, TextView actionViewF, TextView actionViewG, TextView actionViewH, TextView rowViewO, TextView rowViewP, TextView rowViewQ) {
        kind = 0;
        container = rootView;
        this.frame = frame;
        this.icon = icon;
        this.title = title;
        this.rowViewJ = rowViewJ;
        this.rowViewK = rowViewK;
        this.rowViewL = rowViewL;
        this.rowViewM = rowViewM;
        this.rowViewN = rowViewN;
        this.subtitle = subtitle;
        this.actionViewF = actionViewF;
        this.actionViewG = actionViewG;
        this.actionViewH = actionViewH;
        this.rowViewO = rowViewO;
        this.rowViewP = rowViewP;
        this.rowViewQ = rowViewQ;
    }

    /**
     * Kind 4 is like kind 0, but rowViewO and rowViewP are FrameLayouts and rowViewQ becomes a
     * seventh SwitchButton.
     */
    public RowBinder(LinearLayout rootView, FrameLayout frame, FrameLayout rowViewO, FrameLayout rowViewP, ImageView icon, SwitchButton title, SwitchButton rowViewJ, SwitchButton rowViewK, SwitchButton rowViewL, SwitchButton rowViewM, SwitchButton rowViewN, SwitchButton rowViewQ, TextView subtitle, TextView actionViewF, TextView actionViewG, TextView actionViewH) {
        kind = 4;
        container = rootView;
        this.frame = frame;
        this.rowViewO = rowViewO;
        this.rowViewP = rowViewP;
        this.icon = icon;
        this.title = title;
        this.rowViewJ = rowViewJ;
        this.rowViewK = rowViewK;
        this.rowViewL = rowViewL;
        this.rowViewM = rowViewM;
        this.rowViewN = rowViewN;
        this.rowViewQ = rowViewQ;
        this.subtitle = subtitle;
        this.actionViewF = actionViewF;
        this.actionViewG = actionViewG;
        this.actionViewH = actionViewH;
    }

    /**
     * Kind 1: rowViewJ and rowViewK are LinearLayouts, rowViewL to rowViewP are rounded-corner
     * frames, and the single RecyclerView lands in rowViewQ.
     */
    public RowBinder(LinearLayout rootView, EditText title, FrameLayout frame, ImageView icon, LinearLayout rowViewJ, LinearLayout rowViewK, RoundedCornerFrameLayout roundedCornerFrameLayout, RoundedCornerFrameLayout rowViewM, RoundedCornerFrameLayout rowViewN, RoundedCornerFrameLayout rowViewO, RoundedCornerFrameLayout rowViewP, RecyclerView recyclerView, TextView subtitle, TextView actionViewF, TextView actionViewG, TextView actionViewH) {
        kind = 1;
        container = rootView;
        this.title = title;
        this.frame = frame;
        this.icon = icon;
        this.rowViewJ = rowViewJ;
        this.rowViewK = rowViewK;
        rowViewL = roundedCornerFrameLayout;
        this.rowViewM = rowViewM;
        this.rowViewN = rowViewN;
        this.rowViewO = rowViewO;
        this.rowViewP = rowViewP;
        rowViewQ = recyclerView;
        this.subtitle = subtitle;
        this.actionViewF = actionViewF;
        this.actionViewG = actionViewG;
        this.actionViewH = actionViewH;
    }

    /**
     * Kind 3 is the only shape whose root is a FrameLayout. It is stored in frame, and the
     * LinearLayout argument goes to container, which is what getRoot's switch relies on.
     */
    public RowBinder(FrameLayout rootView, EditText title, ImageView icon, ImageView rowViewJ, ImageView rowViewK, ImageView rowViewL, LinearLayout container, RoundedCornerFrameLayout roundedCornerFrameLayout, RoundedCornerFrameLayout rowViewN, RoundedCornerFrameLayout actionViewF, RoundedCornerFrameLayout actionViewG, RoundedCornerFrameLayout actionViewH, RecyclerView recyclerView, RecyclerView rowViewP, RecyclerView rowViewQ, TextView subtitle) {
        kind = 3;
        frame = rootView;
        this.title = title;
        this.icon = icon;
        this.rowViewJ = rowViewJ;
        this.rowViewK = rowViewK;
        this.rowViewL = rowViewL;
        this.container = container;
        rowViewM = roundedCornerFrameLayout;
        this.rowViewN = rowViewN;
        this.actionViewF = actionViewF;
        this.actionViewG = actionViewG;
        this.actionViewH = actionViewH;
        rowViewO = recyclerView;
        this.rowViewP = rowViewP;
        this.rowViewQ = rowViewQ;
        this.subtitle = subtitle;
    }

    /** A kind 5 binding over activity_workout_plan_add (WorkoutPlanAddActivity). */
    public static RowBinder inflate(LayoutInflater inflater) {
        // The layout is inflated with no parent and attachToRoot false, so the returned root is
        // detached and the caller must add it to a hierarchy. A child id missing from the layout
        // makes findViewById return null, which is stored as a null field rather than failing
        // here.
        View root = inflater.inflate(R.layout.activity_workout_plan_add, null, false);
        // The casts fix each argument's static type and so select the kind-5 overload. The mapping
        // is positional, so tv_select_all lands in subtitle, et_notes in rowViewJ and tv_frequency
        // in rowViewP.
        return new RowBinder((LinearLayout) root,
                (TextView) root.findViewById(R.id.tv_select_all),
                (EditText) root.findViewById(R.id.et_name),
                (EditText) root.findViewById(R.id.et_notes),
                (FrameLayout) root.findViewById(R.id.fl_delete),
                (ImageView) root.findViewById(R.id.iv_close),
                (ImageView) root.findViewById(R.id.iv_save),
                (LinearLayout) root.findViewById(R.id.ll_body_part),
                (LinearLayout) root.findViewById(R.id.ll_frequency),
                (RecyclerView) root.findViewById(R.id.recycler_view_action),
                (RecyclerView) root.findViewById(R.id.recycler_view_value),
                (TextView) root.findViewById(R.id.tv_body_part),
                (TextView) root.findViewById(R.id.tv_activity_title),
                (TextView) root.findViewById(R.id.tv_delete),
                (TextView) root.findViewById(R.id.tv_action_label),
                (TextView) root.findViewById(R.id.tv_frequency));
    }

    /** A kind 2 binding over activity_quick_action_app (QuickActionAppActivity). */
    public static RowBinder inflateQuickActionApp(LayoutInflater inflater) {
        // This uses the same detached inflation as inflate, but builds a kind-2 binding.
        View root = inflater.inflate(R.layout.activity_quick_action_app, null, false);
        // The mapping into the kind-2 constructor is positional: iv_cover to iv_save fill rowViewJ
        // to rowViewM, ll_temp_type goes to rowViewN, recycler_view and rv_apps go to rowViewO and
        // rowViewP, and view_temp_divider, passed uncast as a View, goes to rowViewQ.
        return new RowBinder((LinearLayout) root,
                (EditText) root.findViewById(R.id.et_name),
                (FrameLayout) root.findViewById(R.id.fl_delete),
                (ImageView) root.findViewById(R.id.iv_close),
                (ImageView) root.findViewById(R.id.iv_cover),
                (ImageView) root.findViewById(R.id.iv_app_arrow),
                (ImageView) root.findViewById(R.id.iv_temp_arrow),
                (ImageView) root.findViewById(R.id.iv_save),
                (LinearLayout) root.findViewById(R.id.ll_temp_type),
                (RecyclerView) root.findViewById(R.id.recycler_view),
                (RecyclerView) root.findViewById(R.id.rv_apps),
                (TextView) root.findViewById(R.id.tv_activity_title),
                (TextView) root.findViewById(R.id.tv_add_app),
                (TextView) root.findViewById(R.id.tv_delete),
                (TextView) root.findViewById(R.id.tv_temp_type),
                root.findViewById(R.id.view_temp_divider));
    }

    @Override
    public final View getRoot() {
        // Kind 3 keeps its outer FrameLayout in frame. Every other value, including any kind
        // outside 0 to 5, falls through to container.
        switch (kind) {
            case 3:
                return frame;
            default:
                return container;
        }
    }
}
