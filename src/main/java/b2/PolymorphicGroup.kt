/*
 * Collects subclass and serializer pairs for one base class and registers them all as polymorphic
 * subclasses of that base in a kotlinx.serialization module builder. b only adds this group to the
 * given builder's groups list.
 */
package b2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.modules.SerializersModuleBuilder
import kotlinx.serialization.modules.polymorphic
import kotlin.reflect.KClass

/** One polymorphic base class and its concrete classes (i), handed to a module builder by b. */
class o_2<Base : Any>(private val base: KClass<Base>, @Suppress("UNUSED_PARAMETER") defaultSerializer: Any?) {
    private val subclasses = ArrayList<Pair<KClass<*>, KSerializer<*>>>()

    fun i(subclass: KClass<*>, serializer: KSerializer<*>) {
        subclasses.add(subclass to serializer)
    }

    fun b(builder: ri.e_2) {
        builder.groups.add(this)
    }

    @Suppress("UNCHECKED_CAST")
    internal fun registerIn(builder: SerializersModuleBuilder) = builder.polymorphic(base) {
        // Pairs are registered in the order i added them.
        subclasses.forEach { (subclass, serializer) -> subclass(subclass as KClass<Base>, serializer as KSerializer<Base>) }
    }
}
