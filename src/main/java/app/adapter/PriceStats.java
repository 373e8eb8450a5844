/*
 * Plain holder for a titled count with average, minimum and maximum values.
 */
package app.adapter;

public final class PriceStats {
    public int count;

    public double average;
    public double minValue;
    public double maxValue;

    public String title;
}
