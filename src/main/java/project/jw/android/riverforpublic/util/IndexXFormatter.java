/*
 * Maps an x axis value to the label at that index, dropping the fraction, and returns an empty
 * string when there is no such label.
 */
package project.jw.android.riverforpublic.util;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.List;

public class IndexXFormatter implements IAxisValueFormatter {


	private List<String> labels;


	public IndexXFormatter(List<String> labels) {
		this.labels = labels;
	}

	@Override
	public String getFormattedValue(float value, AxisBase axis) {
		String label = "";
		try {
			// With three labels, 1.7 gives the label at index 1, but 2.5 exceeds the last index 2
			// and gives an empty string; a null list throws inside the try and also yields an
			// empty string.
			if (value < 0 || value > labels.size() - 1) {
				return label;
			}
			label = labels.get((int) value);
		} catch (Exception e) {
		}
		return label;
	}
}
