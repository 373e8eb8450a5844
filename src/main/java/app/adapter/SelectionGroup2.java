/*
 * Group with a fixed id, a changeable selected flag and a mutable untyped list of items.
 */
package app.adapter;

import java.util.ArrayList;

public final class SelectionGroup2 {
    public final int groupId;
    public boolean selected;

    public final ArrayList items = new ArrayList<>();

    public SelectionGroup2(int groupId) {
        this.groupId = groupId;
    }
}
