// Stand-in for MPAndroidChart 3.0's Legend (library not served here): the chart's legend part.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
