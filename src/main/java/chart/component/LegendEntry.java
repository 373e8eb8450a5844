package chart.component;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.components.Legend$LegendForm;

/**
 * Legend entry class. Describes how a single entry in the chart legend should
 * look like.
 */
public final class LegendEntry {

	/**
	 * the legend entry text
	 */
	public final String label;

	/**
	 * the form to draw for this entry
	 */
	public final Legend$LegendForm form;

	/**
	 * the size of the legend forms
	 */
	public final float formSize;

	/**
	 * the line width used for shapes
	 */
	public final float formLineWidth;

	/**
	 * line dash path effect used for shapes
	 */
	public final DashPathEffect dashPathEffect;

	/**
	 * the color for drawing the form
	 */
	public final int formColor;

	/**
	 * Default constructor
	 * 
	 * @param label
	 *            the legend text to show
	 * @param form
	 *            the form shape to draw
	 * @param formSize
	 *            the size of the legend shape
	 * @param formLineWidth
	 *            the line width
	 * @param formColor
	 *            the color of the legend shape
	 */
	public LegendEntry(String label, Legend$LegendForm form,
			float formSize, float formLineWidth, int formColor) {

		Legend$LegendForm defaultForm = Legend$LegendForm.NONE;
		// All fields are final and set only here. The label, form and color are stored exactly as
		// passed, including a null label or form.
		this.label = label;
		this.form = form;
		this.formSize = formSize;
		this.formLineWidth = formLineWidth;
		// This constructor takes no dash effect, so every entry built through it has a null
		// dashPathEffect.
		this.dashPathEffect = null;
		this.formColor = formColor;
	}

}
