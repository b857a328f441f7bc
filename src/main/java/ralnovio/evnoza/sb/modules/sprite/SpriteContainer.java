/*
 * Floating view group that holds the button group, sizes itself from saved button settings and
 * lets the user drag its window across the screen. Touch handling runs down, move and release in
 * order: down records the grab point and lock state, move turns into a drag past twice the touch
 * slop and moves the window under the finger, and release picks the nearer side edge, saves the
 * position and, when edge attachment is on, animates the window there. Both touch entry points
 * share these handlers, and a delayed redraw is rescheduled around each touch and snap.
 */
package ralnovio.evnoza.sb.modules.sprite;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import ralnovio.evnoza.sb.app.AppPreferences;
import ralnovio.evnoza.sb.modules.sprite.button.ButtonGroup;
import ralnovio.evnoza.sb.modules.utils.AppUtils;

public class SpriteContainer extends ViewGroup {

    private WindowManager windowManager;

    /**
     * Vertical shift in pixels (25 dp) subtracted from the raw finger y while dragging, so the
     * window sits that far above the finger-based position.
     */
    float topOffset;

    /**
     * Touch point inside this view at down, in view pixels; subtracting it from the raw finger
     * position keeps the grabbed spot under the finger. Release and snap reset both to -1.
     */
    private float downX;
    private float downY;

    /**
     * True once a move has passed the slop threshold; onInterceptTouchEvent returns it so an
     * active drag is taken away from the buttons.
     */
    boolean dragging;
    float touchSlop;

    private Handler handler;
    /**
     * Redraw posted five seconds after attach or a snap; every down cancels it.
     */
    private Runnable invalidateRunnable = new InvalidateTask(this);
    private ButtonGroup buttonView;

    /**
     * Number of buttons enabled by the style bits, 0 to 3; onMeasure multiplies the button size by
     * it.
     */
    private int buttonCount;
    private int buttonSizePx;
    /**
     * Read from preferences on every down; true blocks dragging, saving and snapping for that
     * gesture.
     */
    private boolean locked;
    /**
     * Attached flag for platforms before KitKat, where setHorizontalPosition cannot call
     * isAttachedToWindow.
     */
    private boolean attached;

    public SpriteContainer(Context context) {
        super(context);
        init();
    }

