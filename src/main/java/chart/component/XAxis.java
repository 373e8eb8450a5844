package chart.component;

import com.github.mikephil.charting.components.XAxis$XAxisPosition;

/**
 * Class representing the x-axis labels settings.
 */
public final class XAxis extends Axis {

	/**
	 * None of these fields is initialised here, so they start at 0, false or null.
	 */
	public int labelRotationAngle;

	public int maxLabelCount;

	public float spaceBetweenLabels;

	public boolean avoidFirstLastClipping;

	/** the position of the x-labels relative to the chart */
	public XAxis$XAxisPosition labelPosition;
}
