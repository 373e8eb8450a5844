/*
 * Keeps direct references to the child views of one inflated screen, so callers reach them without
 * repeated lookups. Four constructors fill the same fields with different widget types and record
 * which mix they used in panelType. For this reason, a field typed View must be cast by the caller
 * according to that value. Only the panelType 2 mix is built inside this class: inflate looks each
 * child up by id and passes them in position. getRoot reads panelType to decide whether the root
 * is rootFrame or rootLayout.
 */
package app.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.slider.Slider;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.widget.CircleProgressView;
import com.quasavik.mylibrary.widget.ClockView;
import com.kyleduo.switchbutton.SwitchButton;

public final class DialogPanelHolder implements androidx.viewbinding.ViewBinding {
  /**
   * Set once by the constructor that was called: 0, 1, 2 or 3. It tells which concrete class sits
   * behind each View-typed field and which field getRoot returns.
   */
  public final int panelType;

  /**
   * Declared as ViewGroup because it receives a FrameLayout for panelType 0, 1 and 2 but a
   * ConstraintLayout for 3. getRoot returns it only for 0 and 2.
   */
  public final ViewGroup rootFrame;

  /**
   * A ClockView for panelType 2, an EditText for 0 and 1, and a ConstraintLayout for 3. Check
   * panelType before casting.
   */
  public final View clockView;

  public final View inputTwo;

  public final ImageView imageOne;

  public final View imageTwo;

  public final View imageThree;

  /**
   * The root view for panelType 1 and 3. For panelType 2 it holds the ll_setting child instead,
   * and getRoot does not return it.
   */
  public final LinearLayout rootLayout;

  public final LinearLayout layoutOne;

  public final TextView textOne;

  public final TextView textTwo;

  public final TextView textThree;

  public final TextView textFour;

  public final TextView textFive;

  public final View frameTwo;

  public final View layoutTwo;

  /**
   * A RecyclerView for panelType 0 and 1, a TextView for 2 and a CircleProgressView for 3.
   */
  public final View listView;

  public final View layoutThree;

  public final View switchView;

  public final View viewFour;

  public final View viewFive;

  /**
   * A ViewFlipper only for panelType 2. It is a TextView for 1, a LinearLayout for 3 and a
   * SwitchButton for 0.
   */
  public final View flipperView;

  /**
   * Stores every view exactly as given, with no null checks. An id missing from the layout in
   * inflate therefore surfaces later as a null field rather than here.
   */
  public DialogPanelHolder(
      FrameLayout rootFrame,
      ClockView clockView,
      EditText inputTwo,
      ImageView imageOne,
      ImageView imageTwo,
      ImageView imageThree,
      LinearLayout rootLayout,
      LinearLayout layoutOne,
      TextView textOne,
      TextView textTwo,
      TextView textThree,
      TextView textFour,
      TextView textFive,
      TextView frameTwo,
      TextView layoutTwo,
      TextView listView,
      TextView layoutThree,
      TextView switchView,
      TextView viewFour,
      TextView viewFive,
      ViewFlipper flipperView) {
    this.panelType = 2;
    this.rootFrame = rootFrame;
    this.clockView = clockView;
    this.inputTwo = inputTwo;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.imageThree = imageThree;
    this.rootLayout = rootLayout;
    this.layoutOne = layoutOne;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.textThree = textThree;
    this.textFour = textFour;
    this.textFive = textFive;
    this.frameTwo = frameTwo;
    this.layoutTwo = layoutTwo;
    this.listView = listView;
    this.layoutThree = layoutThree;
    this.switchView = switchView;
    this.viewFour = viewFour;
    this.viewFive = viewFive;
    this.flipperView = flipperView;
  }

  /**
   * panelType 1: the LinearLayout rootLayout is the root, while rootFrame and frameTwo are
   * FrameLayouts held as ordinary children.
   */
  public DialogPanelHolder(
      LinearLayout rootLayout,
      EditText inputTwo,
      EditText clockView,
      FrameLayout rootFrame,
      FrameLayout frameTwo,
      ImageView imageOne,
      ImageView imageTwo,
      ImageView imageThree,
      LinearLayout layoutOne,
      LinearLayout layoutTwo,
      LinearLayout layoutThree,
      RecyclerView listView,
      SwitchButton switchView,
      TextView textOne,
      TextView textTwo,
      TextView textThree,
      TextView textFour,
      TextView textFive,
      TextView viewFour,
      TextView viewFive,
      TextView flipperView) {
    this.panelType = 1;
    this.rootLayout = rootLayout;
    this.inputTwo = inputTwo;
    this.clockView = clockView;
    this.rootFrame = rootFrame;
    this.frameTwo = frameTwo;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.imageThree = imageThree;
    this.layoutOne = layoutOne;
    this.layoutTwo = layoutTwo;
    this.layoutThree = layoutThree;
    this.listView = listView;
    this.switchView = switchView;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.textThree = textThree;
    this.textFour = textFour;
    this.textFive = textFive;
    this.viewFour = viewFour;
    this.viewFive = viewFive;
    this.flipperView = flipperView;
  }

