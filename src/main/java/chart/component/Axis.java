package chart.component;

import android.graphics.Color;

import app.zoom.ChartUtils;
import chart.formatter.AxisValueFormatter;
import chart.formatter.DefaultAxisValueFormatter;

import java.util.ArrayList;

/**
 * Base class for all axes
 */
public abstract class Axis extends ComponentBase {
	/**
	 * the color of the grid lines
	 */
	public int gridColor = Color.GRAY;

	/**
	 * the width of the grid lines
	 */
	public float gridLineWidth = 1f;

	/**
	 * the color of the (main) axis line
	 */
	public int axisLineColor = Color.GRAY;

	/**
	 * the formatter used for the labels
	 */
	public AxisValueFormatter valueFormatter;

	/**
	 * fixed scale factor of 1
	 */
	public final float labelScale = 1f;

	/**
	 * the values of the axis labels
	 */
	public float[] entries = new float[] {};

	/**
	 * the centered values of the axis labels
	 */
	public float[] centeredEntries = new float[] {};

	/**
	 * the number of entries
	 */
	public int lineCount;

	/**
	 * the number of label entries the axis should have, default 6
	 */
	public int labelCount = 6;

	/**
	 * the zoom scale, set back to 1 by resetZoom()
	 */
	public float zoomScale = 1.0f;
	/**
	 * flag set by resetZoom()
	 */
	public boolean zoomRequested = false;

	/**
	 * the number of decimal digits used by the default formatter
	 */
	public int decimalDigits;

	/**
	 * flag that indicates if the label count is forced
	 */
	public boolean forceLabels = false;

	/**
	 * flag that indicates if labels are enabled or not
	 */
	public boolean drawLabels = true;

	/**
	 * flag that indicates if the line alongside the axis is drawn or not
	 */
	public boolean drawAxisLine = true;

	/**
	 * flag that indicates if the grid lines should be drawn or not
	 */
	public boolean drawGridLines = true;

	public final boolean drawBehindData = true;

	{
		// Runs after ComponentBase's field initializers and replaces its raw 5f offsets with the
		// pixel size of 5 dp for every axis.
		xOffset = ChartUtils.convertDpToPixel(5f);
		yOffset = ChartUtils.convertDpToPixel(5f);
		textSize = ChartUtils.convertDpToPixel(10f);
	}

	/**
	 * set the number of labels (entries) for the axis, max = 25, min = 2,
	 * default: 6. The label count is not forced.
	 * 
	 * @param count
	 *            the desired number of labels
	 */
	public final void setLabelCount(int count) {
		// Out-of-range counts are clamped rather than rejected, so 1 becomes 2 and 40 becomes 25.
		if (count > 25) {
			count = 25;
		}
		if (count < 2) {
			count = 2;
		}
		labelCount = count;
		// Every call clears forceLabels, even when the count is unchanged.
		forceLabels = false;
	}

	/**
	 * set the number of labels (entries), max = 25, min = 2, and whether the
	 * count is forced.
	 * 
	 * @param count
	 *            the desired number of labels
	 * @param force
	 *            if enabled, the set label count will be forced
	 */
	public final void setLabelCountForced(int count, boolean force) {
		// This must come first because setLabelCount clears forceLabels; assigning force before it
		// would be overwritten.
		setLabelCount(count);
		forceLabels = force;
	}

	/**
	 * Limit lines that can be drawn on top of the axis.
	 */
	public final ArrayList limitLines;

	/**
	 * flag indicating the the axis min is custom (not calculated from data)
	 */
	public boolean customMinEnabled = false;

	/**
	 * flag indicating the the axis max is custom (not calculated from data)
	 */
	public boolean customMaxEnabled = false;

	/**
	 * the maximum value of this axis
	 */
	public float axisMaximum = 0f;

	/**
	 * the minimum value of this axis
	 */
	public float axisMinimum = 0f;

	/**
	 * the total range of values this axis covers
	 */
	public float axisRange = 0f;

	/**
	 * flag combined with the entry count in hasLabelSpan()
	 */
	public boolean hasCustomRange = false;

