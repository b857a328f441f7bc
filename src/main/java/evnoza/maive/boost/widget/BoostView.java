/*
 * Draws a circular gauge: two translucent waves fill a clipped circle up to a level set by
 * setPercent, under a thin ring border. Once measured with a nonzero width, the view starts an
 * endless animator. That animator feeds pixel offsets through OffsetUpdateListener into waveOffset
 * and redraws, so the waves scroll sideways. Detaching cancels the animator. The view is square,
 * with its height taken from its width.
 */
package evnoza.maive.boost.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class BoostView extends View {

    private Paint paint;
    /**
     * Fill level from 0 to 1. For example, 0.8 on a 300-pixel view puts the wave line at y 60.
     */
    private float percent;
    private Path wavePath;
    private Path clipPath;
    /**
     * Horizontal shift in pixels, written by OffsetUpdateListener on each frame and read by
     * onDraw.
     */
    float waveOffset;

    private ValueAnimator animator;

    public BoostView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BoostView(Context context) {
        super(context);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        wavePath = new Path();
        clipPath = new Path();
        percent = .8f;
    }

    public void setPercent(float percent) {
        this.percent = percent;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        // The height spec is ignored, so the side of the square equals the given width.
        setMeasuredDimension(w, w);
        // Measuring can happen several times, and each pass with a nonzero width restarts the
        // animator for that width.
        if (w != 0) {
            startAnimation();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawWave(canvas, waveOffset, 0x403CB3FF);
        // The second, more opaque wave trails 50 pixels behind, so the two crests stay apart as
        // they scroll.
        drawWave(canvas, waveOffset - 50, 0x804DB9F1);
        drawBorder(canvas);
    }

    /**
     * Converts dp to pixels, rounded to nearest; at density 2, 4 dp gives 8.
     */
    int toPx(float dp) {
        return (int) (getContext().getResources().getDisplayMetrics().density * dp + .5f);
    }

    private void drawBorder(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(toPx(2));
        // The 4 dp inset keeps the stroke inside the view: at width 300 and density 2, r is 142,
        // and the outer edge of the 4-pixel stroke reaches 144.
        int r = getWidth() / 2 - toPx(4);
        paint.setColor(0xFFC4E9FF);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, r, paint);
    }

    public void startAnimation() {
        // setFrameDelay is static, so the 30 ms delay applies to every ValueAnimator in the
        // process.
        ValueAnimator.setFrameDelay(30);
        if (animator != null) {
            animator.cancel();
        }
        // Two-thirds of the width is two wave segments, one full crest-and-trough period, so a
        // restart lines up with the first frame. For width 300 the offset runs 0 to 200. It
        // takes the measured width, since layout has not yet set getWidth when onMeasure calls this.
        ValueAnimator a = ValueAnimator.ofInt(0, getMeasuredWidth() / 3 * 2);
        a.addUpdateListener(new OffsetUpdateListener(this));
        a.setInterpolator(new LinearInterpolator());
        a.setDuration(1300);
        a.setRepeatMode(ValueAnimator.RESTART);
        // INFINITE repeats forever; the loop only stops through cancel on a restart or
        // on detach.
        a.setRepeatCount(ValueAnimator.INFINITE);
        animator = a;
        a.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }

    private void drawWave(Canvas canvas, float offset, int color) {
        // Resetting clears the stroke style and width that drawBorder left from the previous
        // frame, so the fill starts from defaults.
        paint.reset();
        wavePath.reset();
        clipPath.reset();

        // save and restore bracket the clip, so the circle clip does not carry over to the next
        // wave or to the border.
        canvas.save();
        int r = getWidth() / 2 - toPx(4);

        clipPath.addCircle(getWidth() / 2, getHeight() / 2, r, Path.Direction.CCW);
        canvas.clipPath(clipPath);

        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);

        float height = getHeight();
        float waveHeight = height * (1f - percent);
        // Integer division happens before the conversion, so width 300 gives segments of 100.
        float waveWidth = getWidth() / 3;
        float waveDeviation = toPx(4);

        // Starting two segments left of the view means that offsets up to two segments never
        // expose the path's left end.
        wavePath.moveTo(-2 * waveWidth + offset, waveHeight);
        for (int i = -2; i < 6; i++) {
            float leftX = i * waveWidth + offset;
            // Even i bends toward larger y and odd i bends up, alternating troughs and crests. For
            // negative i, -1 % 2 is -1, so odd values still take the else branch.
            if (i % 2 == 0) {
                wavePath.quadTo(leftX + waveWidth / 2, waveHeight + waveDeviation, leftX + waveWidth, waveHeight);
            } else {
                wavePath.quadTo(leftX + waveWidth / 2, waveHeight - waveDeviation, leftX + waveWidth, waveHeight);
            }
        }
        // Dropping to the bottom edge and back left closes the shape, so the fill covers
        // everything under the wave line.
        wavePath.lineTo(6 * waveWidth + offset, getHeight());
        wavePath.lineTo(-2 * waveWidth + offset, getHeight());
        wavePath.moveTo(-2 * waveWidth + offset, waveHeight);
        canvas.drawPath(wavePath, paint);
        canvas.restore();
    }

}
