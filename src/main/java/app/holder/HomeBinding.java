/*
 * Collects the views of the home screen: tool shortcut rows, header icons, three status banner
 * rows with their texts and dividers, two recycler lists, a stacked card view and an add button.
 * Besides the 30 constructor arguments, it exposes eleven more fields. These are not new views but
 * second names for some of the same objects, set at the end of the constructor, so code written
 * against either naming reaches the same widgets. getRoot returns the FrameLayout root.
 */
package app.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;
import com.quasavik.mylibrary.widget.StackedCardView;

import androidx.viewbinding.ViewBinding;

/** View binding of HomeFragment's layout. */
public final class HomeBinding implements ViewBinding {
    public final FrameLayout root;
    public final LinearLayout clHomeToolApp;
    public final LinearLayout clHomeToolCalc;
    public final LinearLayout clHomeToolCard;
    public final LinearLayout clHomeToolNotification;
    public final LinearLayout clHomeToolPricePk;
    public final LinearLayout clHomeToolQrCodeScan;
    public final LinearLayout clHomeToolTextTemplate;
    public final LinearLayout clHomeToolVolume;
    public final ImageView ivHeadPortrait;
    public final ImageView ivSearch;
    public final ImageView ivTodayOverview;
    public final LinearLayout linearLayout9;
    public final LinearLayout llHomeStatusBannerLock;
    public final LinearLayout llHomeStatusBannerMed;
    public final LinearLayout llHomeStatusBannerTravel;
    public final LinearLayout llHomeTools;
    public final RoundedCornerFrameLayout rcfAdd;
    public final RecyclerView recyclerViewAppRecommend;
    public final RecyclerView recyclerViewQuickAction;
    public final StackedCardView stackedCardView;
    public final TextView tvHomeSettingEntry;
    public final TextView tvLockContent;
    public final TextView tvMedContent;
    public final TextView tvMedTaken;
    public final TextView tvMedTitle;
    public final TextView tvTravelContent;
    public final TextView tvTravelTitle;
    public final View viewDivider;
    public final View viewDividerLock;
    /** The names HomeClickHandler's status banner reads for the same views. */
    public final LinearLayout linearTravel;
    public final LinearLayout linearMedicine;
    /**
     * Refers to the very same object as llHomeStatusBannerLock, the lock banner row.
     */
    public final LinearLayout linearAnniversary;
    public final View viewDivider1;
    public final View viewDivider2;
    /**
     * tvTime is the lock banner's content text (tvLockContent) and tvToday is the travel banner's
     * content text (tvTravelContent), so setting text through either name changes the same
     * TextView.
     */
    public final TextView tvTime;
    public final TextView tvToday;
    public final TextView tvMedicineTitle;
    /**
     * tvSummary is tvMedContent, tvMedicineCount is tvMedTaken and tvMedicineTitle is tvMedTitle,
     * all the same objects as the medicine banner's fields.
     */
    public final TextView tvSummary;
    public final TextView tvMedicineCount;
    /** The status banner container (ll_home_status_banner_container). */
    public final LinearLayout div3;

    /**
     * Takes only the 30 primary views, and every alias is derived from them, so an alias can never
     * point at a different view than its source.
     */
    public HomeBinding(FrameLayout root, LinearLayout clHomeToolApp, LinearLayout clHomeToolCalc, LinearLayout clHomeToolCard, LinearLayout clHomeToolNotification, LinearLayout clHomeToolPricePk, LinearLayout clHomeToolQrCodeScan, LinearLayout clHomeToolTextTemplate, LinearLayout clHomeToolVolume, ImageView ivHeadPortrait, ImageView ivSearch, ImageView ivTodayOverview, LinearLayout linearLayout9, LinearLayout llHomeStatusBannerLock, LinearLayout llHomeStatusBannerMed, LinearLayout llHomeStatusBannerTravel, LinearLayout llHomeTools, RoundedCornerFrameLayout rcfAdd, RecyclerView recyclerViewAppRecommend, RecyclerView recyclerViewQuickAction, StackedCardView stackedCardView, TextView tvHomeSettingEntry, TextView tvLockContent, TextView tvMedContent, TextView tvMedTaken, TextView tvMedTitle, TextView tvTravelContent, TextView tvTravelTitle, View viewDivider, View viewDividerLock) {
        this.root = root;
        this.clHomeToolApp = clHomeToolApp;
        this.clHomeToolCalc = clHomeToolCalc;
        this.clHomeToolCard = clHomeToolCard;
        this.clHomeToolNotification = clHomeToolNotification;
        this.clHomeToolPricePk = clHomeToolPricePk;
        this.clHomeToolQrCodeScan = clHomeToolQrCodeScan;
        this.clHomeToolTextTemplate = clHomeToolTextTemplate;
        this.clHomeToolVolume = clHomeToolVolume;
        this.ivHeadPortrait = ivHeadPortrait;
        this.ivSearch = ivSearch;
        this.ivTodayOverview = ivTodayOverview;
        this.linearLayout9 = linearLayout9;
        this.llHomeStatusBannerLock = llHomeStatusBannerLock;
        this.llHomeStatusBannerMed = llHomeStatusBannerMed;
        this.llHomeStatusBannerTravel = llHomeStatusBannerTravel;
        this.llHomeTools = llHomeTools;
        this.rcfAdd = rcfAdd;
        this.recyclerViewAppRecommend = recyclerViewAppRecommend;
        this.recyclerViewQuickAction = recyclerViewQuickAction;
        this.stackedCardView = stackedCardView;
        this.tvHomeSettingEntry = tvHomeSettingEntry;
        this.tvLockContent = tvLockContent;
        this.tvMedContent = tvMedContent;
        this.tvMedTaken = tvMedTaken;
        this.tvMedTitle = tvMedTitle;
        this.tvTravelContent = tvTravelContent;
        this.tvTravelTitle = tvTravelTitle;
        this.viewDivider = viewDivider;
        this.viewDividerLock = viewDividerLock;
        // Each alias reads the constructor parameter rather than a field, so it gets the same
        // value in any order. A null banner argument therefore leaves both of its names null.
        this.linearTravel = llHomeStatusBannerTravel;
        this.linearMedicine = llHomeStatusBannerMed;
        this.linearAnniversary = llHomeStatusBannerLock;
        this.viewDivider1 = viewDivider;
        this.viewDivider2 = viewDividerLock;
        this.tvTime = tvLockContent;
        this.tvToday = tvTravelContent;
        this.tvMedicineTitle = tvMedTitle;
        this.tvSummary = tvMedContent;
        this.tvMedicineCount = tvMedTaken;
        // div3 is linearLayout9, the same container the field comment above describes.
        this.div3 = linearLayout9;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
