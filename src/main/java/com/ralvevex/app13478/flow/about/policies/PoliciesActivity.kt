/*
 * Opens a screen that shows one PDF under a title: start puts the file name and title into the
 * launching Intent, and onCreate reads them back and hands them to a PdfViewFragment placed in
 * R.id.container.
 */
package com.ralvevex.app13478.flow.about.policies

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.base.BaseActivity
import com.ralvevex.app13478.fragment.PdfViewFragment

class PoliciesActivity : BaseActivity() {

    companion object {

        private const val PDF_FILE_NAME_EXTRA = "PDF_FILE_NAME_EXTRA"
        private const val TITLE_EXTRA = "TITLE_EXTRA"

        fun start(context: Context, pdfFileName: String, title: String) {
            context.startActivity(
                    Intent(context, PoliciesActivity::class.java).apply {
                        putExtra(PDF_FILE_NAME_EXTRA, pdfFileName)
                        putExtra(TITLE_EXTRA, title)
                    }
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_policies_screen)

        // A missing extra becomes an empty string rather than null, so the fragment always gets
        // non-null arguments.
        val pdfFileName = intent.getStringExtra(PDF_FILE_NAME_EXTRA) ?: ""
        val title = intent.getStringExtra(TITLE_EXTRA) ?: ""

        // Runs on every onCreate, so after recreation the container holds a freshly created
        // fragment.
        supportFragmentManager.beginTransaction()
                .replace(
                        R.id.container,
                        PdfViewFragment.newInstance(pdfFileName, title),
                        PdfViewFragment.TAG
                ).commitAllowingStateLoss()
    }
}
