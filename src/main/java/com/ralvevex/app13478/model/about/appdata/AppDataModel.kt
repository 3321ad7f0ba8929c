/*
 * Bundles a title id, logo id and string entries under one SectionType.
 */
package com.ralvevex.app13478.model.about.appdata

class AppDataModel(val sectionTitleId: Int,
                   val sectionLogoId: Int,
                   val dataList: List<String>,
                   val sectionType: SectionType)
