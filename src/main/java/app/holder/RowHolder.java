/*
 * Holds the views of one of many row layouts in generic Object slots; each overload matches one
 * layout's widget types and most of them set viewType themselves. getRoot maps viewType to
 * getFrameRoot or getLinearRoot, which cast root, or secondary for viewType 9, to the expected
 * layout class. A no-argument overload reuses the same slots for non-view data under viewType 18.
 */
package app.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.slider.Slider;
import com.quasavik.mylibrary.widget.FoodBarView;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.HashSet;

import org.commonmark.parser.IncludeSourceSpans;

import androidx.viewbinding.ViewBinding;

public final class RowHolder implements ViewBinding {
   /**
    * Set internally to 0, 1, 3, 4, 7, 8, 9, 12, 13, 14, 16, 17 or 18; the first three constructors
    * take any value from the caller.
    */
   public final int viewType;
   /**
    * Object rather than View, since viewType 18 stores an ArrayList here; otherwise it is a
    * FrameLayout, LinearLayout or ViewGroup.
    */
   public final Object root;
   /**
    * Holds an EditText, ImageView, RecyclerView, FoodBarView or plain View depending on the
    * overload.
    */
   public final Object primary;
   /**
    * For viewType 9 this slot, not root, holds the LinearLayout that getRoot returns.
    */
   public final Object secondary;
   public final Object tertiary;
   public final Object leadingIcon;
   public final Object trailingIcon;
   public final Object detail;
   public final Object label;
   /**
    * The only non-final slot, so a constructor may leave it unassigned.
    */
   public View extra;

   /**
    * root is only a ViewGroup here, so it must match what getRoot casts for the given viewType: a
    * FrameLayout for 5, 10, 11, 17 or any value outside 1 to 17, and a LinearLayout otherwise. 9
    * is excluded because it reads secondary, a RecyclerView here.
    */
   public RowHolder(ViewGroup root, EditText primary, ImageView leadingIcon, ImageView trailingIcon, RecyclerView secondary, RecyclerView tertiary, TextView label, TextView detail, TextView extra, int viewType) {
      this.viewType = viewType;
      this.root = root;
      this.primary = primary;
      this.leadingIcon = leadingIcon;
      this.trailingIcon = trailingIcon;
      this.secondary = secondary;
      this.tertiary = tertiary;
      this.label = label;
      this.detail = detail;
      this.extra = extra;
   }

   /**
    * With a FrameLayout root, viewType must be one that getRoot sends to getFrameRoot: 5, 10, 11,
    * 17, or any value outside 1 to 17.
    */
   public RowHolder(FrameLayout root, View primary, ImageView leadingIcon, ImageView trailingIcon, View secondary, ViewGroup tertiary, View detail, TextView label, TextView extra, int viewType) {
      this.viewType = viewType;
      this.root = root;
      this.primary = primary;
      this.leadingIcon = leadingIcon;
      this.trailingIcon = trailingIcon;
      this.secondary = secondary;
      this.tertiary = tertiary;
      this.detail = detail;
      this.label = label;
      this.extra = extra;
   }

   /**
    * With a LinearLayout root, viewType must be one that getRoot sends to getLinearRoot other than
    * 9, since 9 would cast secondary, an EditText here.
    */
   public RowHolder(LinearLayout root, EditText primary, EditText secondary, ImageView leadingIcon, ImageView trailingIcon, ImageView tertiary, View detail, RecyclerView extra, View label, int viewType) {
      this.viewType = viewType;
      this.root = root;
      this.primary = primary;
      this.secondary = secondary;
      this.leadingIcon = leadingIcon;
      this.trailingIcon = trailingIcon;
      this.tertiary = tertiary;
      this.detail = detail;
      this.extra = extra;
      this.label = label;
   }

   /**
    * viewType 8. A LinearLayout as the sixth argument picks this overload over the viewType 7 one,
    * which takes a RecyclerView in that place.
    */
   public RowHolder(LinearLayout root, ImageView leadingIcon, ImageView trailingIcon, ImageView primary, ImageView secondary, LinearLayout tertiary, RecyclerView detail, TextView label, TextView extra) {
      this.viewType = 8;
      this.root = root;
      this.leadingIcon = leadingIcon;
      this.trailingIcon = trailingIcon;
      this.primary = primary;
      this.secondary = secondary;
      this.tertiary = tertiary;
      this.detail = detail;
      this.label = label;
      this.extra = extra;
   }

