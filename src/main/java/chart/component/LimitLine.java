package chart.component;

import android.graphics.DashPathEffect;
import android.graphics.Paint;

import com.github.mikephil.charting.components.LimitLine$LimitLabelPosition;

/**
 * A limit line that marks a value on an axis.
 */
public final class LimitLine extends ComponentBase {

	/** the limit value of this line */
	public float limit;

	/** the width of the limit line */
	public float lineWidth;

	/** the color of the limit line */
	public int lineColor;

	/** the paint style */
	public Paint.Style style;

	/** the label string that is drawn next to the limit line */
	public String label;

	/** the path effect of this LimitLine that makes dashed lines possible */
	public DashPathEffect dashPathEffect;

	/** the position of the label */
	public LimitLine$LimitLabelPosition labelPosition;
}
