// Stand-in for MPAndroidChart: settings shared by the x and y axes.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase {
    private boolean enabled = true;
    private boolean drawGridLines = true;
    private float gridDashLength;
    private float gridDashSpace;
    private float gridDashPhase;
    private boolean gridDashed;
    private boolean customMinimum;
    private float axisMinimum;
    private float granularity = 1f;
    private IAxisValueFormatter valueFormatter;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    /** Grid lines drawn dashed: dash length, space length and phase, in dp. */
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        gridDashed = true;
        gridDashLength = lineLength;
        gridDashSpace = spaceLength;
        gridDashPhase = phase;
    }

    public boolean isGridDashedLineEnabled() {
        return gridDashed;
    }

    public float[] getGridDash() {
        return new float[]{gridDashLength, gridDashSpace, gridDashPhase};
    }

    /** Fixes the lowest value of the axis instead of taking it from the data. */
    public void setAxisMinimum(float min) {
        customMinimum = true;
        axisMinimum = min;
    }

    public boolean isAxisMinCustom() {
        return customMinimum;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    /** Smallest step between two labels. */
    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public float getGranularity() {
        return granularity;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}
