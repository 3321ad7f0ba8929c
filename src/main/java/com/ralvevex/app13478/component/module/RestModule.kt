/*
 * Builds the app's HTTP stack as Dagger singletons. A 10 MB disk cache feeds one OkHttpClient.
 * Retrofit and Picasso are both built on top of that client, and the image downloader is built
 * from Picasso. The client's two interceptors act only on requests whose URL contains the server
 * API address. For those requests they attach the auth token, the app id and a version header, and
 * they announce any 401 on the EventBus. Because Picasso shares the client, image requests to the
 * API host get the same headers and the same cache.
 */
package com.ralvevex.app13478.component.module

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.ralvevex.app13478.AppIdStorage
import com.ralvevex.app13478.Configuration
import com.ralvevex.app13478.component.AccountManager
import com.ralvevex.app13478.component.network.ImageDownloader
import com.ralvevex.app13478.model.eventbus.UnauthorizedReceivedEvent
import com.ralvevex.app13478.util.gson.LocalDateTimeSerializer
import com.ralvevex.app13478.util.gson.LocalTimeSerializer
import com.ralvevex.app13478.util.imageUrl
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.squareup.picasso.OkHttp3Downloader
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

import dagger.Module
import dagger.Provides

import java.io.File
import java.util.concurrent.TimeUnit

import javax.inject.Singleton

import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.greenrobot.eventbus.EventBus
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import timber.log.Timber

private const val AUTH_HEADER_NAME = "Authorization"
/**
 * The interceptor builds the header value from this prefix, then a space, then the stored token.
 */
private const val AUTH_PREFIX = "bearer "
private const val VERSION_HEADER_NAME = "appVersion"
private const val APP_ID_HEADER_NAME = "appId"

@Module
class RestModule {

    /**
     * A singleton, so every client that receives it writes to the same directory under the app's
     * cache dir.
     */
    @Provides
    @Singleton
    internal fun provideOkHttpCache(application: Application): Cache {
        // 10 * 1024 * 1024 = 10,485,760 bytes, the cache's maximum size before OkHttp starts
        // evicting entries.
        val cacheSize = 10 * 1024 * 1024 // 10mb
        return Cache(application.cacheDir, cacheSize.toLong())
    }

    @Provides
    @Singleton
    internal fun provideGson(): Gson {
        val builder = GsonBuilder()
        // Gson has no built-in handling for Joda types, so these adapters are needed for any model
        // with LocalDateTime or LocalTime fields.
        builder.registerTypeAdapter(LocalDateTime::class.java, LocalDateTimeSerializer())
        builder.registerTypeAdapter(LocalTime::class.java, LocalTimeSerializer())
        // Maps Kotlin camelCase fields to snake_case JSON keys, for example a field userName reads
        // and writes the key "user_name".
        builder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        return builder.create()
    }

