/*
 * Action mode callback that lets a mode start but shows no menu items, and reports every item
 * click as unhandled.
 */
package com.quasavik.mylibrary.activity;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

public final class EmptyActionModeCallback implements ActionMode.Callback {
    public EmptyActionModeCallback() {
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return true;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Cleared on every prepare, so items put into the menu earlier never appear.
        menu.clear();
        return true;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {
    }
}
