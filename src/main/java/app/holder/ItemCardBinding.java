/*
 * Holds the views of one of fourteen layouts in one binding. Each constructor stores a different
 * layoutType from 0 to 13 and fills the same fifteen final view fields, most declared as plain
 * View because one slot holds different widget classes from layout to layout. getRoot uses
 * layoutType to choose the top view: rootLayout for most types, a FrameLayout kept in cardView or
 * frameLayout for types 4 and 12, and a TicketCardView in cardView for type 13. The type 2 and
 * type 8 constructors store some arguments under other fields' names, and only type 2 sets the
 * non-final rowView.
 */
package app.holder;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.widget.ArchTextView;
import com.quasavik.mylibrary.widget.DynamicArcProgressView;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;
import com.quasavik.mylibrary.widget.TicketCardView;
import com.kyleduo.switchbutton.SwitchButton;

import androidx.viewbinding.ViewBinding;

/** Merged view binding; layoutType tells which layout the fields were bound from. */
public final class ItemCardBinding implements ViewBinding {
    /**
     * Type 9: nine EditTexts fill frameLayout, headerLayout, leftView, cardView, rightView,
     * footerView, switchView, titleView and subtitleView. valueView is a FrameLayout, iconView and
     * extraView are ImageViews, actionView and buttonView are TextViews, and getRoot returns
     * rootLayout.
     */
    public ItemCardBinding(@NonNull LinearLayout rootLayout, @NonNull EditText frameLayout,
            @NonNull EditText headerLayout, @NonNull EditText leftView,
            @NonNull EditText cardView, @NonNull EditText rightView,
            @NonNull EditText footerView, @NonNull EditText switchView,
            @NonNull EditText titleView, @NonNull EditText subtitleView,
            @NonNull FrameLayout valueView, @NonNull ImageView iconView,
            @NonNull ImageView extraView, @NonNull TextView actionView,
            @NonNull TextView buttonView) {
        this.layoutType = 9;
        this.rootLayout = rootLayout;
        this.frameLayout = frameLayout;
        this.headerLayout = headerLayout;
        this.leftView = leftView;
        this.cardView = cardView;
        this.rightView = rightView;
        this.footerView = footerView;
        this.switchView = switchView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.valueView = valueView;
        this.iconView = iconView;
        this.extraView = extraView;
        this.actionView = actionView;
        this.buttonView = buttonView;
    }

    /**
     * Layout type 2 (MedDiseaseAddActivity; arguments in its layout's id order): the slots follow the
     * activity's reads: switchView/buttonView/cardView the user/start/end rows, titleView and
     * actionView the title, footerView/subtitleView the start/end dates, valueView the medicines,
     * extraView the user; rowView the medicine row (the 7th argument).
     */
    public ItemCardBinding(@NonNull LinearLayout rootLayout, @NonNull EditText frameLayout,
            @NonNull EditText headerLayout, @NonNull ImageView iconView,
            @NonNull ImageView leftView, @NonNull ImageView rightView,
            @NonNull LinearLayout cardView, @NonNull LinearLayout subtitleView,
            @NonNull LinearLayout valueView, @NonNull LinearLayout extraView,
            @NonNull TextView actionView, @NonNull TextView buttonView,
            @NonNull TextView footerView, @NonNull TextView switchView,
            @NonNull TextView titleView) {
        this.layoutType = 2;
        this.rootLayout = rootLayout;
        this.frameLayout = frameLayout;
        this.headerLayout = headerLayout;
        this.iconView = iconView;
        this.leftView = leftView;
        this.rightView = rightView;
        this.cardView = cardView;
        // From here on, arguments and fields do not line up. The buttonView argument goes to
        // subtitleView, footerView to valueView, titleView to extraView, valueView to buttonView,
        // switchView to footerView and extraView to switchView.
        this.subtitleView = buttonView;
        this.valueView = footerView;
        this.extraView = titleView;
        this.actionView = actionView;
        this.buttonView = valueView;
        this.footerView = switchView;
        this.switchView = extraView;
        // titleView receives the same actionView argument as actionView, so both fields refer to
        // one TextView and a change made through either shows in the other. The titleView argument
        // itself is kept only in extraView.
        this.titleView = actionView;
        // The subtitleView argument, a LinearLayout, is kept only in this field. No other
        // constructor assigns rowView, so it stays at its default null in every binding except
        // type 2.
        this.rowView = subtitleView;
    }

