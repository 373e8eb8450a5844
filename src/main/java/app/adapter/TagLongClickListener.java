/*
 * Long-pressing one tag selects or clears every tag in a flexbox at once, setting each to the
 * opposite of the pressed tag's checked state and restyling each TextView child to match.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.SelectionState;

import java.util.List;

public final class TagLongClickListener implements View.OnLongClickListener {
    public final SelectionState tag; public final FlexboxLayout flexLayout; public final List tags;
    public TagLongClickListener(SelectionState t, FlexboxLayout l, List tl) {tag = t; flexLayout = l; tags = tl;}
    @Override
    public final boolean onLongClick(View view) {
        // The pressed tag's state decides the new state for all tags, so a mixed selection becomes
        // uniform.
        boolean c = !tag.checked;
        ViewGroup group = flexLayout;
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof TextView tv) {
                ((SelectionState) tags.get(i)).checked = c;
                if (c) tv.setBackgroundResource(R.drawable.bg_blue_color_corner_3);
                else tv.setBackgroundResource(R.drawable.bg_translate_color);
            }
        }
        // Returning true consumes the long press.
        return true;
    }
}
