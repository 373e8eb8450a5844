/*
 * View-binding holder for two large layouts that share one field set. Kind 1 and kind 0 each come
 * from their own constructor, and both take a FrameLayout root, so getRoot returns root without
 * consulting kind. Many fields are typed View or TextView because the two constructors pass
 * different widgets for the same slot, and callers must check kind before casting them.
 */
package app.holder;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kyleduo.switchbutton.SwitchButton;

public final class SettingsRowBinder implements androidx.viewbinding.ViewBinding {

    /**
     * Not read anywhere in this class; callers use it to decide how to cast the View-typed fields.
     */
    public final int kind;
    public final FrameLayout root;
    public final EditText editor;
    /**
     * editorU and editorV hold EditTexts in kind 1 but plain TextViews in kind 0, while editor is
     * an EditText in both kinds.
     */
    public final TextView editorU;
    public final TextView editorV;
    public final ImageView icon;
    /**
     * viewW to viewZ and extraA to extraD are arbitrary Views in kind 1 and TextViews in kind 0.
     */
    public final View viewW;
    public final View viewX;
    public final View viewY;
    public final View viewZ;
    public final View extraA;
    public final View extraB;
    public final View extraC;
    public final View extraD;
    public final LinearLayout rowE;
    public final LinearLayout rowF;
    public final LinearLayout rowG;
    /**
     * extraE to extraJ are LinearLayouts in kind 1 and TextViews in kind 0, and extraK is a
     * RecyclerView in kind 1 and a TextView in kind 0.
     */
    public final View extraE;
    public final View extraF;
    public final View extraG;
    public final View extraH;
    public final View extraI;
    public final View extraJ;
    public final View extraK;
    /**
     * labelH to labelT are TextViews in both kinds, so they can be used without checking kind.
     */
    public final TextView labelH;
    public final TextView labelI;
    public final TextView labelJ;
    public final TextView labelK;
    public final TextView labelL;
    public final TextView labelM;
    public final TextView labelN;
    public final TextView labelO;
    public final TextView labelP;
    public final TextView labelQ;
    public final TextView labelR;
    public final TextView labelS;
    public final TextView labelT;
    /**
     * extraL to extraN are TextViews in kind 0. In the same kind, extraQ, extraX to extraZ,
     * extraG0 and extraH0 are ImageViews and extraI0 is a SwitchButton. In kind 1, all of these
     * are untyped Views.
     */
    public final View extraL;
    public final View extraM;
    public final View extraN;
    public final View extraQ;
    public final View extraX;
    public final View extraY;
    public final View extraZ;
    public final View extraG0;
    public final View extraH0;
    public final View extraI0;

    /**
     * Kind 1 constructor. Its parameters viewA to viewD are stored in extraA to extraD, the one
     * place where parameter and field names differ.
     */
    public SettingsRowBinder(FrameLayout root, EditText editor, EditText editorU, EditText editorV, ImageView icon, View viewW, View viewX, View viewY, View viewZ, View viewA, View viewB, View viewC, View viewD, LinearLayout rowE, LinearLayout rowF, LinearLayout rowG, LinearLayout extraE, LinearLayout extraF, LinearLayout extraG, LinearLayout extraH, LinearLayout extraI, LinearLayout extraJ, RecyclerView extraK, TextView labelH, TextView labelI, TextView labelJ, TextView labelK, TextView labelL, TextView labelM, TextView labelN, TextView labelO, TextView labelP, TextView labelQ, TextView labelR, TextView labelS, TextView labelT, View extraL, View extraM, View extraN, View extraQ, View extraX, View extraY, View extraZ, View extraG0, View extraH0, View extraI0) {
        kind = 1;
        this.root = root;
        this.editor = editor;
        this.editorU = editorU;
        this.editorV = editorV;
        this.icon = icon;
        this.viewW = viewW;
        this.viewX = viewX;
        this.viewY = viewY;
        this.viewZ = viewZ;
        extraA = viewA;
        extraB = viewB;
        extraC = viewC;
        extraD = viewD;
        this.rowE = rowE;
        this.rowF = rowF;
        this.rowG = rowG;
        this.extraE = extraE;
        this.extraF = extraF;
        this.extraG = extraG;
        this.extraH = extraH;
        this.extraI = extraI;
        this.extraJ = extraJ;
        this.extraK = extraK;
        this.labelH = labelH;
        this.labelI = labelI;
        this.labelJ = labelJ;
        this.labelK = labelK;
        this.labelL = labelL;
        this.labelM = labelM;
        this.labelN = labelN;
        this.labelO = labelO;
        this.labelP = labelP;
        this.labelQ = labelQ;
        this.labelR = labelR;
        this.labelS = labelS;
        this.labelT = labelT;
        this.extraL = extraL;
        this.extraM = extraM;
        this.extraN = extraN;
        this.extraQ = extraQ;
        this.extraX = extraX;
        this.extraY = extraY;
        this.extraZ = extraZ;
        this.extraG0 = extraG0;
        this.extraH0 = extraH0;
        this.extraI0 = extraI0;
    }

    /**
     * Kind 0 constructor. Its argument order differs from kind 1 by grouping the thirteen labels
     * first, and the two 46-argument overloads are told apart only by their parameter types.
     */
    public SettingsRowBinder(FrameLayout root, TextView labelH, TextView labelI, TextView labelJ, TextView labelK, TextView labelL, TextView labelM, TextView labelN, TextView labelO, TextView labelP, TextView labelQ, TextView labelR, TextView labelS, TextView labelT, TextView editorU, TextView editorV, EditText editor, ImageView icon, ImageView extraQ, ImageView extraX, ImageView extraY, ImageView extraZ, ImageView extraG0, ImageView extraH0, LinearLayout rowE, LinearLayout rowF, LinearLayout rowG, SwitchButton extraI0, TextView viewW, TextView viewX, TextView viewY, TextView viewZ, TextView extraA, TextView extraB, TextView extraC, TextView extraD, TextView extraE, TextView extraF, TextView extraG, TextView extraH, TextView extraI, TextView extraJ, TextView extraK, TextView extraL, TextView extraM, TextView extraN) {
        kind = 0;
        this.root = root;
        this.labelH = labelH;
        this.labelI = labelI;
        this.labelJ = labelJ;
        this.labelK = labelK;
        this.labelL = labelL;
        this.labelM = labelM;
        this.labelN = labelN;
        this.labelO = labelO;
        this.labelP = labelP;
        this.labelQ = labelQ;
        this.labelR = labelR;
        this.labelS = labelS;
        this.labelT = labelT;
        this.editorU = editorU;
        this.editorV = editorV;
        this.editor = editor;
        this.icon = icon;
        this.extraQ = extraQ;
        this.extraX = extraX;
        this.extraY = extraY;
        this.extraZ = extraZ;
        this.extraG0 = extraG0;
        this.extraH0 = extraH0;
        this.rowE = rowE;
        this.rowF = rowF;
        this.rowG = rowG;
        this.extraI0 = extraI0;
        this.viewW = viewW;
        this.viewX = viewX;
        this.viewY = viewY;
        this.viewZ = viewZ;
        this.extraA = extraA;
        this.extraB = extraB;
        this.extraC = extraC;
        this.extraD = extraD;
        this.extraE = extraE;
        this.extraF = extraF;
        this.extraG = extraG;
        this.extraH = extraH;
        this.extraI = extraI;
        this.extraJ = extraJ;
        this.extraK = extraK;
        this.extraL = extraL;
        this.extraM = extraM;
        this.extraN = extraN;
    }

    @Override
    public final View getRoot() {
        return root;
    }
}
