/*
 * Declares an empty interface with no methods; TextChoosePop stores it as the type of its listener
 * field.
 */
package com.quasavik.mylibrary.pop;

public interface OnTextChooseListener {
}
