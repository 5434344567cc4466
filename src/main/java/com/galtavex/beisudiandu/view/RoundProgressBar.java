/*
 * Counts down by posting tick on the view's own queue every STEP ms. Each tick adds STEP to
 * elapsed and redraws, so the ring grows by 360° * elapsed / DURATION. On the thirtieth tick
 * elapsed reaches 3000, posting stops and the listener is called. start and stop first remove any
 * pending tick, so repeated calls don't stack timers.
 */
package com.galtavex.beisudiandu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The splash screen's skip button: a ring that fills over a three-second countdown and then calls
 * OnProgressComplete.complete(). It reads "跳过", with the seconds left below when showTime is set.
 */
public class RoundProgressBar extends View {
    private static final int DURATION = 3000;
    private static final int STEP = 100;

    public interface OnProgressComplete {
        void complete();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private OnProgressComplete onProgressComplete;
    private boolean showTime;
    private int elapsed;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            elapsed += STEP;
            invalidate();
            if (elapsed < DURATION) {
                postDelayed(this, STEP);
            } else if (onProgressComplete != null) {
                onProgressComplete.complete();
            }
        }
    };

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setshowTime(boolean showTime) {
        this.showTime = showTime;
        invalidate();
    }

    public void setOnProgressComplete(OnProgressComplete onProgressComplete) {
        this.onProgressComplete = onProgressComplete;
    }

    /** Starts the countdown from the beginning. */
    public void start() {
        // Without this removal a second start would run two ticks side by side and fill the ring
        // twice as fast.
        removeCallbacks(tick);
        elapsed = 0;
        postDelayed(tick, STEP);
    }

    /** Stops the countdown; complete() is not called. */
    public void stop() {
        removeCallbacks(tick);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ring is a twelfth of the width and the circle's radius is half of it, so a 120px
        // view gets a 10px ring on a 60px circle.
        float stroke = getWidth() / 12f;
        float r = getWidth() / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        canvas.drawCircle(r, getHeight() / 2f, r, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.WHITE);
        // The arc's box is inset by half the stroke so the whole ring stays inside the dark
        // circle.
        oval.set(stroke / 2, getHeight() / 2f - r + stroke / 2, getWidth() - stroke / 2, getHeight() / 2f + r - stroke / 2);
        canvas.drawArc(oval, -90, 360f * elapsed / DURATION, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(r / 2.2f);
        // Without the seconds line the label moves down by r/6 to sit nearer the center.
        canvas.drawText("跳过", r, getHeight() / 2f - (showTime ? 0 : -r / 6), paint);
        if (showTime) {
            // Rounds the time left up: at elapsed 2100 it shows (900+999)/1000 = 1s, and at 0 it
            // shows 3s.
            canvas.drawText((DURATION - elapsed + 999) / 1000 + "s", r, getHeight() / 2f + r / 2, paint);
        }
    }
}
