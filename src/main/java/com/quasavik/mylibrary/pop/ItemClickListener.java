/*
 * Callback that receives the position of the clicked item.
 */
package com.quasavik.mylibrary.pop;

public interface ItemClickListener {
    void onClick(int position);
}