  /**
   * panelType 3: rootLayout is the root. Here rootFrame is a ConstraintLayout, so getRoot must
   * never cast it to FrameLayout for this type.
   */
  public DialogPanelHolder(
      LinearLayout rootLayout,
      ConstraintLayout rootFrame,
      ConstraintLayout inputTwo,
      ConstraintLayout clockView,
      ConstraintLayout frameTwo,
      ConstraintLayout imageTwo,
      CircleProgressView imageThree,
      CircleProgressView listView,
      CircleProgressView layoutThree,
      CircleProgressView switchView,
      ImageView imageOne,
      LinearLayout layoutOne,
      LinearLayout layoutTwo,
      LinearLayout viewFour,
      LinearLayout viewFive,
      LinearLayout flipperView,
      TextView textOne,
      TextView textTwo,
      TextView textThree,
      TextView textFour,
      TextView textFive) {
    this.panelType = 3;
    this.rootLayout = rootLayout;
    this.rootFrame = rootFrame;
    this.inputTwo = inputTwo;
    this.clockView = clockView;
    this.frameTwo = frameTwo;
    this.imageTwo = imageTwo;
    this.imageThree = imageThree;
    this.listView = listView;
    this.layoutThree = layoutThree;
    this.switchView = switchView;
    this.imageOne = imageOne;
    this.layoutOne = layoutOne;
    this.layoutTwo = layoutTwo;
    this.viewFour = viewFour;
    this.viewFive = viewFive;
    this.flipperView = flipperView;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.textThree = textThree;
    this.textFour = textFour;
    this.textFive = textFive;
  }

  /**
   * panelType 0: rootFrame is the FrameLayout root, and several View fields carry SwitchButtons, a
   * Slider or a RecyclerView.
   */
  public DialogPanelHolder(
      FrameLayout rootFrame,
      EditText inputTwo,
      EditText clockView,
      EditText frameTwo,
      ImageView imageOne,
      ImageView imageTwo,
      ImageView imageThree,
      LinearLayout rootLayout,
      LinearLayout layoutOne,
      LinearLayout layoutTwo,
      RecyclerView listView,
      Slider layoutThree,
      SwitchButton switchView,
      SwitchButton viewFour,
      SwitchButton viewFive,
      SwitchButton flipperView,
      TextView textOne,
      TextView textTwo,
      TextView textThree,
      TextView textFour,
      TextView textFive) {
    this.panelType = 0;
    this.rootFrame = rootFrame;
    this.inputTwo = inputTwo;
    this.clockView = clockView;
    this.frameTwo = frameTwo;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.imageThree = imageThree;
    this.rootLayout = rootLayout;
    this.layoutOne = layoutOne;
    this.layoutTwo = layoutTwo;
    this.listView = listView;
    this.layoutThree = layoutThree;
    this.switchView = switchView;
    this.viewFour = viewFour;
    this.viewFive = viewFive;
    this.flipperView = flipperView;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.textThree = textThree;
    this.textFour = textFour;
    this.textFive = textFive;
  }

  /** A panelType 2 holder over activity_work_timer (WorkTimerActivity). */
  public static DialogPanelHolder inflate(LayoutInflater inflater) {
    // A null parent with attachToRoot false returns the layout's own root, detached, so the caller
    // must attach it somewhere. That root must be a FrameLayout, or the cast below throws
    // ClassCastException.
    View root = inflater.inflate(R.layout.activity_work_timer, null, false);
    // Arguments bind by position to the panelType 2 constructor. For example, tv_end_time lands in
    // textOne, tv_save in frameTwo, and ll_setting in rootLayout. Swapping two ids of the same
    // type still compiles but silently swaps the fields.
    return new DialogPanelHolder((FrameLayout) root,
        (ClockView) root.findViewById(R.id.clock_view),
        (EditText) root.findViewById(R.id.et_hourly_wage),
        (ImageView) root.findViewById(R.id.iv_switch),
        (ImageView) root.findViewById(R.id.iv_month),
        (ImageView) root.findViewById(R.id.iv_setting),
        (LinearLayout) root.findViewById(R.id.ll_setting),
        (LinearLayout) root.findViewById(R.id.ll_earning),
        (TextView) root.findViewById(R.id.tv_end_time),
        (TextView) root.findViewById(R.id.tv_start_time),
        (TextView) root.findViewById(R.id.tv_monday),
        (TextView) root.findViewById(R.id.tv_month_earning),
        (TextView) root.findViewById(R.id.tv_saturday),
        (TextView) root.findViewById(R.id.tv_save),
        (TextView) root.findViewById(R.id.tv_friday),
        (TextView) root.findViewById(R.id.tv_sunday),
        (TextView) root.findViewById(R.id.tv_thursday),
        (TextView) root.findViewById(R.id.tv_today_earning),
        (TextView) root.findViewById(R.id.tv_tuesday),
        (TextView) root.findViewById(R.id.tv_wednesday),
        (ViewFlipper) root.findViewById(R.id.view_flipper));
  }

  @Override
  public final View getRoot() {
    ViewGroup frame = this.rootFrame;
    int type = this.panelType;
    // panelType 0 and 2 both return rootFrame cast to FrameLayout; either inner branch casts the
    // same field. Example: a holder from inflate has panelType 2 and yields the inflated
    // FrameLayout, not the ll_setting child.
    switch(type) {
      case 0: {
        FrameLayout root;
        switch(type) {
          case 0: {
            root = (FrameLayout) frame;
            break;
          }
          default: {
            root = (FrameLayout) frame;
            break;
          }
        }
        return root;
      }
      case 2: {
        FrameLayout root;
        switch(type) {
          case 0: {
            root = (FrameLayout) frame;
            break;
          }
          default: {
            root = (FrameLayout) frame;
            break;
          }
        }
        return root;
      }
      // Reached for panelType 1 and 3, where rootLayout is the root. This keeps the
      // ConstraintLayout that type 3 stores in rootFrame from ever being cast.
      default: {
        return rootLayout;
      }
    }
  }
}
