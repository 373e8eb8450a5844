/*
 * Holds view references for three unrelated layouts behind one ViewBinding type, and which layout
 * an instance describes depends only on the constructor used. The first takes a NestedScrollView
 * root and four parallel card groups plus a wallet list and header. The second takes a
 * LinearLayout root with text inputs, slot layouts, two lists and several buttons. The third takes
 * a LinearLayout root with six colour-named sets of views, a progress bar and a buy label. Each
 * constructor fills root and its own group only; the rest stay null, so callers must know which
 * constructor built the instance before reading a field.
 */
package app.holder;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.flexbox.FlexboxLayout;
import com.quasavik.mylibrary.widget.GradientCornerView;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import androidx.viewbinding.ViewBinding;

/** View binding shared by BillWalletFragment, DeviceActivity, SupplementEditActivity: each constructor binds one layout, and the fields it does not take stay null. */
public final class BillWalletBinding implements ViewBinding {
    /**
     * Final and set by every constructor; typed as View so it can hold either the NestedScrollView
     * of the first constructor or the LinearLayout of the other two.
     */
    public final View root;
    /**
     * flCardFixed through viewBgPrepaid are set only by the first constructor: four sets suffixed
     * Fixed, Invest, Normal and Prepaid, each with a card frame, an icon frame, an amount text and
     * a GradientCornerView background.
     */
    public FrameLayout flCardFixed;
    public FrameLayout flCardInvest;
    public FrameLayout flCardNormal;
    public FrameLayout flCardPrepaid;
    public FrameLayout flIconsFixed;
    public FrameLayout flIconsInvest;
    public FrameLayout flIconsNormal;
    public FrameLayout flIconsPrepaid;
    public LinearLayout layoutWalletListHeader;
    public RecyclerView recyclerViewWallet;
    public TextView tvAmountFixed;
    public TextView tvAmountInvest;
    public TextView tvAmountNormal;
    public TextView tvAmountPrepaid;
    public TextView tvPrepaidExcludeHint;
    public TextView tvTotal;
    public TextView tvWalletListTitle;
    public GradientCornerView viewBgFixed;
    public GradientCornerView viewBgInvest;
    public GradientCornerView viewBgNormal;
    public GradientCornerView viewBgPrepaid;
    /**
     * Fields from etBrand through scheduleTypeText are written only by the second constructor and
     * are null after the first or third.
     */
    public EditText etBrand;
    public EditText doseInput;
    public EditText etName;
    public EditText etNotes;
    public EditText etSuggestedDose;
    public EditText etUnit;
    public FrameLayout flDelete;
    public FlexboxLayout flOtherSlots;
    public FlexboxLayout selectedSlotsLayout;
    public View addNutrientButton;
    /**
     * Besides root, the only field that two constructors set: the second and the third both assign
     * it, and the first leaves it null.
     */
    public ImageView ivClose;
    public ImageView nameListButton;
    public ImageView nutrientListButton;
    public ImageView saveButton;
    public LinearLayout scheduleTypeLayout;
    public RecyclerView nutrientList;
    public RecyclerView scheduleValueList;
    public TextView tvActivityTitle;
    public TextView addTimeSlotButton;
    public TextView tvDelete;
    public TextView scheduleTypeText;
    /**
     * llBlue through tvYellow are set only by the third constructor, in parallel Blue, Green,
     * Orange, Red, White and Yellow sets of a LinearLayout, a RoundedCornerFrameLayout and a
     * TextView.
     */
    public LinearLayout llBlue;
    public LinearLayout llGreen;
    public LinearLayout llOrange;
    public LinearLayout llRed;
    public LinearLayout llWhite;
    public LinearLayout llYellow;
    public ProgressBar progressBar;
    public RoundedCornerFrameLayout rcfBlue;
    public RoundedCornerFrameLayout rcfGreen;
    public RoundedCornerFrameLayout rcfOrange;
    public RoundedCornerFrameLayout rcfRed;
    public RoundedCornerFrameLayout rcfWhite;
    public RoundedCornerFrameLayout rcfYellow;
    public TextView tvBlue;
    public TextView tvBuy;
    public TextView tvGreen;
    public TextView tvOrange;
    public TextView tvRed;
    public TextView tvWhite;
    public TextView tvYellow;

