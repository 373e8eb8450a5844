/*
 * A mutable pair of a note string and a double amount, both unset until assigned.
 */
package model;

/**
 * 金额记录
 */
public final class AmountRecord {
    public String note;
    public double amount;
}
