package chart.component;

import android.graphics.Color;
import android.graphics.Paint;

import app.zoom.ChartUtils;

import com.github.mikephil.charting.components.YAxis$AxisDependency;
import com.github.mikephil.charting.components.YAxis$YAxisLabelPosition;

/**
 * Class representing the y-axis labels settings and its entries.
 */
public final class YAxis extends Axis {

	/**
	 * indicates if the top y-label entry is drawn or not
	 */
	public final boolean drawTopLabels = true;

	/**
	 * indicates if the bottom y-label entry is drawn or not
	 */
	public final boolean drawBottomLabels = true;

	/**
	 * flag that indicates if the axis is inverted or not
	 */
	public boolean inverted = false;

	/**
	 * flag that indicates if the zero-line should be drawn
	 */
	public boolean drawZeroLine = false;

	public int labelColor = Color.GRAY;

	public float spaceTopScale = 1f;

	/**
	 * the top axis space in percent of the full range
	 */
	public final float spaceTopPercent = 10f;

	/**
	 * the bottom axis space in percent of the full range
	 */
	public final float spaceBottomPercent = 10f;

	/**
	 * the position of the y-labels relative to the chart
	 */
	public final YAxis$YAxisLabelPosition labelPosition = YAxis$YAxisLabelPosition.OUTSIDE_CHART;

	/**
	 * the maximum width that the axis should take (in dp)
	 */
	public final float maxWidth = Float.POSITIVE_INFINITY;

	/** the side this axis object represents */
	public final YAxis$AxisDependency axisDependency;

	public YAxis(YAxis$AxisDependency position) {
		axisDependency = position;

		// Runs after the Axis initializer has set yOffset to 5 dp, so a y-axis always starts with
		// zero vertical offset.
		yOffset = 0f;
	}

	/**
	 * Calculates the minimum, maximum and range values of the YAxis with the
	 * given minimum and maximum values from the
	 * chart data.
	 * 
	 * @param min
	 *            the y-min value according to chart data
	 * @param max
	 *            the y-max value according to chart data
	 */
	@Override
	public final void computeAxisValues(float min, float max) {

		float yMin = min;
		float yMax = max;

		float range = Math.abs(yMax - yMin);

		// in case all values are equal
		if (range == 0f) {
			yMax = yMax + 1f;
			yMin = yMin - 1f;
		}

		// The range is recomputed after widening, so padding is never zero. Example: data 10 to 10
		// becomes 9 to 11, range 2, and 10% padding gives 8.8 to 11.2.
		range = Math.abs(yMax - yMin);

		// Use range for calculation
		axisMinimum = (customMinEnabled) ? axisMinimum 
				: yMin - (range / 100f) * spaceBottomPercent;
		// Custom bounds keep their stored value and receive no padding.
		axisMaximum = (customMaxEnabled) ? axisMaximum 
				: yMax + (range / 100f) * spaceTopPercent;

		// Math.abs keeps the range positive when a custom minimum lies above the maximum.
		axisRange = Math.abs(axisMinimum - axisMaximum);
	}

	public final float calculateRequiredWidth(Paint p)
	{
			float width;
			p.setTextSize(textSize);
			String longest = getLongestLabel();
			// The measured width is truncated to whole pixels before xOffset is added on both
			// sides.
			width = (int) p.measureText(longest);
			width += xOffset * 2f;
		
			// The default maximum is infinite, so the measured width wins unless a finite maximum
			// is set.
			float max = this.maxWidth;
			
			// a finite positive maximum width is given in dp
			if(max > 0.f && max != Float.POSITIVE_INFINITY)
				max = ChartUtils.convertDpToPixel(max);
			
			// A non-positive maximum means no cap. The result is never negative.
			return Math.max(0, Math.min(width, max > 0.0 ? max : width));
	}

	public final boolean isOutsideChartLabel() {
		// The axis must also be enabled for this to return true.
		return enabled && labelPosition == YAxis$YAxisLabelPosition.OUTSIDE_CHART;
	}
}