   /**
    * viewType 7; getLinearRoot returns root.
    */
   public RowHolder(LinearLayout root, ImageView leadingIcon, ImageView trailingIcon, ImageView primary, ImageView secondary, RecyclerView tertiary, TextView label, TextView detail, TextView extra) {
      this.viewType = 7;
      this.root = root;
      this.leadingIcon = leadingIcon;
      this.trailingIcon = trailingIcon;
      this.primary = primary;
      this.secondary = secondary;
      this.tertiary = tertiary;
      this.label = label;
      this.detail = detail;
      this.extra = extra;
   }

   /**
    * viewType 0 has no case in getRoot, so the default sends it to getFrameRoot, which returns
    * root.
    */
   public RowHolder(FrameLayout root, EditText primary, EditText secondary, EditText tertiary, ImageView leadingIcon, ImageView trailingIcon, SwitchButton detail, SwitchButton extra, TextView label) {
      this.viewType = 0;
      this.root = root;
      this.primary = primary;
      this.secondary = secondary;
      this.tertiary = tertiary;
      this.leadingIcon = leadingIcon;
      this.trailingIcon = trailingIcon;
      this.detail = detail;
      this.extra = extra;
      this.label = label;
   }

   /**
    * viewType 13 with a LinearLayout root; four EditTexts fill primary through detail.
    */
   public RowHolder(LinearLayout root, EditText primary, EditText secondary, EditText tertiary, EditText detail, ImageView leadingIcon, ImageView trailingIcon, RecyclerView extra, TextView label) {
      this.viewType = 13;
      this.root = root;
      this.primary = primary;
      this.secondary = secondary;
      this.tertiary = tertiary;
      this.detail = detail;
      this.leadingIcon = leadingIcon;
      this.trailingIcon = trailingIcon;
      this.extra = extra;
      this.label = label;
   }

   /**
    * viewType 4; detail holds a SwitchButton and tertiary a TextView.
    */
   public RowHolder(LinearLayout root, EditText primary, EditText secondary, ImageView leadingIcon, ImageView trailingIcon, SwitchButton detail, TextView label, TextView tertiary, TextView extra) {
      this.viewType = 4;
      this.root = root;
      this.primary = primary;
      this.secondary = secondary;
      this.leadingIcon = leadingIcon;
      this.trailingIcon = trailingIcon;
      this.detail = detail;
      this.label = label;
      this.tertiary = tertiary;
      this.extra = extra;
   }

   /**
    * viewType 12; three RecyclerViews fill tertiary, detail and extra.
    */
   public RowHolder(LinearLayout root, EditText primary, ImageView leadingIcon, ImageView trailingIcon, ImageView secondary, RecyclerView tertiary, RecyclerView detail, RecyclerView extra, TextView label) {
      this.viewType = 12;
      this.root = root;
      this.primary = primary;
      this.leadingIcon = leadingIcon;
      this.trailingIcon = trailingIcon;
      this.secondary = secondary;
      this.tertiary = tertiary;
      this.detail = detail;
      this.extra = extra;
      this.label = label;
   }

   /**
    * viewType 3; secondary holds a Slider.
    */
   public RowHolder(LinearLayout root, ImageView leadingIcon, ImageView trailingIcon, RecyclerView primary, Slider secondary, TextView label, TextView tertiary, TextView detail, TextView extra) {
      this.viewType = 3;
      this.root = root;
      this.leadingIcon = leadingIcon;
      this.trailingIcon = trailingIcon;
      this.primary = primary;
      this.secondary = secondary;
      this.label = label;
      this.tertiary = tertiary;
      this.detail = detail;
      this.extra = extra;
   }

   /**
    * viewType 14; trailingIcon holds a TextView here, not an image.
    */
   public RowHolder(LinearLayout root, ImageView leadingIcon, RecyclerView primary, NestedScrollView secondary, TextView label, TextView tertiary, TextView trailingIcon, TextView detail, TextView extra) {
      this.viewType = 14;
      this.root = root;
      this.leadingIcon = leadingIcon;
      this.primary = primary;
      this.secondary = secondary;
      this.label = label;
      this.tertiary = tertiary;
      this.trailingIcon = trailingIcon;
      this.detail = detail;
      this.extra = extra;
   }

   /**
    * viewType 17 goes to getFrameRoot; secondary is an inner FrameLayout separate from root.
    */
   public RowHolder(FrameLayout root, EditText primary, FrameLayout secondary, ImageView leadingIcon, ImageView trailingIcon, LinearLayout tertiary, RecyclerView detail, TextView label, TextView extra) {
      this.viewType = 17;
      this.root = root;
      this.primary = primary;
      this.secondary = secondary;
      this.leadingIcon = leadingIcon;
      this.trailingIcon = trailingIcon;
      this.tertiary = tertiary;
      this.detail = detail;
      this.label = label;
      this.extra = extra;
   }

