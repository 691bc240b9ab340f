// Stand-in for MPAndroidChart 3.0's Description (library not served here): the chart's description text part.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