    public SpriteContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        attached = true;
        handler.postDelayed(invalidateRunnable, 5000);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        // Drops the pending redraw so it does not run after the view leaves the window.
        handler.removeCallbacks(invalidateRunnable);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every child, here the single button group, is placed at the top-left at its measured
            // size.
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        }
    }

    private void init() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        topOffset = AppUtils.dpToPx(getContext(), 25.0F);

        setLayerType(LAYER_TYPE_HARDWARE, null);

        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Bound to the creating thread's looper, which runs the delayed redraw.
        handler = new Handler();

        buttonView = new ButtonGroup(getContext());
        buttonView.setOrientation(LinearLayout.VERTICAL);

        addView(buttonView);
        applyStyle();
    }

    private void applyStyle() {
        SharedPreferences sp = AppPreferences.getPreferences(getContext());
        // Default 1|2|4 equals 7, so all three buttons show until a style is saved.
        int style = sp.getInt("button_style", 1 | 2 | 4);

        // each style bit enables one button: back, home, recents
        int hasBack = (style & 1) != 0 ? 1 : 0;
        int hasHome = (style & 2) != 0 ? 1 : 0;
        int hasRecents = (style & 4) != 0 ? 1 : 0;
        boolean vertical = sp.getInt("button_orientation", LinearLayout.VERTICAL) == LinearLayout.VERTICAL;

        buttonView.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);

        // Example: style 5 sets back and recents, so the count is 2.
        buttonCount = hasBack + hasHome + hasRecents;
        // Stored in dp and converted to pixels; the default 35 dp at density 2 gives 70 px.
        buttonSizePx = AppUtils.dpToPx(getContext(), sp.getInt("button_size", 35));

        buttonView.setButtonVisibility(hasBack, hasHome, hasRecents);
        Log.d("button", "themeButtonView: " + hasBack + " " + hasHome + " " + hasRecents + " " + buttonSizePx);
        // A new count or size only takes effect after another onMeasure pass.
        requestLayout();
    }

    public void refreshStyle() {
        applyStyle();
    }

    public void setButtonOpacity(int opacity) {
        buttonView.setColor(opacity);
    }

    public void setButtonBackgroundColor(int backgroundColor) {
        buttonView.setBackgroundColor(backgroundColor);
    }

    /**
     * Stores y with its sign marking the edge, the format show reads: left is stored positive,
     * right negative. y 0 on the right reads back as left.
     */
    private void savePosition(int y, boolean attachedLeft) {
        int posY = y;
        if (!attachedLeft) {
            posY = -y;
        }
        AppPreferences.getPreferences(getContext()).edit().putInt("default_position", posY).apply();
    }

    /**
     * Move sprite to the nearest screen edge and save its position
     */
    public void snapToEdge() {
        // Current window position, x being the window's left edge.
        int originX = ((WindowManager.LayoutParams) getLayoutParams()).x;
        int originY = ((WindowManager.LayoutParams) getLayoutParams()).y;

        ValueAnimator animator;
        // Compares the view's center with half the display width; a tie goes right. Example: width
        // 100, x 400, display 1080 gives 450 < 540, so it animates to 0 and saves the left side.
        if (getWidth() / 2 + originX < windowManager.getDefaultDisplay().getWidth() / 2) {
            animator = ValueAnimator.ofFloat(originX, 0);
            savePosition(originY, true);
        } else {
            // The right-edge target is the display width itself used as the window x.
            animator = ValueAnimator.ofFloat(originX, windowManager.getDefaultDisplay().getWidth());
            savePosition(originY, false);
        }

        downX = downY = -1;
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new SnapUpdateListener(this));
        animator.start();

        // Restarts the five-second redraw timer.
        handler.removeCallbacks(invalidateRunnable);
        handler.postDelayed(invalidateRunnable, 5000);
    }


    private void handleRelease(MotionEvent event) {
        // Window x the finger position implies, computed before the grab point is cleared.
        float newX = event.getRawX() - downX;
        downX = downY = -1;
        // A locked gesture neither saves nor snaps.
        if (locked) {
            return;
        }

        SharedPreferences sp = AppPreferences.getPreferences(getContext());
        // When off, the side is still saved but the window stays where it was dropped.
        boolean attachedToEdge = sp.getBoolean("attached_to_edge", true);

        // Center of the view at the release point, with getWidth()/2 as integer division. Example:
        // raw x 400, grab x 50, width 100 gives 350 + 50 = 400, left of 540 on a 1080 display.
        final float currentX = newX + getWidth() / 2;
        // The animation starts from the window's current x, not from the release point.
        float oldX = ((WindowManager.LayoutParams) getLayoutParams()).x;
        final int originY = ((WindowManager.LayoutParams) getLayoutParams()).y;

        ValueAnimator animator;
        if (currentX < windowManager.getDefaultDisplay().getWidth() / 2) {
            animator = ValueAnimator.ofFloat(oldX, 0);
            savePosition(originY, true);
        } else {
            animator = ValueAnimator.ofFloat(oldX, windowManager.getDefaultDisplay().getWidth());
            savePosition(originY, false);
        }

        if (attachedToEdge) {
            animator.setDuration(300);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addUpdateListener(new SnapAnimUpdateListener(this));
            animator.start();

            handler.removeCallbacks(invalidateRunnable);
            handler.postDelayed(invalidateRunnable, 5000);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        SharedPreferences sp = AppPreferences.getPreferences(getContext());
        int orientation = sp.getInt("button_orientation", LinearLayout.VERTICAL);
        // Vertical stacks the buttons, horizontal lays them in a row. Example: 70 px buttons,
        // three vertical, gives 70 by 210; a count of 0 gives zero size on the stacked axis.
        int width = orientation == LinearLayout.VERTICAL ? buttonSizePx : buttonSizePx * buttonCount;
        int height = orientation == LinearLayout.VERTICAL ? buttonSizePx * buttonCount : buttonSizePx;

        setMeasuredDimension(width, height);
        // Forces the button group to exactly the container's own size.
        buttonView.measure(MeasureSpec.EXACTLY | width, MeasureSpec.EXACTLY | height);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Down runs before the lock is read, so the grab point is recorded even for a
                // locked gesture.
                handleDown(ev);
                SharedPreferences sp = AppPreferences.getPreferences(getContext());
                locked = sp.getBoolean("lock_position", false);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!locked) {
                    handleMove(ev);
                } else {
                    // While locked, moves are left to the children.
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                handleRelease(ev);
                break;
        }


        // Only an active drag intercepts, leaving taps to the buttons.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = false;
        // When locked, the container consumes nothing itself.
        if (!locked) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    handleDown(ev);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!locked) {
                        handleMove(ev);
                    } else {
                        return false;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    handleRelease(ev);
                    break;
            }

            // Every event of an unlocked gesture is reported handled so later moves and the
            // release keep arriving here.
            handled = true;
        }
        return handled;
    }

    /**
     * Called by the snap animations each frame; the update is skipped once the window is detached,
     * so an animation still running after hide does not touch a removed view.
     */
    void setHorizontalPosition(float horizontalPosition) {

        WindowManager.LayoutParams p = (WindowManager.LayoutParams) getLayoutParams();
        p.x = (int) horizontalPosition;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (isAttachedToWindow()) {
                windowManager.updateViewLayout(this, p);
            }
        } else {
            if (attached) {
                windowManager.updateViewLayout(this, p);
            }
        }
    }

    private void handleMove(MotionEvent event) {

        int dX = (int) Math.abs(event.getX() - downX);
        int dY = (int) Math.abs(event.getY() - downY);

        // Threshold is twice the system touch slop on either axis; cancelLongPress keeps the
        // pending long click from firing after a drag starts.
        if (!dragging && (dX >= touchSlop * 2 || dY >= touchSlop * 2)) {
            cancelLongPress();
            dragging = true;
        }

        if (dragging) {
            WindowManager.LayoutParams p = (WindowManager.LayoutParams) getLayoutParams();
            // Example: grab y 20, raw y 500 and a 50 px offset give window y 430.
            int newY = (int) (event.getRawY() - downY - topOffset);
            int newX = (int) (event.getRawX() - downX);
            p.x = newX;
            p.y = newY;
            windowManager.updateViewLayout(this, p);
        }

    }

    /**
     * Starts each gesture: clears the drag flag, records the grab point, cancels the pending
     * redraw and redraws at once.
     */
    private void handleDown(MotionEvent ev) {
        dragging = false;
        downX = ev.getX();
        downY = ev.getY();
        handler.removeCallbacks(invalidateRunnable);
        invalidate();
    }
}
