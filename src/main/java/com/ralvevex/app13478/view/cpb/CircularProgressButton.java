/*
 * A button that shows one of four states (idle, progress, complete or error), chosen by the
 * progress value. setProgress and its shortcuts map the value to a State, and moveTo swaps the
 * text and starts or stops the spinner. When the state changes, morphTo fades the background to
 * the state's colour. While a morph runs, setProgress only stores the value; when the morph
 * finishes uncancelled, the StateManager created for it is handed the button. In the progress
 * state, onDraw draws an arc in the text colour: either a fixed-length arc turned by the spin
 * animator, or one whose length follows progress.
 */
package com.ralvevex.app13478.view.cpb;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.ralvevex.app13478.R;

/**
 * A button that morphs between four states as its progress changes: idle (0), progress (1..99,
 * a spinner in indeterminate mode), complete (100) and error (-1).
 */
public class CircularProgressButton extends AppCompatButton {

    private static final int IDLE_STATE_PROGRESS = 0;
    private static final int ERROR_STATE_PROGRESS = -1;
    private static final int SUCCESS_STATE_PROGRESS = 100;
    private static final int INDETERMINATE_STATE_PROGRESS = 50;

    private static final int MORPH_DURATION = 300;
    private static final int SPIN_DURATION = 1000;
    private static final float INDETERMINATE_SWEEP = 90f;

    /**
     * IDLE and PROGRESS share fillColor in colorOf, so moving between them keeps the fill colour,
     * while COMPLETE and ERROR switch to their own colours.
     */
    private enum State { IDLE, PROGRESS, COMPLETE, ERROR }

    private State state = State.IDLE;
    /**
     * The last value passed to setProgress, stored even when a running morph defers the state
     * change.
     */
    private int progress = IDLE_STATE_PROGRESS;
    /**
     * Read by moveTo, onAttachedToWindow and onDraw, so changing it starts or stops the spinner
     * only at the next state change or attach, but changes the arc style at the next draw.
     */
    private boolean indeterminateProgressMode;

    private CharSequence idleText;
    private final CharSequence completeText;
    private final CharSequence errorText;

    private int fillColor;
    private final int completeColor;
    private final int errorColor;
    /**
     * The colour the background shows right now, including in-between colours during a morph, so a
     * new morph starts from what is on screen rather than from the last target.
     */
    private int currentColor;

    private final GradientDrawable background = new GradientDrawable();
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF progressBounds = new RectF();
    /**
     * Degrees from 0 to 360 set by the spin animator; onDraw subtracts 90 so 0 puts the arc's
     * start at the top.
     */
    private float spinAngle;

    private ValueAnimator morphAnimator;
    private ValueAnimator spinAnimator;
    private StateManager stateManager;

    public CircularProgressButton(Context context) {
        this(context, null);
    }

