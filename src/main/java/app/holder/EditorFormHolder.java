/*
 * Keeps typed references to every input, header control and section container of the
 * activity_personal_information layout, so callers read and write the form without their own
 * lookups. inflate fills it: it inflates the layout, finds each child by id and hands them to the
 * constructor in a fixed order. That order alone decides which field each view lands in. getRoot
 * returns the outer LinearLayout for the caller to display. All fields are final, so no view can
 * be replaced after construction.
 */
package app.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.quasavik.mylibrary.R;

public final class EditorFormHolder implements androidx.viewbinding.ViewBinding {
  /**
   * The outer view of the inflated layout. inflate casts the root to LinearLayout, so the layout's
   * top element must be one, and getRoot returns this same object.
   */
  public final LinearLayout rootLayout;

  /**
   * inputA through inputZ receive, in order, et_height through et_favorite_flavors. For example,
   * inputC is et_skin_color and inputL is et_sleep_time.
   */
  public final EditText inputA;

  public final EditText inputB;

  public final EditText inputC;

  public final EditText inputD;

  public final EditText inputE;

  public final EditText inputF;

  public final EditText inputG;

  public final EditText inputH;

  public final EditText inputI;

  public final EditText inputJ;

  public final EditText inputK;

  public final EditText inputL;

  public final EditText inputM;

  public final EditText inputN;

  public final EditText inputO;

  public final EditText inputP;

  public final EditText inputQ;

  public final EditText inputR;

  public final EditText inputS;

  public final EditText inputT;

  public final EditText inputU;

  public final EditText inputV;

  public final EditText inputW;

  public final EditText inputX;

  public final EditText inputY;

  public final EditText inputZ;

  /**
   * inputAa through inputAz continue the same sequence, from et_disliked_flavors to
   * et_never_become, so inputAa is the twenty-seventh input passed.
   */
  public final EditText inputAa;

  public final EditText inputAb;

  public final EditText inputAc;

  public final EditText inputAd;

  public final EditText inputAe;

  public final EditText inputAf;

  public final EditText inputAg;

  public final EditText inputAh;

  public final EditText inputAi;

  public final EditText inputAj;

  public final EditText inputAk;

  public final EditText inputAl;

  public final EditText inputAm;

  public final EditText inputAn;

  public final EditText inputAo;

  public final EditText inputAp;

  public final EditText inputAq;

  public final EditText inputAr;

  public final EditText inputAs;

  public final EditText inputAt;

  public final EditText inputAu;

  public final EditText inputAv;

  public final EditText inputAw;

  public final EditText inputAx;

  public final EditText inputAy;

  public final EditText inputAz;

  /**
   * inputBa through inputBq finish the sequence with et_most_joyful through et_what_to_say, making
   * sixty-nine EditText inputs in all.
   */
  public final EditText inputBa;

  public final EditText inputBb;

  public final EditText inputBc;

  public final EditText inputBd;

  public final EditText inputBe;

  public final EditText inputBf;

  public final EditText inputBg;

  public final EditText inputBh;

  public final EditText inputBi;

  public final EditText inputBj;

  public final EditText inputBk;

  public final EditText inputBl;

  public final EditText inputBm;

  public final EditText inputBn;

  public final EditText inputBo;

  public final EditText inputBp;

  public final EditText inputBq;

  /**
   * The fl_title container from the layout, stored with its concrete FrameLayout type.
   */
  public final FrameLayout frameView;

  /**
   * Bound to iv_close. imageTwo is iv_more and imageThree is iv_save, following the order in which
   * inflate passes them.
   */
  public final ImageView imageOne;

  public final ImageView imageTwo;

  public final ImageView imageThree;

  /**
   * layoutOne through layoutSeven map in order to ll_section_one through ll_section_seven.
   */
  public final LinearLayout layoutOne;

  public final LinearLayout layoutTwo;

  public final LinearLayout layoutThree;

  public final LinearLayout layoutFour;

  public final LinearLayout layoutFive;

