/*
 * Switches the movie screen's view mode from a popup tap. Kind 0 asks the switcher for mode 0 and
 * any other kind for mode 1. In both cases the popup is dismissed after the switch.
 */
package com.quasavik.mylibrary.pop;

import com.quasavik.mylibrary.activity.MovieActivityListener;

import function.ObjectConsumer;

/**
 * Handles taps for movie view switch controls.
 */
public final class MovieViewSwitchClickListener implements ObjectConsumer {
  public final int kind;

  public final MovieViewSwitchPop pop;

  /**
   * Receives the mode change; the mode number it gets depends only on kind.
   */
  public final MovieActivityListener switcher;

  public MovieViewSwitchClickListener(MovieViewSwitchPop movieViewSwitchPop, MovieActivityListener movieActivityListener, int i) {
    this.kind = i;
    this.pop = movieViewSwitchPop;
    this.switcher = movieActivityListener;
  }

  @Override
  public final void accept(Object obj) {
    kotlin.Unit event = (kotlin.Unit) obj;
    switch (this.kind) {
      case 0:
        MovieViewSwitchPop movieViewSwitchPop = this.pop;
        int i = MovieViewSwitchPop.DEFAULT_VALUE;
        // switchViewMode runs before dismiss(true), so the new mode is requested while the popup
        // is still showing.
        this.switcher.switchViewMode(0);
        movieViewSwitchPop.dismiss(true);
        break;
      default:
        MovieViewSwitchPop movieViewSwitchPop2 = this.pop;
        int i2 = MovieViewSwitchPop.DEFAULT_VALUE;
        this.switcher.switchViewMode(1);
        movieViewSwitchPop2.dismiss(true);
        break;
    }
  }
}