	/**
	 * the extra offset to be subtracted from the minimum value
	 */
	public float extraMin = 0f;

	/**
	 * the extra offset to be added to the maximum value
	 */
	public float extraMax = 0f;

	public Axis() {
		// Each axis gets its own list, so limit lines are never shared between axes.
		limitLines = new ArrayList();
	}

	/**
	 * Returns the formatted label that corresponds to the entry at the
	 * specified index, or an empty string if the index is out of range.
	 * 
	 * @param index
	 * @return
	 */
	public final String getFormattedLabel(int index) {
		// Out-of-range indices return "" without calling the formatter.
		if (index < 0 || index >= entries.length)
			return "";
		else
			return getValueFormatter().format(entries[index]);
	}

	/**
	 * Returns the longest formatted label (in terms of characters), this axis
	 * contains.
	 * 
	 * @return
	 */
	public final String getLongestLabel() {
		// With no entries the loop never runs and "" is returned. On equal lengths the earlier
		// label wins. Null labels are skipped.
		String longest = "";

		for (int i = 0; i < entries.length; i++) {
			String text = getFormattedLabel(i);

			if (text != null && longest.length() < text.length())
				longest = text;
		}

		return longest;
	}

	/**
	 * Returns the AxisValueFormatter that is used for the labels of this axis.
	 * A default formatter is created if none is set or if the default one
	 * uses another number of decimal digits.
	 * 
	 * @return
	 */
	public final AxisValueFormatter getValueFormatter() {

		// The formatter is created lazily. Only a DefaultAxisValueFormatter is rebuilt when
		// decimalDigits changes; any other formatter is kept as set.
		if (valueFormatter == null
				|| ((valueFormatter instanceof DefaultAxisValueFormatter) && ((DefaultAxisValueFormatter) valueFormatter).digits != decimalDigits)) {
			valueFormatter = new DefaultAxisValueFormatter(decimalDigits);
		}
		return valueFormatter;
	}

	/**
	 * Returns true if the custom range flag is set and there are entries.
	 *
	 * @return
	 */
	public final boolean hasLabelSpan() {
		return hasCustomRange && lineCount > 0;
	}

	/**
	 * Resets the zoom scale to 1 and flags the zoom request.
	 */
	public final void resetZoom() {
		zoomScale = 1.0f;
		zoomRequested = true;
	}

	/**
	 * Set a custom minimum value for this axis. If set, this value will not be
	 * calculated automatically depending on the provided data.
	 *
	 * @param min
	 */
	public final void setAxisMinimum(float min) {
		customMinEnabled = true;
		axisMinimum = min;
		// The range uses the maximum as it stands now. Math.abs keeps it positive even if min ends
		// up above max.
		axisRange = Math.abs(axisMaximum - min);
	}

	/**
	 * Set a custom maximum value for this axis. If set, this value will not be
	 * calculated automatically depending on the provided data.
	 * 
	 * @param max
	 */
	public final void setAxisMaximum(float max) {
		customMaxEnabled = true;
		axisMaximum = max;
		axisRange = Math.abs(max - axisMinimum);
	}

	/**
	 * Calculates the minimum and maximum, and range values of the axis with the
	 * given minimum and maximum values from the chart data.
	 * 
	 * @param min
	 *            the min value according to chart data
	 * @param max
	 *            the max value according to chart data
	 */
	public void computeAxisValues(float min, float max) {
		float yMin = min;
		float yMax = max;

		// A custom bound is used as is; extraMin and extraMax pad only bounds taken from the data.
		float minValue = customMinEnabled ? axisMinimum : (yMin - extraMin);
		float maxValue = customMaxEnabled ? axisMaximum : (yMax + extraMax);

		float range = Math.abs(maxValue - minValue);
		// in case all values are equal
		if (range == 0f) {
			maxValue = maxValue + 1f;
			minValue = minValue - 1f;
		}

		axisMinimum = minValue;
		axisMaximum = maxValue;

		axisRange = Math.abs(maxValue - minValue);
	}
}
