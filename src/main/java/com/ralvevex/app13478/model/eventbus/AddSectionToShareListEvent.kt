/*
 * Data class pairing a section id with a checked flag, compared by value.
 */
package com.ralvevex.app13478.model.eventbus

data class AddSectionToShareListEvent constructor(val isChecked: Boolean,
                                                  val sectionId: Int)
