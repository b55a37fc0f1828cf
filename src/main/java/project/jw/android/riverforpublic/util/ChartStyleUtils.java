/*
 * Applies fixed MPAndroidChart styling to line, pie and bar charts and builds single-dataset line
 * data. setupLineChart does the whole job: it styles the chart, attaches the given LineData and
 * redraws. styleLineChartLegend and the pie and bar helpers only set appearance, so setting data
 * and calling invalidate() stay with the caller. Both line helpers size the X axis from the label
 * list, so the axis runs from 0 to size-1. They map those indices to labels through
 * SampledXFormatter, so entries are expected to use those x values.
 */
package project.jw.android.riverforpublic.util;

import android.graphics.Color;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

public class ChartStyleUtils {

    /**
     * valueXs supplies one label per x index, and gradientColor becomes the background of the
     * whole view, while the grid area stays white.
     */
    public static void setupLineChart(LineChart lineChart, LineData lineData,
                                      List<String> valueXs, int gradientColor) {

        lineChart.setDrawBorders(false);

        // An empty Description replaces the library's default description text.
        Description description = new Description();
        description.setText("");
        lineChart.setDescription(description);
        lineChart.setNoDataText("无内容");

        // These settings go on lineData before setData, so they cover every dataset it holds.
        lineData.setValueTextSize(9f);
        lineData.setHighlightEnabled(false);

        // enable / disable grid background
        lineChart.setDrawGridBackground(true);
        lineChart.setGridBackgroundColor(Color.WHITE);

        // enable touch gestures
        lineChart.setTouchEnabled(true);
        // draggable 可拖动的
        lineChart.setDragEnabled(true);
        // enable scaling and dragging
        lineChart.setScaleXEnabled(true);
        // Only horizontal scaling is allowed, so zooming never changes the Y range.
        lineChart.setScaleYEnabled(false);

        lineChart.setPinchZoom(false);
        lineChart.setBackgroundColor(gradientColor);

        lineChart.animateX(500);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);

