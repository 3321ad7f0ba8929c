/*
 * Builds a QR code synchronously with createQRCode and passes it to the view: a non-null bitmap
 * goes to onGenerateQRCodeSuccess, and null goes to onGenerateQRCodeError.
 */
package com.ralvevex.app13478.fragment.about.aboutus.shareappdialog

import com.ralvevex.app13478.util.createQRCode

class ShareAppPresenter constructor(val view: ShareAppContract.View) : ShareAppContract.Presenter() {

    override fun generateQRCode(brandColor: Int, sharedStr: String, size: Int) {
        val qrCode = createQRCode(brandColor, sharedStr, size)
        if (qrCode != null) {
            view.onGenerateQRCodeSuccess(qrCode)
        } else {
            view.onGenerateQRCodeError()
        }
    }
}
