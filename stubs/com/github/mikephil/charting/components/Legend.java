// Stand-in for MPAndroidChart (com.github.mikephil.charting), written from the app's calls in
// fragments/RegistryFragment.java; the library is not served by any registry here.
package com.github.mikephil.charting.components;

/**
 * The chart's legend: a colour box and the label of each labelled data set, under the chart.
 */
public class Legend extends ComponentBase {
}
