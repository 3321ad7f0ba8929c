/*
 * Describes the generic type List<T> at runtime for reflection-based APIs. It reports List as the
 * raw type, the given class as the only type argument, and no owner type.
 */
package com.ralvevex.app13478.util

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class ListParameterizedType<T>(wrapper: Class<T>) : ParameterizedType {

    private val wrapped: Class<*> = wrapper

    override fun getActualTypeArguments(): Array<Type> {
        return arrayOf(wrapped)
    }

    override fun getRawType(): Type {
        return List::class.java
    }

    override fun getOwnerType(): Nothing? {
        return null
    }

}
