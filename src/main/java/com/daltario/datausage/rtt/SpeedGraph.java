/*
 * Draws a scrolling network-speed graph for received, sent and total traffic into an offscreen
 * bitmap, which onDraw then copies onto the screen. onMeasure records the view size, rebuilds the
 * bitmap, canvas and plotting rectangle, and sets the flag that lets drawGraph run. refresh
 * supplies the SpeedMeter whose samples drawGraph reads. drawGraph then paints the title, axes,
 * time-range label, overlay text, tip, curves and the dashed max and average lines. One Paint is
 * shared by every drawing step, so each step sets its own style, size, color and path effect
 * before drawing. Overlay text can be cleared later by a runnable posted on a Handler.
 */
package com.daltario.datausage.rtt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.daltario.datausage.settings.SettingsMgr;
import com.daltario.datausage.util.AutoRefresher;
import com.daltario.datausage.util.Util;

import java.util.List;

/**
 * All drawing targets the private bitmap through the private canvas; the canvas passed to onDraw
 * only receives a copy of that bitmap.
 */
public class SpeedGraph extends View {
	
    /**
     * Log messages under this tag are emitted only when debug logging is enabled for it.
     */
    private static final String TAG = "3gw.SpeedGraph";
	
    /**
     * Text is drawn with this style and a stroke width of 0, which is set next to it on every text
     * draw.
     */
    private Paint.Style paintTextStyle = Paint.Style.FILL_AND_STROKE;
    /**
     * A single instance is kept so the same object can be both posted to the handler and removed
     * from it, because removeCallbacks matches by instance.
     */
    private Runnable runnableClearOverlay;

    private static final int DEFAULT_COLOR_TOTAL    = Color.BLACK;
    private static final int DEFAULT_COLOR_RECEIVED = Color.YELLOW;
    private static final int DEFAULT_COLOR_SENT     = Color.BLUE;    
    private static final int DEFAULT_COLOR_BG       = Color.BLACK;
    private static final int DEFAULT_COLOR_AXIS     = Color.WHITE;
    private static final int DEFAULT_COLOR_LABELS   = Color.WHITE;

    private static final int DEFAULT_COLOR_COLOR_BLIND_TEXT = Color.WHITE;


    private static final int DEFAULT_COLOR_WATERMARK = Color.GRAY;

	/**
	 * The total curve is drawn thicker and last, so it stays visible where it coincides with a
	 * thinner curve, e.g. when tx is 0 and total equals rx.
	 */
	private static final float CURVE_TOTAL_STROKE_WIDTH = 3.0f;

    private static final float CURVE_RECEIVED_SENT_STROKE_WIDTH = 2.0f;

	private static final float LABEL_TEXT_SIZE_PORTRAIT_DIPS = 12.0f;

    private static final float LABEL_TEXT_SIZE_LANDSCAPE_DIPS = 12.0f;

    /**
     * Titles longer than this many characters get a smaller font in proportion; see setTitle.
     */
    private static final int TITLE_TEXT_REF_SIZE = 6 /* chars */;

    private static final float TITLE_TEXT_SIZE_DIPS = 20.0f;

    private static final Typeface TYPEFACE = Typeface.DEFAULT;

	private static final boolean SMOOTH_CURVES = true;

	/**
	 * When true, the max-speed label is right-aligned so it ends 4 px left of the y axis.
	 */
	private static final boolean RIGHT_ALIGN_SPEED_TEXT = true;

	private static final boolean DRAW_AVERAGE_SPEED_LINE = true;
            
    /**
     * Returned by getYAxisMaxSpeed for a null list; drawGraph calls it only when the list is
     * non-empty.
     */
    private static final long Y_AXIS_MAX_SPEED_INVALID = -1;

    /**
     * Minimum pixel distance required between the average line and both the max line and the max
     * label's baseline before the average is drawn.
     */
    private static final int AVERAGE_LINE_MIN_DISTANCE_FROM_MAX_SPEED_LINE = 3;

    /**
     * With a single sample the average equals the max, so at least two are required.
     */
    private static final int AVERAGE_SPEED_MIN_SAMPLE_CNT = 2;