    public CircularProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.buttonStyle);
    }

    public CircularProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Captures the text given in the layout so that returning to idle can restore it.
        idleText = getText();
        completeText = context.getString(R.string.view_circular_progress_complete);
        errorText = context.getString(R.string.view_circular_progress_error);
        fillColor = ContextCompat.getColor(context, R.color.view_default_fill);
        completeColor = ContextCompat.getColor(context, R.color.blueberry_green);
        errorColor = ContextCompat.getColor(context, R.color.blueberry_red);
        currentColor = fillColor;

        float density = getResources().getDisplayMetrics().density;
        // Sizes are given in dp and scaled by density; at density 2 the corners get an 8 px radius
        // and the stroke is 6 px.
        background.setCornerRadius(4 * density);
        background.setColor(currentColor);
        setBackground(background);

        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(3 * density);
    }

    public boolean isIndeterminateProgressMode() {
        return indeterminateProgressMode;
    }

    public void setIndeterminateProgressMode(boolean indeterminateProgressMode) {
        this.indeterminateProgressMode = indeterminateProgressMode;
    }

    /**
     * Fills the button with the colour in the idle and progress states.
     */
    public void setFilledStyle(int color) {
        fillColor = color;
        // In the complete or error state the new colour is only stored, and colorOf picks it up on
        // the next return to idle or progress.
        if (state == State.IDLE || state == State.PROGRESS) {
            // Cancelling first stops a running morph from painting over the new colour on its next
            // frame.
            cancelMorph();
            applyColor(color);
        }
    }

    /**
     * The text shown in the idle state.
     */
    public void setIdleText(CharSequence text) {
        idleText = text;
        if (state == State.IDLE) {
            setText(text);
        }
    }

    public int getProgress() {
        return progress;
    }

    /**
     * -1 shows the error state, 0 the idle state, 100 (or more) the complete state and anything
     * between them the progress state. A value set while the button is morphing is applied when
     * the morph ends.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        // A running morph blocks the state change; the stored value is used once the morph ends.
        if (morphAnimator != null && morphAnimator.isRunning()) {
            return;
        }
        State target;
        // Anything at or below -1 is an error, so -5 shows the error state just as -1 does; 150
        // counts as complete, and 42 is progress.
        if (progress <= ERROR_STATE_PROGRESS) {
            target = State.ERROR;
        } else if (progress == IDLE_STATE_PROGRESS) {
            target = State.IDLE;
        } else if (progress >= SUCCESS_STATE_PROGRESS) {
            target = State.COMPLETE;
        } else {
            target = State.PROGRESS;
        }
        moveTo(target);
    }

    public void setProgressStart() {
        // In indeterminate mode the value only has to fall inside 1..99; otherwise 1 starts a
        // determinate arc of 3.6 degrees.
        setProgress(indeterminateProgressMode ? INDETERMINATE_STATE_PROGRESS : 1);
    }

    public void setProgressSuccess() {
        setProgress(SUCCESS_STATE_PROGRESS);
    }

    public void setProgressError() {
        setProgress(ERROR_STATE_PROGRESS);
    }

    /**
     * Sets the text and the spinner every time, even when the state stays the same, so a move from
     * 30 to 40 redraws a longer arc without starting a morph.
     */
    private void moveTo(State target) {
        State previous = state;
        state = target;
        switch (target) {
            case IDLE:
                setText(idleText);
                break;
            case PROGRESS:
                setText("");
                break;
            case COMPLETE:
                setText(completeText);
                break;
            case ERROR:
                setText(errorText);
                break;
        }
        // Leaving progress, or being in determinate mode, cancels the spin animator so it stops
        // invalidating the view.
        if (target == State.PROGRESS && indeterminateProgressMode) {
            startSpinning();
        } else {
            stopSpinning();
        }
        invalidate();
        // The colour morph runs only on a real state change.
        if (previous != target) {
            morphTo(colorOf(target));
        }
    }

    private int colorOf(State target) {
        switch (target) {
            case COMPLETE:
                return completeColor;
            case ERROR:
                return errorColor;
            default:
                return fillColor;
        }
    }

    /**
     * Cancels any running morph first. Because the new one starts from currentColor, an
     * interrupted fade carries on from its in-between colour.
     */
    private void morphTo(int color) {
        cancelMorph();
        stateManager = new StateManager(this);
        final OnAnimationEndListener onEnd = () -> stateManager.checkState(this);
        morphAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), currentColor, color);
        morphAnimator.setDuration(MORPH_DURATION);
        morphAnimator.addUpdateListener(animation -> applyColor((Integer) animation.getAnimatedValue()));
        morphAnimator.addListener(new AnimatorListenerAdapter() {
            // ValueAnimator.cancel calls onAnimationCancel and then onAnimationEnd; this flag
            // keeps a cancelled morph from reaching the StateManager.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    onEnd.onAnimationEnd();
                }
            }
        });
        morphAnimator.start();
    }

    /**
     * Nulling the animator lets setProgress's running check pass straight away.
     */
    private void cancelMorph() {
        if (morphAnimator != null) {
            morphAnimator.cancel();
            morphAnimator = null;
        }
    }

    private void applyColor(int color) {
        currentColor = color;
        background.setColor(color);
    }

    private void startSpinning() {
        // The guard prevents a second spin animator, for example when attach and moveTo both ask
        // to spin.
        if (spinAnimator != null) {
            return;
        }
        spinAnimator = ValueAnimator.ofFloat(0f, 360f);
        spinAnimator.setDuration(SPIN_DURATION);
        // One turn per SPIN_DURATION, repeated forever at constant speed until stopSpinning
        // cancels it.
        spinAnimator.setRepeatCount(ValueAnimator.INFINITE);
        spinAnimator.setInterpolator(new LinearInterpolator());
        spinAnimator.addUpdateListener(animation -> {
            spinAngle = (Float) animation.getAnimatedValue();
            invalidate();
        });
        spinAnimator.start();
    }

    private void stopSpinning() {
        if (spinAnimator != null) {
            spinAnimator.cancel();
            spinAnimator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (state != State.PROGRESS) {
            return;
        }
        float stroke = progressPaint.getStrokeWidth();
        // Example: a 300 by 120 view with top padding 20 and stroke 6 gets radius 60 - 10 - 6 =
        // 44. A view too small for the stroke draws nothing.
        float radius = Math.min(getWidth(), getHeight()) / 2f - getPaddingTop() / 2f - stroke;
        if (radius <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        progressBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // The arc follows the current text colour, so it matches the button's text styling.
        progressPaint.setColor(getCurrentTextColor());
        if (indeterminateProgressMode) {
            canvas.drawArc(progressBounds, spinAngle - 90f, INDETERMINATE_SWEEP, false, progressPaint);
        } else {
            // Progress 25 sweeps 90 degrees clockwise from the top (-90); progress 99 sweeps
            // 356.4.
            float sweep = 360f * progress / SUCCESS_STATE_PROGRESS;
            canvas.drawArc(progressBounds, -90f, sweep, false, progressPaint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the spinner that onDetachedFromWindow stopped, so a reattached button in
        // progress keeps spinning.
        if (state == State.PROGRESS && indeterminateProgressMode) {
            startSpinning();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the endless spin animator so it does not keep invalidating a view that is off the
        // window.
        stopSpinning();
        super.onDetachedFromWindow();
    }
}
