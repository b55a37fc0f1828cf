/*
 * Thins out x axis labels for charts with 5 to 34 points by blanking all but every step-th label,
 * with the step growing by one for each band of five sizes. Axis values wrap around the label list
 * when formatted.
 */
package project.jw.android.riverforpublic.util;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class SampledXFormatter implements IAxisValueFormatter {

	private static final String TAG = "MyXFormatter";

	private List<String> labels = new ArrayList<>();

	/**
	 * 根据数据点的数量按一定间隔显示标签文字
	 */
	public SampledXFormatter(List<String> labels) {
		// Sizes 0 to 4 and 35 or more keep the list unchanged. For example, 12 labels use step 3,
		// which keeps indexes 0, 3, 6 and 9 and blanks the rest.
		switch (labels.size()) {
			case 1:
			case 2:
			case 3:
			case 4:
				this.labels = labels;
				break;
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
				addSampledLabels(labels, 2);
				break;
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
				addSampledLabels(labels, 3);
				break;
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
				addSampledLabels(labels, 4);
				break;
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
				addSampledLabels(labels, 5);
				break;
			case 25:
			case 26:
			case 27:
			case 28:
			case 29:
				addSampledLabels(labels, 6);
				break;
			case 30:
			case 31:
			case 32:
			case 33:
			case 34:
				addSampledLabels(labels, 7);
				break;
			default:
				this.labels = labels;
				break;
		}
	}

	/**
	 * Appends to this.labels, so it expects the empty list from the field initializer; a second
	 * call would add another full copy.
	 */
	public void addSampledLabels(List<String> labels, int step) {
		for (int i = 0; i < labels.size(); i++) {
			if (i == 0) {
				this.labels.add(labels.get(i));
			} else if (i % step == 0) {
				this.labels.add(labels.get(i));
			} else {
				this.labels.add("");
			}
		}
	}

	@Override
	public String getFormattedValue(float value, AxisBase axis) {
		String item = "";
		int index = (int) value;
		if (labels != null && !labels.isEmpty()) {
			// The index wraps, so with 10 labels the value 12.0 shows label 2.
			int i = index % labels.size();
			item = labels.get(i);
		}
		return item;
	}
}
