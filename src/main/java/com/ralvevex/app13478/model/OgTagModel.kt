package com.ralvevex.app13478.model

/**
 * The og: meta tags read from a web page.
 */
data class OgTagModel(val title: String,
                      val image: String,
                      val type: String,
                      val url: String,
                      val description: String)
