/*
 * Callback that receives a title and an untyped list of picked items.
 */
package app.adapter;

import java.util.ArrayList;

public interface ItemsCallback2 {
    void onItemsPicked(String title, ArrayList items);
}
