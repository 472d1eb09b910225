// Stand-in for MPAndroidChart (com.github.mikephil.charting), written from the app's calls in
// fragments/RegistryFragment.java; the library is not served by any registry here.
package com.github.mikephil.charting.data;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * A labelled list of entries drawn as one line, with its drawing options.
 */
public class LineDataSet implements ILineDataSet {
    private final List<Entry> entries;
    private final String label;
    private int color = Color.rgb(140, 234, 255);
    private int highLightColor = Color.rgb(255, 187, 115);
    /**
     * Defaults to 1 in this stub, unlike MPAndroidChart, which starts line data sets at 2.5.
     */
    private float lineWidth = 1f;
    private boolean drawValues = true;
    private boolean drawCircles = true;
    private boolean drawCircleHole = true;

    /** Keeps the list itself, not a copy. */
    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    @Override
    public int getEntryCount() {
        return entries.size();
    }

    @Override
    public Entry getEntryForIndex(int index) {
        return entries.get(index);
    }

    @Override
    public String getLabel() {
        return label;
    }

    /**
     * Sets the line colour from colour resource ids; the first one is used.
     */
    public void setColors(int[] colors, Context c) {
        // Only the first resolved colour is kept here, unlike MPAndroidChart, which replaces its
        // colour list with all of them.
        color = c.getResources().getColor(colors[0]);
    }

    @Override
    public int getColor() {
        return color;
    }

    /** Line width in dp. */
    public void setLineWidth(float width) {
        // Stored as given in this stub, unlike MPAndroidChart, which clamps the width to 0..10 and
        // converts it from dp to pixels.
        lineWidth = width;
    }

    @Override
    public float getLineWidth() {
        return lineWidth;
    }

    /** Colour a highlighted value is marked with; this stand-in has no highlighting. */
    public void setHighLightColor(int color) {
        highLightColor = color;
    }

    public int getHighLightColor() {
        return highLightColor;
    }

    /** Whether each point's y value is written above it. */
    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    /** Whether each point is marked with a circle. */
    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }

    @Override
    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }

    /** Whether those circles have a white hole. */
    public void setDrawCircleHole(boolean enabled) {
        drawCircleHole = enabled;
    }

    @Override
    public boolean isDrawCircleHoleEnabled() {
        return drawCircleHole;
    }
}
