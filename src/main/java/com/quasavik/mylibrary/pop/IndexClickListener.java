/*
 * Callback interface whose single method receives an int index on click.
 */
package com.quasavik.mylibrary.pop;

public interface IndexClickListener {
    void onClick(int index);
}
