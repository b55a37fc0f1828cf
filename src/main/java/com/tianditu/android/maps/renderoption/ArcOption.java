package com.tianditu.android.maps.renderoption;

/**
 * 圆弧（或椭圆弧）的绘制参数，同扇形
 */
public class ArcOption extends CircleArcOption {
}
