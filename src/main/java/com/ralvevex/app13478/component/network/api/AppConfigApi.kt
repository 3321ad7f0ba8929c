/*
 * Declares the Retrofit endpoints for app-wide setup and the device. The app config and app
 * details are fetched by an app id placed in the path, and the menu config takes no arguments. The
 * device calls register a push token, report a location and log out. Calls typed as ResponseBody
 * hand back the raw body without converting it to a model.
 */
package com.ralvevex.app13478.component.network.api

import com.ralvevex.app13478.model.DeviceLocationModel
import com.ralvevex.app13478.model.about.appdetailsmodel.AppDetailsModel
import com.ralvevex.app13478.model.push.RegisterGcmDeviceModel
import com.ralvevex.app13478.model.push.UnregisterDeviceModel
import com.ralvevex.app13478.model.settings.appconfig.AppConfig
import com.ralvevex.app13478.model.settings.menu.MenuConfig
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface AppConfigApi {

    @GET("Application/AppConfigV2/{appId}")
    fun getAppConfig(@Path("appId") appId: Int): Deferred<AppConfig>

    @GET("Config/Menu")
    fun menuConfig(): Deferred<MenuConfig>

    @GET("AppDetails/AppV2/{appId}")
    fun getAppDetails(@Path("appId") appId: Int): Deferred<AppDetailsModel>

    @PUT("Client/DeviceToken")
    fun registerGcmDevice(@Body model: RegisterGcmDeviceModel): Deferred<ResponseBody>

    @PUT("PushTracker/Location")
    fun sendLocation(@Body model: DeviceLocationModel): Deferred<ResponseBody>

    /**
     * Logout is a POST that carries the device model, alongside the PUT calls above that register
     * the token and send the location.
     */
    @POST("Client/Logout")
    fun unRegisterDevice(@Body model: UnregisterDeviceModel): Deferred<ResponseBody>
}