    /**
     * Type 7: extraView holds a SwitchButton, subtitleView a FrameLayout and valueView an
     * ImageView, so these fields carry different classes than in type 9. Every argument is stored
     * under its own name.
     */
    public ItemCardBinding(@NonNull LinearLayout rootLayout, @NonNull EditText frameLayout,
            @NonNull EditText headerLayout, @NonNull EditText leftView,
            @NonNull EditText rightView, @NonNull FrameLayout subtitleView,
            @NonNull ImageView iconView, @NonNull ImageView valueView,
            @NonNull LinearLayout cardView, @NonNull SwitchButton extraView,
            @NonNull TextView actionView, @NonNull TextView buttonView,
            @NonNull TextView footerView, @NonNull TextView switchView,
            @NonNull TextView titleView) {
        this.layoutType = 7;
        this.rootLayout = rootLayout;
        this.frameLayout = frameLayout;
        this.headerLayout = headerLayout;
        this.leftView = leftView;
        this.rightView = rightView;
        this.subtitleView = subtitleView;
        this.iconView = iconView;
        this.valueView = valueView;
        this.cardView = cardView;
        this.extraView = extraView;
        this.actionView = actionView;
        this.buttonView = buttonView;
        this.footerView = footerView;
        this.switchView = switchView;
        this.titleView = titleView;
    }

    /**
     * Type 0: rightView is a RoundedCornerFrameLayout and cardView a LinearLayout, while titleView
     * through extraView are TextViews. Arguments keep their own names, and getRoot returns
     * rootLayout.
     */
    public ItemCardBinding(@NonNull LinearLayout rootLayout, @NonNull EditText frameLayout,
            @NonNull EditText headerLayout, @NonNull EditText leftView,
            @NonNull ImageView iconView, @NonNull LinearLayout cardView,
            @NonNull RoundedCornerFrameLayout rightView, @NonNull TextView actionView,
            @NonNull TextView buttonView, @NonNull TextView footerView,
            @NonNull TextView switchView, @NonNull TextView titleView,
            @NonNull TextView subtitleView, @NonNull TextView valueView,
            @NonNull TextView extraView) {
        this.layoutType = 0;
        this.rootLayout = rootLayout;
        this.frameLayout = frameLayout;
        this.headerLayout = headerLayout;
        this.leftView = leftView;
        this.iconView = iconView;
        this.cardView = cardView;
        this.rightView = rightView;
        this.actionView = actionView;
        this.buttonView = buttonView;
        this.footerView = footerView;
        this.switchView = switchView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.valueView = valueView;
        this.extraView = extraView;
    }

    /**
     * Type 11: four ArchTextViews go to cardView, frameLayout, headerLayout and leftView, and four
     * DynamicArcProgressViews to rightView, buttonView, footerView and switchView. extraView
     * receives a RecyclerView.
     */
    public ItemCardBinding(@NonNull LinearLayout rootLayout, @NonNull ArchTextView cardView,
            @NonNull ArchTextView frameLayout, @NonNull ArchTextView headerLayout,
            @NonNull ArchTextView leftView, @NonNull DynamicArcProgressView rightView,
            @NonNull DynamicArcProgressView buttonView, @NonNull DynamicArcProgressView footerView,
            @NonNull DynamicArcProgressView switchView, @NonNull ImageView iconView,
            @NonNull ImageView titleView, @NonNull ImageView subtitleView,
            @NonNull ImageView valueView, @NonNull RecyclerView extraView,
            @NonNull TextView actionView) {
        this.layoutType = 11;
        this.rootLayout = rootLayout;
        this.cardView = cardView;
        this.frameLayout = frameLayout;
        this.headerLayout = headerLayout;
        this.leftView = leftView;
        this.rightView = rightView;
        this.buttonView = buttonView;
        this.footerView = footerView;
        this.switchView = switchView;
        this.iconView = iconView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.valueView = valueView;
        this.extraView = extraView;
        this.actionView = actionView;
    }

    /**
     * Type 13, the only type that reaches getRoot's default branch. The TicketCardView passed
     * first is stored in cardView and returned as the root, so rootLayout here is a separate
     * LinearLayout argument rather than the root. frameLayout is a plain View.
     */
    public ItemCardBinding(@NonNull TicketCardView cardView, @NonNull View frameLayout,
            @NonNull ImageView iconView, @NonNull LinearLayout rootLayout,
            @NonNull TextView actionView, @NonNull TextView buttonView,
            @NonNull TextView footerView, @NonNull TextView switchView,
            @NonNull TextView titleView, @NonNull TextView subtitleView,
            @NonNull TextView valueView, @NonNull TextView extraView,
            @NonNull TextView headerLayout, @NonNull TextView leftView,
            @NonNull TextView rightView) {
        this.layoutType = 13;
        this.cardView = cardView;
        this.frameLayout = frameLayout;
        this.iconView = iconView;
        this.rootLayout = rootLayout;
        this.actionView = actionView;
        this.buttonView = buttonView;
        this.footerView = footerView;
        this.switchView = switchView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.valueView = valueView;
        this.extraView = extraView;
        this.headerLayout = headerLayout;
        this.leftView = leftView;
        this.rightView = rightView;
    }

