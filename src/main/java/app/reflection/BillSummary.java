package app.reflection;

import java.util.ArrayList;
import java.util.List;

import com.quasavik.mylibrary.widget.CategoryData;

/**
 * The total is stored as given and is not derived from items here.
 */
public final class BillSummary {
    public final List<CategoryData> items;
    public final double total;

    public BillSummary(double d, ArrayList arrayList) {
        this.items = arrayList;
        this.total = d;
    }
}
