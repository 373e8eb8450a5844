/*
 * Immutable value holder that pairs a name and a double amount with the BillPayBean they belong
 * to; every field is public and final.
 */
package app.reflection;

import com.quasavik.mylibrary.bean.BillPayBean;

public final class BillPayEntry {
    public final String name;
    public final double amount;
    public final BillPayBean bean;
    public BillPayEntry(String name, double amount, BillPayBean bean) {
        this.name = name;
        this.amount = amount;
        this.bean = bean;
    }
}