    /**
     * Type 4: cardView holds a FrameLayout, which getRoot casts and returns, and headerLayout
     * holds a RecyclerView. rootLayout is a different argument from the getRoot() result.
     */
    public ItemCardBinding(@NonNull FrameLayout cardView, @NonNull EditText frameLayout,
            @NonNull ImageView iconView, @NonNull LinearLayout rootLayout,
            @NonNull RecyclerView headerLayout, @NonNull TextView actionView,
            @NonNull TextView buttonView, @NonNull TextView footerView,
            @NonNull TextView switchView, @NonNull TextView titleView,
            @NonNull TextView subtitleView, @NonNull TextView valueView,
            @NonNull TextView extraView, @NonNull TextView leftView,
            @NonNull TextView rightView) {
        this.layoutType = 4;
        this.cardView = cardView;
        this.frameLayout = frameLayout;
        this.iconView = iconView;
        this.rootLayout = rootLayout;
        this.headerLayout = headerLayout;
        this.actionView = actionView;
        this.buttonView = buttonView;
        this.footerView = footerView;
        this.switchView = switchView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.valueView = valueView;
        this.extraView = extraView;
        this.leftView = leftView;
        this.rightView = rightView;
    }

    /**
     * Layout type 8 (TravelPlanAIActivity; arguments in its layout's id order): leftView and rightView
     * are RecyclerViews. The slots follow the activity's reads: the event region, list (rv_events) and
     * tab go to headerLayout, rightView and extraView; the prompt region and tab to cardView and
     * subtitleView; rv_infos to leftView. The content view is rootLayout.
     */
    public ItemCardBinding(@NonNull LinearLayout rootLayout, @NonNull ImageView iconView,
            @NonNull LinearLayout cardView, @NonNull LinearLayout frameLayout,
            @NonNull LinearLayout headerLayout, @NonNull RecyclerView leftView,
            @NonNull RecyclerView rightView, @NonNull TextView actionView,
            @NonNull TextView buttonView, @NonNull TextView footerView,
            @NonNull TextView switchView, @NonNull TextView titleView,
            @NonNull TextView subtitleView, @NonNull TextView valueView,
            @NonNull TextView extraView) {
        this.layoutType = 8;
        this.rootLayout = rootLayout;
        this.iconView = iconView;
        // Three pairs are exchanged on the way in. cardView takes the headerLayout argument and
        // headerLayout the cardView one, leftView and rightView swap their RecyclerViews, and
        // subtitleView and extraView swap their TextViews. For example, the fifth argument ends up
        // in cardView.
        this.cardView = headerLayout;
        this.frameLayout = frameLayout;
        this.headerLayout = cardView;
        this.leftView = rightView;
        this.rightView = leftView;
        this.actionView = actionView;
        this.buttonView = buttonView;
        this.footerView = footerView;
        this.switchView = switchView;
        this.titleView = titleView;
        this.subtitleView = extraView;
        this.valueView = valueView;
        this.extraView = subtitleView;
    }

    /**
     * Type 12: the FrameLayout passed first is stored in frameLayout, and that is what getRoot
     * returns. rightView holds a second FrameLayout, iconView a plain View and extraView a
     * RecyclerView.
     */
    public ItemCardBinding(@NonNull FrameLayout frameLayout, @NonNull LinearLayout rootLayout,
            @NonNull LinearLayout cardView, @NonNull LinearLayout headerLayout,
            @NonNull LinearLayout leftView, @NonNull View iconView,
            @NonNull FrameLayout rightView, @NonNull RecyclerView extraView,
            @NonNull TextView actionView, @NonNull TextView buttonView,
            @NonNull TextView footerView, @NonNull TextView switchView,
            @NonNull TextView titleView, @NonNull TextView subtitleView,
            @NonNull TextView valueView) {
        this.layoutType = 12;
        this.frameLayout = frameLayout;
        this.rootLayout = rootLayout;
        this.cardView = cardView;
        this.headerLayout = headerLayout;
        this.leftView = leftView;
        this.iconView = iconView;
        this.rightView = rightView;
        this.extraView = extraView;
        this.actionView = actionView;
        this.buttonView = buttonView;
        this.footerView = footerView;
        this.switchView = switchView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.valueView = valueView;
    }

