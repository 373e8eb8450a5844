package app.refreshstyle;

import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

/**
 * How a refresh header or footer moves while the list is pulled, by the index the footer's
 * srlClassicsSpinnerStyle attribute stores (ALL[index]); style is the refresh layout's own.
 */
public final class SpinnerMode {
    public static final SpinnerMode TRANSLATE = new SpinnerMode(0);
    public static final SpinnerMode SCALE = new SpinnerMode(1);
    public static final SpinnerMode FIXED_BEHIND = new SpinnerMode(2);
    public static final SpinnerMode FIXED_FRONT = new SpinnerMode(3);
    public static final SpinnerMode MATCH_LAYOUT = new SpinnerMode(4);
    public static final SpinnerMode[] ALL = {TRANSLATE, SCALE, FIXED_BEHIND, FIXED_FRONT, MATCH_LAYOUT};

    public final int index;
    public final SpinnerStyle style;

    private SpinnerMode(int index) {
        this.index = index;
        this.style = SpinnerStyle.values[index];
    }
}
