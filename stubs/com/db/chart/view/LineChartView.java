package com.db.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.db.chart.animation.Animation;
import com.db.chart.model.ChartSet;
import com.db.chart.model.LineSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for williamchart 2.x's LineChartView (com.db.chart, only other major versions are
 * served): draws each added line set as points joined by lines over the y range set by
 * setAxisBorderValues, with its fill below and the labels under the x axis.
 */
public class LineChartView extends View {
    private final List<ChartSet> data = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float minValue;
    private float maxValue;
    private float step = 1;
    private boolean shown;

    public LineChartView(Context context) {
        this(context, null);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dp(2));
        fillPaint.setStyle(Paint.Style.FILL);
        labelPaint.setColor(Color.GRAY);
        labelPaint.setTextSize(dp(10));
        labelPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void addData(ChartSet set) {
        data.add(set);
    }

    public void setAxisBorderValues(float minValue, float maxValue, float step) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.step = step;
    }

    /**
     * Draws the sets at once with no animation, unlike williamchart, and posts the end action so
     * it runs after this call returns.
     */
    public void show(Animation animation) {
        shown = true;
        invalidate();
        if (animation != null && animation.getEndAction() != null) {
            post(animation.getEndAction());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!shown) {
            return;
        }
        float pad = dp(8);
        float left = getPaddingLeft() + pad;
        float right = getWidth() - getPaddingRight() - pad;
        float top = getPaddingTop() + pad;
        float bottom = getHeight() - getPaddingBottom() - pad - labelPaint.getTextSize();
        float range = maxValue - minValue > 0 ? maxValue - minValue : step;
        for (ChartSet set : data) {
            int count = set.size();
            if (count == 0) {
                continue;
            }
            Path line = new Path();
            Path fill = new Path();
            float x = left;
            for (int i = 0; i < count; i++) {
                x = count == 1 ? (left + right) / 2 : left + (right - left) * i / (count - 1);
                float y = bottom - (bottom - top) * (set.getValue(i) - minValue) / range;
                if (i == 0) {
                    line.moveTo(x, y);
                    fill.moveTo(x, bottom);
                }
                line.lineTo(x, y);
                fill.lineTo(x, y);
                canvas.drawText(set.getLabel(i), x, getHeight() - getPaddingBottom() - pad / 2, labelPaint);
            }
            fill.lineTo(x, bottom);
            fill.close();
            if (set instanceof LineSet) {
                LineSet lineSet = (LineSet) set;
                linePaint.setColor(lineSet.getColor());
                fillPaint.setShader(null);
                fillPaint.setColor(lineSet.getFillColor());
                if (lineSet.getGradientColors() != null) {
                    fillPaint.setShader(new LinearGradient(0, top, 0, bottom, lineSet.getGradientColors(),
                            lineSet.getGradientPositions(), Shader.TileMode.CLAMP));
                }
            }
            canvas.drawPath(fill, fillPaint);
            canvas.drawPath(line, linePaint);
            for (int i = 0; i < count; i++) {
                float px = count == 1 ? (left + right) / 2 : left + (right - left) * i / (count - 1);
                float py = bottom - (bottom - top) * (set.getValue(i) - minValue) / range;
                canvas.drawCircle(px, py, dp(3), linePaint);
            }
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
