/*
 * Holds references to the views of one of six layouts in a single class. Each constructor takes a
 * different mix of widget types, stores them in the shared fields and records that mix in
 * layoutType. Callers must therefore check layoutType before casting a View-typed field. getRoot
 * reads layoutType to choose the root: rootLayout for four mixes, and a FrameLayout held in
 * titleView or iconOne for the other two. Fields are final, so a holder keeps its mix.
 */
package app.holder;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;
import com.quasavik.mylibrary.widget.StarRatingView;
import com.quasavik.mylibrary.widget.WeekSwipeLayout;
import com.kyleduo.switchbutton.SwitchButton;

public final class PanelHolder implements androidx.viewbinding.ViewBinding {
  /**
   * Fixed by the constructor: the six constructors set 3, 0, 4, 2, 1 and 5 in the order they
   * appear. getRoot switches on this value.
   */
  public final int layoutType;

  /**
   * A LinearLayout in every mix, but the root only when layoutType is 0, 2, 3 or 4.
   */
  public final LinearLayout rootLayout;

  /**
   * An ImageView in five mixes and a FrameLayout in layoutType 5, where getRoot returns it as the
   * root.
   */
  public final View iconOne;

  public final View iconTwo;

  public final View iconThree;

  public final View inputOne;

  public final View inputTwo;

  public final View listView;

  /**
   * Every constructor passes a TextView here, so it needs no cast whatever layoutType is.
   */
  public final TextView labelOne;

  /**
   * A TextView in four mixes, a LinearLayout in layoutType 5, and a FrameLayout in layoutType 1,
   * where it is also the root.
   */
  public final View titleView;

  public final View subtitleView;

  public final View labelTwo;

  public final View valueOne;

  public final View containerView;

  public final View extraView;

  /**
   * layoutType 3: two EditTexts, three ImageViews, three LinearLayouts and five TextViews, with
   * rootLayout as the root.
   */
  public PanelHolder(
      LinearLayout rootLayout,
      EditText inputOne,
      EditText inputTwo,
      ImageView iconOne,
      ImageView iconTwo,
      ImageView iconThree,
      LinearLayout listView,
      LinearLayout containerView,
      LinearLayout extraView,
      TextView labelOne,
      TextView titleView,
      TextView subtitleView,
      TextView labelTwo,
      TextView valueOne) {
    this.layoutType = 3;
    this.rootLayout = rootLayout;
    this.inputOne = inputOne;
    this.inputTwo = inputTwo;
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
    this.iconThree = iconThree;
    this.listView = listView;
    this.containerView = containerView;
    this.extraView = extraView;
    this.labelOne = labelOne;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.labelTwo = labelTwo;
    this.valueOne = valueOne;
  }

  /**
   * layoutType 0: ImageViews and TextViews plus a RecyclerView in listView, with rootLayout as the
   * root.
   */
  public PanelHolder(
      LinearLayout rootLayout,
      ImageView iconOne,
      ImageView iconTwo,
      ImageView iconThree,
      ImageView inputOne,
      ImageView inputTwo,
      RecyclerView listView,
      TextView labelOne,
      TextView titleView,
      TextView subtitleView,
      TextView labelTwo,
      TextView valueOne,
      TextView containerView,
      TextView extraView) {
    this.layoutType = 0;
    this.rootLayout = rootLayout;
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
    this.iconThree = iconThree;
    this.inputOne = inputOne;
    this.inputTwo = inputTwo;
    this.listView = listView;
    this.labelOne = labelOne;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.labelTwo = labelTwo;
    this.valueOne = valueOne;
    this.containerView = containerView;
    this.extraView = extraView;
  }

  /**
   * layoutType 4: seven fields, from iconThree to extraView, hold SwitchButtons. rootLayout is the
   * root.
   */
  public PanelHolder(
      LinearLayout rootLayout,
      ImageView iconOne,
      ImageView iconTwo,
      SwitchButton iconThree,
      SwitchButton inputOne,
      SwitchButton inputTwo,
      SwitchButton listView,
      SwitchButton valueOne,
      SwitchButton containerView,
      SwitchButton extraView,
      TextView labelOne,
      TextView titleView,
      TextView subtitleView,
      TextView labelTwo) {
    this.layoutType = 4;
    this.rootLayout = rootLayout;
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
    this.iconThree = iconThree;
    this.inputOne = inputOne;
    this.inputTwo = inputTwo;
    this.listView = listView;
    this.valueOne = valueOne;
    this.containerView = containerView;
    this.extraView = extraView;
    this.labelOne = labelOne;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.labelTwo = labelTwo;
  }

