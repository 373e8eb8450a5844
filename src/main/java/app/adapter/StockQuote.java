/*
 * Plain mutable holder of a stock's code, name and price.
 */
package app.adapter;

public final class StockQuote {
    public String code;
    public String name;
    public double price;
}
