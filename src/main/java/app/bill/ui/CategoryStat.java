/*
 * Mutable tally for one label group, filled by BillMonthFragment.updateCategoryStats.
 */
package app.bill.ui;

import java.util.ArrayList;

public final class CategoryStat {
    public ArrayList bills;
    public String category;
    public int count;
    public double total;
    public String type;
}
