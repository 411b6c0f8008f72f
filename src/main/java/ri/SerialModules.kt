package ri

import kotlinx.serialization.modules.SerializersModule

/**
 * Collects the polymorphic groups handed to it (b2.o_2.b); e() builds the module from them.
 * It and b2.o_2 keep their minified names: the kotlinx-serialization classes they imitate,
 * SerializersModuleBuilder and PolymorphicModuleBuilder, have internal constructors and are only
 * reachable inside a SerializersModule { polymorphic(...) { subclass(...) } } block.
 */
class e_2 {
    internal val groups = ArrayList<b2.o_2<*>>()

    fun e(): SerializersModule = SerializersModule { groups.forEach { it.registerIn(this) } }
}
