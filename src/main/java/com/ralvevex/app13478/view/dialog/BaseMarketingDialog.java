/*
 * Shows a two-button marketing prompt in an AlertDialog built around a MarketingDialogView, and
 * routes the user's choice to subclass hooks. The positive button runs onPositiveButtonClicked.
 * The negative button and cancelling the dialog both run onNegativeButtonClicked. Each hook
 * receives the stored context and popup config. Subclasses supply only the message and button text
 * resources plus the two hooks.
 */
package com.ralvevex.app13478.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.ralvevex.app13478.R;
import com.ralvevex.app13478.component.stat.MarketingPopupConfig;

import timber.log.Timber;

public abstract class BaseMarketingDialog {

    private final Context mContext;
    private final MarketingPopupConfig mMarketingPopupConfig;
    private final int mBrandColor;
    private final String mLogTag;
    private final int mPositiveButtonTextId, mNegativeButtonTextId, mDialogMessageId;

    public BaseMarketingDialog(Context context, MarketingPopupConfig marketingPopupConfig, int brandColor,
                               String logTag, int dialogMessageId, int positiveButtonTextId, int negativeButtonTextId) {
        mContext = context;
        mMarketingPopupConfig = marketingPopupConfig;
        mBrandColor = brandColor;
        mLogTag = logTag;
        mDialogMessageId = dialogMessageId;
        mPositiveButtonTextId = positiveButtonTextId;
        mNegativeButtonTextId = negativeButtonTextId;
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        final MarketingDialogView dialogView = new MarketingDialogView(mContext, mBrandColor);
        dialogView.setMessage(mDialogMessageId);

        // Cancelling, for example with the back button or a tap outside, is treated the same as
        // choosing the negative button.
        builder.setView(dialogView);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                Timber.d(mLogTag, "onCancel");
                onNegativeButtonClicked(mContext, mMarketingPopupConfig);
            }
        });
        final AlertDialog dialog = builder.create();
        Window window = dialog.getWindow();
        // The animation style is written into the window attributes before show, so it is already
        // set when the dialog first appears.
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.windowAnimations = R.style.DialogAnimation;
        dialog.show();

        // These listeners sit on the custom view rather than on the AlertDialog, so they can be
        // attached after show. Each one runs its hook and then dismisses. Dismissing does not fire
        // the cancel listener, so the negative hook runs only once per tap.
        dialogView.setPositiveButton(mPositiveButtonTextId, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Timber.d(mLogTag, "onClick, positive");
                onPositiveButtonClicked(mContext, mMarketingPopupConfig);
                dialog.dismiss();
            }
        });

        dialogView.setNegativeButton(mNegativeButtonTextId, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Timber.d(mLogTag, "onClick, negative");
                onNegativeButtonClicked(mContext, mMarketingPopupConfig);
                dialog.dismiss();
            }
        });
    }

    /**
     * Called while the dialog is still showing; the dialog is dismissed right after the hook
     * returns.
     */
    protected abstract void onPositiveButtonClicked(Context context, MarketingPopupConfig marketingPopupConfig);

    protected abstract void onNegativeButtonClicked(Context context, MarketingPopupConfig marketingPopupConfig);

}
