package com.ralvevex.app13478.view.dialog;

import android.content.Context;

import com.ralvevex.app13478.R;
import com.ralvevex.app13478.component.stat.MarketingPopupConfig;
import com.ralvevex.app13478.util.IntentUtilsKt;

/**
 * Share prompt: accepting marks the config as shared and starts a share-text intent carrying the
 * URL given at construction. Declining or cancelling calls doubleShareTimeThreshold on the config
 * instead.
 */
public class ShareDialogHelper extends BaseMarketingDialog {

    private static final String TAG = ShareDialogHelper.class.getSimpleName();
    /**
     * Sent as the share text when the positive button is chosen; it stays the same for the
     * dialog's lifetime.
     */
    private final String mShareUrl;

    public ShareDialogHelper(Context context, MarketingPopupConfig marketingPopupConfig, int brandColor,
                             String shareUrl) {
        super(context, marketingPopupConfig, brandColor, TAG, R.string.SHARE_DIALOG_MESSAGE,
                R.string.SHARE_DIALOG_OK, R.string.SHARE_DIALOG_CANCEL);
        mShareUrl = shareUrl;
    }

    @Override
    protected void onPositiveButtonClicked(Context context, MarketingPopupConfig marketingPopupConfig) {
        marketingPopupConfig.setIsSharedTrue();
        IntentUtilsKt.startShareTextIntent(context, mShareUrl);
    }

    @Override
    protected void onNegativeButtonClicked(Context context, MarketingPopupConfig marketingPopupConfig) {
        // Also reached when the dialog is cancelled, not only through the negative button.
        marketingPopupConfig.doubleShareTimeThreshold();
    }

}
