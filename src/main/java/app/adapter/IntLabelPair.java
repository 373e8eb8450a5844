/*
 * Mutable holder that pairs a text label with an integer count.
 */
package app.adapter;

/**
 * 整数-标签 配对数据。
 */
public final class IntLabelPair {
    public String label;
    public int count;
}
