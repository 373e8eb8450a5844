package app.reflection;

/**
 * One category of the month-over-month bill comparison: this month's and last month's amount,
 * their difference, the change in percent, the larger of the two months' shares, and the
 * category's class and subclass (which open its bills).
 */
public final class DiffItem {
    public final String name;
    public final double amount;
    public final double previousAmount;
    public final double difference;
    public final double changePercent;
    public final double ratio;
    public final String myClass;
    public final String subclass;

    public DiffItem(String name, double amount, double previousAmount, double difference, double changePercent, double ratio, String myClass, String subclass) {
        this.name = name;
        this.amount = amount;
        this.previousAmount = previousAmount;
        this.difference = difference;
        this.changePercent = changePercent;
        this.ratio = ratio;
        this.myClass = myClass;
        this.subclass = subclass;
    }
}
