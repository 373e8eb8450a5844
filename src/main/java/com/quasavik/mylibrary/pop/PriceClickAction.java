/*
 * Holds a price click's owning ItemState and the item's index, as a PopMarker; it defines no
 * behaviour of its own.
 */
package com.quasavik.mylibrary.pop;

public final class PriceClickAction implements PopMarker {

    public final ItemState owner;

    public final int index;

    public PriceClickAction(ItemState owner, int index) {
        this.index = index;
        this.owner = owner;
    }

}
