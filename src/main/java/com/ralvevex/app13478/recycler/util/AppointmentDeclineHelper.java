/*
 * Styles an appointment's status button in one of two themes by choosing background, click
 * listener, text color and label from the status and passing them to initButton. Only BOOKED gets
 * a background and the caller's listener; CANCELED and COMPLETED show plain colored text.
 */
package com.ralvevex.app13478.recycler.util;

import android.view.View;
import android.widget.TextView;

import com.ralvevex.app13478.R;
import com.ralvevex.app13478.model.history.appointment.appointmentmodel.AppointmentModel;

public class AppointmentDeclineHelper {

    /**
     * Passing 0 to setBackgroundResource removes the background, which is how the non-booked
     * states show as bare text.
     */
    private static final int NO_DRAWABLE_RES = 0;

    public static void initDeclineButtonBlueberry(TextView button, AppointmentModel appointment, View.OnClickListener deleteListener) {
        // A status outside these three cases leaves the button exactly as it was.
        switch (appointment.getStatus()) {
            case BOOKED:
                initButton(button, R.drawable.grey_button, deleteListener, R.color.appointment_status_booked_blueberry, R.string.DECLINE);
                break;
            case CANCELED:
                initButton(button, NO_DRAWABLE_RES, null, R.color.appointment_status_canceled_blueberry, R.string.CANCELED);
                break;
            case COMPLETED:
                initButton(button, NO_DRAWABLE_RES, null, R.color.appointment_status_completed_blueberry, R.string.COMPLETED);
                break;
        }
    }

    private static void initButton(TextView button, int drawableRes, View.OnClickListener deleteListener, int colorRes, int statusRes) {
        button.setBackgroundResource(drawableRes);
        // Null replaces any listener set for an earlier status, so a button that was booked before
        // stops calling the old listener.
        button.setOnClickListener(deleteListener);
        button.setTextColor(button.getResources().getColor(colorRes));
        button.setText(statusRes);
    }

    public static void initDeclineButtonSubstance(TextView button, AppointmentModel appointment, View.OnClickListener deleteListener) {
        switch (appointment.getStatus()) {
            case BOOKED:
                initButton(button, R.drawable.round_decline_button_substance, deleteListener, R.color.appointment_status_booked_substance, R.string.DECLINE);
                break;
            case CANCELED:
                initButton(button, NO_DRAWABLE_RES, null, R.color.appointment_status_canceled_substance, R.string.CANCELED);
                // Only this theme zeroes the padding once the rounded background is gone.
                button.setPadding(0, 0, 0, 0);
                break;
            case COMPLETED:
                initButton(button, NO_DRAWABLE_RES, null, R.color.appointment_status_completed_substance, R.string.COMPLETED);
                button.setPadding(0, 0, 0, 0);
                break;
        }
    }
}