    /**
     * Type 10: frameLayout is an ImageView, headerLayout a RecyclerView, leftView a TextView and
     * rightView a plain View. getRoot returns rootLayout.
     */
    public ItemCardBinding(@NonNull LinearLayout rootLayout, @NonNull ImageView iconView,
            @NonNull ImageView frameLayout, @NonNull LinearLayout cardView,
            @NonNull RecyclerView headerLayout, @NonNull TextView actionView,
            @NonNull TextView buttonView, @NonNull TextView footerView,
            @NonNull TextView switchView, @NonNull TextView titleView,
            @NonNull TextView subtitleView, @NonNull TextView valueView,
            @NonNull TextView extraView, @NonNull TextView leftView,
            @NonNull View rightView) {
        this.layoutType = 10;
        this.rootLayout = rootLayout;
        this.iconView = iconView;
        this.frameLayout = frameLayout;
        this.cardView = cardView;
        this.headerLayout = headerLayout;
        this.actionView = actionView;
        this.buttonView = buttonView;
        this.footerView = footerView;
        this.switchView = switchView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.valueView = valueView;
        this.extraView = extraView;
        this.leftView = leftView;
        this.rightView = rightView;
    }

    /**
     * Type 3: nine ImageViews fill iconView, frameLayout, headerLayout, leftView, rightView,
     * footerView, switchView, titleView and subtitleView. cardView and valueView are LinearLayouts
     * and extraView is a RecyclerView.
     */
    public ItemCardBinding(@NonNull LinearLayout rootLayout, @NonNull ImageView iconView,
            @NonNull ImageView frameLayout, @NonNull ImageView headerLayout,
            @NonNull ImageView leftView, @NonNull ImageView rightView,
            @NonNull ImageView footerView, @NonNull ImageView switchView,
            @NonNull ImageView titleView, @NonNull ImageView subtitleView,
            @NonNull LinearLayout cardView, @NonNull LinearLayout valueView,
            @NonNull RecyclerView extraView, @NonNull TextView actionView,
            @NonNull TextView buttonView) {
        this.layoutType = 3;
        this.rootLayout = rootLayout;
        this.iconView = iconView;
        this.frameLayout = frameLayout;
        this.headerLayout = headerLayout;
        this.leftView = leftView;
        this.rightView = rightView;
        this.footerView = footerView;
        this.switchView = switchView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.cardView = cardView;
        this.valueView = valueView;
        this.extraView = extraView;
        this.actionView = actionView;
        this.buttonView = buttonView;
    }

    /**
     * Type 5: headerLayout is a FrameLayout, valueView a RecyclerView and extraView a plain View.
     * That FrameLayout is not the root, because getRoot returns rootLayout for type 5.
     */
    public ItemCardBinding(@NonNull LinearLayout rootLayout, @NonNull EditText frameLayout,
            @NonNull FrameLayout headerLayout, @NonNull ImageView iconView,
            @NonNull ImageView leftView, @NonNull ImageView rightView,
            @NonNull ImageView titleView, @NonNull LinearLayout cardView,
            @NonNull LinearLayout subtitleView, @NonNull RecyclerView valueView,
            @NonNull TextView actionView, @NonNull TextView buttonView,
            @NonNull TextView footerView, @NonNull TextView switchView,
            @NonNull View extraView) {
        this.layoutType = 5;
        this.rootLayout = rootLayout;
        this.frameLayout = frameLayout;
        this.headerLayout = headerLayout;
        this.iconView = iconView;
        this.leftView = leftView;
        this.rightView = rightView;
        this.titleView = titleView;
        this.cardView = cardView;
        this.subtitleView = subtitleView;
        this.valueView = valueView;
        this.actionView = actionView;
        this.buttonView = buttonView;
        this.footerView = footerView;
        this.switchView = switchView;
        this.extraView = extraView;
    }

    /**
     * Type 6: valueView holds a SwitchButton, subtitleView a RecyclerView and rightView a
     * FrameLayout.
     */
    public ItemCardBinding(@NonNull LinearLayout rootLayout, @NonNull EditText frameLayout,
            @NonNull EditText headerLayout, @NonNull EditText leftView,
            @NonNull FrameLayout rightView, @NonNull ImageView iconView,
            @NonNull ImageView switchView, @NonNull ImageView titleView,
            @NonNull LinearLayout cardView, @NonNull RecyclerView subtitleView,
            @NonNull SwitchButton valueView, @NonNull TextView actionView,
            @NonNull TextView buttonView, @NonNull TextView footerView,
            @NonNull View extraView) {
        this.layoutType = 6;
        this.rootLayout = rootLayout;
        this.frameLayout = frameLayout;
        this.headerLayout = headerLayout;
        this.leftView = leftView;
        this.rightView = rightView;
        this.iconView = iconView;
        this.switchView = switchView;
        this.titleView = titleView;
        this.cardView = cardView;
        this.subtitleView = subtitleView;
        this.valueView = valueView;
        this.actionView = actionView;
        this.buttonView = buttonView;
        this.footerView = footerView;
        this.extraView = extraView;
    }

