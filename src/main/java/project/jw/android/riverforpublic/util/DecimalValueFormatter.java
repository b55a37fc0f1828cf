/*
 * Formats chart axis values with two decimals and at least one integer digit, using the default
 * locale's symbols: 3.14159 shows as 3.14 and 0.5 as 0.50.
 */
package project.jw.android.riverforpublic.util;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

public class DecimalValueFormatter implements IAxisValueFormatter {

	private DecimalFormat formatter;

	public DecimalValueFormatter() {
		formatter = new DecimalFormat("#0.00");
	}

	@Override
	public String getFormattedValue(float value, AxisBase axis) {
		return formatter.format(value);
	}
}