    @Provides
    @Singleton
    internal fun provideOkHttpClient(
        accountManager: AccountManager,
        appIdStorage: AppIdStorage,
        cache: Cache
    ): OkHttpClient {
        val builder = OkHttpClient.Builder()
        // OkHttp runs application interceptors in the order they are added. This one's proceed
        // call therefore passes through the version interceptor below, and its 401 check sees the
        // final response.
        builder.addInterceptor(object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                return if (isGeekApsApiCall(chain)) {

                    val builder = chain.request().newBuilder()
                    // The Authorization header is added only when a token is stored. Without one,
                    // the request still goes out carrying the app id.
                    if (accountManager.isTokenExist()) {
                        Timber.d("from account")
                        builder.addHeader(AUTH_HEADER_NAME, AUTH_PREFIX + " " + accountManager.restoreAccessToken())
                    }

                    // Sent on every API request, whether or not a token is stored.
                    builder.addHeader(APP_ID_HEADER_NAME, appIdStorage.getAppId().toString())

                    val request = builder.build()
                    val response = chain.proceed(request)

                    // Let subscribers react to a rejected session
                    if (response.code == 401) {
                        Timber.d("Unauthorized request: + ${request.url}")
                        EventBus.getDefault().post(UnauthorizedReceivedEvent())
                    }

                    response
                } else {
                    // Requests to any other host pass through untouched.
                    chain.proceed(chain.request())
                }
            }
        })

        builder.addInterceptor(object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                return if (isGeekApsApiCall(chain)) {
                    // Adds a fixed version string to API requests only.
                    val request: Request = chain.request().newBuilder().addHeader(
                        VERSION_HEADER_NAME,
                        "1.0.0"
                    ).build()
                    chain.proceed(request)
                } else {
                    chain.proceed(chain.request())
                }
            }
        })

        // All three timeouts share the single value from Configuration.
        builder.connectTimeout(Configuration.TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(Configuration.TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .writeTimeout(Configuration.TIMEOUT_SECONDS, TimeUnit.SECONDS)

        return builder.cache(cache).build()

    }

    /**
     * A substring match on the full URL string. Any URL that contains SERVER_API_URL anywhere is
     * treated as an API call, and every check is logged.
     */
    private fun isGeekApsApiCall(chain: Interceptor.Chain): Boolean {
        val isApiCall = chain.request().url.toString().contains(Configuration.SERVER_API_URL);
        Timber.d("isGeekApsApiCall = $isApiCall")
        return isApiCall
    }


    @Provides
    @Singleton
    internal fun provideRetrofit(gson: Gson, okHttpClient: OkHttpClient): Retrofit {
        // Retrofit rejects a base URL whose path does not end with "/", so SERVER_API_URL must
        // keep its trailing slash.
        return Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(CoroutineCallAdapterFactory.invoke())
            .baseUrl(Configuration.SERVER_API_URL)
            .client(okHttpClient)
            .build()
    }

    @Provides
    @Singleton
    internal fun providePicasso(context: Context, okHttpClient: OkHttpClient): Picasso {
        // Image downloads go through the shared OkHttpClient, so they use its disk cache, timeouts
        // and header interceptors.
        return (Picasso.Builder(context).downloader(OkHttp3Downloader(okHttpClient))).build()
    }

    @Provides
    @Singleton
    internal fun provideImageDownloader(picasso: Picasso): ImageDownloader {
        return object : ImageDownloader {
            /**
             * Picasso holds Target objects only weakly. This set keeps each target strongly
             * reachable until its load succeeds or fails, and both callbacks remove it.
             */
            private val pendingTargets = mutableSetOf<Target>()

            override fun downloadArtyGeekDrawable(imageName: String?, callback: (Drawable) -> Unit) {
                // The caller's callback runs only on success. A failure just prints the stack
                // trace.
                val drawableTarget = object : Target {
                    override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                        pendingTargets.remove(this)
                        callback.invoke(BitmapDrawable(bitmap))
                    }

                    override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                        pendingTargets.remove(this)
                        e?.printStackTrace()
                    }

                    override fun onPrepareLoad(placeHolderDrawable: Drawable?) = Unit
                }
                pendingTargets.add(drawableTarget)
                Picasso.get()
                    .load(imageName.imageUrl())
                    .into(drawableTarget)
            }

            override fun downloadArtyGeekImage(localImage: File, placeholderId: Int, target: ImageView) {
                Picasso.get().load(localImage).placeholder(placeholderId).into(target)
            }

            override fun downloadArtyGeekImage(
                target: ImageView,
                imageName: String?,
                placeholderId: Int?,
                errorResId: Int?,
                onLoadFinishedListener: ((Boolean) -> Unit)?
            ) {
                // A null name is replaced by a single space before imageUrl() is applied.
                val requestCreator = Picasso.get().load((imageName ?: " ").imageUrl())
                // The placeholder is set as a side effect of checking this condition.
                // noPlaceholder is applied when the id is null.
                if (placeholderId == null || requestCreator.placeholder(placeholderId) == null) {
                    requestCreator.noPlaceholder()
                }
                errorResId?.let {
                    requestCreator.error(errorResId)
                }

                // If a listener is given, it receives true on success and false on error.
                if (onLoadFinishedListener == null) {
                    requestCreator.into(target)
                } else {
                    requestCreator.into(target, object : Callback {
                        override fun onSuccess() {
                            onLoadFinishedListener.invoke(true)
                        }

                        override fun onError(e: Exception?) {
                            onLoadFinishedListener.invoke(false)
                            e?.printStackTrace()
                        }
                    })
                }
            }

            override fun downloadArtyGeekCenterCropImageWithCenterInsidePlaceholder(
                imageName: String?,
                placeholderId: Int,
                target: ImageView
            ) {
                // fit() waits until the target ImageView has been laid out and then sizes the
                // image to it. centerCrop fills the bounds, and noFade skips Picasso's fade-in.
                Picasso.get().load(imageName.imageUrl())
                    .placeholder(placeholderId)
                    .fit()
                    .centerCrop()
                    .noFade()
                    .into(target)
            }

            override fun downloadSimpleImage(simpleImageUrl: String?, placeholderId: Int, target: ImageView) {
                // The URL is used as given and is not passed through imageUrl().
                Picasso.get().load(simpleImageUrl)
                    .placeholder(placeholderId)
                    .into(target)
            }

            override fun downloadResizedArtyGeekImage(
                imageName: String?,
                placeholderId: Int,
                targetWidth: Int,
                targetHeight: Int,
                target: ImageView
            ) {
                // Resizes to the given bounds, and centerInside keeps the aspect ratio so the
                // whole image fits within them.
                Picasso.get().load(imageName.imageUrl())
                    .placeholder(placeholderId)
                    .resize(targetWidth, targetHeight)
                    .centerInside()
                    .into(target)
            }

            override fun prefetchArtyGeekImage(imageName: String?) {
                // fetch() loads the image into Picasso's caches without any target, so a later
                // load of the same name can be served from the cache.
                Picasso.get().load(imageName.imageUrl()).fetch()
            }
        }
    }
}
