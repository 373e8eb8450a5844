/*
 * Chart axis formatter that turns an axis value into a label by truncating it to an index into the
 * given list. Values outside the list give an empty string, and both kinds behave the same.
 */
package app.reflection;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

public final class LabelAxisFormatter extends ValueFormatter {
	public final int kind;
	public final List labels;

	public LabelAxisFormatter(List labels, int kind) {
		this.kind = kind;
		this.labels = labels;
	}

	@Override
	public final String getFormattedValue(float f) {
		int kind = this.kind;
		String str = "";
		List list = this.labels;
		switch (kind) {
			case 0: {
				// The cast truncates toward zero, so 2.9 maps to index 2 and -0.5 maps to index 0.
				int index = (int)f;
				if(index >= 0 && index < list.size()) {
					str = (String) list.get(index);
				}
				break;
			}
			default: {
				int index = (int)f;
				if(index >= 0 && index < list.size()) {
					str = (String) list.get(index);
				}
				break;
			}
		}
		return str;
	}
}
