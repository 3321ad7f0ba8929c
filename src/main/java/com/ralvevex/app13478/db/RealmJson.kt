/*
 * A single shared Gson with adapters for Joda LocalDateTime and LocalTime and for android.net.Uri.
 * toJson and fromJson are the only entry points, and a stored string must be read back with the
 * same class it was written from.
 */
package com.ralvevex.app13478.db

import android.net.Uri
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.ralvevex.app13478.util.gson.LocalDateTimeSerializer
import com.ralvevex.app13478.util.gson.LocalTimeSerializer
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime
import java.lang.reflect.Type

/**
 * The JSON form in which the Realm models keep the app models they store whole (a message, a
 * post, a product, the settings). Nulls are written too, so a restored model has the same values
 * as the stored one, not its defaults.
 */
internal object RealmJson {

    /**
     * Built once when the object is first used and reused for every call. Gson instances can be
     * shared across threads.
     */
    private val gson: Gson = GsonBuilder()
            .registerTypeAdapter(LocalDateTime::class.java, LocalDateTimeSerializer())
            .registerTypeAdapter(LocalTime::class.java, LocalTimeSerializer())
            .registerTypeHierarchyAdapter(Uri::class.java, UriAdapter)
            // Lazy property delegates are rebuilt by the model's own constructor.
            .setExclusionStrategies(object : ExclusionStrategy {
                // Kotlin names the backing field of a delegated property with the $delegate
                // suffix, and skipping those fields keeps the delegate objects out of the JSON.
                override fun shouldSkipField(f: FieldAttributes) = f.name.endsWith("\$delegate")
                override fun shouldSkipClass(clazz: Class<*>) = false
            })
            .serializeNulls()
            .create()

    /**
     * Registered as a type hierarchy adapter because Uri is abstract and real values are its
     * subclasses, which an exact-type adapter would not match. A Uri round-trips through its
     * string form.
     */
    private object UriAdapter : JsonSerializer<Uri>, JsonDeserializer<Uri> {
        override fun serialize(src: Uri, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
                JsonPrimitive(src.toString())

        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Uri =
                Uri.parse(json.asString)
    }

    fun toJson(model: Any): String = gson.toJson(model)

    /**
     * Malformed JSON makes Gson throw JsonSyntaxException, and this method does not catch it.
     */
    fun <T> fromJson(json: String, clazz: Class<T>): T = gson.fromJson(json, clazz)
}
