// Stand-in for TableView (com.evrencoskun.tableview, not served by any registry): the layout manager
// of a row of cells; fitWidthSize lays the row out anew.
package com.evrencoskun.tableview.layoutmanager;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class CellLayoutManager extends LinearLayoutManager {
    public CellLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    public void fitWidthSize(boolean scrollingLeft) {
        requestLayout();
    }
}
