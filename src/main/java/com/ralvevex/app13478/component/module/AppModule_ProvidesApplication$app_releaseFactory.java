/*
 * Exposes the module's Application through the Factory interface. get() forwards to the static
 * method, which asks the module and throws a NullPointerException if it returns null.
 */
package com.ralvevex.app13478.component.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidesApplication$app_releaseFactory implements Factory<Application> {
    private final AppModule module;

    public AppModule_ProvidesApplication$app_releaseFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Application get() {
        return providesApplication$app_release(module);
    }

    public static AppModule_ProvidesApplication$app_releaseFactory create(AppModule module) {
        return new AppModule_ProvidesApplication$app_releaseFactory(module);
    }

    public static Application providesApplication$app_release(AppModule instance) {
        // No Providers are involved, so the result depends only on the module passed to the
        // constructor or create().
        return Preconditions.checkNotNull(instance.providesApplication$app_release(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
