/*
 * Holds view references for one of four layouts, chosen by which constructor is called and
 * recorded in panelType. The constructors put different widget types into the same fields, so many
 * fields are typed View or ViewGroup and must be cast only after checking panelType. Even the
 * TextView-typed fields hold EditTexts or SwitchButtons in some layouts. getRoot picks the root
 * from three candidates, rootFrame, viewTwo or layoutOne, according to panelType. All fields are
 * final, so the mix cannot change after construction.
 */
package app.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;
import com.quasavik.mylibrary.widget.VolumeDialView;
import com.kyleduo.switchbutton.SwitchButton;

public final class SettingsPanelHolder implements androidx.viewbinding.ViewBinding {
  /**
   * 0, 1, 2 or 3, one value per constructor in order of appearance. getRoot depends on it, and so
   * does any caller that casts a View field.
   */
  public final int panelType;

  /**
   * A LinearLayout in every constructor. It is the root for panelType 0 and 3.
   */
  public final LinearLayout layoutOne;

  /**
   * An EditText for panelType 0, 1 and 3 and a plain TextView for 2. Calls on the TextView type
   * work in every case, but EditText-only calls need a panelType check first.
   */
  public final TextView textOne;

  public final TextView textTwo;

  public final TextView textThree;

  public final ImageView imageOne;

  public final ImageView imageTwo;

  public final View imageThree;

  public final View imageFour;

  public final View imageFive;

  public final View imageSix;

  public final View imageSeven;

  public final LinearLayout layoutTwo;

  /**
   * Typed ViewGroup because it is a LinearLayout for panelType 0, 2 and 3 and a FrameLayout for 1.
   * Only for 1 is it the root.
   */
  public final ViewGroup rootFrame;

  /**
   * The root for panelType 2, where it is a FrameLayout. It is an EditText for 1 and a
   * LinearLayout for 0 and 3.
   */
  public final View viewTwo;

  /**
   * A VolumeDialView only for panelType 2. It is a LinearLayout for 0 and an EditText for 1 and 3.
   */
  public final View volumeView;

  public final View layoutThree;

  /**
   * Typed TextView, yet three of the four constructors give it a SwitchButton. Only panelType 2
   * passes a plain TextView.
   */
  public final TextView textFour;

  public final View viewOne;

  public final TextView textSix;

  public final TextView textSeven;

  public final TextView textEight;

  public final TextView textNine;

  public final TextView textTen;

  public final TextView textFive;

  public final View viewThree;

  public final View viewFour;

  public final View viewFive;

  public final View viewSix;

  /**
   * panelType 0: layoutOne is the root. rootFrame is a LinearLayout here, and getRoot does not use
   * it for this type.
   */
  public SettingsPanelHolder(
      LinearLayout layoutOne,
      EditText textOne,
      EditText textTwo,
      EditText textThree,
      ImageView imageOne,
      ImageView imageTwo,
      ImageView imageThree,
      ImageView imageFour,
      ImageView imageFive,
      ImageView imageSix,
      ImageView imageSeven,
      LinearLayout layoutTwo,
      LinearLayout rootFrame,
      LinearLayout viewTwo,
      LinearLayout volumeView,
      LinearLayout layoutThree,
      SwitchButton textFour,
      SwitchButton viewOne,
      TextView textSix,
      TextView textSeven,
      TextView textEight,
      TextView textNine,
      TextView textTen,
      TextView textFive,
      TextView viewThree,
      TextView viewFour,
      TextView viewFive,
      TextView viewSix) {
    this.panelType = 0;
    this.layoutOne = layoutOne;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.textThree = textThree;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.imageThree = imageThree;
    this.imageFour = imageFour;
    this.imageFive = imageFive;
    this.imageSix = imageSix;
    this.imageSeven = imageSeven;
    this.layoutTwo = layoutTwo;
    this.rootFrame = rootFrame;
    this.viewTwo = viewTwo;
    this.volumeView = volumeView;
    this.layoutThree = layoutThree;
    this.textFour = textFour;
    this.viewOne = viewOne;
    this.textSix = textSix;
    this.textSeven = textSeven;
    this.textEight = textEight;
    this.textNine = textNine;
    this.textTen = textTen;
    this.textFive = textFive;
    this.viewThree = viewThree;
    this.viewFour = viewFour;
    this.viewFive = viewFive;
    this.viewSix = viewSix;
  }

  /**
   * panelType 1: rootFrame is the FrameLayout root, and thirteen of the fields receive
   * SwitchButtons.
   */
  public SettingsPanelHolder(
      FrameLayout rootFrame,
      EditText textOne,
      EditText textTwo,
      EditText textThree,
      EditText viewTwo,
      EditText volumeView,
      ImageView imageOne,
      ImageView imageTwo,
      LinearLayout layoutOne,
      LinearLayout layoutTwo,
      SwitchButton textFour,
      SwitchButton viewOne,
      SwitchButton layoutThree,
      SwitchButton imageThree,
      SwitchButton imageFour,
      SwitchButton imageFive,
      SwitchButton imageSix,
      SwitchButton imageSeven,
      SwitchButton textFive,
      SwitchButton viewThree,
      SwitchButton viewFour,
      SwitchButton viewFive,
      SwitchButton viewSix,
      TextView textSix,
      TextView textSeven,
      TextView textEight,
      TextView textNine,
      TextView textTen) {
    this.panelType = 1;
    this.rootFrame = rootFrame;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.textThree = textThree;
    this.viewTwo = viewTwo;
    this.volumeView = volumeView;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.layoutOne = layoutOne;
    this.layoutTwo = layoutTwo;
    this.textFour = textFour;
    this.viewOne = viewOne;
    this.layoutThree = layoutThree;
    this.imageThree = imageThree;
    this.imageFour = imageFour;
    this.imageFive = imageFive;
    this.imageSix = imageSix;
    this.imageSeven = imageSeven;
    this.textFive = textFive;
    this.viewThree = viewThree;
    this.viewFour = viewFour;
    this.viewFive = viewFive;
    this.viewSix = viewSix;
    this.textSix = textSix;
    this.textSeven = textSeven;
    this.textEight = textEight;
    this.textNine = textNine;
    this.textTen = textTen;
  }

