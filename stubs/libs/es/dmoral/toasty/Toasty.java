// Stands in for Toasty (es.dmoral.toasty), which no registry serves: coloured toasts with an optional
// icon glyph, built on the framework Toast (the message stays the toast's text).
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public final class Toasty {

    private static final int SUCCESS_COLOR = 0xFF388E3C;
    private static final int INFO_COLOR = 0xFF3F51B5;
    private static final int ERROR_COLOR = 0xFFD50000;
    private static final int NORMAL_COLOR = 0xFF353A3E;

    private Toasty() {
    }

    public static Toast success(Context context, CharSequence message, int duration, boolean withIcon) {
        return make(context, message, duration, SUCCESS_COLOR, withIcon ? "\u2714" : null);
    }

    public static Toast info(Context context, CharSequence message, int duration, boolean withIcon) {
        return make(context, message, duration, INFO_COLOR, withIcon ? "\u2139" : null);
    }

    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        return make(context, message, duration, ERROR_COLOR, withIcon ? "\u2716" : null);
    }

    public static Toast normal(Context context, CharSequence message, int duration) {
        return make(context, message, duration, NORMAL_COLOR, null);
    }

    /**
     * The library shows a drawable icon beside the text; this stub puts a text symbol before the
     * message instead.
     */
    private static Toast make(Context context, CharSequence message, int duration, int color, String icon) {
        Toast toast = Toast.makeText(context, message, duration);
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(24 * density);
        TextView view = new TextView(context);
        view.setBackground(background);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (12 * density);
        view.setPadding(2 * padding, padding, 2 * padding, padding);
        view.setText(icon == null ? message : icon + "  " + message);
        toast.setView(view);
        return toast;
    }
}
