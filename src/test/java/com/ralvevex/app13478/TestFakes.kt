/*
 * The reified overload only supplies the Class. Both build a Proxy whose handler is the one place
 * calls are answered, and zeroOf supplies a default wherever an answer is null.
 */
package com.ralvevex.app13478

import java.lang.reflect.Method
import java.lang.reflect.Proxy

/**
 * An implementation of an interface for tests: each call goes to answer; a null answer gives the
 * return type's zero value, or a fake of it when it is one of the app's interfaces.
 */
inline fun <reified T> fakeOf(noinline answer: (Method, Array<Any?>) -> Any? = { _, _ -> null }): T =
        fakeOf(T::class.java, answer)

/**
 * equals, hashCode and toString use the proxy's identity, so fakes work as map keys and print
 * readably; a call with no arguments arrives with null args, passed on as an empty array.
 */
fun <T> fakeOf(type: Class<T>, answer: (Method, Array<Any?>) -> Any?): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { proxy, method, args ->
            when (method.name) {
                "equals" -> proxy === args[0]
                "hashCode" -> System.identityHashCode(proxy)
                "toString" -> "fake ${type.simpleName}"
                else -> answer(method, args ?: emptyArray()) ?: zeroOf(method.returnType)
            }
        })

private fun zeroOf(type: Class<*>): Any? = when {
    // An app interface result becomes another fake that answers null throughout, so chained calls
    // such as a.b().c() give defaults instead of throwing.
    type.isInterface && type.name.startsWith("com.ralvevex.") -> fakeOf(type) { _, _ -> null }
    // A Proxy handler returning null for a primitive return type throws, so these primitives get
    // zero values.
    type == Boolean::class.javaPrimitiveType -> false
    type == Int::class.javaPrimitiveType -> 0
    type == Long::class.javaPrimitiveType -> 0L
    type == Double::class.javaPrimitiveType -> 0.0
    else -> null
}