  /**
   * layoutType 2: five EditTexts, two RecyclerViews and a StarRatingView in extraView, with
   * rootLayout as the root.
   */
  public PanelHolder(
      LinearLayout rootLayout,
      EditText inputOne,
      EditText inputTwo,
      EditText subtitleView,
      EditText labelTwo,
      EditText valueOne,
      ImageView iconOne,
      ImageView iconTwo,
      ImageView iconThree,
      RecyclerView listView,
      RecyclerView containerView,
      StarRatingView extraView,
      TextView labelOne,
      TextView titleView) {
    this.layoutType = 2;
    this.rootLayout = rootLayout;
    this.inputOne = inputOne;
    this.inputTwo = inputTwo;
    this.subtitleView = subtitleView;
    this.labelTwo = labelTwo;
    this.valueOne = valueOne;
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
    this.iconThree = iconThree;
    this.listView = listView;
    this.containerView = containerView;
    this.extraView = extraView;
    this.labelOne = labelOne;
    this.titleView = titleView;
  }

  /**
   * layoutType 1: titleView is the FrameLayout root. rootLayout here is only a LinearLayout child,
   * and containerView is a RoundedCornerFrameLayout.
   */
  public PanelHolder(
      FrameLayout titleView,
      FrameLayout subtitleView,
      ImageView iconOne,
      ImageView iconTwo,
      ImageView iconThree,
      ImageView inputOne,
      ImageView inputTwo,
      ImageView labelTwo,
      LinearLayout rootLayout,
      LinearLayout valueOne,
      RoundedCornerFrameLayout containerView,
      RecyclerView listView,
      SwitchButton extraView,
      TextView labelOne) {
    this.layoutType = 1;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
    this.iconThree = iconThree;
    this.inputOne = inputOne;
    this.inputTwo = inputTwo;
    this.labelTwo = labelTwo;
    this.rootLayout = rootLayout;
    this.valueOne = valueOne;
    this.containerView = containerView;
    this.listView = listView;
    this.extraView = extraView;
    this.labelOne = labelOne;
  }

  /**
   * layoutType 5: iconOne is the FrameLayout root. The scroll views sit in subtitleView, labelTwo,
   * valueOne and containerView, and the WeekSwipeLayout sits in extraView.
   */
  public PanelHolder(
      FrameLayout iconOne,
      FrameLayout iconTwo,
      LinearLayout rootLayout,
      LinearLayout iconThree,
      LinearLayout inputOne,
      LinearLayout inputTwo,
      LinearLayout titleView,
      RecyclerView listView,
      NestedScrollView subtitleView,
      HorizontalScrollView labelTwo,
      NestedScrollView valueOne,
      HorizontalScrollView containerView,
      TextView labelOne,
      WeekSwipeLayout extraView) {
    this.layoutType = 5;
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
    this.rootLayout = rootLayout;
    this.iconThree = iconThree;
    this.inputOne = inputOne;
    this.inputTwo = inputTwo;
    this.titleView = titleView;
    this.listView = listView;
    this.subtitleView = subtitleView;
    this.labelTwo = labelTwo;
    this.valueOne = valueOne;
    this.containerView = containerView;
    this.labelOne = labelOne;
    this.extraView = extraView;
  }

  @Override
  public final View getRoot() {
    View title = this.titleView;
    View icon = this.iconOne;
    LinearLayout root = this.rootLayout;
    int type = this.layoutType;
    // Example: layoutType 1 returns titleView. layoutType 5 falls to default, where the inner
    // switch sees a value other than 1 and returns iconOne. Both casts hold only because those two
    // constructors alone put FrameLayouts in these fields.
    switch(type) {
      case 0: {
        return root;
      }
      case 1: {
        FrameLayout frame;
        switch(type) {
          case 1: {
            frame = (FrameLayout) title;
            break;
          }
          default: {
            frame = (FrameLayout) icon;
            break;
          }
        }
        return frame;
      }
      case 2: {
        return root;
      }
      case 3: {
        return root;
      }
      case 4: {
        return root;
      }
      default: {
        FrameLayout frame;
        switch(type) {
          case 1: {
            frame = (FrameLayout) title;
            break;
          }
          default: {
            frame = (FrameLayout) icon;
            break;
          }
        }
        return frame;
      }
    }
  }
}