    /**
     * Stores each argument as given, with no null check or copy, so a view the caller could not
     * find stays null in its field.
     */
    public BillWalletBinding(NestedScrollView root, FrameLayout flCardFixed, FrameLayout flCardInvest, FrameLayout flCardNormal, FrameLayout flCardPrepaid, FrameLayout flIconsFixed, FrameLayout flIconsInvest, FrameLayout flIconsNormal, FrameLayout flIconsPrepaid, LinearLayout layoutWalletListHeader, RecyclerView recyclerViewWallet, TextView tvAmountFixed, TextView tvAmountInvest, TextView tvAmountNormal, TextView tvAmountPrepaid, TextView tvPrepaidExcludeHint, TextView tvTotal, TextView tvWalletListTitle, GradientCornerView viewBgFixed, GradientCornerView viewBgInvest, GradientCornerView viewBgNormal, GradientCornerView viewBgPrepaid) {
        this.root = root;
        this.flCardFixed = flCardFixed;
        this.flCardInvest = flCardInvest;
        this.flCardNormal = flCardNormal;
        this.flCardPrepaid = flCardPrepaid;
        this.flIconsFixed = flIconsFixed;
        this.flIconsInvest = flIconsInvest;
        this.flIconsNormal = flIconsNormal;
        this.flIconsPrepaid = flIconsPrepaid;
        this.layoutWalletListHeader = layoutWalletListHeader;
        this.recyclerViewWallet = recyclerViewWallet;
        this.tvAmountFixed = tvAmountFixed;
        this.tvAmountInvest = tvAmountInvest;
        this.tvAmountNormal = tvAmountNormal;
        this.tvAmountPrepaid = tvAmountPrepaid;
        this.tvPrepaidExcludeHint = tvPrepaidExcludeHint;
        this.tvTotal = tvTotal;
        this.tvWalletListTitle = tvWalletListTitle;
        this.viewBgFixed = viewBgFixed;
        this.viewBgInvest = viewBgInvest;
        this.viewBgNormal = viewBgNormal;
        this.viewBgPrepaid = viewBgPrepaid;
    }

    /**
     * Both this and the third constructor start with a LinearLayout root, so Java picks between
     * them by the remaining argument types (EditText vs ImageView second); callers must pass
     * values of the declared view types, since an untyped null in those positions can make the
     * call ambiguous.
     */
    public BillWalletBinding(LinearLayout root, EditText etBrand, EditText doseInput, EditText etName, EditText etNotes, EditText etSuggestedDose, EditText etUnit, FrameLayout flDelete, FlexboxLayout flOtherSlots, FlexboxLayout selectedSlotsLayout, ImageView ivAddNutrient, ImageView ivClose, ImageView ivNameList, ImageView nutrientListButton, ImageView saveButton, LinearLayout scheduleTypeLayout, RecyclerView nutrientList, RecyclerView scheduleValueList, TextView tvActivityTitle, TextView tvAddTimeSlot, TextView tvDelete, TextView scheduleTypeText) {
        this.root = root;
        this.etBrand = etBrand;
        this.doseInput = doseInput;
        this.etName = etName;
        this.etNotes = etNotes;
        this.etSuggestedDose = etSuggestedDose;
        this.etUnit = etUnit;
        this.flDelete = flDelete;
        this.flOtherSlots = flOtherSlots;
        this.selectedSlotsLayout = selectedSlotsLayout;
        // The supplement editor's handlers: 2 (nameListButton) adds a nutrient, 5 (addNutrientButton) a time
        // slot, 7 (addTimeSlotButton) deletes; iv_name_list has none.
        this.addNutrientButton = tvAddTimeSlot;
        this.ivClose = ivClose;
        this.nameListButton = ivAddNutrient;
        this.nutrientListButton = nutrientListButton;
        this.saveButton = saveButton;
        this.scheduleTypeLayout = scheduleTypeLayout;
        // The two RecyclerViews here are the only lists this layout exposes; recyclerViewWallet
        // stays null for this layout.
        this.nutrientList = nutrientList;
        this.scheduleValueList = scheduleValueList;
        this.tvActivityTitle = tvActivityTitle;
        this.addTimeSlotButton = tvDelete;
        this.tvDelete = tvDelete;
        this.scheduleTypeText = scheduleTypeText;
    }

    /**
     * The third layout; it shares ivClose with the second, and the fields of both other
     * constructors stay null.
     */
    public BillWalletBinding(LinearLayout root, ImageView ivClose, LinearLayout llBlue, LinearLayout llGreen, LinearLayout llOrange, LinearLayout llRed, LinearLayout llWhite, LinearLayout llYellow, ProgressBar progressBar, RoundedCornerFrameLayout rcfBlue, RoundedCornerFrameLayout rcfGreen, RoundedCornerFrameLayout rcfOrange, RoundedCornerFrameLayout rcfRed, RoundedCornerFrameLayout rcfWhite, RoundedCornerFrameLayout rcfYellow, TextView tvBlue, TextView tvBuy, TextView tvGreen, TextView tvOrange, TextView tvRed, TextView tvWhite, TextView tvYellow) {
        this.root = root;
        this.ivClose = ivClose;
        this.llBlue = llBlue;
        this.llGreen = llGreen;
        this.llOrange = llOrange;
        this.llRed = llRed;
        this.llWhite = llWhite;
        this.llYellow = llYellow;
        // progressBar is set only here, so it is null for the wallet and supplement layouts.
        this.progressBar = progressBar;
        this.rcfBlue = rcfBlue;
        this.rcfGreen = rcfGreen;
        this.rcfOrange = rcfOrange;
        this.rcfRed = rcfRed;
        this.rcfWhite = rcfWhite;
        this.rcfYellow = rcfYellow;
        this.tvBlue = tvBlue;
        this.tvBuy = tvBuy;
        this.tvGreen = tvGreen;
        this.tvOrange = tvOrange;
        this.tvRed = tvRed;
        this.tvWhite = tvWhite;
        this.tvYellow = tvYellow;
    }

    /**
     * Returns root exactly as the constructor stored it, as a plain View; callers needing the
     * scroll or linear type must cast.
     */
    @Override
    public View getRoot() {
        return root;
    }
}
