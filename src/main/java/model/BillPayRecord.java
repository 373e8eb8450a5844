/*
 * A mutable pair of a BillPayBean and a name, both null until assigned.
 */
package model;

import com.quasavik.mylibrary.bean.BillPayBean;

public final class BillPayRecord {
    public BillPayBean billPay;
    public String name;
}
