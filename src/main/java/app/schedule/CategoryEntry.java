/*
 * Holds one category row's label, hour total and color in immutable fields, set once by the
 * constructor.
 */
package app.schedule;

/**
 * 分类条目：名称、耗时（小时）与颜色
 */
 public final class CategoryEntry {
        public final String label;
        public final double hours;
        public final int color;
        public CategoryEntry(double hours, int color, String label) {
            this.label = label;
            this.hours = hours;
            this.color = color;
        }
    }
