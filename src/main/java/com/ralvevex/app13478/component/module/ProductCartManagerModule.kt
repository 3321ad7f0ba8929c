/*
 * Gives the graph one ProductCartManager, so every injection shares the same cart.
 */
package com.ralvevex.app13478.component.module

import com.ralvevex.app13478.model.tool.ProductCartManager
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class ProductCartManagerModule {

    @Provides @Singleton
    internal fun provideProductCartManager() = ProductCartManager()

}
