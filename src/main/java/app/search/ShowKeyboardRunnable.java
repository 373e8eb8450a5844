/*
 * Shows the soft keyboard for SearchContentFragment's search field; both switch branches do the
 * same, so the index does not change the behaviour.
 */
package app.search;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public final class ShowKeyboardRunnable implements Runnable
{
    public final int index;
    public final SearchContentFragment owner;

    public ShowKeyboardRunnable(SearchContentFragment owner, int index)
    {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        int index = this.index;
        SearchContentFragment owner = this.owner;
        switch (index) {
            default:
                while(true)
                {
                    int state = SearchContentFragment.initialState;
                    // The runnable may run after the fragment detaches, when getActivity() returns
                    // null, so the keyboard request is skipped then.
                    if (owner.getActivity() != null)
                    {
                        InputMethodManager imm = (InputMethodManager) owner.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        // SHOW_IMPLICIT marks the request as not made explicitly by the user, so
                        // the input method may decline or dismiss it more readily.
                        imm.showSoftInput(owner.searchEdit, InputMethodManager.SHOW_IMPLICIT);
                    }
                    return;
                }
            case 0:
                while(true)
                {
                    int state = SearchContentFragment.initialState;
                    if (owner.getActivity() != null)
                    {
                        InputMethodManager imm = (InputMethodManager) owner.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(owner.searchEdit, InputMethodManager.SHOW_IMPLICIT);
                    }
                    return;
                }
        }
    }
}
