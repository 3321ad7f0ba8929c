/*
 * Supplies a ProductCartManager from a module method that takes no arguments. get() forwards to
 * the static method, which calls the module and throws a NullPointerException with a fixed message
 * if it returns null.
 */
package com.ralvevex.app13478.component.module;

import com.ralvevex.app13478.model.tool.ProductCartManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProductCartManagerModule_ProvideProductCartManager$app_releaseFactory implements Factory<ProductCartManager> {
  private final ProductCartManagerModule module;

  public ProductCartManagerModule_ProvideProductCartManager$app_releaseFactory(
      ProductCartManagerModule module) {
    this.module = module;
  }

  @Override
  public ProductCartManager get() {
    return provideProductCartManager$app_release(module);
  }

  public static ProductCartManagerModule_ProvideProductCartManager$app_releaseFactory create(
      ProductCartManagerModule module) {
    return new ProductCartManagerModule_ProvideProductCartManager$app_releaseFactory(module);
  }

  public static ProductCartManager provideProductCartManager$app_release(
      ProductCartManagerModule instance) {
    // No Provider feeds this call, so the only input is the module given to the constructor or
    // create(), and each call asks it again.
    return Preconditions.checkNotNull(instance.provideProductCartManager$app_release(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
