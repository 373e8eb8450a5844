package app.reflection;

/**
 * One row of the month's large-share categories: the category's name and class, its amount, and
 * its bar weight (the amount over the largest kept amount).
 */
public final class CategoryItem {
    public final String name;
    public final String myClass;
    public final double amount;
    public float ratio;

    public CategoryItem(String name, String myClass, double amount) {
        this.name = name;
        this.myClass = myClass;
        this.amount = amount;
    }
}
