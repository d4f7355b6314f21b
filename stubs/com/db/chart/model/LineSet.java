package com.db.chart.model;

import android.graphics.Color;

/**
 * Stand-in for williamchart 2.x's LineSet (com.db.chart, only other major versions are served):
 * the points of one line with its colour and the fill below it.
 */
public class LineSet extends ChartSet {
    private int color = Color.BLACK;
    private int fillColor = Color.TRANSPARENT;
    private int[] gradientColors;
    private float[] gradientPositions;

    public LineSet(String[] labels, float[] values) {
        super(labels, values);
    }

    public LineSet setColor(int color) {
        this.color = color;
        return this;
    }

    public LineSet setFill(int color) {
        fillColor = color;
        return this;
    }

    public LineSet setGradientFill(int[] colors, float[] positions) {
        gradientColors = colors;
        gradientPositions = positions;
        return this;
    }

    public int getColor() {
        return color;
    }

    public int getFillColor() {
        return fillColor;
    }

    public int[] getGradientColors() {
        return gradientColors;
    }

    public float[] getGradientPositions() {
        return gradientPositions;
    }
}
