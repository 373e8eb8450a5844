/*
 * Click handler for an OkOrCancelAndCheckPop. Kind 0 dismisses the popup. Any other kind toggles
 * the pop's checked flag and swaps the iv_check image to match.
 */
package com.quasavik.mylibrary.pop;

import android.widget.ImageView;

import com.quasavik.mylibrary.R;
import function.ObjectConsumer;

public final class OkOrCancelAndCheckClickHandler implements ObjectConsumer {

    public final int kind;
    public final OkOrCancelAndCheckPop pop;

    public OkOrCancelAndCheckClickHandler(OkOrCancelAndCheckPop pop, int kind){
        this.kind = kind;
        this.pop = pop;
    }

    @Override
    public void accept(Object data) {
        switch (kind){
            case 0:
                int i = OkOrCancelAndCheckPop.DEFAULT_VALUE;
                pop.dismiss(true);
                break;
            default:
                pop.checked = !pop.checked;
                final ImageView iv_check = (ImageView) pop.findViewById(R.id.iv_check);
                // The image is chosen from the new flag value, so the icon and the flag stay in
                // step across repeated taps.
                iv_check.setImageResource(pop.checked? R.drawable.icon_select_yes_3: R.drawable.icon_select_no_3);
                break;
        }
    }
}
