// Stand-in for MPAndroidChart: the chart's horizontal zoom and scroll, set from a Matrix.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.view.View;

public class ViewPortHandler {
    private final Matrix matrix = new Matrix();
    private final float[] values = new float[9];

    /** Takes the x scale and x translation of newMatrix (scale at least 1). */
    public Matrix refresh(Matrix newMatrix, View chart, boolean invalidate) {
        matrix.set(newMatrix);
        matrix.getValues(values);
        if (values[Matrix.MSCALE_X] < 1f) {
            values[Matrix.MSCALE_X] = 1f;
            matrix.setValues(values);
        }
        if (invalidate) {
            chart.invalidate();
        }
        return matrix;
    }

    public float getScaleX() {
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    public float getTransX() {
        matrix.getValues(values);
        return values[Matrix.MTRANS_X];
    }

    /** Sets scale and translation, keeping the scaled content over the visible width. */
    public void set(float scaleX, float transX, float visibleWidth) {
        scaleX = Math.max(1f, scaleX);
        float minTrans = -(visibleWidth * scaleX - visibleWidth);
        matrix.getValues(values);
        values[Matrix.MSCALE_X] = scaleX;
        values[Matrix.MTRANS_X] = Math.max(minTrans, Math.min(0f, transX));
        matrix.setValues(values);
    }
}
