/*
 * Provides a singleton GalleryLastPageStorage backed by a single SharedPreferences integer.
 */
package com.ralvevex.app13478.component.module

import android.content.SharedPreferences

import com.ralvevex.app13478.component.GalleryLastPageStorage

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class GalleryLastPageStorageModule {

    @Provides
    @Singleton
    fun provideGalleryLastPageStorage(sharedPreferences: SharedPreferences): GalleryLastPageStorage = object : GalleryLastPageStorage {

        private val key: String = "GalleryPage_key"

        override fun savePage(page: Int) {
            sharedPreferences.edit().putInt(key, page).apply()
        }

        override fun getPage(): Int {
            // -1 comes back when no page has been saved or after clearPage, so callers can read it
            // as no remembered page.
            return sharedPreferences.getInt(key, -1)
        }

        override fun clearPage() {
            sharedPreferences.edit().remove(key).apply()
        }
    }

}
