// Stand-in for MPAndroidChart (com.github.mikephil.charting), written from the app's calls in
// fragments/RegistryFragment.java; the library is not served by any registry here.
package com.github.mikephil.charting.components;

/**
 * Text drawn at the chart's bottom right corner.
 */
public class Description extends ComponentBase {
    private String text = "Description Label";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
