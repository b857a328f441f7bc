/*
 * Draws one faint wave, filled from a level set by setPercent down to the bottom edge. It uses
 * BoostView's shape of alternating quadratic curves, each a third of the width, but without a clip
 * circle or border. Since offset is only read here, the wave keeps a fixed horizontal position.
 */
package evnoza.maive.boost.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import ralnovio.evnoza.sb.modules.utils.AppUtils;

public class WaveView extends View {

    private Paint paint;
    /**
     * Fill level from 0 to 1, starting at 0.8; setPercent redraws at once, and getPercent reads
     * the level back.
     */
    private float percent;
    private Path path;
    private float offset;
    /**
     * When set, this animator is cancelled on detach.
     */
    ValueAnimator animator;

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The one-argument constructor comes here too, so paint and path are never null.
        paint = new Paint();
        path = new Path();
        percent = .8f;

    }

    public WaveView(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);


    }

    public void setPercent(float percent) {
        this.percent = percent;
        invalidate();
    }

    public float getPercent() {
        return percent;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);
        drawWave(canvas);
    }

    // Draws nothing; no background is shown behind the wave.
    private void drawBackground(Canvas canvas) {
    }

    private void drawWave(Canvas canvas) {
        paint.reset();
        path.reset();
        paint.setAntiAlias(true);
        // An alpha of 0x1F gives a dark tint at about 12 percent opacity.
        paint.setColor(0x1F000000);
        paint.setStyle(Paint.Style.FILL);

        float height = getHeight();
        // With height 200 and percent 0.8, the wave line sits at y 40.
        float waveHeight = height * (1 - percent);
        float waveWidth = getWidth() / 3;
        // The crest depth of 6 dp is deeper than BoostView's 4 dp.
        float waveDeviation = AppUtils.dpToPx(getContext(), 6);

        // The path runs from two segments left of the view to twice its width, so it covers the
        // view with room for shifts of up to two segments.
        path.moveTo(-2 * waveWidth + offset, waveHeight);
        for (int i = -2; i < 6; i++) {
            float leftX = i * waveWidth + offset;
            if (i % 2 == 0) {
                path.quadTo(leftX + waveWidth / 2, waveHeight + waveDeviation, leftX + waveWidth, waveHeight);
            } else {
                path.quadTo(leftX + waveWidth / 2, waveHeight - waveDeviation, leftX + waveWidth, waveHeight);
            }
        }
        // Going down to the bottom edge and back closes the shape, so the area under the wave
        // fills.
        path.lineTo(6 * waveWidth + offset, getHeight());
        path.lineTo(-2 * waveWidth + offset, getHeight());
        path.moveTo(-2 * waveWidth + offset, waveHeight);
        canvas.drawPath(path, paint);
    }

}