    /**
     * The y-axis top is rounded up to a multiple of this value and is never below Y_MAX_MIN_VALUE.
     */
    private static final long Y_MAX_ROUND_FACTOR = 10240;

    private static final long Y_MAX_MIN_VALUE = 5120;

    private SettingsMgr settingsMgr = null;
	private SpeedMeter speedMeter = null;
	private AutoRefresher autoRefresher = null;

    private Context context = null;
    private Paint paint = null;
    /**
     * The canvas and bitmap stay null until the first onMeasure and are recreated whenever the
     * size changes.
     */
    private Canvas canvas = null;
    private Bitmap bitmap = null;

	private int height = 0;
	private int width = 0;
	/**
	 * Height of one label line at labelTextSize plus 1 px; it is used to place the max-speed label
	 * relative to its dashed line.
	 */
	private float labelHeight = 0;
	private int colorTotal;
	private int colorReceived;
	private int colorSent;
	private int colorBg;
	private int colorAxis;
	private int colorWatermark;
	private int colorLabels;
	private float labelTextSize = LABEL_TEXT_SIZE_PORTRAIT_DIPS;
	private int colorColorBlindText;
	/**
	 * Set by onMeasure; until then drawGraph returns at once, because bgRect, graphRect and canvas
	 * are not allocated.
	 */
	private boolean dimensionsKnown = false;
    private float titleTextSize = 0.0f;
    /**
     * The left margin fits the widest expected y label; the right margin fits the widest
     * per-direction speed text when the right area is shown.
     */
    private float leftAreaWidth = 0;
    private float rightAreaWidth = 0;
    private float rightAreaWidthWhenVisible = 0;
    private float bottomAreaHeight = 0;
    private boolean showRightArea = DEFAULT_SHOW_RIGHT_AREA;

	private String title = null;
	private String overlayText = null;

	/**
	 * bgRect covers the whole view. graphRect is the plotting area: left is leftAreaWidth, top is
	 * 0, right is width minus rightAreaWidth, and bottom is height minus bottomAreaHeight.
	 */
	private RectF bgRect = null;
	private RectF graphRect = null;
    private TipManager tipManager;
    /**
     * Timestamp of the last real redraw, used to drop redraws that arrive within
     * MIN_TIME_SINCE_LAST_DRAW_MS.
     */
    private long lastDrawTimeMs;

    private static final long MIN_TIME_SINCE_LAST_DRAW_MS = 10;

    /**
     * Created on the constructing thread, so delayed overlay clears run on that thread's looper.
     */
    private Handler handler = null;

    private static final boolean DEFAULT_SHOW_RIGHT_AREA = true;
    
    /**
     * Constructor for views created in code; there are no attributes, so the title is passed in
     * directly.
     */
    public SpeedGraph(Context context, String title) {
		super(context);
        commonInits(context, null, title);
	}

	/**
	 * Constructor for views inflated from XML. The title comes from a "title" attribute with no
	 * namespace that holds a string resource reference; without it DEFAULT_TITLE is used.
	 */
	public SpeedGraph(Context context, AttributeSet attrs) {
		super(context, attrs);

        String title = DEFAULT_TITLE;
        int titleResId = attrs.getAttributeResourceValue(null, "title", -1);
        if (titleResId != -1) {
            title = context.getResources().getString(titleResId);
        }

		commonInits(context, attrs, title);
	}

    private static final String DEFAULT_TITLE = "Traffic";

