/*
 * Accumulates one bar group's key, type, bill count, total and bills.
 */
package app.bill.ui;

import java.util.ArrayList;

public final class CategoryGroup {
    public String category; // 分类标识
    public String type;     // 类型（收入/支出）
    public int count;
    public double total;
    public ArrayList bills;
}
