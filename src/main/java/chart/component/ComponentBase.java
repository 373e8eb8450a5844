package chart.component;

import android.graphics.Color;

import app.zoom.ChartUtils;

/**
 * Base class for chart components.
 */
public abstract class ComponentBase {

	public boolean enabled = true;

	public float xOffset = 5f;
	public float yOffset = 5f;

	public float textSize = ChartUtils.convertDpToPixel(10f);

	/**
	 * the text color to use
	 */
	public int textColor = Color.BLACK;

	/**
	 * Sets the text size in dp, clamped to the range 6 to 24.
	 */
	public final void setTextSize(float textSize) {

		// The clamp applies to the dp value before conversion, so 30 is stored as the pixel size
		// of 24 dp.
		if (textSize > 24f) {
			textSize = 24f;
		}

		if (textSize < 6f) {
			textSize = 6f;
		}

		this.textSize = ChartUtils.convertDpToPixel(textSize);
	}
}
