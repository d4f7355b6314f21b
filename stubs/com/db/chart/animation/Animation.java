package com.db.chart.animation;

/**
 * Stand-in for williamchart 2.x's Animation (com.db.chart, only other major versions are served):
 * how a chart is shown. The chart is drawn at once; the end action runs when it is shown.
 */
public class Animation {
    private Runnable endAction;

    public Animation() {
    }

    public Animation withEndAction(Runnable endAction) {
        this.endAction = endAction;
        return this;
    }

    public Runnable getEndAction() {
        return endAction;
    }
}
