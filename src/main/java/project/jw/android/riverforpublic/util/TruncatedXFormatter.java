/*
 * Formats an x axis value as the item at that index, wrapping past the end of the list and
 * shortening labels longer than five characters.
 */
package project.jw.android.riverforpublic.util;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.List;

public class TruncatedXFormatter implements IAxisValueFormatter {


	private List<String> items;


	public TruncatedXFormatter(List<String> items) {
		this.items = items;
	}

	@Override
	public String getFormattedValue(float value, AxisBase axis) {
		String item = "";
		if (items != null && !items.isEmpty()) {
			int index = (int) value % items.size();
			item = items.get(index);
			// For example, Wednesday becomes Wedne..., while a label of exactly five characters
			// stays whole.
			if (item.length() > 5) {
				item = item.substring(0, 5) + "...";
			}
		}
		return item;
	}
}
