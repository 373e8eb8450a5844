/*
 * Reacts only to the fully expanded and fully collapsed states. Dragging, settling and hidden
 * states leave searchMode and the keyboard unchanged, and onSlide does nothing. The callback reads
 * and writes the activity's binding and searchMode directly, so the binding must be set before the
 * sheet first changes state.
 */
package sheetcallbacks;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.quasavik.mylibrary.activity.LinkManageActivity;

/**
 * LinkManageActivity's search sheet (kind 2): expanded, the screen is in search mode and the top
 * grid shows until a keyword is typed; collapsed, search mode ends and the keyboard closes.
 */
public final class SheetStateCallback extends BottomSheetBehavior.BottomSheetCallback {
    public final LinkManageActivity activity;
    public final int kind;

    public SheetStateCallback(LinkManageActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onStateChanged(@NonNull View bottomSheet, int newState) {
        EditText search = activity.binding.etSearch;
        // The top grid's visibility is decided once, from the search text at the moment of
        // expansion. Later typing is not watched by this callback.
        if (newState == BottomSheetBehavior.STATE_EXPANDED) {
            activity.searchMode = true;
            ((View) activity.binding.recyclerViewTop).setVisibility(TextUtils.isEmpty(search.getText()) ? View.VISIBLE : View.GONE);
        } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
            activity.searchMode = false;
            // Focus is cleared, then the keyboard is hidden through the field's window token. If
            // no InputMethodManager is returned, that step is skipped.
            search.clearFocus();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
        }
    }

    @Override
    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
    }
}
