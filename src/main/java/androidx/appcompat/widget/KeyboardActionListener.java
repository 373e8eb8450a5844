package androidx.appcompat.widget;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.quasavik.mylibrary.activity.ArticleLinkManageSearchActivity;
import com.quasavik.mylibrary.activity.BillAddActivity;
import com.quasavik.mylibrary.activity.MarkdownSearchActivity;
import com.quasavik.mylibrary.activity.SearchActivity;

import app.family.FamilyBloggerFragment;
import app.family.LinkSearchFragment;

/**
 * The keyboard action of the app's search and input fields; kind picks the screen (target). The
 * search action runs that screen's search where the field's watcher does not already, and hides
 * the keyboard; the remark field of BillAddActivity (kind 2) closes the keyboard on done. Any other
 * action is left to the default handling.
 */
public final class KeyboardActionListener implements TextView.OnEditorActionListener {
    public final Object target;
    public final int kind;

    public KeyboardActionListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (kind == 2) {
            if (actionId != EditorInfo.IME_ACTION_DONE) return false;
            ((BillAddActivity) target).hideKeyboard();
            return true;
        }
        if (actionId != EditorInfo.IME_ACTION_SEARCH) return false;
        switch (kind) {
            case 1:
                ((ArticleLinkManageSearchActivity) target).performSearch();
                hideKeyboard(v);
                return true;
            case 10:
                ((MarkdownSearchActivity) target).performSearch();
                hideKeyboard(v);
                return true;
            case 13:
                ((SearchActivity) target).performSearch();
                return true;
            case 14:
                ((FamilyBloggerFragment) target).hideKeyboard();
                return true;
            case 15:
                ((LinkSearchFragment) target).hideKeyboard();
                return true;
            default:
                // 7 FileManagerSearchActivity, 8 FoodAddActivity, 9 LinkManageActivity: their text
                // watchers already search as the text changes.
                hideKeyboard(v);
                return true;
        }
    }

    private static void hideKeyboard(TextView v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        v.clearFocus();
    }
}
