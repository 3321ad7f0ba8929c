/*
 * The client's written answer to one question, keyed by question id.
 */
package com.ralvevex.app13478.model.feedback

data class QuestionAnswer(val questionId: Int,
                          val text: String)
