/*
 * Downloads a PDF by file name through the host activity's FileRepository and shows it in the
 * layout's pdfView. onAttach takes the repository and brand colour from the activity.
 * onViewCreated starts the download and keeps its Job, and onDestroyView cancels that Job so
 * callbacks stop once the view is gone.
 */
package com.ralvevex.app13478.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.base.BaseContract
import com.ralvevex.app13478.component.network.repository.FileRepository
import com.ralvevex.app13478.util.saveResponseToFile
import kotlinx.android.synthetic.main.fragment_pdf_view.view.*
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.io.File

class PdfViewFragment : Fragment() {

    companion object {

        const val BUSINESS_TERMS_OF_USE_PDF = "businessTermsOfUse.pdf"

        private const val PDF_FILE_NAME_EXTRA = "PDF_FILE_NAME_EXTRA"
        private const val TITLE_EXTRA = "TITLE_EXTRA"
        val TAG = PdfViewFragment::class.java.simpleName

        fun newInstance(pdfFileName: String,
                        title: String) = PdfViewFragment().apply {
            arguments = Bundle().apply {
                putString(PDF_FILE_NAME_EXTRA, pdfFileName)
                putString(TITLE_EXTRA, title)
            }
        }
    }

    private lateinit var menuController: BaseContract
    private lateinit var fileRepository: FileRepository
    private var downloadFileJob: Job? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement BaseContract; otherwise this cast throws when the
        // fragment is attached.
        menuController = activity as BaseContract
        fileRepository = menuController.fileRepository
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            inflater.inflate(R.layout.fragment_pdf_view, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().progressBar.setColor(menuController.brandColor)
        // Arguments come from newInstance; a missing name falls back to an empty string.
        val fileName = arguments!!.getString(PDF_FILE_NAME_EXTRA) ?: ""
        // On success the response body is saved to a file named BUSINESS_TERMS_OF_USE_PDF,
        // whatever name was requested, and then loaded into pdfView; on failure only the progress
        // bar is hidden.
        downloadFileJob = fileRepository.downloadFile(fileName, Job(), { body ->
            val file = File(
                    context!!.saveResponseToFile(
                            BUSINESS_TERMS_OF_USE_PDF,
                            body
                    )!!
            )
            requireView().pdfView.fromFile(file).load()
            // The progress bar is hidden on the main thread, whichever thread the callback runs
            // on, unless the view is gone by then.
            MainScope().launch {
                view?.progressBar?.visibility = View.GONE
            }
        }, { _, _ ->
            MainScope().launch {
                view?.progressBar?.visibility = View.GONE
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Set in onResume so the title is applied again whenever the fragment returns to the
        // foreground.
        activity?.title = arguments?.getString(TITLE_EXTRA)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        downloadFileJob?.cancel()
    }
}
