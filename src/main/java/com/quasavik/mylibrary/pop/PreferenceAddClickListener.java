/*
 * Handles taps in the preference add popup by kind. Kind 0 dismisses it. Kinds 1 to 3 set the
 * score level to that number and recolor the score controls. Kind 4, kind 5 and any other kind set
 * the selected feeling to "1", "0" or "2" and recolor the feeling controls.
 */
package com.quasavik.mylibrary.pop;

import function.ObjectConsumer;

/**
 * Handles taps for preference add controls.
 */
public final class PreferenceAddClickListener implements ObjectConsumer {
  public final int kind;

  public final PreferenceAddPop pop;

  public PreferenceAddClickListener(PreferenceAddPop preferenceAddPop, int i) {
    this.kind = i;
    this.pop = preferenceAddPop;
  }

  @Override
  public final void accept(Object obj) {
    kotlin.Unit event = (kotlin.Unit) obj;
    PreferenceAddPop preferenceAddPop = this.pop;
    switch (this.kind) {
      case 0:
        int i = PreferenceAddPop.DEFAULT_ZERO;
        preferenceAddPop.dismiss(true);
        break;
      case 1:
        // Each score tap overwrites scoreLevel, and updateScoreColors then repaints from the new
        // value.
        preferenceAddPop.scoreLevel = 1;
        preferenceAddPop.updateScoreColors();
        break;
      case 2:
        preferenceAddPop.scoreLevel = 2;
        preferenceAddPop.updateScoreColors();
        break;
      case 3:
        preferenceAddPop.scoreLevel = 3;
        preferenceAddPop.updateScoreColors();
        break;
      case 4:
        // The feeling is stored as a one-character string code, not as a number.
        preferenceAddPop.selectedFeeling = "1";
        preferenceAddPop.updateFeelingColors();
        break;
      case 5:
        preferenceAddPop.selectedFeeling = "0";
        preferenceAddPop.updateFeelingColors();
        break;
      default:
        preferenceAddPop.selectedFeeling = "2";
        preferenceAddPop.updateFeelingColors();
        break;
    }
  }
}