  public final LinearLayout layoutSix;

  public final LinearLayout layoutSeven;

  /**
   * Bound to tv_title. The constructor takes it as its last argument, after scrollView, even
   * though this field is declared before scrollView.
   */
  public final TextView titleView;

  /**
   * Bound to scroll_view and kept as NestedScrollView, so nested-scroll methods need no cast.
   */
  public final NestedScrollView scrollView;

  /**
   * Matching is by parameter position, not by name: sixty-nine EditTexts first, then the frame,
   * three images, seven sections, the scroll view and the title. Any caller other than inflate
   * must keep that order.
   */
  public EditorFormHolder(
      LinearLayout rootLayout,
      EditText inputA,
      EditText inputB,
      EditText inputC,
      EditText inputD,
      EditText inputE,
      EditText inputF,
      EditText inputG,
      EditText inputH,
      EditText inputI,
      EditText inputJ,
      EditText inputK,
      EditText inputL,
      EditText inputM,
      EditText inputN,
      EditText inputO,
      EditText inputP,
      EditText inputQ,
      EditText inputR,
      EditText inputS,
      EditText inputT,
      EditText inputU,
      EditText inputV,
      EditText inputW,
      EditText inputX,
      EditText inputY,
      EditText inputZ,
      EditText inputAa,
      EditText inputAb,
      EditText inputAc,
      EditText inputAd,
      EditText inputAe,
      EditText inputAf,
      EditText inputAg,
      EditText inputAh,
      EditText inputAi,
      EditText inputAj,
      EditText inputAk,
      EditText inputAl,
      EditText inputAm,
      EditText inputAn,
      EditText inputAo,
      EditText inputAp,
      EditText inputAq,
      EditText inputAr,
      EditText inputAs,
      EditText inputAt,
      EditText inputAu,
      EditText inputAv,
      EditText inputAw,
      EditText inputAx,
      EditText inputAy,
      EditText inputAz,
      EditText inputBa,
      EditText inputBb,
      EditText inputBc,
      EditText inputBd,
      EditText inputBe,
      EditText inputBf,
      EditText inputBg,
      EditText inputBh,
      EditText inputBi,
      EditText inputBj,
      EditText inputBk,
      EditText inputBl,
      EditText inputBm,
      EditText inputBn,
      EditText inputBo,
      EditText inputBp,
      EditText inputBq,
      FrameLayout frameView,
      ImageView imageOne,
      ImageView imageTwo,
      ImageView imageThree,
      LinearLayout layoutOne,
      LinearLayout layoutTwo,
      LinearLayout layoutThree,
      LinearLayout layoutFour,
      LinearLayout layoutFive,
      LinearLayout layoutSix,
      LinearLayout layoutSeven,
      NestedScrollView scrollView,
      TextView titleView) {
    // Plain assignments only: nothing is looked up, checked or changed on the views themselves.
    this.rootLayout = rootLayout;
    this.inputA = inputA;
    this.inputB = inputB;
    this.inputC = inputC;
    this.inputD = inputD;
    this.inputE = inputE;
    this.inputF = inputF;
    this.inputG = inputG;
    this.inputH = inputH;
    this.inputI = inputI;
    this.inputJ = inputJ;
    this.inputK = inputK;
    this.inputL = inputL;
    this.inputM = inputM;
    this.inputN = inputN;
    this.inputO = inputO;
    this.inputP = inputP;
    this.inputQ = inputQ;
    this.inputR = inputR;
    this.inputS = inputS;
    this.inputT = inputT;
    this.inputU = inputU;
    this.inputV = inputV;
    this.inputW = inputW;
    this.inputX = inputX;
    this.inputY = inputY;
    this.inputZ = inputZ;
    this.inputAa = inputAa;
    this.inputAb = inputAb;
    this.inputAc = inputAc;
    this.inputAd = inputAd;
    this.inputAe = inputAe;
    this.inputAf = inputAf;
    this.inputAg = inputAg;
    this.inputAh = inputAh;
    this.inputAi = inputAi;
    this.inputAj = inputAj;
    this.inputAk = inputAk;
    this.inputAl = inputAl;
    this.inputAm = inputAm;
    this.inputAn = inputAn;
    this.inputAo = inputAo;
    this.inputAp = inputAp;
    this.inputAq = inputAq;
    this.inputAr = inputAr;
    this.inputAs = inputAs;
    this.inputAt = inputAt;
    this.inputAu = inputAu;
    this.inputAv = inputAv;
    this.inputAw = inputAw;
    this.inputAx = inputAx;
    this.inputAy = inputAy;
    this.inputAz = inputAz;
    this.inputBa = inputBa;
    this.inputBb = inputBb;
    this.inputBc = inputBc;
    this.inputBd = inputBd;
    this.inputBe = inputBe;
    this.inputBf = inputBf;
    this.inputBg = inputBg;
    this.inputBh = inputBh;
    this.inputBi = inputBi;
    this.inputBj = inputBj;
    this.inputBk = inputBk;
    this.inputBl = inputBl;
    this.inputBm = inputBm;
    this.inputBn = inputBn;
    this.inputBo = inputBo;
    this.inputBp = inputBp;
    this.inputBq = inputBq;
    this.frameView = frameView;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.imageThree = imageThree;
    this.layoutOne = layoutOne;
    this.layoutTwo = layoutTwo;
    this.layoutThree = layoutThree;
    this.layoutFour = layoutFour;
    this.layoutFive = layoutFive;
    this.layoutSix = layoutSix;
    this.layoutSeven = layoutSeven;
    this.scrollView = scrollView;
    this.titleView = titleView;
  }