    /**
     * Shared setup for both constructors. context must be assigned before setTitle, because
     * setTitle converts dips to pixels through this.context.
     */
    private void commonInits(Context context, AttributeSet attrs, String title) {

        runnableClearOverlay = new Runnable() {
	        @Override
	        public void run() {
		        setOverlayText(null);
	        }
        };

        this.context = context;
        settingsMgr = SettingsMgr.getInstance(context);
		setTitle(title);

        speedMeter = null;
        // The refresher's interval later sets the maximum time gap between two samples that are
        // still joined by a line.
        autoRefresher = AutoRefresher.createOrGetInstance(this.context);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setSubpixelText(true);

        canvas = null;

		handler = new Handler();
		overlayText = null;
        tipManager = TipManager.createOrGetInstance();
        lastDrawTimeMs = 0;

		boolean screenInLandscapeMode = Util.isScreenInLandscapeMode(context);
		// Both orientation constants are 12 dips, so the label size is the same in portrait and
		// landscape.
		labelTextSize = Util.dipsToPixels(this.context,
                screenInLandscapeMode ? LABEL_TEXT_SIZE_LANDSCAPE_DIPS : LABEL_TEXT_SIZE_PORTRAIT_DIPS);
		paint.setTextSize(labelTextSize);
        // The paint's text size must be set to labelTextSize first, so that these metrics and the
        // measured widths below use it.
        labelHeight = paint.descent() - paint.ascent() + 1;
        bottomAreaHeight = 5;

        // Margins are measured from sample strings at the label size, plus a few pixels of
        // padding.
        leftAreaWidth = paint.measureText("1023.5 MB/s")                   + 5;
        rightAreaWidthWhenVisible = paint.measureText("Received: 1023.5 KB/s") + 20;

        // No drawing happens until onMeasure supplies real dimensions.
        dimensionsKnown = false;

        showRightArea = DEFAULT_SHOW_RIGHT_AREA;

        colorTotal = DEFAULT_COLOR_TOTAL;
        colorReceived = DEFAULT_COLOR_RECEIVED;
        colorSent = DEFAULT_COLOR_SENT;
        colorBg = DEFAULT_COLOR_BG;
        colorAxis = DEFAULT_COLOR_AXIS;
        colorWatermark = DEFAULT_COLOR_WATERMARK;
        colorLabels = DEFAULT_COLOR_LABELS;
        colorColorBlindText = DEFAULT_COLOR_COLOR_BLIND_TEXT;
	}

    /**
     * Draws the tip in parentheses, centered across the whole view. Because ascent is negative, y
     * = graphRect.top - ascent puts the top of the text at the top of the plotting area.
     */
    private void drawTip(String tipText, int color) {
        paint.setTypeface(TYPEFACE);
        paint.setTextSize(labelTextSize);
        paint.setStyle(paintTextStyle);
        paint.setStrokeWidth(0);
        float x = (bgRect.left + bgRect.right) / 2.0f;
        float y = graphRect.top - paint.ascent();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(color);
        canvas.drawText(String.format("(%s)", tipText), x, y, paint);
        paint.setTextSkewX(0);
    }

	/**
	 * Finds the largest of rx, tx and rx+tx over every sample in the list, raises it by 25%, and
	 * rounds it up to a multiple of 10240. For example, a max of 20000 gives 25000 and then
	 * ceil(2.44) * 10240 = 30720. Any max below 5120, zero included, gives 5120, so drawGraph's
	 * scale never divides by zero. The scan also covers samples older than the time window that
	 * drawGraph later skips, so the axis can sit above the visible peak.
	 */
	private long getYAxisMaxSpeed(List<SpeedMeter.Sample> samples) {
        synchronized (this) { /* prevent multiple concurrent accesses to speedMeter samples list */
            if (samples == null) {
                return SpeedGraph.Y_AXIS_MAX_SPEED_INVALID;
            }
            long max = 0;
            for (SpeedMeter.Sample sample : samples) {
                if (sample.rxSpeed > max) {
                    max = sample.rxSpeed;
                }
                if (sample.txSpeed > max) {
                    max = sample.txSpeed;
                }
                long total = sample.rxSpeed + sample.txSpeed;
                if (total > max) {
                    max = total;
                }
            }

            /* Make the max axis value a little higher: let say 1.25x higher */
            double raised = max * 1.25;
            long value = (long) Math.ceil(raised / Y_MAX_ROUND_FACTOR) * Y_MAX_ROUND_FACTOR;
            value = (max < Y_MAX_MIN_VALUE) ? Y_MAX_MIN_VALUE : Math.max(Y_MAX_MIN_VALUE, value);

            return value;
        }
	}

	/**
	 * setShowRightArea rebuilds graphRect from the width and height fields, so onMeasure must
	 * assign them before calling this.
	 */
	private void preAllocateObjects(int height, int width) {
        bgRect = new RectF(0, 0, width, height);
        setShowRightArea(showRightArea);
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
	}

