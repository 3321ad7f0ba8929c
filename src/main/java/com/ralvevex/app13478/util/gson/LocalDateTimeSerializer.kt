/*
 * A Gson adapter that writes and reads a Joda LocalDateTime as a single ISO string.
 */
package com.ralvevex.app13478.util.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import org.joda.time.LocalDateTime

/**
 * Joda LocalDateTime as the API's ISO text, e.g. "2019-05-21T10:00:00".
 */
class LocalDateTimeSerializer : JsonSerializer<LocalDateTime>, JsonDeserializer<LocalDateTime> {
    /**
     * Joda's toString writes the full ISO form with milliseconds, which parse below reads back.
     */
    override fun serialize(src: LocalDateTime, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonPrimitive(src.toString())

    /**
     * Text that is not an ISO local date-time makes parse throw IllegalArgumentException.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): LocalDateTime =
        LocalDateTime.parse(json.asString)
}
