package com.quasavik.mylibrary.pop;

/**
 * One row of the month-over-month bill changes pop: a category, this month's and last month's
 * amounts, their difference and change rate (percent), and its class and subclass.
 */
public final class DiffMoreItem {
    public final String name;
    public final double amount;
    public final double lastMonth;
    public final double difference;
    public final double percent;
    public final String myClass;
    public final String subclass;

    public DiffMoreItem(String name, double amount, double lastMonth, double difference, double percent, String myClass, String subclass) {
        this.name = name;
        this.amount = amount;
        this.lastMonth = lastMonth;
        this.difference = difference;
        this.percent = percent;
        this.myClass = myClass;
        this.subclass = subclass;
    }
}
