/*
 * Holds a list of bill items together with a total, both stored exactly as passed in.
 */
package app.reflection;

import java.util.ArrayList;
import java.util.List;

public final class BillSummary {
    public final List items;
    public final double total;

    public BillSummary(double d, ArrayList arrayList) {
        this.items = arrayList;
        this.total = d;
    }
}
