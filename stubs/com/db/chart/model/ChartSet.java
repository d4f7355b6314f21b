package com.db.chart.model;

/**
 * Stand-in for williamchart 2.x's ChartSet (com.db.chart, only other major versions are served):
 * labelled values of one data set.
 */
public abstract class ChartSet {
    private final String[] labels;
    private final float[] values;

    protected ChartSet(String[] labels, float[] values) {
        if (labels.length != values.length) {
            throw new IllegalArgumentException("Arrays must have the same length.");
        }
        this.labels = labels.clone();
        this.values = values.clone();
    }

    public int size() {
        return values.length;
    }

    public String getLabel(int index) {
        return labels[index];
    }

    public float getValue(int index) {
        return values[index];
    }
}
