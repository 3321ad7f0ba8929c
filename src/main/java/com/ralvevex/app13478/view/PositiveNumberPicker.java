/*
 * Keeps a counter between 0 and maxNumber and shows it between the minus and plus views from
 * positive_number_picker. Taps go through step, which rejects moves below 0 or above the maximum.
 * Only then does it update the text and call the listener. setCounter and setMaxNumber clamp and
 * redraw without calling the listener. Set the maximum before the counter, because setCounter
 * clamps to whatever maximum is current at that moment.
 */
package com.ralvevex.app13478.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevex.app13478.R;
import com.ralvevex.app13478.util.toast.ShowToastHelperKt;
import com.ralvevex.app13478.util.toast.ToastType;

/**
 * A "- count +" picker of a whole number from 0 to a maximum. Each tap changes the count by one
 * and reports the step (-1 or 1) to the listener; a tap on "+" at the maximum shows the overflow
 * message instead.
 */
public class PositiveNumberPicker extends LinearLayout {

    public interface OnCounterChangeListener {
        void onCounterChange(int difference);
    }

    private static final int MIN_NUMBER = 0;

    private final View minusButton;
    private final View plusButton;
    private final TextView counterView;

    private int counter = MIN_NUMBER;
    /**
     * With the default maximum, only the lower bound ever comes into play.
     */
    private int maxNumber = Integer.MAX_VALUE;
    private String overflowMessage;
    private OnCounterChangeListener onCounterChangeListener;

    public PositiveNumberPicker(Context context) {
        this(context, null);
    }

    public PositiveNumberPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PositiveNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.positive_number_picker, this);
        minusButton = findViewById(R.id.picker_minus);
        plusButton = findViewById(R.id.picker_plus);
        counterView = findViewById(R.id.picker_counter);
        minusButton.setOnClickListener(v -> step(-1));
        plusButton.setOnClickListener(v -> step(1));
        syncUi();
    }

    public int getCounter() {
        return counter;
    }

    /**
     * Shows the number without telling the listener; it is kept within 0 and the maximum.
     */
    public void setCounter(int counter) {
        // For example, with a maximum of 10, setCounter(15) shows 10 and setCounter(-3) shows 0.
        this.counter = Math.max(MIN_NUMBER, Math.min(maxNumber, counter));
        syncUi();
    }

    public void setMaxNumber(int maxNumber) {
        // A negative maximum becomes 0. A counter above the new maximum is lowered to it, again
        // without calling the listener.
        this.maxNumber = Math.max(MIN_NUMBER, maxNumber);
        if (counter > this.maxNumber) {
            counter = this.maxNumber;
        }
        syncUi();
    }

    public void setOverflowMessage(String overflowMessage) {
        this.overflowMessage = overflowMessage;
    }

    public void setOnCounterChange(OnCounterChangeListener onCounterChangeListener) {
        this.onCounterChangeListener = onCounterChangeListener;
    }

    private void step(int difference) {
        int newCounter = counter + difference;
        // The minus view is disabled at 0, so this check is a second guard on the lower bound.
        if (newCounter < MIN_NUMBER) {
            return;
        }
        // For example, with a maximum of 3 and a counter of 3, a plus tap gives 4. It shows the
        // overflow message if one was set and leaves both the counter and the listener untouched.
        if (newCounter > maxNumber) {
            if (overflowMessage != null) {
                ShowToastHelperKt.showToast(getContext(), overflowMessage, ToastType.INFO, android.widget.Toast.LENGTH_SHORT);
            }
            return;
        }
        counter = newCounter;
        syncUi();
        if (onCounterChangeListener != null) {
            // Reports the step rather than the new value, so the listener can add -1 or 1 to its
            // own total.
            onCounterChangeListener.onCounterChange(difference);
        }
    }

    private void syncUi() {
        counterView.setText(String.valueOf(counter));
        // Only minus is disabled at a bound. Plus stays enabled so that a tap at the maximum can
        // still show the overflow message.
        minusButton.setEnabled(counter > MIN_NUMBER);
    }
}
