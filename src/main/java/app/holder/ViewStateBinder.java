/*
 * View-binding holder for seven layouts, one constructor each; every constructor stamps a kind
 * from 0 to 6 and spreads 17 views over one shared field set. viewC and viewD are ImageViews and
 * viewE to viewG are TextViews in every kind, while viewH to viewR are plain Views whose real
 * widget changes by kind. getRoot maps kind to whichever field received that layout's outer view.
 */
package app.holder;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;
import com.kyleduo.switchbutton.SwitchButton;

public final class ViewStateBinder implements androidx.viewbinding.ViewBinding {

    /**
     * Callers must check it before casting any View-typed field, since each kind passes a
     * different widget for the same slot.
     */
    public final int kind;
    /**
     * The root in kinds 0, 1, 3 and 4, but only an inner LinearLayout in kinds 2, 5 and 6.
     */
    public final LinearLayout viewB;
    public final ImageView viewC;
    public final ImageView viewD;
    public final TextView viewE;
    public final TextView viewF;
    public final TextView viewG;
    public final View viewH;
    public final View viewI;
    public final View viewJ;
    public final View viewK;
    public final View viewL;
    public final View viewM;
    public final View viewN;
    public final View viewO;
    public final View viewP;
    public final View viewQ;
    /**
     * Shows how far the slots drift: it is an EditText in kind 3, a TextView in kinds 0, 2 and 4,
     * a SwitchButton in kind 1 and a ViewPager2 in kinds 5 and 6.
     */
    public final View viewR;

    /**
     * Kind 3: six EditTexts fill viewN to viewQ, viewH and viewR, and five ImageViews fill viewI
     * to viewM.
     */
    public ViewStateBinder(LinearLayout viewB, EditText viewN, EditText viewO, EditText viewP, EditText viewQ, EditText viewH, EditText viewR, ImageView viewC, ImageView viewD, ImageView viewI, ImageView viewJ, ImageView viewK, ImageView viewL, ImageView viewM, TextView viewE, TextView viewF, TextView viewG) {
        kind = 3;
        this.viewB = viewB;
        this.viewN = viewN;
        this.viewO = viewO;
        this.viewP = viewP;
        this.viewQ = viewQ;
        this.viewH = viewH;
        this.viewR = viewR;
        this.viewC = viewC;
        this.viewD = viewD;
        this.viewI = viewI;
        this.viewJ = viewJ;
        this.viewK = viewK;
        this.viewL = viewL;
        this.viewM = viewM;
        this.viewE = viewE;
        this.viewF = viewF;
        this.viewG = viewG;
    }

    /**
     * Kind 0: ImageViews fill viewI to viewP, viewQ is a SeekBar, and viewH and viewR are
     * TextViews.
     */
    public ViewStateBinder(LinearLayout viewB, ImageView viewC, ImageView viewD, ImageView viewI, ImageView viewJ, ImageView viewK, ImageView viewL, ImageView viewM, ImageView viewN, ImageView viewO, ImageView viewP, SeekBar viewQ, TextView viewE, TextView viewF, TextView viewG, TextView viewH, TextView viewR) {
        kind = 0;
        this.viewB = viewB;
        this.viewC = viewC;
        this.viewD = viewD;
        this.viewI = viewI;
        this.viewJ = viewJ;
        this.viewK = viewK;
        this.viewL = viewL;
        this.viewM = viewM;
        this.viewN = viewN;
        this.viewO = viewO;
        this.viewP = viewP;
        this.viewQ = viewQ;
        this.viewE = viewE;
        this.viewF = viewF;
        this.viewG = viewG;
        this.viewH = viewH;
        this.viewR = viewR;
    }

    /**
     * Kind 2: the outer FrameLayout goes to viewJ, which is why getRoot returns viewJ for this
     * kind. viewK to viewM are rounded-corner frames, and viewN and viewO are RecyclerViews.
     */
    public ViewStateBinder(FrameLayout viewJ, ImageView viewC, ImageView viewD, ImageView viewI, LinearLayout viewB, RoundedCornerFrameLayout viewK, RoundedCornerFrameLayout viewL, RoundedCornerFrameLayout viewM, RecyclerView viewN, RecyclerView viewO, TextView viewE, TextView viewF, TextView viewG, TextView viewH, TextView viewR, TextView viewP, TextView viewQ) {
        kind = 2;
        this.viewJ = viewJ;
        this.viewC = viewC;
        this.viewD = viewD;
        this.viewI = viewI;
        this.viewB = viewB;
        this.viewK = viewK;
        this.viewL = viewL;
        this.viewM = viewM;
        this.viewN = viewN;
        this.viewO = viewO;
        this.viewE = viewE;
        this.viewF = viewF;
        this.viewG = viewG;
        this.viewH = viewH;
        this.viewR = viewR;
        this.viewP = viewP;
        this.viewQ = viewQ;
    }

