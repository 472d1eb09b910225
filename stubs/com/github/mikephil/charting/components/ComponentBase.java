// Stand-in for MPAndroidChart (com.github.mikephil.charting), written from the app's calls in
// fragments/RegistryFragment.java; the library is not served by any registry here.
package com.github.mikephil.charting.components;

/**
 * A part of a chart that can be switched off.
 */
public abstract class ComponentBase {
    private boolean enabled = true;

    /** Whether the chart draws this component. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
