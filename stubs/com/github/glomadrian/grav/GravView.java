package com.github.glomadrian.grav;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.Random;

/**
 * Stand-in for Grav's GravView (com.github.glomadrian:Grav, not served by any registry), the
 * animation view of the loading-animator layouts: points drifting upwards across the view, from
 * when it is attached until stop().
 */
public class GravView extends View {
    private static final int POINTS = 40;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] xs = new float[POINTS];
    private final float[] offsets = new float[POINTS];
    private final float[] speeds = new float[POINTS];
    private ValueAnimator animator;
    private float progress;

    public GravView(Context context) {
        this(context, null);
    }

    public GravView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setAlpha(160);
        Random random = new Random(POINTS);
        for (int i = 0; i < POINTS; i++) {
            xs[i] = random.nextFloat();
            offsets[i] = random.nextFloat();
            speeds[i] = 0.5f + random.nextFloat();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        start();
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    public void start() {
        if (animator != null) {
            return;
        }
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(4000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        for (int i = 0; i < POINTS; i++) {
            float travelled = (offsets[i] + progress * speeds[i]) % 1f;
            canvas.drawCircle(xs[i] * getWidth(), getHeight() * (1f - travelled), radius, paint);
        }
    }
}
