/*
 * Pairs a presenter that builds a QR bitmap from a brand color, text and size with a view that
 * gets the bitmap or an error.
 */
package com.ralvevex.app13478.fragment.about.aboutus.shareappdialog

import android.graphics.Bitmap

import com.ralvevex.app13478.base.fragment.BasePresenter

interface ShareAppContract {
    
    abstract class Presenter: BasePresenter() {
        abstract fun generateQRCode(brandColor: Int, sharedStr: String, size: Int)
    }
    
    interface View {
        fun onGenerateQRCodeSuccess(qrCode: Bitmap)
        
        fun onGenerateQRCodeError()
    }
    
}
