/*
 * Holds the views of one of several layouts in generic slots; each constructor overload fits one
 * layout's widget types and usually sets viewType itself. getRoot reads viewType to choose between
 * getFrameRoot and getLinearRoot, which cast either container or body to a layout class. Which
 * slot is the root, and what each slot contains, differ per viewType. Object and View fields carry
 * no widget type, so callers must cast each slot to match the overload that built the holder.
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
import androidx.viewpager2.widget.ViewPager2;

import com.quasavik.mylibrary.widget.CalendarTargetView;
import com.quasavik.mylibrary.widget.FoodBarView;
import com.quasavik.mylibrary.widget.NestedViewPagerLayout;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;
import com.quasavik.mylibrary.widget.WeekSwipeLayout;
import com.kyleduo.switchbutton.SwitchButton;

import androidx.viewbinding.ViewBinding;

public final class DashboardHolder implements ViewBinding {
   /**
    * Selects the root in getRoot; the typed overloads set it to 1, 5, 7, 9, 10, 11, 13 or 14, and
    * the first three constructors take any value from the caller.
    */
   public final int viewType;
   public final ViewGroup container;
   /**
    * Object, because overloads store an EditText, a LinearLayout root or a library widget here.
    */
   public final Object body;
   /**
    * Object, holding an ImageView, EditText, plain View, ViewPager2 or library widget depending on
    * the overload.
    */
   public final Object field;
   public final Object image;
   public final Object panel;
   public final Object list;
   /**
    * Typed View, although overloads pass a ViewGroup, LinearLayout, NestedScrollView or TextView.
    */
   public final View section;
   /**
    * Holds a RecyclerView, TextView, ImageView or SwitchButton depending on the overload.
    */
   public final View item;
   public final View entry;
   public final View detail;
   public final View footer;
   /**
    * title and subtitle are the only slots that receive a TextView in every typed overload.
    */
   public final View title;
   public final View subtitle;

   /**
    * For getRoot to work, container must be a FrameLayout when viewType is 0, 2 or 3, a
    * LinearLayout when it is 4, 5, 6, 8, 10 or 12, and for any other value body must be a
    * LinearLayout.
    */
   public DashboardHolder(ViewGroup container, Object body, Object field, Object image, Object panel, Object list, ViewGroup section, View item, View entry, View detail, View footer, View title, View subtitle, int viewType) {
      this.viewType = viewType;
      this.container = container;
      this.body = body;
      this.field = field;
      this.image = image;
      this.panel = panel;
      this.list = list;
      this.section = section;
      this.item = item;
      this.entry = entry;
      this.detail = detail;
      this.footer = footer;
      this.title = title;
      this.subtitle = subtitle;
   }

   /**
    * With a FrameLayout container and an EditText body, getRoot only works for viewType 0, 2 or 3,
    * the values it sends to getFrameRoot.
    */
   public DashboardHolder(FrameLayout container, EditText body, View field, ImageView image, View panel, LinearLayout list, ViewGroup section, RecyclerView item, TextView title, TextView subtitle, TextView entry, TextView detail, TextView footer, int viewType) {
      this.viewType = viewType;
      this.container = container;
      this.body = body;
      this.field = field;
      this.image = image;
      this.panel = panel;
      this.list = list;
      this.section = section;
      this.item = item;
      this.title = title;
      this.subtitle = subtitle;
      this.entry = entry;
      this.detail = detail;
      this.footer = footer;
   }

   /**
    * body is an EditText here, so viewType must be one that getLinearRoot answers from container:
    * 4, 5, 6, 8, 10 or 12.
    */
   public DashboardHolder(LinearLayout container, EditText body, ImageView field, ImageView image, ViewGroup panel, RecyclerView list, View section, TextView title, TextView subtitle, TextView item, TextView entry, TextView detail, TextView footer, int viewType) {
      this.viewType = viewType;
      this.container = container;
      this.body = body;
      this.field = field;
      this.image = image;
      this.panel = panel;
      this.list = list;
      this.section = section;
      this.title = title;
      this.subtitle = subtitle;
      this.item = item;
      this.entry = entry;
      this.detail = detail;
      this.footer = footer;
   }

   /**
    * getRoot returns body for viewType 9, and container is an inner FrameLayout. A TextView footer
    * selects this overload; an ImageView footer selects the viewType 7 one.
    */
   public DashboardHolder(LinearLayout body, EditText field, EditText image, EditText panel, EditText list, EditText section, FrameLayout container, ImageView item, ImageView entry, ImageView detail, TextView title, TextView subtitle, TextView footer) {
      this.viewType = 9;
      this.body = body;
      this.field = field;
      this.image = image;
      this.panel = panel;
      this.list = list;
      this.section = section;
      this.container = container;
      this.item = item;
      this.entry = entry;
      this.detail = detail;
      this.title = title;
      this.subtitle = subtitle;
      this.footer = footer;
   }

   /**
    * viewType 13 also returns body; section is a second LinearLayout, not the root.
    */
   public DashboardHolder(LinearLayout body, EditText field, EditText image, FrameLayout container, ImageView panel, ImageView list, LinearLayout section, TextView title, TextView subtitle, TextView item, TextView entry, TextView detail, TextView footer) {
      this.viewType = 13;
      this.body = body;
      this.field = field;
      this.image = image;
      this.container = container;
      this.panel = panel;
      this.list = list;
      this.section = section;
      this.title = title;
      this.subtitle = subtitle;
      this.item = item;
      this.entry = entry;
      this.detail = detail;
      this.footer = footer;
   }

   /**
    * viewType 7 returns body, like 9; only the type of footer tells these two overloads apart.
    */
   public DashboardHolder(LinearLayout body, EditText field, EditText image, EditText panel, EditText list, EditText section, FrameLayout container, ImageView item, ImageView entry, ImageView detail, ImageView footer, TextView title, TextView subtitle) {
      this.viewType = 7;
      this.body = body;
      this.field = field;
      this.image = image;
      this.panel = panel;
      this.list = list;
      this.section = section;
      this.container = container;
      this.item = item;
      this.entry = entry;
      this.detail = detail;
      this.footer = footer;
      this.title = title;
      this.subtitle = subtitle;
   }

   /**
    * viewType 5 returns container, so body holds an EditText rather than the root.
    */
   public DashboardHolder(LinearLayout container, EditText body, ImageView field, ImageView image, ImageView panel, LinearLayout list, LinearLayout section, RecyclerView item, RecyclerView entry, TextView title, TextView subtitle, TextView detail, TextView footer) {
      this.viewType = 5;
      this.container = container;
      this.body = body;
      this.field = field;
      this.image = image;
      this.panel = panel;
      this.list = list;
      this.section = section;
      this.item = item;
      this.entry = entry;
      this.title = title;
      this.subtitle = subtitle;
      this.detail = detail;
      this.footer = footer;
   }

   /**
    * viewType 10 returns container; body and field hold library widgets, not the root.
    */
   public DashboardHolder(LinearLayout container, CalendarTargetView body, FoodBarView field, ImageView image, ImageView panel, RecyclerView list, TextView title, TextView subtitle, TextView section, TextView item, TextView entry, TextView detail, TextView footer) {
      this.viewType = 10;
      this.container = container;
      this.body = body;
      this.field = field;
      this.image = image;
      this.panel = panel;
      this.list = list;
      this.title = title;
      this.subtitle = subtitle;
      this.section = section;
      this.item = item;
      this.entry = entry;
      this.detail = detail;
      this.footer = footer;
   }

   /**
    * viewType 1 returns body, while container is an inner FrameLayout and section a
    * NestedScrollView.
    */
   public DashboardHolder(LinearLayout body, FrameLayout container, ImageView field, ImageView image, RoundedCornerFrameLayout panel, RecyclerView list, NestedScrollView section, TextView title, TextView subtitle, TextView item, TextView entry, TextView detail, TextView footer) {
      this.viewType = 1;
      this.body = body;
      this.container = container;
      this.field = field;
      this.image = image;
      this.panel = panel;
      this.list = list;
      this.section = section;
      this.title = title;
      this.subtitle = subtitle;
      this.item = item;
      this.entry = entry;
      this.detail = detail;
      this.footer = footer;
   }

   /**
    * viewType 11 returns body; seven SwitchButtons fill image through detail.
    */
   public DashboardHolder(LinearLayout body, FrameLayout container, ImageView field, SwitchButton image, SwitchButton panel, SwitchButton list, SwitchButton section, SwitchButton item, SwitchButton entry, SwitchButton detail, TextView title, TextView subtitle, TextView footer) {
      this.viewType = 11;
      this.body = body;
      this.container = container;
      this.field = field;
      this.image = image;
      this.panel = panel;
      this.list = list;
      this.section = section;
      this.item = item;
      this.entry = entry;
      this.detail = detail;
      this.title = title;
      this.subtitle = subtitle;
      this.footer = footer;
   }

   /**
    * viewType 14 has no case in getLinearRoot, so its default returns body.
    */
   public DashboardHolder(LinearLayout body, ViewPager2 field, FrameLayout container, ImageView image, ImageView panel, NestedViewPagerLayout list, RoundedCornerFrameLayout section, RecyclerView item, RecyclerView entry, RecyclerView detail, TextView title, TextView subtitle, WeekSwipeLayout footer) {
      this.viewType = 14;
      this.body = body;
      this.field = field;
      this.container = container;
      this.image = image;
      this.panel = panel;
      this.list = list;
      this.section = section;
      this.item = item;
      this.entry = entry;
      this.detail = detail;
      this.title = title;
      this.subtitle = subtitle;
      this.footer = footer;
   }

   public final FrameLayout getFrameRoot() {
      // Every branch casts container, so the result does not depend on viewType and requires
      // container to hold a FrameLayout.
      switch (this.viewType) {
         case 0:
         case 2:
            return (FrameLayout)this.container;
         default:
            return (FrameLayout)this.container;
      }
   }

   public final LinearLayout getLinearRoot() {
      // Answers from container for 4, 5, 6, 8, 10 and 12 and from body for every other value; for
      // example 14 falls to the default and returns body.
      switch (this.viewType) {
         case 1:
            return (LinearLayout)this.body;
         case 4:
         case 6:
         case 8:
            return (LinearLayout)this.container;
         case 5:
            return (LinearLayout)this.container;
         case 7:
            return (LinearLayout)this.body;
         case 9:
            return (LinearLayout)this.body;
         case 10:
            return (LinearLayout)this.container;
         case 11:
            return (LinearLayout)this.body;
         case 12:
            return (LinearLayout)this.container;
         case 13:
            return (LinearLayout)this.body;
         default:
            return (LinearLayout)this.body;
      }
   }

   @Override
   public final View getRoot() {
      // Only 0, 2 and 3 go to getFrameRoot; every other value, including those outside 0 to 14,
      // goes to getLinearRoot. Example: viewType 9 reaches getLinearRoot case 9 and returns body.
      switch (this.viewType) {
         case 0:
            return this.getFrameRoot();
         case 1:
            return this.getLinearRoot();
         case 2:
            return this.getFrameRoot();
         case 3:
            return this.getFrameRoot();
         case 4:
            return this.getLinearRoot();
         case 5:
            return this.getLinearRoot();
         case 6:
            return this.getLinearRoot();
         case 7:
            return this.getLinearRoot();
         case 8:
            return this.getLinearRoot();
         case 9:
            return this.getLinearRoot();
         case 10:
            return this.getLinearRoot();
         case 11:
            return this.getLinearRoot();
         case 12:
            return this.getLinearRoot();
         case 13:
            return this.getLinearRoot();
         case 14:
            return this.getLinearRoot();
         default:
            return this.getLinearRoot();
      }
   }
}
