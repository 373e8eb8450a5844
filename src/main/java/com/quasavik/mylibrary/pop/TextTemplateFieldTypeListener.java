/*
 * Applies a choice in the text template field editor. Types 0, 1 and 2 call applyCategory with
 * "input", "single" and "multiple", and any other type dismisses the popup.
 */
package com.quasavik.mylibrary.pop;

import function.ObjectConsumer;

public final class TextTemplateFieldTypeListener implements ObjectConsumer {
  public final int type;

  public final TextTemplateFieldEditPop pop;

  public TextTemplateFieldTypeListener(TextTemplateFieldEditPop pop, int type) {
    this.type = type;
    this.pop = pop;
  }

  @Override
  public final void accept(Object t) {
    switch (this.type) {
      case 0: {
        pop.applyCategory("input");
        break;
      }
      case 1: {
        pop.applyCategory("single");
        break;
      }
      case 2: {
        pop.applyCategory("multiple");
        break;
      }
      default: {
        pop.dismiss(true);
      }
    }
  }
}