   /**
    * viewType 9 is the one layout whose root view is secondary: getLinearRoot returns this
    * LinearLayout, while root holds an inner FrameLayout.
    */
   public RowHolder(LinearLayout secondary, EditText primary, FrameLayout root, ImageView leadingIcon, ImageView trailingIcon, ImageView tertiary, RecyclerView detail, TextView label, TextView extra) {
      this.viewType = 9;
      this.secondary = secondary;
      this.primary = primary;
      this.root = root;
      this.leadingIcon = leadingIcon;
      this.trailingIcon = trailingIcon;
      this.tertiary = tertiary;
      this.detail = detail;
      this.label = label;
      this.extra = extra;
   }

   /**
    * viewType 1; detail holds a SwitchButton.
    */
   public RowHolder(LinearLayout root, ImageView leadingIcon, ImageView trailingIcon, RecyclerView primary, SwitchButton detail, TextView label, TextView secondary, TextView tertiary, TextView extra) {
      this.viewType = 1;
      this.root = root;
      this.leadingIcon = leadingIcon;
      this.trailingIcon = trailingIcon;
      this.primary = primary;
      this.detail = detail;
      this.label = label;
      this.secondary = secondary;
      this.tertiary = tertiary;
      this.extra = extra;
   }

   /**
    * viewType 16 has no case in getLinearRoot, so its default returns root.
    */
   public RowHolder(LinearLayout root, FoodBarView primary, ImageView leadingIcon, ImageView trailingIcon, RecyclerView secondary, TextView label, TextView tertiary, TextView detail, TextView extra) {
      this.viewType = 16;
      this.root = root;
      this.primary = primary;
      this.leadingIcon = leadingIcon;
      this.trailingIcon = trailingIcon;
      this.secondary = secondary;
      this.label = label;
      this.tertiary = tertiary;
      this.detail = detail;
      this.extra = extra;
   }

   // Variant 18 holds collections and parser settings instead of views.
   public RowHolder() {
      // Every final slot must be assigned here, but extra is not final and stays null.
      this.viewType = 18;
      this.root = new ArrayList<>();
      this.primary = new ArrayList<>();
      this.secondary = new ArrayList<>();
      this.tertiary = new ArrayList<>();
      this.leadingIcon = new ArrayList<>();
      // trailingIcon alone gets a HashSet; the other collection slots get ArrayLists.
      this.trailingIcon = new HashSet<>();
      // detail takes commonmark's default block parser types.
      this.detail = org.commonmark.internal.DocumentParser.getDefaultBlockParserTypes();
      // label takes the commonmark option that records no source spans.
      this.label = IncludeSourceSpans.NONE;
   }

   public final FrameLayout getFrameRoot() {
      // Every branch casts root, so the result does not depend on viewType and requires root to be
      // a FrameLayout.
      switch (this.viewType) {
         case 0:
         case 10:
         case 11:
            return (FrameLayout)this.root;
         case 5:
            return (FrameLayout)this.root;
         default:
            return (FrameLayout)this.root;
      }
   }

   public final LinearLayout getLinearRoot() {
      // Returns secondary for 9 and root for every other value.
      switch (this.viewType) {
         case 1:
            return (LinearLayout)this.root;
         case 2:
         case 3:
         case 4:
         case 6:
         case 7:
         case 8:
            return (LinearLayout)this.root;
         case 9:
            return (LinearLayout)this.secondary;
         case 12:
            return (LinearLayout)this.root;
         case 13:
            return (LinearLayout)this.root;
         case 14:
            return (LinearLayout)this.root;
         case 15:
            return (LinearLayout)this.root;
         default:
            return (LinearLayout)this.root;
      }
   }

   @Override
   public final View getRoot() {
      // 5, 10, 11 and 17, plus any value without a case such as 0, go to getFrameRoot; 1 to 4, 6
      // to 9 and 12 to 16 go to getLinearRoot. Example: 9 reaches getLinearRoot case 9 and returns
      // secondary.
      switch (this.viewType) {
         case 1:
            return this.getLinearRoot();
         case 2:
            return this.getLinearRoot();
         case 3:
            return this.getLinearRoot();
         case 4:
            return this.getLinearRoot();
         case 5:
            return this.getFrameRoot();
         case 6:
            return this.getLinearRoot();
         case 7:
            return this.getLinearRoot();
         case 8:
            return this.getLinearRoot();
         case 9:
            return this.getLinearRoot();
         case 10:
            return this.getFrameRoot();
         case 11:
            return this.getFrameRoot();
         case 12:
            return this.getLinearRoot();
         case 13:
            return this.getLinearRoot();
         case 14:
            return this.getLinearRoot();
         case 15:
            return this.getLinearRoot();
         case 16:
            return this.getLinearRoot();
         case 17:
            return this.getFrameRoot();
         default:
            return this.getFrameRoot();
      }
   }
}