  /**
   * panelType 2: viewTwo is the FrameLayout root and volumeView is the VolumeDialView. Twenty of
   * the fields receive plain TextViews.
   */
  public SettingsPanelHolder(
      FrameLayout viewTwo,
      VolumeDialView volumeView,
      ImageView imageOne,
      ImageView imageTwo,
      ImageView imageThree,
      LinearLayout layoutOne,
      LinearLayout layoutTwo,
      LinearLayout rootFrame,
      TextView textSix,
      TextView textSeven,
      TextView textEight,
      TextView textNine,
      TextView textTen,
      TextView textFive,
      TextView viewThree,
      TextView viewFour,
      TextView viewFive,
      TextView viewSix,
      TextView layoutThree,
      TextView textOne,
      TextView textTwo,
      TextView textThree,
      TextView imageFour,
      TextView imageFive,
      TextView imageSix,
      TextView imageSeven,
      TextView textFour,
      TextView viewOne) {
    this.panelType = 2;
    this.viewTwo = viewTwo;
    this.volumeView = volumeView;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.imageThree = imageThree;
    this.layoutOne = layoutOne;
    this.layoutTwo = layoutTwo;
    this.rootFrame = rootFrame;
    this.textSix = textSix;
    this.textSeven = textSeven;
    this.textEight = textEight;
    this.textNine = textNine;
    this.textTen = textTen;
    this.textFive = textFive;
    this.viewThree = viewThree;
    this.viewFour = viewFour;
    this.viewFive = viewFive;
    this.viewSix = viewSix;
    this.layoutThree = layoutThree;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.textThree = textThree;
    this.imageFour = imageFour;
    this.imageFive = imageFive;
    this.imageSix = imageSix;
    this.imageSeven = imageSeven;
    this.textFour = textFour;
    this.viewOne = viewOne;
  }

  /**
   * panelType 3: layoutOne is the root. This mix adds four RoundedCornerFrameLayouts, three
   * RecyclerViews and a plain View in viewSix.
   */
  public SettingsPanelHolder(
      LinearLayout layoutOne,
      EditText textOne,
      EditText textTwo,
      EditText textThree,
      EditText volumeView,
      FrameLayout layoutThree,
      ImageView imageOne,
      ImageView imageTwo,
      ImageView imageThree,
      ImageView imageFour,
      LinearLayout layoutTwo,
      LinearLayout rootFrame,
      LinearLayout viewTwo,
      RoundedCornerFrameLayout imageFive,
      RoundedCornerFrameLayout imageSix,
      RoundedCornerFrameLayout imageSeven,
      RoundedCornerFrameLayout viewOne,
      RecyclerView viewThree,
      RecyclerView viewFour,
      RecyclerView viewFive,
      SwitchButton textFour,
      TextView textSix,
      TextView textSeven,
      TextView textEight,
      TextView textNine,
      TextView textTen,
      TextView textFive,
      View viewSix) {
    this.panelType = 3;
    this.layoutOne = layoutOne;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.textThree = textThree;
    this.volumeView = volumeView;
    this.layoutThree = layoutThree;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.imageThree = imageThree;
    this.imageFour = imageFour;
    this.layoutTwo = layoutTwo;
    this.rootFrame = rootFrame;
    this.viewTwo = viewTwo;
    this.imageFive = imageFive;
    this.imageSix = imageSix;
    this.imageSeven = imageSeven;
    this.viewOne = viewOne;
    this.viewThree = viewThree;
    this.viewFour = viewFour;
    this.viewFive = viewFive;
    this.textFour = textFour;
    this.textSix = textSix;
    this.textSeven = textSeven;
    this.textEight = textEight;
    this.textNine = textNine;
    this.textTen = textTen;
    this.textFive = textFive;
    this.viewSix = viewSix;
  }

  @Override
  public final View getRoot() {
    ViewGroup frame = this.rootFrame;
    View second = this.viewTwo;
    LinearLayout root = this.layoutOne;
    int type = this.panelType;
    // Worked cases: panelType 1 returns rootFrame. panelType 2 reaches the inner default, since 2
    // is not 1, and returns viewTwo. 0, 3 and any other value return layoutOne. Each cast matches
    // the type that the matching constructor accepts.
    switch(type) {
      case 1: {
        FrameLayout layout;
        switch(type) {
          case 1: {
            layout = (FrameLayout) frame;
            break;
          }
          default: {
            layout = (FrameLayout) second;
            break;
          }
        }
        return layout;
      }
      case 2: {
        FrameLayout layout;
        switch(type) {
          case 1: {
            layout = (FrameLayout) frame;
            break;
          }
          default: {
            layout = (FrameLayout) second;
            break;
          }
        }
        return layout;
      }
      default: {
        return root;
      }
    }
  }
}
