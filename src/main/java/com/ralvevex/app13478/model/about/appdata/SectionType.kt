/*
 * Lists the three kinds of section an AppDataModel can be tagged with.
 */
package com.ralvevex.app13478.model.about.appdata

enum class SectionType {
    LOCATION,
    PHONE,
    EMAIL
}
