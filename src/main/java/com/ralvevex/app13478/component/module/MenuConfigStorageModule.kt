/*
 * Supplies the app's one MenuConfigStorage, which keeps the menu configuration and its navigation
 * items as Gson JSON strings in SharedPreferences under two keys. store writes both keys and then
 * resets the manager behind menuConfig and navigationItems, so their next reads decode from
 * preferences again. disposeCache does only that reset. The lookup methods all search the cached
 * navigationItems list.
 */
package com.ralvevex.app13478.component.module

import android.content.SharedPreferences
import com.ralvevex.app13478.component.MenuConfigStorage
import com.ralvevex.app13478.model.settings.NavigationItem
import com.ralvevex.app13478.model.settings.NavigationItem.MenuType
import com.ralvevex.app13478.model.settings.menu.MenuConfig
import com.ralvevex.app13478.util.ListParameterizedType
import com.ralvevex.app13478.util.ResettableLazyManager
import com.ralvevex.app13478.util.resettableLazy
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class MenuConfigStorageModule {
    @Provides @Singleton
    internal fun provideMenuConfigStorage(sharedPreferences: SharedPreferences, gson: Gson): MenuConfigStorage {
        return object : MenuConfigStorage {
            private val resettableLazyManager = ResettableLazyManager()
            /**
             * The !! throws when no config has been stored, so check isValid first.
             */
            override val menuConfig by resettableLazy(resettableLazyManager) { restoreJsonObject(MenuConfig::class.java, MENU_CONFIG_PREF)!! }
            override val navigationItems by resettableLazy(resettableLazyManager) { ArrayList<NavigationItem>().apply { addAll(restoreJsonList(NavigationItem::class.java, NAVIGATION_ITEMS_PREF)) } }

            /**
             * Reads preferences directly rather than through menuConfig, so a missing entry yields
             * false instead of the !! exception.
             */
            override fun isValid(): Boolean = restoreJsonObject(MenuConfig::class.java, MENU_CONFIG_PREF) != null && !navigationItems.isEmpty()

            override fun store(menuConfig: MenuConfig) {
                storeJsonObject(menuConfig, MENU_CONFIG_PREF)
                storeJsonObject(menuConfig.navigationItems, NAVIGATION_ITEMS_PREF)

                // Reset runs after both writes; apply() updates the in-memory preferences at once,
                // so the next lazy read sees the new JSON.
                resettableLazyManager.reset()
            }

            override fun disposeCache() = resettableLazyManager.reset()

            /**
             * first throws NoSuchElementException when nothing matches, while findNavigationItemId
             * returns null.
             */
            override fun findNavigationItemTitleByType(type: MenuType) = navigationItems.first { it.type == type }.name
            override fun findNavigationItemTitleById(itemId: Int) = navigationItems.first { it.itemId == itemId }.name
            override fun findNavigationItemId(type: MenuType) = navigationItems.find { it.type == type }?.itemId

            private fun storeJsonObject(src: Any, key: String) =
                    sharedPreferences.edit().putString(key, gson.toJson(src)).apply()

            private fun <T> restoreJsonObject(classOfT: Class<T>, key: String): T? {
                // A missing key gives null here, and Gson returns null for null input, which
                // isValid relies on.
                val jsonData = sharedPreferences.getString(key, null)
                return gson.fromJson(jsonData, classOfT)
            }

            private fun <T> restoreJsonList(classOfT: Class<T>, key: String): List<T> {
                val jsonData = sharedPreferences.getString(key, "")
                // A Type rather than a Class tells Gson the list's element type despite erasure.
                return gson.fromJson(jsonData, ListParameterizedType(classOfT))
            }
        }
    }

    companion object {
        private const val MENU_CONFIG_PREF = "MENU_CONFIG_PREF"
        private const val NAVIGATION_ITEMS_PREF = "NAVIGATION_ITEMS_PREF"
    }
}