    /**
     * Type 1: two SwitchButtons go to valueView and extraView, a RecyclerView to subtitleView and
     * a FrameLayout to leftView.
     */
    public ItemCardBinding(@NonNull LinearLayout rootLayout, @NonNull EditText frameLayout,
            @NonNull EditText headerLayout, @NonNull FrameLayout leftView,
            @NonNull ImageView iconView, @NonNull ImageView rightView,
            @NonNull ImageView footerView, @NonNull ImageView switchView,
            @NonNull ImageView titleView, @NonNull LinearLayout cardView,
            @NonNull RecyclerView subtitleView, @NonNull SwitchButton valueView,
            @NonNull SwitchButton extraView, @NonNull TextView actionView,
            @NonNull TextView buttonView) {
        this.layoutType = 1;
        this.rootLayout = rootLayout;
        this.frameLayout = frameLayout;
        this.headerLayout = headerLayout;
        this.leftView = leftView;
        this.iconView = iconView;
        this.rightView = rightView;
        this.footerView = footerView;
        this.switchView = switchView;
        this.titleView = titleView;
        this.cardView = cardView;
        this.subtitleView = subtitleView;
        this.valueView = valueView;
        this.extraView = extraView;
        this.actionView = actionView;
        this.buttonView = buttonView;
    }

    /**
     * Each constructor sets this to a different value from 0 to 13. getRoot switches on it, and
     * callers must test it before casting the View-typed fields: extraView, for example, is a
     * RecyclerView in types 3, 11 and 12 but a SwitchButton in types 1 and 7.
     */
    public final int layoutType;
    /** Layout type 2 only: the medicine row that MedDiseaseAddActivity's actionView click reads. */
    public View rowView;
    /**
     * A LinearLayout in all fourteen constructors, and the getRoot() result for every type except
     * 4, 12 and 13.
     */
    public final @NonNull LinearLayout rootLayout;
    /**
     * The one field besides rootLayout that every constructor fills with the same class, a
     * TextView, which is why it can be declared narrower than View.
     */
    public final TextView actionView;
    /**
     * The fields from here on are plain View because their widget class depends on layoutType.
     * titleView, for example, is an EditText in type 9, an ImageView in types 1, 3, 5, 6 and 11,
     * and a TextView in the rest.
     */
    public final View buttonView;
    public final View cardView;
    public final View extraView;
    public final View footerView;
    public final View frameLayout;
    public final View headerLayout;
    public final View iconView;
    public final View leftView;
    public final View rightView;
    public final View subtitleView;
    public final View switchView;
    public final View titleView;
    public final View valueView;

    /**
     * Returns rootLayout for types 0 to 3 and 5 to 11. Types 4 and 12 return a FrameLayout kept in
     * cardView or frameLayout. The default branch is reached only by type 13 and casts cardView to
     * TicketCardView. Each cast matches the class that the corresponding constructor stores.
     */
    @NonNull
    @Override
    public View getRoot() {
        return switch (this.layoutType) {
            case 0 -> this.rootLayout;
            case 1 -> this.rootLayout;
            case 2 -> this.rootLayout;
            case 3 -> this.rootLayout;
            case 5 -> this.rootLayout;
            case 6 -> this.rootLayout;
            case 7 -> this.rootLayout;
            case 8 -> this.rootLayout;
            case 9 -> this.rootLayout;
            case 10 -> this.rootLayout;
            case 11 -> this.rootLayout;
            // The inner switch tests layoutType again to pick which field holds the FrameLayout:
            // cardView for type 4 and frameLayout for type 12.
            case 4, 12 -> {
                View contentLayout;
                switch (this.layoutType) {
                    case 4: contentLayout = (FrameLayout) this.cardView; break;
                    default: contentLayout = (FrameLayout) this.frameLayout; break;
                }
                yield contentLayout;
            }
            default -> (TicketCardView) this.cardView;
        };
    }

    /**
     * Returns rootLayout for every type; for types 4, 12 and 13 this is not the view getRoot
     * returns.
     */
    public final @NonNull LinearLayout getRootLayout() {
        return this.rootLayout;
    }
}
