package com.ralvevex.app13478.model.settings.appstyle

/**
 * Which template draws each part of the app; loginTemplateType is the private-app login screen.
 */
data class AppStyle(val mainTemplateType: TemplateType = TemplateType.BLUEBERRY,
                    val feedTemplateType: TemplateType = TemplateType.BLUEBERRY,
                    val shopTemplateType: TemplateType = TemplateType.BLUEBERRY,
                    val galleryTemplateType: TemplateType = TemplateType.BLUEBERRY,
                    val bookingTemplateType: TemplateType = TemplateType.BLUEBERRY,
                    val loginTemplateType: PrivateLoginTemplateType = PrivateLoginTemplateType.LOGIN_ONE)
