package com.quasavik.mylibrary.pop;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

public final class HideKeyboardOnDoneListener implements TextView.OnEditorActionListener {
    public final int type;
    public final androidx.lifecycle.LifecycleObserver pop;
    public final EditText editText;

    public HideKeyboardOnDoneListener(androidx.lifecycle.LifecycleObserver pVar, EditText editText, int i10) {
        this.type = i10;
        this.pop = pVar;
        this.editText = editText;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // The method returns true only for IME_ACTION_DONE, which marks the action as consumed.
        // Other actions return false, so the framework's default handling goes on.
        boolean z10 = false;
        switch (this.type) {
            case 0:
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    ((InputMethodManager) ((BillSubclassBottomPop) this.pop).getContext().getSystemService("input_method")).hideSoftInputFromWindow(this.editText.getWindowToken(), 0);
                    z10 = true;
                }
                return z10;
            case 1:
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    ((InputMethodManager) ((BillSubclassPop) this.pop).getContext().getSystemService("input_method")).hideSoftInputFromWindow(this.editText.getWindowToken(), 0);
                    z10 = true;
                }
                return z10;
            case 2:
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    ((InputMethodManager) ((GetListPop) this.pop).getContext().getSystemService("input_method")).hideSoftInputFromWindow(this.editText.getWindowToken(), 0);
                    z10 = true;
                }
                return z10;
            case 3:
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    ((InputMethodManager) ((MoodSelectTagPop) this.pop).getContext().getSystemService("input_method")).hideSoftInputFromWindow(this.editText.getWindowToken(), 0);
                    z10 = true;
                }
                return z10;
            default:
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    ((InputMethodManager) ((TodoListPop) this.pop).getContext().getSystemService("input_method")).hideSoftInputFromWindow(this.editText.getWindowToken(), 0);
                    z10 = true;
                }
                return z10;
        }
    }
}
