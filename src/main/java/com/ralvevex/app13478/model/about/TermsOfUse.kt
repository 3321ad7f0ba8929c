package com.ralvevex.app13478.model.about

/**
 * The terms of use as a PDF file (fileName) or as text.
 */
data class TermsOfUse(val fileName: String? = null,
                      val text: String? = null)
