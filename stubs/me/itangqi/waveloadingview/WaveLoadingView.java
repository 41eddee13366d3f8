// Stand-in for the WaveLoadingView library, which no registry here serves: a View that draws
// liquid filled up to a progress value (0..100) with a moving sine wave on its surface, plus
// top, centre and bottom titles. It reads wlv_progressValue, wlv_titleTop and wlv_titleBottom
// from XML (stubs/res/values/attrs.xml).
package me.itangqi.waveloadingview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class WaveLoadingView extends View {

    private static final float DEFAULT_TOP_TITLE_SIZE = 18f;
    private static final float DEFAULT_CENTER_TITLE_SIZE = 22f;
    private static final float DEFAULT_BOTTOM_TITLE_SIZE = 18f;
    private static final long DEFAULT_ANIM_DURATION = 2000L;
    private static final int DEFAULT_AMPLITUDE_RATIO = 10;

    private int progressValue;
    private int waveColor = Color.WHITE;
    private long animDuration = DEFAULT_ANIM_DURATION;
    private int amplitudeRatio = DEFAULT_AMPLITUDE_RATIO;

    private String topTitle = "";
    private String centerTitle = "";
    private String bottomTitle = "";
    private int topTitleColor = Color.WHITE;
    private int centerTitleColor = Color.WHITE;
    private int bottomTitleColor = Color.WHITE;
    // Title sizes in sp; converted to pixels when drawing.
    private float topTitleSize = DEFAULT_TOP_TITLE_SIZE;
    private float centerTitleSize = DEFAULT_CENTER_TITLE_SIZE;
    private float bottomTitleSize = DEFAULT_BOTTOM_TITLE_SIZE;

    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();

    public WaveLoadingView(Context context) {
        this(context, null);
    }

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wavePaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        if (attrs != null) {
            // Only three attributes are read here. The library's view also takes others, such as
            // wlv_waveColor and wlv_titleCenter, from XML, so those set in a layout have no effect
            // in this stub.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WaveLoadingView);
            try {
                progressValue = clamp(a.getInt(R.styleable.WaveLoadingView_wlv_progressValue, 0),
                        0, 100);
                String top = a.getString(R.styleable.WaveLoadingView_wlv_titleTop);
                if (top != null) {
                    topTitle = top;
                }
                String bottom = a.getString(R.styleable.WaveLoadingView_wlv_titleBottom);
                if (bottom != null) {
                    bottomTitle = bottom;
                }
            } finally {
                a.recycle();
            }
        }
    }

    public void setProgressValue(int progressValue) {
        this.progressValue = clamp(progressValue, 0, 100);
        invalidate();
    }

    public int getProgressValue() {
        return progressValue;
    }

    public void setWaveColor(int color) {
        waveColor = color;
        invalidate();
    }

    public int getWaveColor() {
        return waveColor;
    }

    /** Time in ms for the wave to shift by one full wavelength; 0 or less stops it. */
    public void setAnimDuration(long duration) {
        animDuration = duration;
        invalidate();
    }

    /** Wave height as a percentage (0..100) of a quarter of the view height. */
    public void setAmplitudeRatio(int ratio) {
        amplitudeRatio = clamp(ratio, 0, 100);
        invalidate();
    }

    public void setCenterTitle(String title) {
        centerTitle = title;
        invalidate();
    }

    public String getCenterTitle() {
        return centerTitle;
    }

    public void setCenterTitleColor(int color) {
        centerTitleColor = color;
        invalidate();
    }

    public void setTopTitleColor(int color) {
        topTitleColor = color;
        invalidate();
    }

    public int getTopTitleColor() {
        return topTitleColor;
    }

    public void setBottomTitle(String title) {
        bottomTitle = title;
        invalidate();
    }

    public String getBottomTitle() {
        return bottomTitle;
    }

    public void setBottomTitleColor(int color) {
        bottomTitleColor = color;
        invalidate();
    }

    public int getBottomTitleColor() {
        return bottomTitleColor;
    }

    /** Size in sp. */
    public void setBottomTitleSize(float size) {
        bottomTitleSize = size;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }

        boolean waving = drawLiquid(canvas, width, height);

        float topMargin = height * 0.1f;
        drawTitle(canvas, topTitle, topTitleColor, topTitleSize, width, height, -1, topMargin);
        drawTitle(canvas, centerTitle, centerTitleColor, centerTitleSize, width, height, 0, 0);
        drawTitle(canvas, bottomTitle, bottomTitleColor, bottomTitleSize, width, height, 1,
                topMargin);

        // Keep the wave moving only while it can be seen.
        if (waving && isAttachedToWindow() && isShown()) {
            postInvalidateOnAnimation();
        }
    }

    /** Draws the liquid; returns true if its surface moves. */
    private boolean drawLiquid(Canvas canvas, int width, int height) {
        if (progressValue <= 0) {
            return false;
        }
        wavePaint.setColor(waveColor);
        if (progressValue >= 100) {
            // This stub has no shape or border: liquid fills the plain view rectangle, where the
            // library draws it inside a configurable shape.
            canvas.drawRect(0, 0, width, height, wavePaint);
            return false;
        }

        float level = height * (1f - progressValue / 100f);
        // Amplitude: ratio percent of a quarter of the height, kept inside the view.
        float amplitude = amplitudeRatio / 100f * height / 4f;
        amplitude = Math.min(amplitude, Math.min(level, height - level));

        double phase = 0;
        if (animDuration > 0) {
            long t = SystemClock.uptimeMillis() % animDuration;
            phase = 2 * Math.PI * t / animDuration;
        }

        wavePath.reset();
        wavePath.moveTo(0, height);
        float step = Math.max(1f, width / 64f);
        for (float x = 0; x < width + step; x += step) {
            float cx = Math.min(x, width);
            double angle = 2 * Math.PI * cx / width - phase;
            wavePath.lineTo(cx, level + amplitude * (float) Math.sin(angle));
        }
        wavePath.lineTo(width, height);
        wavePath.close();
        canvas.drawPath(wavePath, wavePaint);
        return animDuration > 0 && amplitude > 0;
    }

    /** where: -1 top, 0 centre, 1 bottom; margin is the gap from the top or bottom edge. */
    @SuppressWarnings("deprecation") // scaledDensity: the sp-to-pixel factor asked for here
    private void drawTitle(Canvas canvas, String text, int color, float sizeSp, int width,
            int height, int where, float margin) {
        if (text == null || text.isEmpty()) {
            return;
        }
        textPaint.setColor(color);
        textPaint.setTextSize(sizeSp * getResources().getDisplayMetrics().scaledDensity);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baseline;
        if (where < 0) {
            baseline = margin - fm.ascent;
        } else if (where > 0) {
            baseline = height - margin - fm.descent;
        } else {
            baseline = height / 2f - (fm.ascent + fm.descent) / 2f;
        }
        canvas.drawText(text, width / 2f, baseline, textPaint);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
