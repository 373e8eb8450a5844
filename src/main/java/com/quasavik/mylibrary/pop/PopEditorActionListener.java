/*
 * Handles the keyboard action key for three different popups, chosen by the mode, with the shared
 * target cast to the matching popup type. Mode 0 hides the keyboard and refreshes a bill list.
 * Mode 1 saves an edited file description to the database. Other modes pass a search keyword to
 * the project screen behind a ScreenPop. Each branch returns true only when it handled the action,
 * which tells the TextView the event was consumed.
 */
package com.quasavik.mylibrary.pop;

import android.content.ContentValues;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quasavik.mylibrary.activity.ReadyCallback;
import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.activity.ProjectActivity;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

public final class PopEditorActionListener implements TextView.OnEditorActionListener {
    public final int mode;
    /**
     * Must be a BillListPop for mode 0, a FileManagerFileDetailBottomPop for mode 1 and a
     * ScreenPop otherwise, or the casts below throw ClassCastException.
     */
    public final androidx.lifecycle.LifecycleObserver target;

    public PopEditorActionListener(androidx.lifecycle.LifecycleObserver owner, int i) {
        this.mode = i;
        this.target = owner;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        int i2 = this.mode;
        boolean z = true;
        JsonObject jsonObject = null;
        androidx.lifecycle.LifecycleObserver owner = this.target;
        switch (i2) {
            case 0:
                // Only IME_ACTION_DONE is handled. Returning false for others
                // leaves the default handling in place.
                if (i != EditorInfo.IME_ACTION_DONE) {
                    z = false;
                }
                if (z) {
                    // The window token comes from searchInput, so the keyboard of the search
                    // field's window is hidden before the list reloads.
                    BillListPop billListPop = (BillListPop) owner;
                    ((InputMethodManager) billListPop.getContext().getSystemService("input_method")).hideSoftInputFromWindow(billListPop.searchInput.getWindowToken(), 0);
                    billListPop.refreshList();
                }
                return z;
            case 1:
                if (i != EditorInfo.IME_ACTION_DONE) {
                    z = false;
                }
                if (z) {
                    FileManagerFileDetailBottomPop fileManagerFileDetailBottomPop = (FileManagerFileDetailBottomPop) owner;
                    // Unlike mode 0, a missing input manager or focused view is tolerated here,
                    // and the description is still saved.
                    InputMethodManager inputMethodManager = (InputMethodManager) fileManagerFileDetailBottomPop.getContext().getSystemService("input_method");
                    if (inputMethodManager != null) {
                        if (fileManagerFileDetailBottomPop.getActivity().getCurrentFocus() != null) {
                            inputMethodManager.hideSoftInputFromWindow(fileManagerFileDetailBottomPop.getActivity().getCurrentFocus().getWindowToken(), 0);
                        }
                    }
                    // Locks the edit field and shows descriptionView again, then reads the trimmed
                    // text that is saved below.
                    fileManagerFileDetailBottomPop.descriptionEdit.setEnabled(false);
                    fileManagerFileDetailBottomPop.descriptionEdit.clearFocus();
                    fileManagerFileDetailBottomPop.descriptionView.setVisibility(View.VISIBLE);
                    String trimmedText = CommonHelper.getTrimmedText(fileManagerFileDetailBottomPop.descriptionEdit);
                    String name = fileManagerFileDetailBottomPop.fileInfo.name;
                    // The extension test lowercases the name, so "Plan.XLSX" also matches; a null
                    // name falls through to plain text.
                    if (name != null && name.toLowerCase().endsWith(".xlsx")) {
                        // Spreadsheets store the note inside their JSON description
                        JsonObject parseJsonObject = AppDataUtils.parseJsonObject(fileManagerFileDetailBottomPop.fileInfo.description);
                        parseJsonObject.addProperty("note", trimmedText);
                        jsonObject = parseJsonObject;
                    }
                    // For any file that is not .xlsx, the trimmed text itself becomes the
                    // description.
                    String jsonObject2 = jsonObject != null ? jsonObject.toString() : trimmedText;
                    AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(fileManagerFileDetailBottomPop.getContext());
                    ContentValues descriptionValues = new ContentValues(); descriptionValues.put("description", jsonObject2);
                    // Writes only the description column of the android_file row whose id matches
                    // fileInfo.id, and the helper is closed right after.
                    appDatabaseHelper.getWritableDatabase().update("android_file", descriptionValues, "id = ?", new String[]{String.valueOf(fileManagerFileDetailBottomPop.fileInfo.id)});
                    appDatabaseHelper.close();
                    // The in-memory fileInfo gets the saved string, so a later edit of an .xlsx
                    // note parses the latest JSON.
                    fileManagerFileDetailBottomPop.fileInfo.description = jsonObject2;
                }
                return z;
            default:
                // Accepts IME_ACTION_SEND or an Enter key event. The
                // event is null for plain IME actions, hence the check.
                if (i == EditorInfo.IME_ACTION_SEND || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    ScreenPop screenPop = (ScreenPop) owner;
                    ReadyCallback activityCallback4 = screenPop.callback;
                    String charSequence = textView.getText().toString();
                    // The callback's target is cast to ProjectActivity, so this mode works only
                    // when the ScreenPop was opened from that screen.
                    ProjectActivity projectActivity = (ProjectActivity) activityCallback4.target;
                    projectActivity.keyword = charSequence;
                    // An empty keyword clears label, hides secondary and shows primary and extra
                    // again; a non-empty keyword is shown in label with secondary visible and
                    // primary and extra hidden.
                    if (TextUtils.isEmpty(charSequence)) {
                        ((TextView) projectActivity.binding.label).setText("");
                        ((FrameLayout) projectActivity.binding.secondary).setVisibility(View.GONE);
                        ((EditText) projectActivity.binding.primary).setVisibility(View.VISIBLE);
                        ((TextView) projectActivity.binding.extra).setVisibility(View.VISIBLE);
                    } else {
                        ((TextView) projectActivity.binding.label).setText(projectActivity.keyword);
                        ((FrameLayout) projectActivity.binding.secondary).setVisibility(View.VISIBLE);
                        ((EditText) projectActivity.binding.primary).setVisibility(View.GONE);
                        ((TextView) projectActivity.binding.extra).setVisibility(View.GONE);
                    }
                    // Tasks reload only after the keyword and views are set, and the popup closes
                    // afterwards.
                    projectActivity.loadTasks(false);
                    screenPop.dismiss(true);
                } else {
                    z = false;
                }
                return z;
        }
    }
}
