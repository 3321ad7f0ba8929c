/*
 * Picks the logo for a BrandPlaceholderView. It uses the downloaded brand image file when that
 * file exists and WRITE_EXTERNAL_STORAGE is granted, and otherwise falls back to the bundled logo
 * drawable.
 */
package com.ralvevex.app13478.util

import android.Manifest
import android.content.Context
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.settings.appbrand.localImagePath
import com.ralvevex.app13478.util.permission.PermissionHelper
import com.ralvevex.app13478.view.BrandPlaceholderView
import java.io.File

fun initLogo(placeholderView: BrandPlaceholderView, menuController: MenuController) {
    val context = placeholderView.context

    // Null when the brand has no image name or no local path can be built for it.
    fun logoFile(): File? {
        val appBrand = menuController.appConfigStorage.appBrand
        val fullLogoPath = appBrand.localImagePath(context)
        return if (appBrand.imageName.isNullOrEmpty() || fullLogoPath.isNullOrEmpty()) {
            null
        } else {
            File(fullLogoPath)
        }
    }

    val logoFile = logoFile()
    // All three checks must pass; a missing file or a denied permission falls back to
    // R.drawable.logo.
    if (logoFile != null && logoFile.exists() &&
            PermissionHelper.isPermissionGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        placeholderView.setLogoFile(logoFile, menuController.imageDownloader)
    } else {
        placeholderView.setLogoDrawable(R.drawable.logo)
    }
}
