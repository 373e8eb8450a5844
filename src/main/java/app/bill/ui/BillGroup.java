/*
 * Plain holder for one group of bills: two labels, a count, a total and the records.
 */
package app.bill.ui;

import java.util.ArrayList;

/**
 * 账单分组模型
 */
public final class BillGroup {
    public String title;
    public String subtitle;
    public int count;
    public double total;
    public ArrayList records;
}