	/**
	 * A null title is ignored and the previous one is kept.
	 */
	private void setTitle(String title) {
		if (title == null) return;
		this.title = title;
        float titleTextSizeDips = TITLE_TEXT_SIZE_DIPS;
        // For example, a 12-character title gives a ratio of 6/12 = 0.5, so 20 dips becomes 10
        // dips; titles of 6 characters or fewer keep 20 dips.
        float ratio = TITLE_TEXT_REF_SIZE / (float) title.length();
        if (ratio < 1.0f) {
            titleTextSizeDips *= ratio;
        }
		titleTextSize = Util.dipsToPixels(this.context, titleTextSizeDips);
	}

    /**
     * Repaints the whole bitmap from the current samples and state. It draws nothing before the
     * size is known or within 10 ms of the previous repaint; in both cases the bitmap keeps its
     * previous content.
     */
    protected void drawGraph() {

        if (!dimensionsKnown) {
            return;
        }


        // timeNowMs is also the reference point for the start of the visible time window below.
        final long timeNowMs = System.currentTimeMillis();
        final long timeSinceLastDrawMs = timeNowMs - lastDrawTimeMs;
        if (timeSinceLastDrawMs < MIN_TIME_SINCE_LAST_DRAW_MS) {
            return;
        }
        lastDrawTimeMs = timeNowMs;


		/* One dips is: 1/160 inch. QVGA is 240x320 @ 160DPI => it's 1.5 screen inches. */
		boolean isLowDpi = Util.isScreenInQvga(context);
        boolean screenInLandscapeMode = Util.isScreenInLandscapeMode(context);

        // When this setting is on, the curves and labels all share the color-blind text color
        // instead of per-curve colors.
        boolean useColorBlindFriendlyColors = settingsMgr.getUseWhiteText();

        int labelsColor, totalColor, receivedColor, sentColor;
        if (useColorBlindFriendlyColors) {
            /* Use the white color from the color-blind palette */
            labelsColor   = this.colorColorBlindText;
            receivedColor = labelsColor;
            sentColor     = labelsColor;
            totalColor    = labelsColor;
        } else {
            labelsColor   = this.colorLabels;
            receivedColor = this.colorReceived;
            sentColor     = this.colorSent;
            totalColor    = this.colorTotal;
        }

		List<SpeedMeter.Sample> samples = null;
		if (this.speedMeter != null) {
			samples = this.speedMeter.getSamples();
		}
		boolean hasSamples = (samples != null) && (!samples.isEmpty());

        // The whole bitmap is cleared each time, so every element must be redrawn below.
        canvas.drawColor(colorBg);

        if (title != null) {

            paint.setTypeface(TYPEFACE);
            paint.setTextSize(titleTextSize);
            paint.setStyle(paintTextStyle);
            paint.setStrokeWidth(0);
            paint.setColor(colorWatermark);
            paint.setTextAlign(Paint.Align.CENTER);

            // The title runs up a vertical path along the left edge, from bottom to top, so it
            // reads rotated. An x offset of -ascent keeps the glyphs inside the view, and center
            // alignment places the text at the middle of the path.
            Path path = new Path();
            float offset = -paint.ascent();
            path.moveTo(offset, bgRect.bottom);
            path.lineTo(offset, bgRect.top);

            canvas.drawTextOnPath(this.title, path, 0, 0, paint);
        }

		paint.setColor(colorAxis);
		paint.setStyle(Paint.Style.STROKE);
		float axesStrokeWidth = (isLowDpi) ? 2.5f : 5;
		// The bottom axis starts half a stroke left of graphRect.left, so it covers the corner of
		// the vertical axis, which is centered on graphRect.left.
		paint.setStrokeWidth(axesStrokeWidth);

		/* Draw the left and bottom axes */
		canvas.drawLine(graphRect.left - axesStrokeWidth / 2, graphRect.bottom, 
						graphRect.right, graphRect.bottom, paint);
		canvas.drawLine(graphRect.left, graphRect.bottom, graphRect.left, graphRect.top, paint);

		// The x axis spans this many milliseconds, and its humanized form is printed just right of
		// the bottom axis end.
		long maxAgeMillis = speedMeter.getMaxSecondsKept() * 1000;
		String timeRange = Util.humanizeDurationMsShort(context, maxAgeMillis);
		paint.setTypeface(TYPEFACE);
		float textSize = (screenInLandscapeMode) ? labelTextSize : labelTextSize * 0.75f;
		paint.setTextSize(textSize);
		paint.setStyle(paintTextStyle);
		paint.setStrokeWidth(0);
		paint.setColor(colorLabels);
		paint.setTextAlign(Paint.Align.LEFT);
		float x = graphRect.right + 3;
		float y = graphRect.bottom;
		canvas.drawText(timeRange, x, y, paint);

        if (overlayText != null) {
            paint.setStyle(paintTextStyle);
            paint.setTypeface(TYPEFACE);
            // The overlay text size is in raw pixels, not dips.
            paint.setTextSize((isLowDpi) ? 20 : 40);
            paint.setStyle(paintTextStyle);
            paint.setStrokeWidth(0);
            paint.setColor(colorWatermark);
            paint.setTextAlign(Paint.Align.CENTER);
            float textHeight = paint.descent() - paint.ascent();

            // Centered horizontally; a baseline at (height + textHeight) / 2 puts the text roughly
            // in the vertical middle.
            canvas.drawText(overlayText, bgRect.right / 2.0f, (bgRect.height() + textHeight) / 2.0f, paint);
       }

	    TipManager.Tip tip = tipManager.getTipToDisplay();
	    if (tip != null) {
		    drawTip(tip.text, useColorBlindFriendlyColors ? labelsColor : colorWatermark);
	    }

        if (hasSamples) {

			long yMax = getYAxisMaxSpeed(samples);
			// Curves are inset 5 px from the left and bottom axes so they don't overlap the thick
			// axis strokes.
			float xGraphLeft = graphRect.left + 5;
			float yGraphBottom = graphRect.bottom - 5;
			float xRangeInPixels = graphRect.right - xGraphLeft;    
			float yRangeInPixels = yGraphBottom - graphRect.top;


            Path pathReceived = new Path();
            Path pathSent = new Path();
            Path pathTotal = new Path();

            // Pixels per byte/s. For example, with 200 px and yMax 30720, a speed of 15360 lands
            // 100 px above yGraphBottom.
            float scaleFactor = yRangeInPixels / (float) yMax;

            long oldestSampleTimestampMillis = timeNowMs - maxAgeMillis;
            // Two consecutive samples more than two refresh intervals apart are not joined; with a
            // 1000 ms interval, a gap over 2000 ms breaks the curve.
            long maxGapMs = autoRefresher.getRefreshIntervalMs() * 2L;

            /* Running values, and their state before the previous sample was taken into account */
            long speedTotalHigh = -1;
            long speedTotalAvg = 0;
            long speedTotalHighPrev = -1;
            long speedTotalAvgPrev = 0;
            long timestampOfLastSampleDrawn = 0;
            long timestampOfFirstSampleDrawn = 0;
            int numSamplesDrawn = 0;
            boolean firstSampleToDraw = true;

            // Stays true until the first line segment is drawn, so that a gap found before then
            // restarts the curves at the left edge.
            boolean cumulStartPathFlag = true;
            // Tracks the smallest y reached by the total curve, which is the pixel row of the
            // highest total speed.
            float ySpeedTotal = Float.MAX_VALUE;
            float ySpeedTotalPrev = Float.MAX_VALUE;

            /* Connect sample-dots by a line */
            for (SpeedMeter.Sample sample : samples) {

                /* Filter samples that are too old */
                if (sample.timestampMs < oldestSampleTimestampMillis) {
                    continue;
                }


                /* y = 0 corresponds to yGraphBottom; y = yMax corresponds to graphRect.top */
                float yNewRx = yGraphBottom - sample.rxSpeed * scaleFactor;
                float yNewTx = yGraphBottom - sample.txSpeed * scaleFactor;
                long sampleSpeedTotal = sample.rxSpeed + sample.txSpeed;
                float yNewTotal = yGraphBottom - sampleSpeedTotal * scaleFactor;

                // The first drawn sample is anchored at xGraphLeft, and later x values are
                // measured from its timestamp, so the curve starts at the left edge even when the
                // data begins after the window start.
                if (firstSampleToDraw) {
                    /* Draw the first curve sample */
                    pathReceived.moveTo(xGraphLeft, yNewRx);
                    pathSent.moveTo(xGraphLeft, yNewTx);
                    pathTotal.moveTo(xGraphLeft, yNewTotal);

                    timestampOfFirstSampleDrawn = sample.timestampMs;

                    speedTotalHighPrev = speedTotalHigh;
                    speedTotalAvgPrev = speedTotalAvg;
                    ySpeedTotalPrev = ySpeedTotal;

                    firstSampleToDraw = false;

                } else {
                    /* This is not the first sample of the curve */

                    float xSpeed = xGraphLeft + (float) (sample.timestampMs - timestampOfFirstSampleDrawn) / (float) maxAgeMillis * xRangeInPixels;

                    // timestampOfLastSampleDrawn is updated at the end of every iteration, so this
                    // compares each sample with the one processed just before it.
                    if (sample.timestampMs - timestampOfLastSampleDrawn > maxGapMs) {
                        /* GAP detected in the samples' time continuity => avoid linking former sample to current one */
                        if (cumulStartPathFlag) {
                            /* Nothing linked yet: restart the curves from the left, dropping the previous sample */
                            pathSent.moveTo(xGraphLeft, yNewTx);
                            pathReceived.moveTo(xGraphLeft, yNewRx);
                            pathTotal.moveTo(xGraphLeft, yNewTotal);
                            // The dropped sample is uncounted here, and the increment below adds
                            // the current one, so the count stays the same.
                            numSamplesDrawn--;

                            timestampOfFirstSampleDrawn = sample.timestampMs;
                        } else {
                            // After the first line segment, a gap only moves the pen, leaving a
                            // visible break, while earlier samples still count toward the max and
                            // average.
                            pathSent.moveTo(xSpeed, yNewTx);
                            pathReceived.moveTo(xSpeed, yNewRx);
                            pathTotal.moveTo(xSpeed, yNewTotal);

                            speedTotalHighPrev = speedTotalHigh;
                            speedTotalAvgPrev = speedTotalAvg;
                            ySpeedTotalPrev = ySpeedTotal;
                        }
                    } else {
                        /* Going to draw a part of the curve => add a straight line from pt A to pt B */
                        pathSent.lineTo(xSpeed, yNewTx);
                        pathReceived.lineTo(xSpeed, yNewRx);
                        pathTotal.lineTo(xSpeed, yNewTotal);

                        speedTotalHighPrev = speedTotalHigh;
                        speedTotalAvgPrev = speedTotalAvg;
                        ySpeedTotalPrev = ySpeedTotal;
                        cumulStartPathFlag = false;
                    }
                }

                /* Find max */
	            if (sampleSpeedTotal > speedTotalHighPrev) {
                    speedTotalHigh = sampleSpeedTotal;
	            } else {
                    speedTotalHigh = speedTotalHighPrev;
                }

                /* Compute average: might be an overflow if (say) user keeps the screen awake for such a long time... */
                speedTotalAvg = speedTotalAvgPrev + sampleSpeedTotal;
                // A smaller y is higher on screen, so keeping the minimum y tracks the peak total.
                if (yNewTotal < ySpeedTotalPrev) {
                    ySpeedTotal = yNewTotal;
                } else {
                    ySpeedTotal = ySpeedTotalPrev;
                }
                ++numSamplesDrawn;

                timestampOfLastSampleDrawn = sample.timestampMs;
            }


            // Turns the sum into a mean; for example, totals 1000, 3000 and 2000 give 6000 / 3 =
            // 2000.
            speedTotalAvg /= numSamplesDrawn;

            /* Draw curves */
            paint.setPathEffect(new CornerPathEffect(10));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(CURVE_RECEIVED_SENT_STROKE_WIDTH);
            paint.setColor(sentColor);
            canvas.drawPath(pathSent, paint);
            paint.setColor(receivedColor);
            canvas.drawPath(pathReceived, paint);
            paint.setStrokeWidth(CURVE_TOTAL_STROKE_WIDTH);

            paint.setColor(totalColor);
            canvas.drawPath(pathTotal, paint);

            /* Draw horizontal lines + labels for max speed */
            String speedTextHigh = String.format("%s/s", Util.humanizeBytesShort(speedTotalHigh));

            paint.setTypeface(TYPEFACE);
            paint.setTextSize(labelTextSize);
            paint.setStyle(paintTextStyle);
            paint.setStrokeWidth(0);
            // Measured at the label text size, so the dashed max line can extend left under the
            // whole label.
            float speedTextHighWidth = paint.measureText(speedTextHigh);

            float dashDim = (isLowDpi) ? 3 : 5;
            paint.setPathEffect(new DashPathEffect(new float[] { dashDim, dashDim }, 0));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2);
            paint.setColor(colorAxis);
            canvas.drawLine(graphRect.left - speedTextHighWidth - 2, ySpeedTotal, graphRect.right, ySpeedTotal, paint);

            // The path effect is cleared so the label text is not dashed.
            paint.setPathEffect(null);
            paint.setColor(labelsColor);
            paint.setStyle(paintTextStyle);
            paint.setStrokeWidth(0);

            x = graphRect.left - 4;
            float speedTotalYText;

            /* If possible, raise the text vertically so as to be just above the horizontal dashed line */
            if (ySpeedTotal - labelHeight - 4 > graphRect.top) {
                y = ySpeedTotal - 4;
                speedTotalYText = ySpeedTotal;
            } else {
                speedTotalYText = ySpeedTotal + labelHeight;
                y = speedTotalYText - 4;
            }

            if (RIGHT_ALIGN_SPEED_TEXT) {
                paint.setTextAlign(Paint.Align.RIGHT);
            }

            canvas.drawText(speedTextHigh, x, y, paint);

            if (DRAW_AVERAGE_SPEED_LINE || RIGHT_ALIGN_SPEED_TEXT) {
                // The average is mapped to a y with the same scale as the curves.
                float yAverage = yGraphBottom - (speedTotalAvg) * scaleFactor;

                /* Heuristic to avoid drawing the average line too close to the high line */
                if (numSamplesDrawn >= AVERAGE_SPEED_MIN_SAMPLE_CNT &&
                    yAverage - ySpeedTotal >= AVERAGE_LINE_MIN_DISTANCE_FROM_MAX_SPEED_LINE) {

                    paint.setTypeface(TYPEFACE);
                    textSize = (screenInLandscapeMode) ? labelTextSize * 0.75f : labelTextSize * 0.666f;
                    paint.setTextSize(textSize);
                    paint.setStyle(paintTextStyle);
                    paint.setStrokeWidth(0);

                    String speedTextAverage = String.format("%s/s avg", Util.humanizeBytesShort(speedTotalAvg));
                    float labelWidth = paint.measureText(speedTextAverage);
                    float textHeight = paint.descent() - paint.ascent();
                    float yText = -1;

                    /* Heuristic to avoid drawing the average label too close to the high label */
                    if (yAverage - speedTotalYText >= AVERAGE_LINE_MIN_DISTANCE_FROM_MAX_SPEED_LINE) {

                        if (yAverage - textHeight - 2 > speedTotalYText) {
                            /* If we have enough space, then draw the text above the line */
                            yText = yAverage - paint.descent() - 2;

                        } else if (yAverage + textHeight + 2 < yGraphBottom) {
                            /* If we have enough space, then draw the text under the line */
                            yText = yAverage - paint.ascent() + 2;
                        }
                    }

                    // -1 means neither position fits; the dashed average line is still drawn.
                    if (yText != -1) {
                        paint.setColor(labelsColor);
                        paint.setStyle(paintTextStyle);
                        paint.setStrokeWidth(0);
                        paint.setTextAlign(Paint.Align.RIGHT);
                        canvas.drawText(speedTextAverage, graphRect.left - 4, yText, paint);
                    }

                    if (DRAW_AVERAGE_SPEED_LINE) {
                        /* Dashed line for the average speed */
                        paint.setPathEffect(new DashPathEffect(new float[] { 2, 2 }, 0));
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(0);
                        paint.setColor(colorAxis);
                        // The average line extends left by the width of the average label, in the
                        // same way as the max line.
                        canvas.drawLine(graphRect.left - labelWidth - 2, yAverage,
                                        graphRect.right,                 yAverage, paint);

                        paint.setPathEffect(null);
                    }
                }
            }
        } /* of if hasSamples */

