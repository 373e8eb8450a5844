/*
 * Handles the keyboard action key for text fields owned by two pop-ups and the task-center
 * fragment. For the pop-ups only the Done action is acted on, and it hides the soft keyboard. For
 * the fragment only the Search action is acted on, and it hides the keyboard and clears focus. The
 * return value tells the framework whether the action was consumed; false lets the default
 * handling run.
 */
package app.work.ui;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.quasavik.mylibrary.pop.AlnoVoSelectPop;
import com.quasavik.mylibrary.pop.GoodsSubclassPop;

/**
 * The index picks the editor owner: 0 is the task-center fragment, 1 is AlnoVoSelectPop, and
 * any other value is GoodsSubclassPop. target must have the matching type or the cast throws
 * ClassCastException.
 */
public final class SearchEditorActionListener implements TextView.OnEditorActionListener {

    public final int index;
    public final Object target;
    /**
     * This is the field whose window token hides the keyboard and that loses focus; the TextView
     * passed to the callback is not used.
     */
    public final EditText editText;

    public SearchEditorActionListener(final Object target, final EditText editText, final int index) {
        this.index = index;
        this.target = target;
        this.editText = editText;
    }

    @Override
    public final boolean onEditorAction(final TextView textView, final int actionId, final KeyEvent keyEvent) {
        final int index = this.index;
        // Starts as consumed; each branch sets false only when the action id does not match its
        // expected action.
        boolean handled = true;
        final Object target = this.target;
        View editView = this.editText;
        switch (index) {
            default: {
                final GoodsSubclassPop goodsSubclassPop = (GoodsSubclassPop)target;
                // Any other action returns false, so the default
                // handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    ((InputMethodManager)goodsSubclassPop.getContext().getSystemService("input_method")).hideSoftInputFromWindow(editView.getWindowToken(), 0);
                    break;
                }
                handled = false;
                break;
            }
            case 1: {
                final AlnoVoSelectPop alnoVoSelectPop = (AlnoVoSelectPop)target;
                // The pop-up only hides the keyboard here; focus stays on the field.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    ((InputMethodManager)alnoVoSelectPop.getContext().getSystemService("input_method")).hideSoftInputFromWindow(editView.getWindowToken(), 0);
                    break;
                }
                handled = false;
                break;
            }
            case 0: {
                final WorkTaskCenterFragment workTaskCenterFragment = (WorkTaskCenterFragment)target;
                // This path only hides the keyboard and clears
                // focus; no filtering runs here.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // getContext is null once the fragment is detached; the keyboard hide is then
                    // skipped, but focus is still cleared below.
                    if (workTaskCenterFragment.getContext() != null) {
                        final InputMethodManager inputMethodManager = (InputMethodManager)workTaskCenterFragment.getContext().getSystemService("input_method");
                        // getSystemService may return null, so the hide call is guarded.
                        if (inputMethodManager != null) {
                            inputMethodManager.hideSoftInputFromWindow(editView.getWindowToken(), 0);
                        }
                    }
                    // This runs whether or not the keyboard could be hidden.
                    editView.clearFocus();
                    break;
                }
                handled = false;
                break;
            }
        }
        return handled;
    }
}
