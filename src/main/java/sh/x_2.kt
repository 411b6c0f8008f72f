package sh

import java.lang.reflect.Type
import kotlin.reflect.KClass

/** The class lookups the shipped code makes (minified name): a = the Kotlin class, c = the type. */
object x_2 {
    fun <T : Any> a(javaClass: Class<T>): KClass<T> = javaClass.kotlin

    fun c(javaClass: Class<*>): Type = javaClass
}
