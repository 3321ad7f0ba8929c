/*
 * Turns request failures into one exception type carrying the HTTP code, which is null for
 * non-HTTP errors, and a message from which errorId resolves a string resource.
 */
package com.ralvevex.app13478.component.network

import com.google.gson.JsonParser
import com.ralvevex.app13478.R
import retrofit2.HttpException

/**
 * A failed request as the callers' onFailed(serverErrorId, message) receive it: [errorId] is the
 * string resource named by the server's error code when the app has one, else the generic server
 * error; [message] is the server's message (or the network error's).
 */
class RetrofitException(message: String, val code: Int?, cause: Throwable) : RuntimeException(message, cause) {

    val errorId: Int
        get() = try {
            // A reflective lookup of a public R.string field named exactly as the message, redone
            // on every read. A message equal to ERROR_AN_INTERNAL_SERVER_ERROR resolves to that
            // resource. Any text with no such field, or a null message, is caught and gives the
            // generic one.
            R.string::class.java.getField(message!!).getInt(null)
        } catch (e: Exception) {
            R.string.ERROR_AN_INTERNAL_SERVER_ERROR
        }

    val isUnauthorized: Boolean
        get() = code == 401

    companion object {
        fun from(throwable: Throwable): RetrofitException {
            if (throwable is HttpException) {
                val body = throwable.response()?.errorBody()?.string()
                val serverMessage = try {
                    JsonParser.parseString(body).asJsonObject.get("message")?.asString
                } catch (e: Exception) {
                    null
                }
                return RetrofitException(serverMessage ?: throwable.message(), throwable.code(), throwable)
            }
            return RetrofitException(throwable.message ?: throwable.javaClass.simpleName, null, throwable)
        }
    }
}