    /**
     * Kind 4: the root is viewB again. viewJ to viewL are EditTexts, viewM is a FrameLayout, viewO
     * is the only RecyclerView and viewQ is an untyped View.
     */
    public ViewStateBinder(LinearLayout viewB, EditText viewJ, EditText viewK, EditText viewL, FrameLayout viewM, ImageView viewC, ImageView viewD, ImageView viewI, LinearLayout viewN, RecyclerView viewO, TextView viewE, TextView viewF, TextView viewG, TextView viewH, TextView viewR, TextView viewP, View viewQ) {
        kind = 4;
        this.viewB = viewB;
        this.viewJ = viewJ;
        this.viewK = viewK;
        this.viewL = viewL;
        this.viewM = viewM;
        this.viewC = viewC;
        this.viewD = viewD;
        this.viewI = viewI;
        this.viewN = viewN;
        this.viewO = viewO;
        this.viewE = viewE;
        this.viewF = viewF;
        this.viewG = viewG;
        this.viewH = viewH;
        this.viewR = viewR;
        this.viewP = viewP;
        this.viewQ = viewQ;
    }

    /**
     * Kind 1: nine EditTexts fill viewI to viewQ, and viewR is a SwitchButton.
     */
    public ViewStateBinder(LinearLayout viewB, EditText viewI, EditText viewJ, EditText viewK, EditText viewL, EditText viewM, EditText viewN, EditText viewO, EditText viewP, EditText viewQ, ImageView viewC, ImageView viewD, SwitchButton viewR, TextView viewE, TextView viewF, TextView viewG, TextView viewH) {
        kind = 1;
        this.viewB = viewB;
        this.viewI = viewI;
        this.viewJ = viewJ;
        this.viewK = viewK;
        this.viewL = viewL;
        this.viewM = viewM;
        this.viewN = viewN;
        this.viewO = viewO;
        this.viewP = viewP;
        this.viewQ = viewQ;
        this.viewC = viewC;
        this.viewD = viewD;
        this.viewR = viewR;
        this.viewE = viewE;
        this.viewF = viewF;
        this.viewG = viewG;
        this.viewH = viewH;
    }

    /**
     * Kind 5: the outer FrameLayout is viewL rather than viewJ, so getRoot needs its own case.
     * viewM is a rounded-corner frame, and viewN to viewQ and viewH are LinearLayouts.
     */
    public ViewStateBinder(FrameLayout viewL, ImageView viewC, ImageView viewD, ImageView viewI, ImageView viewJ, ImageView viewK, RoundedCornerFrameLayout viewM, LinearLayout viewB, LinearLayout viewN, LinearLayout viewO, LinearLayout viewP, LinearLayout viewQ, LinearLayout viewH, TextView viewE, TextView viewF, TextView viewG, ViewPager2 viewR) {
        kind = 5;
        this.viewL = viewL;
        this.viewC = viewC;
        this.viewD = viewD;
        this.viewI = viewI;
        this.viewJ = viewJ;
        this.viewK = viewK;
        this.viewM = viewM;
        this.viewB = viewB;
        this.viewN = viewN;
        this.viewO = viewO;
        this.viewP = viewP;
        this.viewQ = viewQ;
        this.viewH = viewH;
        this.viewE = viewE;
        this.viewF = viewF;
        this.viewG = viewG;
        this.viewR = viewR;
    }

    /**
     * Kind 6: the root is a NestedScrollView stored in viewJ. viewK to viewM are FrameLayouts,
     * viewN to viewQ are RecyclerViews and viewH is a SwitchButton.
     */
    public ViewStateBinder(NestedScrollView viewJ, FrameLayout viewK, FrameLayout viewL, FrameLayout viewM, ImageView viewC, ImageView viewD, ImageView viewI, LinearLayout viewB, RecyclerView viewN, RecyclerView viewO, RecyclerView viewP, RecyclerView viewQ, SwitchButton viewH, TextView viewE, TextView viewF, TextView viewG, ViewPager2 viewR) {
        kind = 6;
        this.viewJ = viewJ;
        this.viewK = viewK;
        this.viewL = viewL;
        this.viewM = viewM;
        this.viewC = viewC;
        this.viewD = viewD;
        this.viewI = viewI;
        this.viewB = viewB;
        this.viewN = viewN;
        this.viewO = viewO;
        this.viewP = viewP;
        this.viewQ = viewQ;
        this.viewH = viewH;
        this.viewE = viewE;
        this.viewF = viewF;
        this.viewG = viewG;
        this.viewR = viewR;
    }

    @Override
    public final View getRoot() {
        // Kind 6 reaches the default and returns its NestedScrollView from viewJ. A kind outside 0
        // to 6 cannot come from these constructors, but it would also return viewJ.
        switch (kind) {
            case 0:
            case 1:
                return viewB;
            case 2:
                return viewJ;
            case 3:
            case 4:
                return viewB;
            case 5:
                return viewL;
            default:
                return viewJ;
        }
    }
}