  /**
   * Each call inflates a fresh view tree and returns a new holder over it, so two calls never
   * share views.
   */
  public static EditorFormHolder inflate(LayoutInflater inflater) {
    // A null parent with attachToRoot false gives back the layout's root detached and without
    // layout params from a parent. Attaching it is left to the caller.
    View root = inflater.inflate(R.layout.activity_personal_information, null, false);
    // Each findViewById result is cast and passed by position. An id missing from the layout
    // leaves that field null, and an id whose view has a different class throws ClassCastException
    // here. Swapping two EditText ids compiles but binds them to the wrong fields.
    return new EditorFormHolder((LinearLayout) root,
        (EditText) root.findViewById(R.id.et_height),
        (EditText) root.findViewById(R.id.et_weight),
        (EditText) root.findViewById(R.id.et_skin_color),
        (EditText) root.findViewById(R.id.et_skin_type),
        (EditText) root.findViewById(R.id.et_care_focus),
        (EditText) root.findViewById(R.id.et_hairstyle),
        (EditText) root.findViewById(R.id.et_suitable_hairstyle),
        (EditText) root.findViewById(R.id.et_special_marks),
        (EditText) root.findViewById(R.id.et_body_shape),
        (EditText) root.findViewById(R.id.et_outfit),
        (EditText) root.findViewById(R.id.et_body_parts),
        (EditText) root.findViewById(R.id.et_sleep_time),
        (EditText) root.findViewById(R.id.et_food_allergies),
        (EditText) root.findViewById(R.id.et_strengths),
        (EditText) root.findViewById(R.id.et_others_description),
        (EditText) root.findViewById(R.id.et_to_improve),
        (EditText) root.findViewById(R.id.et_scenes_to_avoid),
        (EditText) root.findViewById(R.id.et_emotional_recovery),
        (EditText) root.findViewById(R.id.et_solo_recharge),
        (EditText) root.findViewById(R.id.et_social_recharge),
        (EditText) root.findViewById(R.id.et_core_personality),
        (EditText) root.findViewById(R.id.et_stress_personality),
        (EditText) root.findViewById(R.id.et_anger_triggers),
        (EditText) root.findViewById(R.id.et_breakdown_words),
        (EditText) root.findViewById(R.id.et_outfit_formula),
        (EditText) root.findViewById(R.id.et_favorite_flavors),
        (EditText) root.findViewById(R.id.et_disliked_flavors),
        (EditText) root.findViewById(R.id.et_music),
        (EditText) root.findViewById(R.id.et_song_on_repeat),
        (EditText) root.findViewById(R.id.et_film_genres),
        (EditText) root.findViewById(R.id.et_books_and_films),
        (EditText) root.findViewById(R.id.et_art_preferences),
        (EditText) root.findViewById(R.id.et_scent_preferences),
        (EditText) root.findViewById(R.id.et_life_motto),
        (EditText) root.findViewById(R.id.et_friendship_deal_breakers),
        (EditText) root.findViewById(R.id.et_friendship_qualities),
        (EditText) root.findViewById(R.id.et_savings_ratio),
        (EditText) root.findViewById(R.id.et_investment_preference),
        (EditText) root.findViewById(R.id.et_ultimate_question),
        (EditText) root.findViewById(R.id.et_cut_ties),
        (EditText) root.findViewById(R.id.et_pay_premium),
        (EditText) root.findViewById(R.id.et_worth_investing),
        (EditText) root.findViewById(R.id.et_moral_red_line),
        (EditText) root.findViewById(R.id.et_short_term_study_goal),
        (EditText) root.findViewById(R.id.et_short_term_travel_goal),
        (EditText) root.findViewById(R.id.et_ideal_settlement),
        (EditText) root.findViewById(R.id.et_career_life_status),
        (EditText) root.findViewById(R.id.et_weakness_to_overcome),
        (EditText) root.findViewById(R.id.et_hard_skills_practice),
        (EditText) root.findViewById(R.id.et_small_rituals),
        (EditText) root.findViewById(R.id.et_flow_state_areas),
        (EditText) root.findViewById(R.id.et_never_become),
        (EditText) root.findViewById(R.id.et_most_joyful),
        (EditText) root.findViewById(R.id.et_rest_signals),
        (EditText) root.findViewById(R.id.et_maintenance_way),
        (EditText) root.findViewById(R.id.et_productive_work_scene),
        (EditText) root.findViewById(R.id.et_relaxing_destination_traits),
        (EditText) root.findViewById(R.id.et_ideal_city_essentials),
        (EditText) root.findViewById(R.id.et_intolerable_living_flaws),
        (EditText) root.findViewById(R.id.et_energizing_social_occasions),
        (EditText) root.findViewById(R.id.et_communication_style),
        (EditText) root.findViewById(R.id.et_deep_social_frequency),
        (EditText) root.findViewById(R.id.et_aversion_checklist),
        (EditText) root.findViewById(R.id.et_contact_timing),
        (EditText) root.findViewById(R.id.et_withdrawal_triggers),
        (EditText) root.findViewById(R.id.et_deep_chat_topics),
        (EditText) root.findViewById(R.id.et_group_role),
        (EditText) root.findViewById(R.id.et_period_to_address),
        (EditText) root.findViewById(R.id.et_what_to_say),
        (FrameLayout) root.findViewById(R.id.fl_title),
        (ImageView) root.findViewById(R.id.iv_close),
        (ImageView) root.findViewById(R.id.iv_more),
        (ImageView) root.findViewById(R.id.iv_save),
        (LinearLayout) root.findViewById(R.id.ll_section_one),
        (LinearLayout) root.findViewById(R.id.ll_section_two),
        (LinearLayout) root.findViewById(R.id.ll_section_three),
        (LinearLayout) root.findViewById(R.id.ll_section_four),
        (LinearLayout) root.findViewById(R.id.ll_section_five),
        (LinearLayout) root.findViewById(R.id.ll_section_six),
        (LinearLayout) root.findViewById(R.id.ll_section_seven),
        (NestedScrollView) root.findViewById(R.id.scroll_view),
        (TextView) root.findViewById(R.id.tv_title));
  }

  @Override
  public final View getRoot() {
    // The same object inflate cast from the inflated root, so it is the view the caller attaches
    // or displays.
    return this.rootLayout;
  }
}
