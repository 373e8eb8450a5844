package clicks;

import android.view.View;

import com.lxj.xpopup.XPopup;
import com.quasavik.mylibrary.activity.ExcelExportActivity;
import com.quasavik.mylibrary.activity.TableViewAdapter;
import com.quasavik.mylibrary.bean.ValueEntry;
import com.quasavik.mylibrary.pop.ExcelCellDetailPop;

import java.util.ArrayList;
import java.util.List;

/**
 * A tap on a cell of ExcelExportActivity's table (kind 1): the whole row opens in
 * ExcelCellDetailPop, one column name with its value a line (the cells are cut to one line).
 */
public final class CellClickListener implements View.OnClickListener {
    public final TableViewAdapter adapter;
    public final int row;
    public final int kind;

    public CellClickListener(TableViewAdapter adapter, int row, int kind) {
        this.adapter = adapter;
        this.row = row;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        ExcelExportActivity activity = (ExcelExportActivity) adapter.host;
        if (row < 0 || row >= activity.selectedItems.size()) return;
        List cells = (List) activity.selectedItems.get(row);
        ArrayList<ValueEntry> items = new ArrayList<>();
        for (int i = 0; i < activity.rows.size(); i++) {
            ValueEntry entry = new ValueEntry();
            entry.key = String.valueOf(activity.rows.get(i));
            entry.value = i < cells.size() && cells.get(i) != null ? String.valueOf(cells.get(i)) : "";
            items.add(entry);
        }
        ExcelCellDetailPop pop = new ExcelCellDetailPop(activity, items);
        pop.popupInfo = new XPopup.Builder().popupInfo;
        pop.show();
    }
}