        if (showRightArea) {

            paint.setTextAlign(Paint.Align.RIGHT);
            x = bgRect.right;
            y = graphRect.top;

            // The row step is one label height plus a one-dip gap.
            float gap = Util.dipsToPixels(context, 1);
            float step = labelHeight + gap;
            float h = graphRect.height();

            paint.setTextSize(labelTextSize);

            paint.setStyle(paintTextStyle);
            paint.setStrokeWidth(0);

            if (hasSamples) {
	            // hasSamples ensures the list is non-empty, so the last index is at least 0; the
	            // last element is taken as the newest sample.
	            SpeedMeter.Sample lastSample = samples.get(samples.size() - 1);

	            String lastSpdRx = Util.humanizeBytesShort(lastSample.rxSpeed);
	            String lastSpdTx = Util.humanizeBytesShort(lastSample.txSpeed);
	            String lastSpdTot = Util.humanizeBytesShort(lastSample.rxSpeed + lastSample.txSpeed);
            }
        }
	}

	/**
	 * Repaints the bitmap and then copies it onto the system canvas. Any exception is logged at
	 * debug level only, and that frame is skipped.
	 */
	@Override
	protected void onDraw(Canvas argCanvas) {
		try {
			this.drawGraph();

			if (argCanvas == null) {
				if (Log.isLoggable(TAG, Log.DEBUG)) {
					Log.d(TAG, String.format("onDraw: arg canvas null (this.canvas %s) => skip draw.",
							this.canvas == null ? "null" : "not null"));
				}
			} else {
				argCanvas.drawBitmap(this.bitmap, 0, 0, paint);
			}
		} catch (Exception e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, String.format("onDraw: error while calling drawGraph: %s => skip draw", e));
			}
		}
	}


    /**
     * Takes the spec sizes as the measured size, whatever the spec mode is.
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {

        final int height = MeasureSpec.getSize(heightMeasureSpec);
        final int width = MeasureSpec.getSize(widthMeasureSpec);

        setMeasuredDimension(width, height);

        /* Intervene (=> re-instantiate bitmap) only if height or width have changed */
        if (dimensionsKnown) {
	        if ((height == this.height) && (width == this.width)) {
		        return;
	        }
        }

        this.height = height;
        this.width = width;
        this.dimensionsKnown = true;
        this.preAllocateObjects(height, width);
        this.invalidate(); /* Force repaint */
    }

    /**
     * Set the speed meter to draw and the title, then repaint
     *
     */
    public void refresh(SpeedMeter speedMeter, String title) {
        this.speedMeter = speedMeter;
		setTitle(title);
		this.invalidate();
	}

    /**
     * Set overlay text
     * This text is displayed until setOverlayText is called with a null argument
     *
     */
    public void setOverlayText(String text) {

        handler.removeCallbacks(runnableClearOverlay);
		this.overlayText = text;
        this.invalidate();
	}
	
	/**
	 * The clear is scheduled only for non-null text with a positive duration; otherwise the text
	 * stays until it is replaced.
	 */
	public void setOverlayText(String text, long durationMs) {
		setOverlayText(text);
		if (text != null && durationMs > 0) {
			handler.postDelayed(runnableClearOverlay, durationMs);
		}
	}

    /**
     * When hidden, the right margin shrinks to 30 dips rather than 0. graphRect is rebuilt from
     * the current width and height, which stay 0 until onMeasure has run.
     */
    public void setShowRightArea(boolean bVisible) {
        showRightArea = bVisible;
        rightAreaWidth = (bVisible) ? rightAreaWidthWhenVisible: Util.dipsToPixels(this.context, 30);
        this.graphRect = new RectF(leftAreaWidth, 0, width - rightAreaWidth, height - bottomAreaHeight);
    }

	/**
	 * Flips the right area, repaints, and returns the new visibility.
	 */
	public boolean toggleRightAreaVisibility() {
        boolean isNowVisible = !showRightArea;
        setShowRightArea(isNowVisible);
        this.invalidate();
		return isNowVisible;
	}

}