        // The axis ends at the last label index. For example, 8 labels give a maximum of 7 and a
        // requested label count of 7, which is not forced, so the library may draw fewer.
        xAxis.setAxisMaximum(valueXs.size() - 1);
        xAxis.setLabelCount(valueXs.size() - 1, false);
        xAxis.setLabelRotationAngle(60f);
        // Granularity 1 keeps labels on whole indices, which the formatter turns into entries of
        // valueXs.
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new SampledXFormatter(valueXs));

        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setValueFormatter(new DecimalValueFormatter());
        leftAxis.setLabelCount(5, false);

        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);

        // Data is attached after the styling, and invalidate() triggers the redraw with all of the
        // settings above.
        lineChart.setData(lineData);
        lineChart.invalidate();
    }


    /**
     * 调整折线数据相关的UI布局
     * @param lineChart          需要调整的折线控件
     * @param valueXs            x轴上的数据
     * @param name               调整X轴时的特殊处理
     */
    public static void styleLineChartLegend(LineChart lineChart, ArrayList<String> valueXs, int name) {
        // Styles only the legend and axes; the chart's data and redraw are left to the caller.
        // name selects only the label rotation: 2 gives 40 degrees, 1 gives 15, and any other
        // value gives 10.
        Legend legend = lineChart.getLegend();
        legend.setForm(Legend.LegendForm.LINE);
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setEnabled(true);
        // X轴在底部显示
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisLineColor(Color.parseColor("#268196"));
        xAxis.setAxisLineWidth(2f);
        xAxis.setDrawGridLines(false);
        // The X axis is fixed from 0 to the last label index, so 12 labels give 0..11, and about
        // 10 labels are requested.
        xAxis.setAxisMinimum(0f);
        xAxis.setAxisMaximum(valueXs.size()-1);

        xAxis.setLabelCount(10);
        // 按类型取不同的值
        if (name == 2) {
            xAxis.setLabelRotationAngle(40f);
        } else if (name == 1) {
            xAxis.setLabelRotationAngle(15f);
        } else {
            xAxis.setLabelRotationAngle(10f);
        }

        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new SampledXFormatter(valueXs));
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setAxisLineColor(Color.parseColor("#268196"));
        leftAxis.setAxisLineWidth(2f);
        leftAxis.setDrawGridLines(true);
        // With granularity off, the left axis may place labels at fractional steps.
        leftAxis.setGranularityEnabled(false);

        //禁用右边的y轴
        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);
    }

    /**
     * 创建折线数据
     *
     * @param yVals 折线上的点
     */
    public static LineData createLineDataSet(ArrayList<Entry> yVals) {
        // create a dataset
        LineDataSet set1 = new LineDataSet(yVals, "");
        // Builds one dataset with an empty label. The line and circle colours share one ARGB
        // value, circle holes are white, and each point's value is drawn.
        set1.setLineWidth(1f);
        set1.setHighlightLineWidth(2f);
        set1.setColor(0xff1b648c);
        set1.setCircleColor(0xff1b648c);
        set1.setCircleColorHole(Color.WHITE);
        set1.setDrawValues(true);

        // create a data object with the datasets
        LineData lineData = new LineData(set1);
        return lineData;
    }

    // 设置饼图的相关属性
    public static void stylePieChart(PieChart pieChart) {

        // 使用百分比值
        pieChart.setUsePercentValues(true);
        // The description is hidden, and the extra offsets (left, top, right, bottom) leave room
        // around the pie.
        pieChart.getDescription().setEnabled(false);
        pieChart.setExtraOffsets(5, 10, 5, 5);

        //设置拖拽后阻尼速度，0 ~ 1
        pieChart.setDragDecelerationFrictionCoef(0.95f);

        // 设置中间空白圆形是否要绘制
        pieChart.setDrawHoleEnabled(true);
        // 设置中间空白圆形背景色
        pieChart.setHoleColor(Color.WHITE);
        // 设置透明圆环的颜色
        pieChart.setTransparentCircleColor(Color.WHITE);
        // 设置透明圆环的透明度(0~255)
        pieChart.setTransparentCircleAlpha(110);
        // 设置中间圆形的半径
        pieChart.setHoleRadius(58f);
        // 设置透明圆环的半径
        pieChart.setTransparentCircleRadius(61f);
        // 设置中间是否绘制文字
        pieChart.setDrawCenterText(true);

        // 设置饼状图的起始旋转角度
        pieChart.setRotationAngle(0);
        //设置饼图是否允许旋转
        pieChart.setRotationEnabled(true);
        //触摸饼状图某区域高亮显示
        pieChart.setHighlightPerTapEnabled(true);

        // 获取图例
        Legend l = pieChart.getLegend();
        // The legend sits at the top right, stacked vertically outside the pie area. Slice labels
        // are drawn white at 12, while the hole and transparent ring radii set above are
        // percentages of the pie radius.
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);
        pieChart.setEntryLabelColor(Color.WHITE);
        pieChart.setEntryLabelTextSize(12f);

    }

    /**
     * 设置柱状图的相关的样式
     *
     * @param mBarChart
     */
    public static void styleBarChart(BarChart mBarChart) {
        // 是否绘制阴影背景:false
        mBarChart.setDrawBarShadow(false);
        // 是否绘制值在柱子上 : true
        mBarChart.setDrawValueAboveBar(true);
        // The description is hidden; values are drawn above each bar rather than inside it.
        mBarChart.getDescription().setEnabled(false);
        // 显示的条目超过 60 个时不绘制数值
        mBarChart.setMaxVisibleValueCount(60);
        // 设置缩放 : false
        mBarChart.setPinchZoom(false);
        // 背景是否为网格 : false
        mBarChart.setDrawGridBackground(false);
        // The X axis sits at the bottom with no grid lines, stepping by whole indices with about 7
        // labels.
        XAxis xAxis = mBarChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1.0f);
        xAxis.setLabelCount(7);

        YAxis leftAxis = mBarChart.getAxisLeft();
        // 设置y轴标签的个数
        leftAxis.setLabelCount(5, false);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        // The Y axis has 15 percent headroom above the tallest bar and starts at 0, so every bar
        // grows from zero.
        leftAxis.setSpaceTop(15f);
        leftAxis.setAxisMinimum(0f);
        YAxis rightAxis = mBarChart.getAxisRight();
        rightAxis.setEnabled(false);

        // The legend sits below the chart, left-aligned, in one horizontal row with 9-sized forms
        // and 11-sized text.
        Legend l = mBarChart.getLegend();
        // 调整图例在整个图表的位置(图表底部)
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        // 调图例居左显示
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        // 调整图例名称是横行绘制
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setFormSize(9.0f);
        l.setTextSize(11f);
        l.setXEntrySpace(4f);
    }

}
