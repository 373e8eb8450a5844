package app.ui.callback;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.pop.GetStringAndDelPop;
import com.quasavik.mylibrary.pop.Resettable;

import travel.plan.MultiCallback;

/**
 * The OK of GetStringAndDelPop's delete confirmation (kind 8): the host's callback removes the
 * string at the tapped position, and the row leaves the popup's list.
 */
public final class PositionCallback implements Resettable {
    public final MultiCallback callback;
    public final int position;
    public final int kind;

    public PositionCallback(MultiCallback callback, int position, int kind) {
        this.callback = callback;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public void execute() {
        GetStringAndDelPop pop = (GetStringAndDelPop) callback.target;
        if (pop.positionCallback != null) {
            pop.positionCallback.onSelect(position);
        }
        ((BaseQuickAdapter) callback.extra).removeAt(position);
    }
}
