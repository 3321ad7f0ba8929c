/*
 * Builds the body of a marketing dialog: a padded vertical layout with an inflated message area,
 * then a brand-colored positive button and a gray negative button. The buttons are created at
 * construction with no text or listener. The owning dialog fills them in through setMessage,
 * setPositiveButton and setNegativeButton.
 */
package com.ralvevex.app13478.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevex.app13478.R;

import timber.log.Timber;

public class MarketingDialogView extends LinearLayout {

    private static final int SIDE_PADDING_DP = 15;

    private final int mBrandColor;

    private TextView mMessageView;
    private TextView mPositiveButton, mNegativeButton;

    public MarketingDialogView(Context context, int brandColor) {
        super(context);
        mBrandColor = brandColor;
        init();
    }

    private void init() {
        Timber.d("init");
        setOrientation(VERTICAL);
        int sidePadding = dp2px(SIDE_PADDING_DP);
        setPadding(sidePadding, sidePadding, sidePadding, sidePadding);
        // Inflating with this view as root attaches the layout and returns this view, so the
        // message lookup searches this layout. The buttons are added afterwards, so they appear
        // below the message, positive first.
        View contentView = inflate(getContext(), R.layout.marketing_dialog_layout, this);
        mMessageView = contentView.findViewById(R.id.message);

        mPositiveButton = createMarketingDialogPositiveButton(getContext(), this, mBrandColor);
        addView(mPositiveButton);

        mNegativeButton = createMarketingDialogNegativeButton(getContext(), this);
        addView(mNegativeButton);
    }

    private TextView createMarketingDialogPositiveButton(
            Context context, ViewGroup parent, int color) {
        return createMarketingDialogButton(context, parent, color, R.layout.content_marketing_dialog_positive_button);
    }

    private TextView createMarketingDialogNegativeButton(Context context, ViewGroup parent) {
        int grayColor = Color.parseColor("#f6f6f6");
        return createMarketingDialogButton(
                context, parent, grayColor, R.layout.content_marketing_dialog_negative_button);
    }

    /**
     * The button layout is inflated against the parent only to get matching layout params; the
     * caller attaches it later. Its background must be a GradientDrawable or the cast fails. The
     * fill is recolored and the stroke width set to zero to remove any outline.
     */
    private TextView createMarketingDialogButton(
            Context context, ViewGroup parent, int color, int layoutRes) {
        LayoutInflater inflater = LayoutInflater.from(context);
        TextView actionButton = (TextView) inflater.inflate(layoutRes, parent, false);
        GradientDrawable gradientDrawable = (GradientDrawable) actionButton.getBackground();
        gradientDrawable.setColor(color);
        gradientDrawable.setStroke(0, 0);
        return actionButton;
    }

    public void setMessage(int dialogMessageId) {
        mMessageView.setText(dialogMessageId);
    }

    public void setPositiveButton(int buttonTextId, OnClickListener onClickListener) {
        mPositiveButton.setText(buttonTextId);
        mPositiveButton.setOnClickListener(onClickListener);
    }

    public void setNegativeButton(int buttonTextId, OnClickListener onClickListener) {
        mNegativeButton.setText(buttonTextId);
        mNegativeButton.setOnClickListener(onClickListener);
    }

    /**
     * Converts dp to pixels, rounding half up; for example, 15 dp at density 2.75 gives 41.25 +
     * 0.5 = 41.75, which truncates to 41.
     */
    private int dp2px(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

}
