package com.ralvevex.app13478.model.shop

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A category with sub-categories opens a nested category list; any other opens its product list.
 */
@Parcelize
data class ShopCategoryModel(
        val id: Int = 0,
        val name: String = "",
        val imageName: String? = null,
        val isAnySubCategory: Boolean = false
) : Parcelable
