/*
 * Fronts AppConfigApi for configuration, menu, location, device registration and app detail
 * requests. getAppConfig and getMenuConfig return the API's Deferred directly, leaving awaiting
 * and error handling to the caller. The other four methods route their request through runAsync or
 * runWithoutResultAsync with the caller's coroutine context, callbacks and the shared
 * tokenErrorHandler. sendLocation and registerFcmDevice also return the Job from
 * runWithoutResultAsync, which callers can hold or cancel.
 */
package com.ralvevex.app13478.component.network.repository

import com.ralvevex.app13478.component.network.TokenErrorHandler
import com.ralvevex.app13478.component.network.api.AppConfigApi
import com.ralvevex.app13478.model.DeviceLocationModel
import com.ralvevex.app13478.model.about.appdetailsmodel.AppDetailsModel
import com.ralvevex.app13478.model.push.RegisterGcmDeviceModel
import com.ralvevex.app13478.model.push.UnregisterDeviceModel
import com.ralvevex.app13478.model.settings.appconfig.AppConfig
import com.ralvevex.app13478.model.settings.menu.MenuConfig
import com.ralvevex.app13478.util.extension.runAsync
import com.ralvevex.app13478.util.extension.runWithoutResultAsync
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job

class AppConfigRepository(
    private val appConfigApi: AppConfigApi,
    private val tokenErrorHandler: TokenErrorHandler
) {
    /**
     * The Deferred is returned as is and never reaches tokenErrorHandler, so the caller must await
     * it and deal with any failure itself.
     */
    fun getAppConfig(appId: Int): Deferred<AppConfig> {
        return appConfigApi.getAppConfig(appId)
    }

    fun getMenuConfig(): Deferred<MenuConfig> {
        return appConfigApi.menuConfig()
    }

    fun sendLocation(deviceLocationModel: DeviceLocationModel, coroutineContext: CoroutineContext,
                     onSuccess: () -> Unit, onFailed: (Int, String?) -> Unit): Job {
        return runWithoutResultAsync(appConfigApi.sendLocation(deviceLocationModel), coroutineContext,
                onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * Forwards to appConfigApi.registerGcmDevice with the given RegisterGcmDeviceModel and returns
     * the resulting Job.
     */
    fun registerFcmDevice(model: RegisterGcmDeviceModel, coroutineContext: CoroutineContext,
                       onSuccess: () -> Unit, onFailed: (Int, String?) -> Unit): Job {
        return runWithoutResultAsync(appConfigApi.registerGcmDevice(model), coroutineContext, onSuccess,
                onFailed, tokenErrorHandler)
    }

    /**
     * Unlike sendLocation and registerFcmDevice, this returns Unit, so the Job yielded by
     * runWithoutResultAsync is not exposed to the caller.
     */
    fun unRegisterDevice(model: UnregisterDeviceModel, coroutineContext: CoroutineContext,
                         onSuccess: () -> Unit, onFailed: (Int, String?) -> Unit) {
        runWithoutResultAsync(appConfigApi.unRegisterDevice(model), coroutineContext, onSuccess,
                onFailed, tokenErrorHandler)
    }

    /**
     * The parsed AppDetailsModel goes to onSuccess; a failure reaches onFailed as an Int and a
     * nullable String.
     */
    fun getAppDetails(appId: Int, coroutineContext: CoroutineContext, onSuccess: (AppDetailsModel) -> Unit,
                      onFailed: (Int, String?) -> Unit) {
        runAsync(appConfigApi.getAppDetails(appId), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }
}
